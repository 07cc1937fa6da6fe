/*
 * Plays the script's "ironsrc:" actions through GleeBridge.callAction, then checks both what
 * IronModules sets on the IronSource classes and what the script receives through
 * Cocos2dxJavascriptJavaBridge.evaluated. The IronSource, AudienceNetworkAds and banner fields are
 * static and outlive each test, so reset() returns them to defaults. start() builds the activity
 * and then empties the evaluated list, so only replies to the test's own calls are read. Replies
 * are posted to the main looper, so each helper idles it before reading, and the JS data is
 * unpacked with PayWrapperTest.sent.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.dravitia.core.GleeCore;
import com.dravitia.gleesdk.apiwrapper.paysdk.PayWrapperTest;
import com.facebook.ads.AudienceNetworkAds;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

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
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The script's ironSource actions, as the program joins them. */
@RunWith(RobolectricTestRunner.class)
public class IronModulesTest {
    /**
     * This is the JSON the script is expected to get for an IronSourceError(520, "no fill"), which
     * the failure tests build by hand.
     */
    private static final String ERROR = "{\"errorCode\":520,\"errorMessage\":\"no fill\"}";
    private AppActivity activity;

    @Before
    public void reset() {
        // The module flag is set before any activity is built, because the lifecycle test turns it
        // off.
        IronModules.INSTANCE.setEnabled(true);
        IronSource.initializedAdUnits.clear();
        IronSource.appKey = IronSource.userId = null;
        IronSource.rewardedVideoListener = null;
        IronSource.interstitialListener = null;
        IronSource.rewardedVideoAvailable = IronSource.interstitialReady = false;
        IronSource.trackNetworkState = IronSource.adaptersDebug = false;
        IronBannerAdvert.INSTANCE.setBanner(null);
        IronBannerAdvert.INSTANCE.setBannerStyle(null);
        AudienceNetworkAds.initializedContext = null;
    }

    @After
    public void restore() {
        // IronModules.INSTANCE is a singleton shared with later tests and with other test classes,
        // so it is always switched back on.
        IronModules.INSTANCE.setEnabled(true);
    }

    private ActivityController<AppActivity> start() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        // Emptied after setup, so script calls made while the activity launches are not counted as
        // answers.
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        return controller;
    }

    /** Calls the action as the script does and returns its one answer. */
    private static String call(String action, String data, String id) {
        // The "ironsrc:" prefix is how the bridge finds the module's action, and idling runs the
        // posted reply before it is read.
        GleeBridge.callAction("ironsrc:" + action, data, id);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> answers = PayWrapperTest.sent("onCallback", id);
        // Passing the action as the message names the failing action, and the check requires
        // exactly one onCallback per call id.
        assertEquals(action, 1, answers.size());
        return answers.get(0);
    }

    /** The names of the events sent to the script, in order; then forgets them. */
    private static String events() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        // The list is copied before it is iterated, so entries added while the loop runs cannot
        // disturb the iteration.
        for (String js : new ArrayList<>(Cocos2dxJavascriptJavaBridge.evaluated)) {
            if (js.startsWith("GleeBridge.onEvent(\"ironsrc:")) {
                // Index 28 is the length of the prefix GleeBridge.onEvent("ironsrc:, so the name
                // runs from there to the next quote; for example,
                // "…ironsrc:onInterstitialAdReady", …" gives onInterstitialAdReady.
                names.add(js.substring(28, js.indexOf('"', 28)));
            }
        }
        return String.join(" ", names);
    }

    /** Checks the one event of that name the script got. */
    private static void assertEvent(String name, String params) {
        List<String> data = PayWrapperTest.sent("onEvent", "ironsrc:" + name);
        assertEquals(name, 1, data.size());
        String method = "{\"method\":\"" + name + "\"";
        // Both sides are compared as parsed JSON objects, so key order does not matter; a null
        // params means only the method key is expected.
        assertEquals(JSON.parseObject(params == null ? method + "}" : method + ",\"params\":" + params + "}"),
                JSON.parseObject(data.get(0)));
    }

    @Test
    public void initStartsEachEnabledUnitWithTheManifestKey() {
        start();
        // Launching the activity alone starts Audience Network with that activity as its context.
        assertSame(activity, AudienceNetworkAds.initializedContext);
        // Init answers with an empty string. The app key comes from the manifest's "iron-app-key"
        // rather than the script's "k1", and the units start in the order the modules object lists
        // them.
        assertEquals("", call("IronSource.init", "{\"appKey\":\"k1\",\"modules\":{\"REWARDED_VIDEO\":true,\"BANNER\":true}}", "i1"));
        assertEquals("iron-app-key", IronSource.appKey);
        assertEquals(GleeCore.getGameDeviceId(), IronSource.userId);
        assertEquals(Arrays.asList(IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.BANNER), IronSource.initializedAdUnits);
        assertFalse(ShadowLog.getLogsForTag("googleplay").isEmpty());
    }

    @Test
    public void withoutTheManifestKeyTheScriptKeyOrNoneIsUsedAndMissingFlagsStartNothing() {
        start();
        // Removing the manifest meta-data entry forces the fallback to the key the script sends.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.remove("IRONSOURCE_ADVERTS_APPKEY");
        // Trace: the first init uses "k1", the second sends no key and leaves appKey null, and the
        // third starts nothing because BANNER is false. The unit list keeps growing across inits,
        // which leaves INTERSTITIAL and then OFFERWALL.
        call("IronSource.init", "{\"appKey\":\"k1\",\"modules\":{\"INTERSTITIAL\":true}}", "i1");
        assertEquals("k1", IronSource.appKey);
        call("IronSource.init", "{\"modules\":{\"OFFERWALL\":true}}", "i2");
        assertNull(IronSource.appKey);
        call("IronSource.init", "{\"appKey\":\"k1\",\"modules\":{\"BANNER\":false}}", "i3");
        assertEquals(Arrays.asList(IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.OFFERWALL), IronSource.initializedAdUnits);
    }

    @Test
    public void settingsActionsReachIronSource() {
        start();
        // The validation counter is static and kept across tests, so the test compares it against
        // its value from before the call.
        int checks = IntegrationHelper.validateIntegrationCalls;
        assertEquals("", call("IronSource.shouldTrackNetworkState", "{\"value\":true}", "s1"));
        assertEquals("", call("IronSource.setAdaptersDebug", "{\"value\":true}", "s2"));
        assertEquals("", call("IntegrationHelper.validateIntegration", "", "s3"));
        assertTrue(IronSource.trackNetworkState && IronSource.adaptersDebug);
        assertEquals(checks + 1, IntegrationHelper.validateIntegrationCalls);
    }

    @Test
    public void rewardedVideoPlaysItsEventsToTheScript() {
        start();
        call("IronSource.init", "{\"modules\":{\"REWARDED_VIDEO\":true}}", "r0");
        call("IronSource.setRewardedVideoListener", "", "r1");
        assertTrue(IronSource.rewardedVideoListener instanceof IronVideoAdvertRewardedVideoListener);
        assertEquals("{\"available\":true}", call("IronSource.isRewardedVideoAvailable", "", "r2"));
        // Emptied so that events() sees only what the two shows send.
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        // The shows go through callAction directly because they answer with events rather than the
        // single callback that call() requires.
        GleeBridge.callAction("ironsrc:IronSource.showRewardedVideo", "", "r3");
        GleeBridge.callAction("ironsrc:IronSource.showRewardedVideo", "", "r4");

        // The first show plays the full sequence, ending in onRewardedVideoAdClosed; the second,
        // with the video already used, fails and reports an availability change again.
        assertEquals("onRewardedVideoAdOpened onRewardedVideoAvailabilityChanged onRewardedVideoAdStarted "
                + "onRewardedVideoAdEnded onRewardedVideoAdRewarded onRewardedVideoAdClosed "
                + "onRewardedVideoAdShowFailed onRewardedVideoAvailabilityChanged", events());
        assertEvent("onRewardedVideoAdStarted", "{}");
        // The reward uses the default placement: id 0, one "Virtual Item".
        assertEvent("onRewardedVideoAdRewarded", "{\"placementId\":0,\"placementName\":\"DefaultRewardedVideo\","
                + "\"rewardAmount\":1,\"rewardName\":\"Virtual Item\"}");
        assertEvent("onRewardedVideoAdShowFailed", "{\"errorCode\":509,\"errorMessage\":\"Show Fail - No ads to show\"}");
    }

    @Test
    public void interstitialLoadsShowsAndSendsItsEvents() {
        start();
        // Each set call installs a new listener instance, which the assertNotSame below checks.
        assertEquals("{}", call("IronSource.setInterstitialListener", "", "n1"));
        InterstitialListener first = IronSource.interstitialListener;
        call("IronSource.setInterstitialListener", "", "n2");
        assertTrue(IronSource.interstitialListener instanceof IronInterstitialAdvertListener);
        assertNotSame(first, IronSource.interstitialListener);
        assertEquals("", call("IronSource.loadInterstitial", "", "n3"));
        assertEquals("{\"available\":true}", call("IronSource.isInterstitialReady", "", "n4"));
        call("IronSource.showInterstitial", "", "n5");

        assertEquals("onInterstitialAdReady onInterstitialAdOpened onInterstitialAdShowSucceeded onInterstitialAdClosed", events());
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        // Calling the installed listener directly imitates a load failure that no action can
        // trigger.
        IronSource.interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(520, "no fill"));
        assertEvent("onInterstitialAdLoadFailed", ERROR);
    }

    @Test
    public void bannerFollowsTheScriptsStyleVisibilityAndDestroy() {
        start();
        View content = activity.findViewById(android.R.id.content);
        // A style with only y puts the SMART banner at the bottom centre of the content view,
        // using y=30 as the bottom margin.
        assertEquals("", call("IronSource.createBanner", "{\"style\":{\"y\":30}}", "b1"));
        IronSourceBannerLayout banner = IronBannerAdvert.INSTANCE.getBanner();
        assertSame(ISBannerSize.SMART, banner.size);
        assertSame(content, banner.getParent());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(30, params.bottomMargin);
        assertEquals("", call("banner.setBannerListener", "", "b2"));
        assertEquals("", call("IronSource.loadBanner", "{}", "b3"));
        // Loading keeps the same layout object and sends onBannerAdLoaded with no params.
        assertSame(banner, IronBannerAdvert.INSTANCE.getBanner());
        assertEvent("onBannerAdLoaded", null);
        // The banner's own listener is called to produce a load failure, which must reach the
        // script as ERROR.
        banner.getBannerListener().onBannerAdLoadFailed(new IronSourceError(520, "no fill"));
        assertEvent("onBannerAdLoadFailed", ERROR);

        // The style changes the same LayoutParams object read earlier: a top value moves the
        // banner to the top, with top=12 as its top margin.
        assertEquals("", call("banner.setBannerStyle", "{\"top\":12}", "b4"));
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(12, params.topMargin);
        // Hiding the banner uses View.GONE, not INVISIBLE.
        assertEquals("", call("banner.setVisibility", "{\"visible\":false}", "b5"));
        assertEquals(View.GONE, banner.getVisibility());
        call("banner.setVisibility", "{\"visible\":true}", "b6");
        assertEquals(View.VISIBLE, banner.getVisibility());

        // Destroying detaches the banner from the content view; a later style and load attach a
        // banner again, using y=5 as its bottom margin.
        assertEquals("", call("IronSource.destroyBanner", "", "b7"));
        assertNull(banner.getParent());
        call("banner.setBannerStyle", "{\"y\":5}", "b8");
        call("IronSource.loadBanner", "{}", "b9");
        assertSame(content, IronBannerAdvert.INSTANCE.getBanner().getParent());
        assertEquals(5, ((FrameLayout.LayoutParams) IronBannerAdvert.INSTANCE.getBanner().getLayoutParams()).bottomMargin);
    }

    @Test
    public void lifecycleAndActionsOnlyWhileEnabled() throws Exception {
        ActivityController<AppActivity> controller = start();
        // Resuming the activity hands it to IronSource, and pausing clears it.
        assertSame(activity, IronSource.resumedActivity);
        controller.pause();
        assertNull(IronSource.resumedActivity);

        // GleeBridge's private static action map is reached by reflection, so the ironsrc entries
        // left by the earlier start can be removed.
        Field field = GleeBridge.class.getDeclaredField("actions");
        field.setAccessible(true);
        Map<String, ?> actions = (Map<String, ?>) field.get(null);
        actions.keySet().removeIf(name -> name.startsWith("ironsrc:"));
        // With the module disabled, the next start neither registers any "ironsrc:" action nor
        // passes the resumed activity to IronSource.
        IronModules.INSTANCE.setEnabled(false);
        start();
        assertNull(IronSource.resumedActivity);
        assertTrue(actions.keySet().toString(), actions.keySet().stream().noneMatch(name -> name.startsWith("ironsrc:")));
    }
}
