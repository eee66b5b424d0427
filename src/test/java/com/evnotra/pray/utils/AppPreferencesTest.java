/*
 * Checks that the stored WeChat pay type and log id answer only for the trade number saved last.
 * An earlier number, null or an empty store gives 0 and an empty string, and clearAll drops the
 * saved order.
 */
package com.evnotra.pray.utils;

import com.evnotra.pray.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AppPreferencesTest extends AppTest {

    @Test
    public void weChatPayTypeAndLogIdAreFoundOnlyForTheLastOrder() {
        AppPreferences prefs = AppPreferences.getInstance();
        assertEquals(0, prefs.getWeChatPayType("T1"));
        assertEquals("", prefs.getWeChatPayLogId("T1"));

        // Saving T2's order after T1's displaces it, so T1 reads as unknown below.
        prefs.saveWeChatPayOrder(3, "T1");
        prefs.saveWeChatPayLogId("17", "T1");
        prefs.saveWeChatPayOrder(4, "T2");
        prefs.saveWeChatPayLogId("18", "T2");
        assertEquals(4, prefs.getWeChatPayType("T2"));
        assertEquals("18", prefs.getWeChatPayLogId("T2"));
        assertEquals(0, prefs.getWeChatPayType("T1"));
        assertEquals("", prefs.getWeChatPayLogId("T1"));
        assertEquals(0, prefs.getWeChatPayType(null));
        assertEquals("", prefs.getWeChatPayLogId(null));

        prefs.clearAll();
        assertEquals(0, prefs.getWeChatPayType("T2"));
    }
}
