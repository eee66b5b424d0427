/*
 * Runs a checkout screen for one order and returns the outcome to the caller through the activity
 * result. showPayMoneyActivity passes the order fields as extras; onCreate reads them, shows the
 * price, name and description, and registers a local broadcast receiver for WeChat results. The
 * pay button posts the order, with the chosen pay type, to the order endpoint. For Alipay, the
 * server reply drives AlipayHelper, whose callbacks finish the screen. For WeChat, the reply goes
 * to WXPayManager and the outcome arrives later as a broadcast tagged with source 4. Both paths
 * end in setPayResultAndFinish.
 */
package com.evnotra.pray.ui.other;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.evnotra.pray.R;
import com.evnotra.pray.entity.AlipayOrder;
import com.evnotra.pray.http.ApiClient;
import com.evnotra.pray.http.ApiUrls;
import com.evnotra.pray.http.ErrorObserver;
import com.evnotra.pray.http.LoadingTransformer;
import com.evnotra.pray.ui.SimpleBaseActivity;
import com.evnotra.pray.utils.DialogUtil;
import com.evnotra.pray.utils.StringUtils;
import com.evnotra.pray.utils.ToastUtils;
import com.evnotra.pray.utils.alipay.AlipayHelper;
import com.evnotra.pray.view.DefineProgressDialog;
import com.evnotra.pray.view.PaymentOptionView;
import com.evnotra.pray.wxapi.WXPayEntryActivity;
import com.evnotra.pray.wxpay.WXPayManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import io.reactivex.annotations.NonNull;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonPayActivity extends SimpleBaseActivity{
    /**
     * Passed to startActivityForResult by showPayMoneyActivity.
     */
    public static final int REQUEST_CODE_PAY_MONEY = 1274;
    /**
     * Stored under extra_data in the result intent.
     */
    public static final int PAY_SUCCESS = 1;
    public static final int PAY_FAILED = 0;
    @BindView(R.id.btn_title_right)
    Button btnTitleRight;
    @BindView(R.id.cb_title_sec_right)
    CheckBox cbTitleSecRight;
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_title_real)
    RelativeLayout rlTitleReal;
    @BindView(R.id.rl_title)
    LinearLayout rlTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.pov_view)
    PaymentOptionView povView;
    @BindView(R.id.btn_pay)
    Button btnPay;
    private String payType, payName, payDesc, orderItems;
    /**
     * Price in hundredths, read from the orderPrice extra; 0 if the extra is absent.
     */
    private int payMoney;
    private DefineProgressDialog pdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getOrderData();
        initUI();
        // Registered here and unregistered in onDestroy, so WeChat results are received only while
        // this activity exists.
        payResultReceiver = new PayResultReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(payResultReceiver,new IntentFilter(WXPayEntryActivity.RECIVE));
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_common_pay;
    }

    /**
     * orderType selects which pay options are offered, orderPrice is in hundredths, and orderItems
     * must be a JSON object string because getMap parses it.
     */
    public static void showPayMoneyActivity(Activity activity, String orderType, int orderPrice, String orderName, String orderDetail, String orderItems) {
        Intent intent = new Intent(activity, CommonPayActivity.class);
        intent.putExtra("orderType", orderType);
        intent.putExtra("orderPrice", orderPrice);
        intent.putExtra("orderName", orderName);
        intent.putExtra("orderDetail", orderDetail);
        intent.putExtra("orderItems", orderItems);
        activity.startActivityForResult(intent, REQUEST_CODE_PAY_MONEY);
    }

    private void getOrderData() {
        payType = getIntent().getStringExtra("orderType");
        payMoney = getIntent().getIntExtra("orderPrice", 0);
        payName = getIntent().getStringExtra("orderName");
        payDesc = getIntent().getStringExtra("orderDetail");
        orderItems = getIntent().getStringExtra("orderItems");
    }

    public void initUI() {

        setTopBar();
        setTopBarTitle("订单支付");

        tvMoney.setText(getSpansText(payMoney));
        tvName.setText(payName);
        tvDesc.setText(payDesc);
        // With no pay types given, Alipay is preselected.
        if (!TextUtils.isEmpty(payType)) {
            povView.setNeedShowPayTypes(payType);
        } else povView.setPayType(PaymentOptionView.PAY_TYPE_ALIPAY);// 默认支付宝

        // Division as a double prints the value as is, e.g. 1205 shows 12.05 and 1200 shows 12.0.
        btnPay.setText("确认支付￥" + (double) payMoney / 100);
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPay(povView.getPayType());
            }
        });

        pdialog = DialogUtil.createProgressDialog(this, null);
    }

    /**
     * Splits the hundredths into a 20dp whole part between a 12dp currency sign and a 12dp
     * two-digit fraction; e.g. 1205 gives "12", then 5 padded to ".05".
     */
    private CharSequence getSpansText(int mMoney) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(StringUtils.applySpans("￥", new AbsoluteSizeSpan(12, true)));
        ssb.append(StringUtils.applySpans((mMoney / 100) + "", new AbsoluteSizeSpan(20, true)));
        int decimalValue = mMoney % 100;
        String decimalStr = decimalValue < 10 ? "0" + decimalValue : decimalValue + "";
        ssb.append(StringUtils.applySpans("." + decimalStr, new AbsoluteSizeSpan(12, true)));
        return ssb;
    }


    // 1：微信支付，2：支付宝
    private void doPay(int type) {
        // Any type other than WeChat or Alipay leaves the click without effect.
        switch (type) {
            case PaymentOptionView.PAY_TYPE_WECHAT:
                doWeChatPay();
                break;
            case PaymentOptionView.PAY_TYPE_ALIPAY:
                doAliPay();
                break;
            default:
                break;
        }
    }

    private void doAliPay() {
        ApiClient.createService(getApplicationContext())
                .postWXPay(ApiUrls.PAY_ORDER, getMap(PaymentOptionView.PAY_TYPE_ALIPAY))
                .compose(new LoadingTransformer(this))
                .subscribe(new ErrorObserver(){
                    @Override
                    public void onNext(@NonNull Object jsonElement) {
                        // The server reply is cast to JsonElement and parsed into AlipayOrder,
                        // whose logid goes back with the result.
                        startAlipayPay((JsonElement) jsonElement);
                    }
                    public void startAlipayPay(@NonNull JsonElement data) {
                        super.onNext(data);
                        final AlipayOrder order = new Gson().fromJson(data, AlipayOrder.class);
                        AlipayHelper alipayHelper= new AlipayHelper(CommonPayActivity.this);
                        alipayHelper.setOnAlipayResultListener(new AlipayHelper.OnAlipayResultListener() {
                            @Override
                            public void paySuccess() {
                                // Success passes an empty error string.
                                setPayResultAndFinish(PAY_SUCCESS, "", order.logid);
                            }
                            @Override
                            public void payFailed() {
                                setPayResultAndFinish(PAY_FAILED, "支付失败", order.logid);
                            }
                            @Override
                            public void payConfirming() {
                                // A pending result only shows a toast and keeps the screen open.
                                ToastUtils.showToast("支付结果确认中...");
                            }
                        });
                        alipayHelper.pay(order);
                    }
                });
    }

    private void doWeChatPay() {
        ApiClient.createService(this)
                .postWXPay(ApiUrls.PAY_ORDER, getMap(PaymentOptionView.PAY_TYPE_WECHAT))
                .compose(new LoadingTransformer(this))
                .subscribe(new ErrorObserver(){
                    @Override
                    public void onNext(@NonNull Object jsonElement) {
                        startWeChatPay((JsonElement) jsonElement);
                    }

                    public void startWeChatPay(@NonNull JsonElement data) {
                        super.onNext(data);
                        WXPayManager wxpayManager = new WXPayManager(CommonPayActivity.this);
                        // 4：支付来源为本页面，支付结果广播中据此识别
                        wxpayManager.handlePrepayResponse(data,4);
                    }


                });
    }

    /**
     * Adds pay_type to the parsed orderItems object and sends the whole object as the single data
     * field, e.g. {"id":7} becomes {"id":7,"pay_type":...}; if orderItems is not valid JSON, the
     * map is returned empty.
     */
    public Map<String, String> getMap(int payType) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject dataObject = new JSONObject(orderItems);
            dataObject.put("pay_type", payType);
            map.put("data", dataObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    @Override
    public void onClick(View v) {

    }


    class PayResultReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras default to -5 for the code and 0 for the source, so such a broadcast
            // matches no branch.
            int retCode = intent.getIntExtra("payErrCode", -5);
            String retStr = intent.getStringExtra("payErrStr");
            int from = intent.getIntExtra("payFrom",0);
            String logid = intent.getStringExtra("logid");
            // Only broadcasts from source 4, the value doWeChatPay passes to handlePrepayResponse,
            // are handled here.
            if (from == 4) {
                if (retCode == 0) {
                    setPayResultAndFinish(PAY_SUCCESS, "", logid);
                } else if (retCode == -2) {//用户自己取消
                    ToastUtils.showToast("用户取消!");
                    setPayResultAndFinish(PAY_FAILED, "用户取消", logid);
                } else if (retCode == -1) {
                    setPayResultAndFinish(PAY_FAILED, retStr, logid);
                }
            }
        }
    }

    private PayResultReceiver payResultReceiver;

    /**
     * Always reports RESULT_OK; success or failure travels in extra_data, the error text in
     * extra_data_2 and the payment log id in extra_data_3.
     */
    private void setPayResultAndFinish(int result, String errorStr, String logid) {
        Intent intent = new Intent();
        intent.putExtra("extra_data", result);
        intent.putExtra("extra_data_2", errorStr);
        intent.putExtra("extra_data_3", logid);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(payResultReceiver);
        super.onDestroy();
    }
}
