/*
 * Exercises the donation screen: the amount field's formatting, the preset and random amount
 * buttons, validation and the pay request, and the receiver for WeChat pay results. A valid
 * payment sends the amount to the server as an order, records the pay type and a log id under the
 * trade number, and then hands off to the WeChat SDK, which refuses because no WeChat app is
 * installed. Pay results arrive as local broadcasts: payFrom 3 selects this screen and payErrCode
 * picks between a toast, the success dialog, or nothing.
 */
package com.evnotra.pray.ui.temple;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evnotra.pray.AppTest;
import com.evnotra.pray.R;
import com.evnotra.pray.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SongZiLingMiaoActivityTest extends AppTest {

    @Test
    public void amountsThenPayAsksServerAndReachesWeChat() throws Exception {
        loginAsTourist();
        SongZiLingMiaoActivity activity = Robolectric.buildActivity(SongZiLingMiaoActivity.class).setup().get();
        EditText amount = activity.findViewById(R.id.et_count);
        // The pay control is the third child of llPrice's parent, clicked below by index.
        ViewGroup page = (ViewGroup) activity.llPrice.getParent();
        // Idling lets layout run, so getTop returns real positions.
        shadowOf(Looper.getMainLooper()).idle();
        // the amount's label shows within the picture, just above the field
        View label = ((ViewGroup) amount.getParent()).getChildAt(1);
        assertTrue(label.getTop() >= 0 && label.getTop() < amount.getTop());

        // The field keeps at most two decimals: "1.2345" is cut to "1.23".
        amount.setText("1.2345");
        assertEquals("1.23", amount.getText().toString());
        activity.findViewById(R.id.tv_6_66).performClick();
        assertEquals("6.66", amount.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_random).performClick();
        // Random amounts are a whole number from 1 to 19 followed by .88, as the pattern requires.
        assertTrue(amount.getText().toString().matches("([1-9]|1[0-9])\\.88"));

        ShadowToast.reset();
        // Cut to two decimals this leaves zero, which the pay step rejects with its invalid-amount
        // toast.
        amount.setText("0.001");
        page.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入正确的金额!", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        amount.setText("4.99");
        page.getChildAt(2).performClick();
        // The toast comes only after the server answers the order request, hence the wait.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // No WeChat app here: the SDK refuses the request and the user is told.
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        // The stored value carries one leading character before the trade number, which
        // substring(1) drops to get the key used by AppPreferences.
        String tradeNo = activity.getSharedPreferences("config.ini", 0).getString("lastWeChatPayOrderTypeAndTradeNo", "").substring(1);
        // Type 3 is the same payFrom value the receiver accepts in the next test.
        assertEquals(3, AppPreferences.getInstance().getWeChatPayType(tradeNo));
        assertFalse(AppPreferences.getInstance().getWeChatPayLogId(tradeNo).isEmpty());
        List<Map<String, Object>> orders = server.orders();
        // The order fee is in hundredths: 4.99 becomes 499.
        assertEquals(499, orders.get(orders.size() - 1).get("fee"));
    }

    @Test
    public void payResultReceiverHandlesOnlyPayFrom3() {
        SongZiLingMiaoActivity activity = Robolectric.buildActivity(SongZiLingMiaoActivity.class).setup().get();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(activity);

        // payFrom 4 belongs to another screen and code -5 has no branch, so neither broadcast
        // shows a dialog or a toast.
        broadcasts.sendBroadcast(result(4, 0));
        broadcasts.sendBroadcast(result(3, -5));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());

        broadcasts.sendBroadcast(result(3, -2));
        shadowOf(Looper.getMainLooper()).idle();
        // Code -2 is the cancel case; code -1 appends the payErrStr text to the error toast, and
        // neither closes the screen.
        assertEquals("用户取消!", ShadowToast.getTextOfLatestToast());
        broadcasts.sendBroadcast(result(3, -1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付发生错误!签名错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Code 0 shows the success dialog; its confirm button finishes the activity.
        broadcasts.sendBroadcast(result(3, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    private static Intent result(int payFrom, int code) {
        // The action must equal the one the activity's receiver registers for, or no broadcast
        // reaches it.
        Intent intent = new Intent("com.evnotra.pray.wxapi.WXPayEntryActivity.RECIVE");
        intent.putExtra("payFrom", payFrom);
        intent.putExtra("payErrCode", code);
        intent.putExtra("payErrStr", "签名错误");
        return intent;
    }
}
