/*
 * Checks PayInfo.setCoopOrder: an empty or null order number is refused with a DataFormatException
 * and the old value is kept, while an order longer than 32 characters is stored but logged as a
 * warning.
 */
package com.dravitia.sdk.isdkplugin.shop.params;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.zip.DataFormatException;

/** The order number rules of the shop's PayInfo. */
@RunWith(RobolectricTestRunner.class)
public class PayInfoTest {

    @Test
    public void setCoopOrderRefusesEmptyAndOnlyWarnsPast32() throws Exception {
        PayInfo info = new PayInfo();
        // Exactly 32 characters, which is still accepted without a warning.
        String order32 = "0123456789abcdef0123456789abcdef";
        info.setCoopOrder(order32);
        assertTrue(ShadowLog.getLogsForTag(PayInfo.TAG).isEmpty());
        for (String bad : new String[] {"", null}) {
            try {
                info.setCoopOrder(bad);
                fail();
            } catch (DataFormatException expected) {
                // A refused value leaves the previous order number in place.
                assertEquals(order32, info.coopOrder);
            }
        }
        info.setCoopOrder(order32 + "x");
        assertEquals(order32 + "x", info.coopOrder);
        // One character over the limit is kept, but writes a single warning under PayInfo.TAG.
        assertEquals(1, ShadowLog.getLogsForTag(PayInfo.TAG).size());
    }
}
