/*
 * Checks WXPayEntryActivity, the screen WeChat returns a payment result to. The success test first
 * lets WXPayManager handle a prepay response with trade number 2017T9, log id 9 and pay type 3. It
 * then starts the screen with an intent shaped like WeChat's. The screen finishes and sends a
 * local broadcast on RECIVE with the error code, pay type and log id, which listen collects.
 * Started with an empty intent, the screen finishes without broadcasting.
 */
package com.evnotra.pray.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.evnotra.pray.AppTest;
import com.evnotra.pray.ui.temple.SongZiLingMiaoActivity;
import com.evnotra.pray.wxpay.WXPayManager;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WXPayEntryActivityTest extends AppTest {

    /**
     * Every intent received on RECIVE, in arrival order; each test registers a new receiver.
     */
    private final List<Intent> broadcasts = new ArrayList<>();

    @Test
    public void weChatPaySuccessIsBroadcastForTheDonation() {
        listen();
        SongZiLingMiaoActivity donation = Robolectric.buildActivity(SongZiLingMiaoActivity.class).setup().get();
        // The extData given to fromWeChat must equal out_trade_no here, as pay type and log id are
        // found only for the last saved trade number.
        new WXPayManager(donation).handlePrepayResponse(new JsonParser().parse("{\"appid\":\"" + WXPayManager.APP_ID
                + "\",\"partnerid\":\"1480012301\",\"prepayid\":\"wx2017T9\",\"package\":\"Sign=WXPay\",\"noncestr\":\"5a1b\","
                + "\"timestamp\":\"1500000000\",\"sign\":\"C0FFEE\",\"out_trade_no\":\"2017T9\",\"logid\":\"9\"}"), 3);

        // WeChat is not here, so the test pays: success for the order WeChat was given.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(0, "2017T9")).setup().get();
        // Drained because LocalBroadcastManager delivers its broadcasts through the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entry.isFinishing());
        Intent result = broadcasts.get(0);
        // The defaults differ from the expected values, so a missing extra would fail the check.
        assertEquals(0, result.getIntExtra("payErrCode", -5));
        assertEquals(3, result.getIntExtra("payFrom", 0));
        assertEquals("9", result.getStringExtra("logid"));
    }

    @Test
    public void startedWithoutWeChatsDataClosesSilently() {
        listen();
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get().isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(broadcasts.isEmpty());
    }

    private void listen() {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter(WXPayEntryActivity.RECIVE));
    }

    /** The intent WeChat starts this screen with after a payment. */
    private static Intent fromWeChat(int errCode, String tradeNo) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.extData = tradeNo;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=" + WXPayManager.APP_ID;
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        extras.putInt("_wxapi_command_type", 5);
        extras.putInt("_mmessage_sdkVersion", 0x28000000);
        extras.putString("_mmessage_appPackage", "com.tencent.mm");
        extras.putString("_mmessage_content", content);
        extras.putByteArray("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x28000000, "com.tencent.mm"));
        return new Intent().putExtras(extras);
    }
}
