/*
 * Sends AppsFlyerSDK:* actions through GleeBridge.callAction, the way the script does, and reads
 * what each tracker recorded. The records are AppsFlyerLib.events, AppEventsLogger.events, the
 * MyAdTracking lists, and a GDTAdvertTracking subclass that writes into a StringBuilder. setUp
 * swaps in that subclass, starts AppActivity and clears every recorded list; tearDown restores the
 * saved GDT instance and clears mLogTest. The tests cover parameter mapping, the login, register,
 * pay and purchase events, test mode, and the fields pay requires.
 */
package com.dravitia.gleesdk;

import static org.junit.Assert.*;

import com.alibaba.fastjson.JSON;
import com.appsflyer.AppsFlyerLib;
import com.dravitia.core.GleeCore;
import com.dravitia.core.LogHelper;
import com.dravitia.gleesdk.apiwrapper.gdtadtracking.GDTAdvertTracking;
import com.dravitia.sdk.plugins.standin.addons.MyAdTracking;
import com.facebook.appevents.AppEventsLogger;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.GleeBridge;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

/** The AppsFlyerSDK:* actions, called as the script calls them. */
@RunWith(RobolectricTestRunner.class)
public class AppsFlyerSDKTest {
    /**
     * Read when the object is built, before setUp replaces it, so tearDown can put the shared
     * instance back.
     */
    private final GDTAdvertTracking realGdt = GDTAdvertTracking.instance;
    private final StringBuilder gdt = new StringBuilder();

    @Before
    public void setUp() {
        // The overrides record only what each call received, as text the assertions can compare.
        GDTAdvertTracking.instance = new GDTAdvertTracking() { // GDT's SDK is not in this version
            @Override
            public void logCustom(HashMap<String, String> value) {
                gdt.append("custom" + value);
            }

            @Override
            public void onPurchase(String o, String a, String e, int p, String n, String c, int i, boolean succeed) {
                gdt.append("purchase " + succeed);
            }
        };
        Robolectric.buildActivity(AppActivity.class).setup();
        // All these lists are static and would otherwise pile up across tests.
        List.of(AppsFlyerLib.events, AppEventsLogger.events, MyAdTracking.customEvents, MyAdTracking.logins,
                MyAdTracking.registers, MyAdTracking.payRequests, MyAdTracking.purchases).forEach(List::clear);
    }

    @After
    public void tearDown() {
        GDTAdvertTracking.instance = realGdt;
        LogHelper.mLogTest = false;
    }

    private static void call(String action, String data) {
        GleeBridge.callAction("AppsFlyerSDK:" + action, data, "cb");
    }

    private static String names() {
        StringBuilder names = new StringBuilder();
        // AppsFlyer names come first, then Facebook names, each with "=valueToSum" when that value
        // is set. The expected strings follow that order.
        AppsFlyerLib.events.forEach(e -> names.append(e.name).append(' '));
        AppEventsLogger.events.forEach(e -> names.append(e.name + (e.valueToSum == null ? " " : "=" + e.valueToSum + " ")));
        return names.toString().trim();
    }

    @Test
    public void logCustomEventReachesAppsFlyerFacebookAndTrackingPlugins() {
        call("logCustomEvent", "{\"key\":\"level_up\",\"params\":{\"lv\":3,\"mac\":\"m\"}}"); // a number is sent as its text
        var af = AppsFlyerLib.events.get(0).values;
        assertEquals("3", af.get("lv"));
        assertEquals(GleeCore.getMacAddress(), af.get("mac")); // the device's id wins over the param
        // AppsFlyer values also get these device fields added.
        assertTrue(af.keySet().containsAll(List.of("deviceId", "gameDeviceId", "userAgent", "imei")));
        assertEquals("3", AppEventsLogger.events.get(0).parameters.getString("lv"));
        // MyAdTracking gets the key and the params as strings under "data", keeping the caller's
        // mac rather than the device's.
        assertEquals("{\"data\":{\"lv\":\"3\",\"mac\":\"m\"},\"key\":\"level_up\"}",
                JSON.toJSONString(MyAdTracking.customEvents.get(0)));
        // GDT gets the params map with its string values.
        assertEquals("custom{lv=3, mac=m}", gdt.toString());

        call("logCustomEvent", "{\"key\":\"start\"}");
        call("logCustomEvent", "{not json"); // caught and logged
        // Each valid call logs once to AppsFlyer and once to Facebook, and the bad JSON adds
        // nothing to either.
        assertEquals("level_up start level_up start", names());
        // Without params, Facebook's event parameters are null.
        assertNull(AppEventsLogger.events.get(1).parameters);
        assertEquals("custom{lv=3, mac=m}", gdt.toString()); // no params: GDT skipped
    }

    @Test
    public void loginRegisterPayAndPurchaseReachEveryTracker() {
        call("logLogin", "{\"type\":\"wechat\",\"userId\":\"u1\"}");
        call("logRegister", "{\"type\":\"phone\",\"userId\":\"u2\"}");
        String order = "\"id\":\"gem\",\"price\":6.5,\"count\":2,\"currency\":\"CNY\",\"title\":\"T1\",\"payWay\":\"Ali\"";
        call("logRequestPay", "{" + order + "}");
        call("logPurchased", "{" + order + ",\"succ\":true}");
        // The purchase reaches AppsFlyer as af_purchase but adds no Facebook event, and only the
        // Facebook checkout carries a value (6.5, the price).
        assertEquals("af_login af_complete_registration af_initiated_checkout af_purchase fb_mobile_login"
                + " fb_mobile_complete_registration fb_mobile_initiated_checkout=6.5", names());
        // loginType comes from "type", and af_revenue is 6.5, the unit price and not price ×
        // count.
        assertEquals("wechat 6.5", AppsFlyerLib.events.get(0).values.get("loginType") + " "
                + AppsFlyerLib.events.get(3).values.get("af_revenue"));
        // For MyAdTracking, "id" becomes goodsId and "title" becomes name. The purchase adds
        // revenue and succeed, the latter taken from "succ".
        String pay = "'count':2,'currency':'CNY','goodsId':'gem','name':'T1','payWay':'Ali','price':6.5";
        assertEquals(("[[{'type':'wechat','userId':'u1'}],[{'type':'phone','userId':'u2'}],[{" + pay + "}],[{"
                + pay + ",'revenue':6.5,'succeed':true}]]").replace('\'', '"'), JSON.toJSONString(List.of(
                MyAdTracking.logins, MyAdTracking.registers, MyAdTracking.payRequests, MyAdTracking.purchases)));
    }

    @Test
    public void logTestModeSendsNothing() {
        LogHelper.mLogTest = true;
        for (String action : new String[] {"logCustomEvent", "logLogin", "logRegister", "logRequestPay", "logPurchased"}) {
            // One body holds every field the five actions read, so no call fails for lack of one.
            call(action, "{\"key\":\"k\",\"price\":1,\"count\":1,\"succ\":true}");
        }
        // With mLogTest set, none of the five actions reaches AppsFlyer or Facebook.
        assertEquals("", names());
        assertEquals(0, MyAdTracking.customEvents.size() + MyAdTracking.logins.size() + MyAdTracking.purchases.size());
    }

    @Test
    public void payNeedsCountAndPriceAndFailedPurchaseSkipsAppsFlyer() {
        // A missing count or a missing price makes the call throw NullPointerException out of
        // callAction.
        assertThrows(NullPointerException.class, () -> call("logRequestPay", "{\"price\":1}"));
        assertThrows(NullPointerException.class, () -> call("logRequestPay", "{\"count\":1}"));
        // With succ false, AppsFlyer and Facebook get nothing, while GDT and MyAdTracking still
        // record the purchase with succeed false.
        call("logPurchased", "{\"id\":\"gem\",\"price\":1,\"count\":1,\"succ\":false}");
        assertEquals("", names());
        assertEquals("purchase false", gdt.toString());
        assertFalse(MyAdTracking.purchases.get(0).succeed);
    }
}
