package com.evnotra.pray.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.evnotra.pray.utils.AppPreferences;
import com.evnotra.pray.wxpay.WXPayManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果
 * WeChat opens this screen with the pay response. It sends the local broadcast RECIVE with
 * payErrCode, payErrStr, payFrom (the source type saved for the order) and logid, then closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final String RECIVE = "com.evnotra.pray.wxapi.WXPayEntryActivity.RECIVE";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WXPayManager.APP_ID);
        // Nothing for WeChat in the intent: there is no screen to show, so close.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // The trade number went out as the pay request's extData.
            String tradeNo = ((PayResp) resp).extData;
            Intent intent = new Intent(RECIVE);
            intent.putExtra("payErrCode", resp.errCode);
            intent.putExtra("payErrStr", resp.errStr);
            intent.putExtra("payFrom", AppPreferences.getInstance().getWeChatPayType(tradeNo));
            intent.putExtra("logid", AppPreferences.getInstance().getWeChatPayLogId(tradeNo));
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        finish();
    }
}
