/*
 * Exercises the TTAd backend through the script bridge. Each test sends an ironsrc: action with
 * GleeBridge.callAction, drains the main looper, and reads the JavaScript the bridge evaluated.
 * Every AdSlot the ad SDK was asked for is recorded in TTAdNative.requestedSlots. Setup clears
 * TTAdImpl's static init flags, selects TTAd over IronModules, resets the banner, fullscreen and
 * splash singletons, and launches AppActivity, which builds the config and registers the actions.
 * All of this state is static and shared, so each test depends on that reset running first.
 */
package com.dravitia.gleesdk.apiwrapper.ttad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.sdk.openadsdk.*;
import com.dravitia.gleesdk.apiwrapper.ironsrc.IronModules;
import com.dravitia.sdk.isdkplugin.advert.params.AdUnitOpInfo;
import com.dravitia.sdk.isdkplugin.common.PluginManager;
import com.dravitia.sdk.plugins.toutiao.addons.MyAdvert;

import java.lang.reflect.Field;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.lib.GleeBridge;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The TTAd (Pangle) backend behind the script's ironsrc: actions. */
@RunWith(RobolectricTestRunner.class)
public class TTAdTest {
    /**
     * Singletons, so their fields survive from one test to the next; startWithTTAd resets the
     * fields these tests read.
     */
    private static final TTAdBannerAdvert BANNER = TTAdBannerAdvert.INSTANCE;
    private static final TTAdSplashAdvert SPLASH = TTAdSplashAdvert.Companion.getINSTANCE();

    @Before
    public void startWithTTAd() throws Exception {
        // Must run before the launch below, or the flags left true by an earlier test would make
        // TTAdImpl skip registering again.
        resetInit();
        // Both switches are set before the launch so that the ironsrc: actions registered during
        // it go to TTAd and not IronModules.
        TTAdImpl.setEnabled(true);
        IronModules.INSTANCE.setEnabled(false);
        TTAdFullscreenAd.INSTANCE.setMttFullVideoAd(null);
        BANNER.setBanner(null);
        // 600x100 is the default size that later tests read back from the banner AdSlot, for
        // example in bannerStyleReloadsOnlyOnANewSizeAndYWinsOverTop.
        BANNER.setBannerWidth(600);
        BANNER.setBannerHeight(100);
        // -2 is LayoutParams.WRAP_CONTENT for both width and height, with all margins at zero.
        BANNER.setBannerLayoutParamas(new FrameLayout.LayoutParams(-2, -2));
        SPLASH.setOpInfo(null);
        // Cleared so that startBuildsConfigAndInitAnswers proves this launch built the config, not
        // an earlier one.
        TTAdSdk.config = null;
        Robolectric.buildActivity(AppActivity.class).setup();
        // Runs the work the launch posted before the clear below, so each test counts only the
        // slots it requested itself.
        shadowOf(Looper.getMainLooper()).idle();
        TTAdNative.requestedSlots.clear();
    }

    @After
    public void restore() {
        // Puts the switches back so that other test classes in the same process route ironsrc: to
        // IronModules again.
        TTAdImpl.setEnabled(false);
        IronModules.INSTANCE.setEnabled(true);
    }

    /** TTAdImpl registers once per process: each test starts from scratch. */
    private static void resetInit() throws Exception {
        // Both fields are static booleans, so setBoolean takes a null target; if either is
        // renamed, getDeclaredField throws and every test fails in setup.
        for (String name : new String[] {"sInit", "onLoading"}) {
            Field f = TTAdImpl.class.getDeclaredField(name);
            f.setAccessible(true);
            f.setBoolean(null, false);
        }
    }

    /** Plays the script's call and returns what the script received, with \" shown as '. */
    private static String call(String action, String data) {
        // Cleared first so the returned text holds only the output of this call.
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        GleeBridge.callAction(action, data, "cb");
        return received();
    }

    private static String received() {
        // Callbacks are posted to the main looper, so nothing is evaluated until it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        // Only escaped quotes are replaced, so GleeBridge.onCallback("cb", "{\"available\":true}")
        // reads as GleeBridge.onCallback("cb", "{'available':true}").
        return String.join("\n", Cocos2dxJavascriptJavaBridge.evaluated).replace("\\\"", "'");
    }

    private static JSONObject answer(String action, String data) {
        call(action, data);
        String js = Cocos2dxJavascriptJavaBridge.evaluated.get(0);
        // Takes the text after the first ", " and drops the closing ")", which leaves a JSON
        // string literal; JSON.parse unescapes it and parseObject reads the payload. This relies
        // on the answer being the first evaluated line.
        return JSON.parseObject((String) JSON.parse(js.substring(js.indexOf(", ") + 2, js.length() - 1)));
    }

    private static void assertOrder(String text, String... parts) {
        // Each search starts one past the previous match, so repeated parts must occur as
        // separate, later occurrences, as the two {'available':false} answers do.
        int at = -1;
        for (String part : parts) {
            at = text.indexOf(part, at + 1);
            assertTrue(part + " in order in " + text, at >= 0);
        }
    }

    @Test
    public void startBuildsConfigAndInitAnswers() {
        assertEquals("tt-app-id", TTAdSdk.config.appId);
        assertEquals("GleeSDK", TTAdSdk.config.appName);
        assertEquals("tt-banner-slot", MTTAdConfig.INSTANCE.getBannderADPlacementId());
        assertEquals("tt-feed-slot", MTTAdConfig.INSTANCE.getFeedADPlacementId());
        // The splash advert must hold the very plugin object that the manager registered as
        // "toutiao".
        assertSame(PluginManager.getInstance().getPlugin("toutiao"), SPLASH.getPlugin());
        TTAdSdk.config = null;
        // With the config cleared, the init action builds it again and answers the callback with
        // an empty string.
        assertTrue(call("ironsrc:IronSource.init", "{}").contains("GleeBridge.onCallback(\"cb\", \"\")"));
        assertNotNull(TTAdSdk.config);
    }

    @Test
    public void rewardedVideoLoadsOnceShowsOnceAndReloadsOnClose() {
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        // Both queries are sent before the looper runs, so the second arrives while the first load
        // is still pending.
        GleeBridge.callAction("ironsrc:IronSource.isRewardedVideoAvailable", "", "a");
        GleeBridge.callAction("ironsrc:IronSource.isRewardedVideoAvailable", "", "b");
        assertEquals(1, TTAdNative.requestedSlots.size()); // the load in flight blocks the second
        assertEquals("tt-video-slot", TTAdNative.requestedSlots.get(0).codeId);
        // Both queries are answered false at once; the pending load then reports availability
        // changed, followed by true.
        assertOrder(received(), "{'available':false}", "{'available':false}",
                "ironsrc:onRewardedVideoAvailabilityChanged", "{'available':true}");
        assertTrue(call("ironsrc:IronSource.isRewardedVideoAvailable", "").contains("{'available':true}"));

        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        // Two shows back to back: only the first finds a loaded ad, so onRewardedVideoAdStarted
        // appears exactly once.
        GleeBridge.callAction("ironsrc:IronSource.showRewardedVideo", "", "a");
        GleeBridge.callAction("ironsrc:IronSource.showRewardedVideo", "", "b");
        String js = received();
        assertOrder(js, "ironsrc:onRewardedVideoAdStarted", "ironsrc:onRewardedVideoAdRewarded",
                "ironsrc:onRewardedVideoAdClosed", "ironsrc:onRewardedVideoAvailabilityChanged");
        assertEquals(js.indexOf(":onRewardedVideoAdStarted"), js.lastIndexOf(":onRewardedVideoAdStarted"));
        // The second request is the reload that follows the close.
        assertEquals(2, TTAdNative.requestedSlots.size());
    }

    @Test
    public void fullScreenVideoShowsReloadsAndReportsErrors() {
        // The first query answers false and starts a load, whose success is reported as changed
        // and then cached.
        assertOrder(call("ironsrc:IronSource.isFullScreenVideoAvailable", ""), "{'available':false}",
                "ironsrc:onFullScreenVideoAvailabilityChanged", "ironsrc:onFullScreenVideoAdCached");
        assertEquals("tt-fullscreen-slot", TTAdNative.requestedSlots.get(0).codeId);
        assertTrue(answer("ironsrc:IronSource.isFullScreenVideoAvailable", "").getBooleanValue("available"));
        assertOrder(call("ironsrc:IronSource.showFullScreenVideo", ""), "ironsrc:onFullScreenVideoAdStarted",
                "ironsrc:onFullScreenVideoAdComplete", "ironsrc:onFullScreenVideoAdClosed",
                "ironsrc:onFullScreenVideoAvailabilityChanged");
        // As with rewarded video, closing the ad triggers one new load request.
        assertEquals(2, TTAdNative.requestedSlots.size());

        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        // Calling the load listener directly reports its error to the script as a show failure,
        // carrying the same code and message.
        new TTAdFullscreenLoadListener().onError(40001, "no fill");
        String js = received();
        assertTrue(js, js.contains("ironsrc:onFullScreenVideoAdShowFailed") && js.contains("'message':'no fill'")
                && js.contains("'code':40001"));
    }

    @Test
    public void bannerLoadsOnceShowsClicksHidesAndGoes() {
        // A single load reports the banner as loaded and then as presented.
        assertOrder(call("ironsrc:IronSource.loadBanner", ""), "ironsrc:onBannerAdLoaded",
                "ironsrc:onBannerAdScreenPresented");
        call("ironsrc:IronSource.loadBanner", "");
        // The second load makes no new request while a banner already exists.
        assertEquals(1, TTAdNative.requestedSlots.size());
        AdSlot slot = TTAdNative.requestedSlots.get(0);
        // The slot takes the banner size set in setup, 600x100.
        assertEquals("tt-banner-slot 600x100", slot.codeId + " " + slot.imgAcceptedWidth + "x" + slot.imgAcceptedHeight);
        RelativeLayout box = BANNER.getMBannerAdContainer();
        View view = BANNER.getBanner().getBannerView();
        assertSame(view, box.getChildAt(0));

        // A click on the banner view reaches the script as onBannerAdClicked.
        view.performClick();
        assertTrue(received().contains("ironsrc:onBannerAdClicked"));
        call("ironsrc:banner.setVisibility", "{\"visible\":false}");
        assertEquals(View.GONE, box.getVisibility());
        // Destroying the banner removes its view from the container.
        call("ironsrc:IronSource.destroyBanner", "");
        assertEquals(0, box.getChildCount());

        call("ironsrc:IronSource.loadBanner", "");
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        // Picking a dislike reason dismisses the banner: the script hears
        // onBannerAdScreenDismissed, the container empties and the banner reference is dropped.
        BANNER.getBanner().dislikeCallback.onSelected(0, "dislike");
        assertTrue(received().contains("ironsrc:onBannerAdScreenDismissed"));
        assertEquals(0, box.getChildCount());
        assertNull(BANNER.getBanner());
    }

    @Test
    public void bannerStyleReloadsOnlyOnANewSizeAndYWinsOverTop() {
        call("ironsrc:IronSource.loadBanner", "");
        RelativeLayout box = BANNER.getMBannerAdContainer();
        // When both are given, y becomes the bottom margin and top is ignored; no size is given,
        // so nothing is requested again.
        call("ironsrc:banner.setBannerStyle", "{\"y\":20,\"top\":5}");
        assertEquals(1, TTAdNative.requestedSlots.size());
        assertEquals(20, BANNER.getBannerLayoutParamas().bottomMargin);
        assertEquals(0, BANNER.getBannerLayoutParamas().topMargin);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, box.getGravity());

        // A new size triggers a second request at 320x50, and the old view is replaced rather than
        // added to.
        call("ironsrc:banner.setBannerStyle", "{\"y\":20,\"width\":320,\"height\":50}");
        assertEquals(2, TTAdNative.requestedSlots.size());
        assertEquals(50, TTAdNative.requestedSlots.get(1).imgAcceptedHeight);
        assertEquals(1, box.getChildCount());

        call("ironsrc:banner.setBannerStyle", "{\"top\":30}"); // no size: back to 600x100
        // With top alone, the banner anchors to the top. Because the size falls back from 320x50
        // to 600x100, a third request is made.
        assertEquals(30, BANNER.getBannerLayoutParamas().topMargin);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, box.getGravity());
        assertEquals(600, TTAdNative.requestedSlots.get(2).imgAcceptedWidth);
    }

    @Test
    public void feedDatasOrAnEmptySkeleton() {
        // The ad object is created first; loadFeedAd then reports onFeedAdReady for id 7.
        call("ironsrc:IronSource.createFeedAd", "{\"adObjectId\":7}");
        assertTrue(call("ironsrc:IronSource.loadFeedAd", "{\"adObjectId\":7}").contains("ironsrc:onFeedAdReady"));
        call("ironsrc:IronSource.setFeedAdStyle", "{\"adObjectId\":7,\"width\":300,\"height\":150}");
        JSONObject feed = answer("ironsrc:IronSource.getFeedAdDatas", "{\"adObjectId\":7}");
        JSONObject datas = feed.getJSONObject("datas");
        assertEquals("Feed ad tt-feed-slot", datas.getString("title"));
        assertEquals("stand-in", datas.getString("source"));
        assertEquals("Open tt-feed-slot", datas.getString("buttonText"));
        assertEquals(100, datas.getJSONObject("icon").getIntValue("width"));
        assertEquals(640, datas.getJSONArray("imageList").getJSONObject(0).getIntValue("width"));
        // The style reports the size set above as realWidth and realHeight, written as floats.
        assertEquals("{\"realHeight\":150.0,\"realWidth\":300.0}", feed.getString("style"));

        // Data from an object that was created but never loaded (8) and from an unknown id (99)
        // both give this empty shape rather than an error.
        JSONObject skeleton = JSON.parseObject("{\"datas\":{\"icon\":{},\"imageList\":[]},\"style\":{}}");
        call("ironsrc:IronSource.createFeedAd", "{\"adObjectId\":8}");
        assertEquals(skeleton, answer("ironsrc:IronSource.getFeedAdDatas", "{\"adObjectId\":8}"));
        assertEquals(skeleton, answer("ironsrc:IronSource.getFeedAdDatas", "{\"adObjectId\":99}"));
    }

    @Test
    public void splashThroughToutiao() {
        // Loading through the toutiao plugin reports availability changed and then cached.
        assertOrder(call("ironsrc:IronSource.loadSplashAd", ""), "ironsrc:onSplashAdAvailabilityChanged",
                "ironsrc:onSplashAdCached");
        assertTrue(answer("ironsrc:IronSource.isSplashAdAvailable", "").getBooleanValue("available"));
        AdUnitOpInfo shown = SPLASH.getOpInfo();
        assertTrue(call("ironsrc:IronSource.showSplashAd", "").contains("ironsrc:onSplashAdClosed"));
        // Showing ends with onSplashAdClosed and removes the shown unit from MyAdvert.units, after
        // which the advert is no longer available.
        assertFalse(MyAdvert.units.containsKey(shown.queryInfo));
        assertFalse(answer("ironsrc:IronSource.isSplashAdAvailable", "").getBooleanValue("available"));

        int units = MyAdvert.units.size();
        // noFill is reset in finally so that a failed assertion cannot leave later loads failing.
        MyAdvert.noFill = true;
        try {
            assertTrue(call("ironsrc:IronSource.loadSplashAd", "").contains("ironsrc:onSplashAdLoadFailed"));
        } finally {
            MyAdvert.noFill = false;
        }
        assertEquals(units, MyAdvert.units.size()); // the unit that failed is let go; the next load makes one
        // After the failure, the next load succeeds again.
        assertTrue(call("ironsrc:IronSource.loadSplashAd", "").contains("ironsrc:onSplashAdAvailabilityChanged"));
    }

    @Test
    public void initRegistersOnlyWhenEnabledAndOnlyOnce() throws Exception {
        // Setup already registered the actions, so the flags are cleared again to watch
        // registration happen from scratch.
        resetInit();
        final int[] mine = {0};
        GleeBridge.registerAction("ironsrc:IronSource.showRewardedVideo", (data, callback) -> mine[0]++);
        TTAdImpl.setEnabled(false);
        // While TTAd is disabled, init registers nothing, so the test's own handler still answers.
        TTAdImpl.init();
        GleeBridge.callAction("ironsrc:IronSource.showRewardedVideo", "", "x");
        assertEquals(1, mine[0]);

        TTAdImpl.setEnabled(true);
        // Once enabled, init replaces the handler, so the count stays at 1.
        TTAdImpl.init();
        GleeBridge.callAction("ironsrc:IronSource.showRewardedVideo", "", "x");
        assertEquals(1, mine[0]);

        GleeBridge.registerAction("ironsrc:IronSource.showRewardedVideo", (data, callback) -> mine[0]++);
        // A second init leaves the re-registered handler in place, which shows that registration
        // happens only once.
        TTAdImpl.init();
        GleeBridge.callAction("ironsrc:IronSource.showRewardedVideo", "", "x");
        assertEquals(2, mine[0]);
    }
}
