/*
 * Drives the PayWrapper, AliPay and WechatPay actions through GleeBridge and reads the answers the
 * script gets back. pay() wraps each order in braces, counts it and idles the main looper. reset()
 * empties the recorders and the stored result callback, while restore() turns the optional pay
 * ways back off and waits for purchase tracking to catch up. sent() decodes the data of each
 * bridge call and is public because IronModulesTest reuses it.
 */
package com.dravitia.gleesdk.apiwrapper.paysdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.vending.billing.PlayBilling;
import com.appsflyer.AppsFlyerLib;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.lib.GleeBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The script's pay actions, as the program joins them. */
@RunWith(RobolectricTestRunner.class)
public class PayWrapperTest {
    /**
     * The same order fields are used by every test; a price of 6.5 is expected to arrive as an
     * amount of 650.
     */
    private static final String ORDER = "\"sku\":\"gem_60\",\"price\":6.5,\"count\":1,\"currency\":\"CNY\","
            + "\"title\":\"60 gems\",\"gleeOrderNo\":\"G1\"";
    private ActivityController<AppActivity> app;
    /**
     * Counts the pays of this one test; restore() waits until AppsFlyer has recorded at least this
     * many events, polling at most 100 times at 20 ms.
     */
    private int pays;

    @Before
    public void reset() {
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        AppsFlyerLib.events.clear();
        PlayBilling.requested.clear();
        // PayWrapper.INSTANCE is a singleton, so a callback left from one test would otherwise
        // reach the next.
        PayWrapper.INSTANCE.setMPayResultCallback(null);
    }

    @After
    public void restore() throws Exception {
        PlayBilling.paid = false;
        AliPay.getInstance().setEnabled(false);
        // Enabling AliPay registers it in the pay map when the activity starts, so the entry is
        // removed along with the flag.
        PayWrapper.INSTANCE.getPayInterfaceMap().remove("AliPay");
        WechatPay.INSTANCE.setEnabled(false);
        // The statistics threads end before the next test reads AppsFlyer's events.
        for (int i = 0; i < 100 && AppsFlyerLib.events.size() < pays; i++) Thread.sleep(20);
    }

    private void start() {
        app = Robolectric.buildActivity(AppActivity.class).setup();
    }

    private void pay(String action, String data, String id) {
        pays++;
        GleeBridge.callAction(action, "{" + data + "}", id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> answers(String id) {
        return sent("onCallback", id);
    }

    /** The data the script got in each GleeBridge.<call>("<name>", data), in order. */
    public static List<String> sent(String call, String name) {
        // For example, the name "o1" gives the prefix GleeBridge.onCallback("o1", followed by the
        // data as a JS string literal.
        String prefix = "GleeBridge." + call + "(\"" + name + "\", ";
        List<String> out = new ArrayList<>();
        for (String js : new ArrayList<>(Cocos2dxJavascriptJavaBridge.evaluated)) {
            if (js.startsWith(prefix)) {
                // Dropping the closing parenthesis and parsing the rest inside [] lets fastjson
                // undo the string escapes, so getString(0) is the data the script sees.
                out.add(JSON.parseArray("[" + js.substring(prefix.length(), js.length() - 1) + "]").getString(0));
            }
        }
        return out;
    }

    private static JSONObject answer(String id) {
        List<String> all = answers(id);
        assertEquals(all.toString(), 1, all.size());
        return JSON.parseObject(all.get(0));
    }

    /**
     * The code is an Object because some ways answer with a name such as "PAY_RESULT_FAILED" and
     * others with a number such as 1.
     */
    private static void assertFailure(JSONObject ret, Object code, int responseCode) {
        assertEquals(ret.toString(), code, ret.get("code"));
        assertEquals(responseCode, ret.getJSONObject("data").getIntValue("responseCode"));
        assertNotNull(ret.getString("message"));
    }

    @Test
    public void oppoAppFailsAndTheRequestIsTracked() throws Exception {
        start();
        pay("PayWrapper:pay", "\"payWay\":\"OppoApp\"," + ORDER, "o1");

        assertEquals("G1", PayInfo.last.order);
        assertEquals(650, PayInfo.last.amount);
        assertEquals("https://invalid.domain/oppok/app/callback", PayInfo.last.getCallbackUrl());
        // The Oppo app call fails here, which gives responseCode 6999999.
        assertFailure(answer("o1"), "PAY_RESULT_FAILED", 6999999);
        // One result clears the closure for every way but AliPay.
        assertNull(PayWrapper.INSTANCE.getMPayResultCallback());
        Map<String, Object> values = null;
        // Tracking runs on another thread, so the test polls for up to 2 s until the event with
        // af_content_id "gem_60" appears.
        for (int i = 0; i < 100 && values == null; i++) {
            Thread.sleep(20);
            for (AppsFlyerLib.TrackedEvent e : new ArrayList<>(AppsFlyerLib.events)) {
                if ("gem_60".equals(e.values.get("af_content_id"))) values = e.values;
            }
        }
        assertEquals(6.5, values.get("af_price"));
        assertEquals("gem_60", values.get("af_content_id"));
        assertEquals(1, values.get("af_quantity"));
        assertEquals("CNY", values.get("af_currency"));
    }

    @Test
    public void aliPayReportsUnknownOnResumeAndKeepsTheClosureForTwoResults() {
        AliPay.getInstance().setEnabled(true);
        start();
        assertSame(AliPay.getInstance(), PayWrapper.INSTANCE.getPayInterfaceMap().get("AliPay"));
        pay("PayWrapper:pay", "\"payWay\":\"AliPay\"," + ORDER, "a1");
        // AliPay does not answer when the pay is sent; it answers later.
        assertTrue(answers("a1").isEmpty());

        app.pause().resume();
        // The first resume after the pay reports an unknown result, 666669.
        assertFailure(answer("a1"), "PAY_RESULT_UNKNOWN", 666669);
        app.pause().resume();
        app.pause().resume();
        // Two more pause and resume cycles add only one answer, so the closure serves two results
        // and is then dropped.
        assertEquals(2, answers("a1").size());
    }

    @Test
    public void aliPayResultMessagesReportSuccessLateAndFailureWithItsCode() throws Exception {
        AliPay.getInstance().setEnabled(true);
        start();
        Field field = AliPay.class.getDeclaredField("mHandler");
        field.setAccessible(true);
        // The private handler is fetched so the test can post result messages the way AliPay's
        // result thread would.
        Handler handler = (Handler) field.get(AliPay.getInstance());
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        pay("PayWrapper:pay", "\"payWay\":\"AliPay\"," + ORDER, "a1");
        handler.obtainMessage(1, result).sendToTarget();
        // A 9000 status answers success only after 2000 ms: at 1999 ms there is nothing, and one
        // more millisecond delivers it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertTrue(answers("a1").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("PAY_SUCCESS", answer("a1").get("code"));

        result.put("resultStatus", "6001");
        result.put("result", "cancelled");
        pay("PayWrapper:pay", "\"payWay\":\"AliPay\"," + ORDER, "a2");
        handler.obtainMessage(1, result).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        // A 6001 status fails at once, with 6001 as the response code and the result text as the
        // message.
        assertFailure(answer("a2"), "PAY_RESULT_FAILED", 6001);
        assertEquals("cancelled", answer("a2").getString("message"));
    }

    @Test
    public void anUnregisteredWayBuysThroughGooglePlay() {
        start();
        pay("PayWrapper:pay", "\"payWay\":\"GooglePlay\"," + ORDER, "g1");
        // "GooglePlay" is not in the pay map, so the order goes to PlayBilling; while
        // PlayBilling.paid is false, the answer is code 1 with the user-canceled response.
        assertEquals("gem_60", PlayBilling.requested.get(0));
        assertFailure(answer("g1"), 1, PlayBilling.RESULT_USER_CANCELED);

        PlayBilling.paid = true;
        pay("PayWrapper:pay", "\"payWay\":\"GooglePlay\"," + ORDER, "g2");
        JSONObject ret = answer("g2");
        assertEquals(0, ret.get("code"));
        JSONObject data = ret.getJSONObject("data");
        // On success the purchase token is copied out of the purchaseData JSON, so the two must
        // match.
        assertEquals(JSON.parseObject(data.getString("purchaseData")).getString("purchaseToken"),
                data.getString("purchaseToken"));
    }

    @Test
    public void aPaySuccessWithoutPurchaseDataFailsBeforeCallingBack() {
        final List<JSONObject> got = new ArrayList<>();
        PayWrapperPayCallback callback = new PayWrapperPayCallback(ret -> {
            got.add(ret);
            return null;
        });
        try {
            // The purchase data has no purchaseToken, so onPaySuccess throws before the wrapped
            // callback runs.
            callback.onPaySuccess(0, "{\"productId\":\"gem_60\"}");
            fail();
        } catch (RuntimeException expected) {
            assertTrue(got.isEmpty());
        }
    }

    @Test
    public void wechatPaySendsTheRequestOnlyWithWeChatAndValidArguments() {
        WechatPay.INSTANCE.setEnabled(true);
        start();
        WXAPIFactory.sentReqs.clear();
        String signed = ORDER + ",\"partnerId\":\"pa\",\"prepayId\":\"pr\",\"packageValue\":\"Sign=WXPay\","
                + "\"nonceStr\":\"n\",\"timestamp\":\"7\",\"paySign\":\"si\"";
        pay("WechatPay:pay", signed, "w1");
        // Without the WeChat app the answer is DEPENDENCE_APP_NOT_INSTALLED (666667), and a toast
        // is shown.
        assertFailure(answer("w1"), "DEPENDENCE_APP_NOT_INSTALLED", 666667);
        assertEquals("请先登录微信客户端~", ShadowToast.getTextOfLatestToast());

        // This API reports WeChat as installed and records each request, so the request can be
        // checked.
        WechatPay.INSTANCE.setMMsgApi(new IWXAPI() {
            public boolean sendReq(BaseReq r) {
                return WXAPIFactory.sentReqs.add(r);
            }

            public boolean isWXAppInstalled() {
                return true;
            }
        });
        // Without the signing fields the arguments are rejected with INVALID_PARAMS (666668).
        pay("WechatPay:pay", ORDER, "w2");
        assertFailure(answer("w2"), "INVALID_PARAMS", 666668);
        assertTrue(WXAPIFactory.sentReqs.isEmpty()); // neither failed request was sent

        pay("WechatPay:pay", signed, "w3");
        PayReq req = (PayReq) WXAPIFactory.sentReqs.get(0);
        // The app id comes from the app's configuration, not from the order.
        assertEquals("wx-glee-app", req.appId);
        // Each signed order field maps to a PayReq field; for example, timestamp becomes timeStamp
        // and paySign becomes sign.
        assertEquals("pa pr Sign=WXPay n 7 si", String.join(" ", req.partnerId, req.prepayId,
                req.packageValue, req.nonceStr, req.timeStamp, req.sign));
    }
}
