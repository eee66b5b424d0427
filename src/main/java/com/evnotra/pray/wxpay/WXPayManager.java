package com.evnotra.pray.wxpay;

import android.app.Activity;

import com.evnotra.pray.http.ApiClient;
import com.evnotra.pray.http.ApiUrls;
import com.evnotra.pray.http.ErrorObserver;
import com.evnotra.pray.http.LoadingTransformer;
import com.evnotra.pray.utils.AppPreferences;
import com.evnotra.pray.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.annotations.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信支付
 * Asks the server for a prepay order, then hands it to WeChat. The order's source type (3 the
 * donation screen, 4 the order payment page) and log id are saved under its trade number, which
 * WeChat gives back in the pay response's extData; WXPayEntryActivity reads them from there.
 */
public class WXPayManager {
    /**
     * 微信开放平台AppID. The prepay answer's appid is used for the pay request itself.
     */
    public static final String APP_ID = "wx3c9d0e7b1a5f2468";

    private Activity activity;

    public WXPayManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Posts the item id, name and fee (in hundredths of a yuan) to the server, then pays the
     * returned prepay order with source type 3.
     */
    public void pay(String id, String name, int fee) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("name", name);
        map.put("fee", String.valueOf(fee));
        ApiClient.createService(activity)
                .postWXPay(ApiUrls.WXPAY_URL, map)
                .compose(new LoadingTransformer<JsonElement>(activity))
                .subscribe(new ErrorObserver<JsonElement>() {
                    @Override
                    public void onNext(@NonNull JsonElement data) {
                        super.onNext(data);
                        handlePrepayResponse(data, 3);
                    }
                });
    }

    /**
     * Builds WeChat's pay request from the server's prepay order and sends it. from is the pay
     * source sent back as payFrom in the result broadcast.
     */
    public void handlePrepayResponse(JsonElement data, int from) {
        PrepayOrder order = new Gson().fromJson(data, PrepayOrder.class);
        PayReq req = new PayReq();
        req.appId = order.appid;
        req.partnerId = order.partnerid;
        req.prepayId = order.prepayid;
        req.packageValue = order.packageValue;
        req.nonceStr = order.noncestr;
        req.timeStamp = order.timestamp;
        req.sign = order.sign;
        // 商户订单号随支付结果带回, 支付结果页据此取回支付来源和logid
        req.extData = order.out_trade_no;

        AppPreferences.getInstance().saveWeChatPayOrder(from, order.out_trade_no);
        AppPreferences.getInstance().saveWeChatPayLogId(order.logid, order.out_trade_no);

        IWXAPI api = WXAPIFactory.createWXAPI(activity, order.appid);
        api.registerApp(order.appid);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast("请先安装微信客户端");
            return;
        }
        if (!api.sendReq(req)) {
            ToastUtils.showToast("微信支付调起失败");
        }
    }

    /**
     * 服务端返回的预支付订单
     */
    private static class PrepayOrder {
        String appid;
        String partnerid;
        String prepayid;
        @SerializedName("package")
        String packageValue;
        String noncestr;
        String timestamp;
        String sign;
        String out_trade_no;
        String logid;
    }
}
