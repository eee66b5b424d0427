package com.evnotra.pray.ui.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.evnotra.pray.AppTest;
import com.evnotra.pray.R;
import com.evnotra.pray.http.ApiUrls;
import com.evnotra.pray.ui.CommonActivity;
import com.evnotra.pray.utils.AppPreferences;

import com.evnotra.pray.view.PaymentOptionView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommonPayActivityTest extends AppTest {

    @Test
    public void pageOrderPaysByWeChatOrAlipayAndResultReturnsToPage() throws Exception {
        loginAsTourist();
        CommonActivity.launchWebView(RuntimeEnvironment.getApplication(), ApiUrls.INCENSE_URL + "type=3");
        CommonActivity web = Robolectric.buildActivity(CommonActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        WebView webView = web.findViewById(R.id.webview);
        // an order without items still opens the pay screen
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "llapp://{\"type\":\"goToUnifiedPay\",\"orderName\":\"供灯\"}");
        assertEquals(CommonPayActivity.REQUEST_CODE_PAY_MONEY, shadowOf(web).getNextStartedActivityForResult().requestCode);
        // A full order. orderPrice is in hundredths, so 1205 is shown as ￥12.05, and orderType 1,2
        // offers both WeChat and Alipay.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "llapp://{\"type\":\"goToUnifiedPay\",\"orderType\":\"1,2\","
                + "\"orderPrice\":1205,\"orderName\":\"供灯\",\"orderDetail\":\"莲花灯一盏\",\"orderItems\":{\"goods_id\":7,\"total_fee\":1205}}");
        ShadowActivity.IntentForResult started = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(CommonPayActivity.REQUEST_CODE_PAY_MONEY, started.requestCode);
        // Starting the pay activity from the captured intent keeps the extras the web screen put
        // in it.
        CommonPayActivity pay = Robolectric.buildActivity(CommonPayActivity.class, started.intent).setup().get();
        assertEquals("供灯", pay.tvName.getText().toString());
        assertEquals("莲花灯一盏", pay.tvDesc.getText().toString());
        assertEquals("￥12.05", pay.tvMoney.getText().toString());

        // WeChat (pay_type 1) is chosen first: the server's prepay order goes to WeChat, absent here.
        pay.btnPay.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        // substring(1) drops the first character of the stored value and keeps the trade number.
        // For that number the preferences record WeChat pay type 4.
        String tradeNo = pay.getSharedPreferences("config.ini", 0).getString("lastWeChatPayOrderTypeAndTradeNo", "").substring(1);
        assertEquals(4, AppPreferences.getInstance().getWeChatPayType(tradeNo));

        // Alipay (pay_type 2): the SDK answers at once while the clock is under 3 s (later it would go online).
        pay.povView.findViewById(PaymentOptionView.PAY_TYPE_ALIPAY).performClick();
        // Guards the precondition in the comment above: if earlier steps had moved the fake clock
        // past 3000 ms, the Alipay step would not answer at once.
        assertTrue(SystemClock.elapsedRealtime() < 3000);
        pay.btnPay.performClick();
        waitFor(pay::isFinishing);
        Intent result = shadowOf(pay).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // The immediate Alipay answer is a failure: extra_data carries PAY_FAILED and extra_data_3
        // carries a non-empty log id.
        assertEquals(CommonPayActivity.PAY_FAILED, result.getIntExtra("extra_data", -1));
        String logid = result.getStringExtra("extra_data_3");
        assertFalse(TextUtils.isEmpty(logid));

        // Handing the pay result back to the web activity makes it load javascript with status 0,
        // the failure text and that same log id.
        shadowOf(web).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertEquals("javascript:payResultWithType(0,'支付失败','" + logid + "')", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void weChatResultReceiverHandlesOnlyPayFrom4() {
        // Each row holds payFrom, payErrCode, and the expected "status message" or null. Null
        // means the screen must ignore the broadcast. payFrom 3 is ignored. With payFrom 4: code
        // -5 is ignored, -2 becomes a cancel, -1 becomes status 0 carrying the broadcast's
        // payErrStr, and 0 becomes status 1 with an empty message.
        Object[][] cases = {{3, 0, null}, {4, -5, null}, {4, -2, "0 用户取消"}, {4, -1, "0 签名错误"}, {4, 0, "1 "}};
        for (Object[] c : cases) {
            // A fresh activity for each case, because a handled broadcast finishes the screen.
            CommonPayActivity pay = Robolectric.buildActivity(CommonPayActivity.class, new Intent().putExtra("orderItems", "{}"))
                    .setup().get();
            Intent intent = new Intent("com.evnotra.pray.wxapi.WXPayEntryActivity.RECIVE");
            intent.putExtra("payFrom", (int) c[0]).putExtra("payErrCode", (int) c[1]);
            intent.putExtra("payErrStr", "签名错误").putExtra("logid", "12");
            LocalBroadcastManager.getInstance(pay).sendBroadcast(intent);
            shadowOf(Looper.getMainLooper()).idle();
            // The screen must finish exactly in the cases that expect a result, and stay open in
            // the ignored ones.
            assertEquals(c[2] != null, pay.isFinishing());
            if (c[2] != null) {
                Intent result = shadowOf(pay).getResultIntent();
                assertEquals(c[2], result.getIntExtra("extra_data", -1) + " " + result.getStringExtra("extra_data_2"));
                assertEquals("12", result.getStringExtra("extra_data_3"));
            }
        }
        // The -2 case raised this toast, and the later -1 and 0 cases leave it as the latest one.
        assertEquals("用户取消!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payTypesShownFollowTheOrder() {
        CommonPayActivity onlyAlipay = Robolectric.buildActivity(CommonPayActivity.class, new Intent().putExtra("orderType", "2"))
                .setup().get();
        // orderType 2 hides the WeChat option and preselects pay type 2.
        assertEquals(View.GONE, onlyAlipay.povView.findViewById(PaymentOptionView.PAY_TYPE_WECHAT).getVisibility());
        assertEquals(2, onlyAlipay.povView.getPayType());
        // Without an orderType both options show, but the preselected type is still 2.
        CommonPayActivity any = Robolectric.buildActivity(CommonPayActivity.class).setup().get();
        assertEquals(View.VISIBLE, any.povView.findViewById(PaymentOptionView.PAY_TYPE_WECHAT).getVisibility());
        assertEquals(2, any.povView.getPayType());
    }
}
