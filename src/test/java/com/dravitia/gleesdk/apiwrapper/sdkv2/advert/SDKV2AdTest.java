/*
 * Routes the same "ironsrc:" script actions to the SDKV2 advert backend, whose four advert
 * singletons reach the "toutiao" plugin through the bus's advert. Setup turns SDKV2AdModules on
 * and IronModules off before the activity starts, and resets each singleton's op info and its
 * loading and showing flags, which would otherwise carry over between tests. MyAdvert exposes its
 * units by queryInfo and its styles by advert type, and trackedIndexes() reads and then empties
 * the events in MyAdTracking.customEvents. restore() puts both module flags back for other test
 * classes.
 */
package com.dravitia.gleesdk.apiwrapper.sdkv2.advert;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dravitia.gleesdk.apiwrapper.ironsrc.IronModules;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogCustomEventParams;
import com.dravitia.sdk.isdkplugin.advert.IAdvert;
import com.dravitia.sdk.isdkplugin.advert.params.*;
import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPluginWrapper;
import com.dravitia.sdk.isdkplugin.common.PluginManager;
import com.dravitia.sdk.plugins.standin.addons.MyAdTracking;
import com.dravitia.sdk.plugins.toutiao.addons.MyAdvert;
import com.dravitia.sdklibs.tasks.EmptyTaskCallback;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.lib.GleeBridge;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The SDKV2 backend over the bus's advert and the "toutiao" plugin, and its tracking. */
@RunWith(RobolectricTestRunner.class)
public class SDKV2AdTest {
    /**
     * These are the singletons the actions use, so changing their state here changes what the
     * actions see.
     */
    private static final SDKV2AdRewardVideoAdvert VIDEO = SDKV2AdRewardVideoAdvert.Companion.getINSTANCE();
    private static final SDKV2AdInterstitialAdvert INTER = SDKV2AdInterstitialAdvert.Companion.getINSTANCE();
    private static final SDKV2AdFeedAdvert FEED = SDKV2AdFeedAdvert.Companion.getINSTANCE();
    private static final SDKV2AdFloatIconAdvert ICON = SDKV2AdFloatIconAdvert.Companion.getINSTANCE();
    private ActivityController<AppActivity> app;

    @Before
    public void startWithSDKV2Ads() {
        // Both flags are set before the activity is built, so starting it wires the SDKV2 adverts
        // rather than ironSource.
        SDKV2AdModules.INSTANCE.setEnabled(true);
        IronModules.INSTANCE.setEnabled(false);
        VIDEO.setOpInfo(null); VIDEO.setLoading(false); VIDEO.setShowing(false);
        INTER.setOpInfo(null); INTER.setLoading(false); INTER.setShowing(false);
        FEED.setOpInfo(null); FEED.setLoading(false); FEED.setShowing(false);
        ICON.setOpInfo(null); ICON.setLoading(false); ICON.setShowing(false);
        app = Robolectric.buildActivity(AppActivity.class).setup();
        // Idling first lets the launch's posted work run; the tracking list is emptied afterwards
        // so only the test's own events are counted.
        shadowOf(Looper.getMainLooper()).idle();
        MyAdTracking.customEvents.clear();
    }

    @After
    public void restore() {
        SDKV2AdModules.INSTANCE.setEnabled(false);
        IronModules.INSTANCE.setEnabled(true);
    }

    /** Plays the script's call and returns what the script received, with \" shown as '. */
    private static String call(String action, String data) {
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        GleeBridge.callAction(action, data, "cb");
        shadowOf(Looper.getMainLooper()).idle();
        // Escaped quotes become single quotes, so an expected answer can be written as
        // {'available':true}.
        return String.join("\n", Cocos2dxJavascriptJavaBridge.evaluated).replace("\\\"", "'");
    }

    private static void assertHas(String text, String... parts) {
        for (String part : parts) {
            assertTrue(part + " in " + text, text.contains(part));
        }
    }

    /** The indexes of the ad events (eventId 4) tracked since the last call. */
    private static List<String> trackedIndexes() {
        List<String> indexes = new ArrayList<>();
        for (LogCustomEventParams event : MyAdTracking.customEvents) {
            // Every tracked event here must be an ad event; one with any other eventId fails the
            // test.
            assertEquals("4", event.data.get("eventId"));
            indexes.add(event.data.get("index"));
        }
        MyAdTracking.customEvents.clear();
        return indexes;
    }

    private static MyAdvert.AdUnit unitOf(AdUnitOpInfo info) {
        // This returns null once the plugin has dropped the unit, for example after a show or a
        // destroy.
        return MyAdvert.units.get(info.queryInfo);
    }

    @Test
    public void rewardedVideoShowsRewardsAndPreloads() {
        String js = call("ironsrc:IronSource.loadRewardVideoAd", "");
        assertHas(js, "ironsrc:onRewardedVideoAvailabilityChanged", "ironsrc:onRewardedVideoAdCached");
        assertHas(call("ironsrc:IronSource.isRewardedVideoAvailable", ""), "{'available':true}");
        AdUnitOpInfo shown = VIDEO.getOpInfo();
        js = call("ironsrc:IronSource.showRewardedVideo", "");
        // The rewarded event must come before the callback that says couldReward is true.
        assertTrue(js, js.indexOf("ironsrc:onRewardedVideoAdRewarded") < js.indexOf("{'couldReward':true}"));
        // Showing removes the shown unit from the plugin and moves the op info to a fresh unit
        // that is already loaded.
        assertFalse(MyAdvert.units.containsKey(shown.queryInfo));
        assertTrue(unitOf(VIDEO.getOpInfo()).loaded); // the next one, preloaded

        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        app.pause().resume(); // the ad has reported its close: no second one
        assertFalse(String.join("\n", Cocos2dxJavascriptJavaBridge.evaluated).contains("ironsrc:onRewardedVideoAdClosed"));
    }

    @Test
    public void quickSecondShowIgnoredAndLoadedUnitReannounced() {
        assertFalse(call("ironsrc:IronSource.showRewardedVideo", "").contains("AdRewarded")); // none yet: loads
        // A load after the show-triggered load creates no new unit; it announces the existing one
        // again and tracks only one load.
        int units = MyAdvert.units.size();
        assertHas(call("ironsrc:IronSource.loadRewardVideoAd", ""), "ironsrc:onRewardedVideoAvailabilityChanged",
                "ironsrc:onRewardedVideoAdCached");
        assertEquals(units, MyAdvert.units.size());
        assertEquals(asList("0"), trackedIndexes());

        assertFalse(call("ironsrc:IronSource.showRewardedVideo", "").contains("AdRewarded"));
        // A show right after another is ignored; after 3 s of looper time, a show plays and
        // rewards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertHas(call("ironsrc:IronSource.showRewardedVideo", ""), "ironsrc:onRewardedVideoAdRewarded");
    }

    @Test
    public void interstitialShowsAndFails() {
        assertHas(call("ironsrc:IronSource.loadInterstitial", ""), "ironsrc:onInterstitialAdReady");
        assertHas(call("ironsrc:IronSource.isInterstitialReady", ""), "{'available':true}");
        String js = call("ironsrc:IronSource.showInterstitial", "");
        // Interstitials close with couldReward false and never send a rewarded event.
        assertHas(js, "ironsrc:onInterstitialAdClosed", "{'couldReward':false}");
        assertFalse(js.contains("ironsrc:onInterstitialAdRewarded"));
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        app.pause().resume();
        assertFalse(String.join("\n", Cocos2dxJavascriptJavaBridge.evaluated).contains("ironsrc:onInterstitialAdClosed"));

        MyAdvert.units.clear(); // the preloaded unit is gone from the plugin
        // With the preloaded unit gone from the plugin, the show reports
        // onInterstitialAdShowFailed.
        assertHas(call("ironsrc:IronSource.showInterstitial", ""), "ironsrc:onInterstitialAdShowFailed");
    }

    @Test
    public void feedShowsHidesStylesAndAnswersAvailability() {
        assertHas(call("ironsrc:IronSource.loadFeedAd", "{}"), "ironsrc:onFeedAdReady");
        MyAdvert.AdUnit unit = unitOf(FEED.getOpInfo());
        call("ironsrc:IronSource.showFeedAd", "{}");
        assertTrue(unit.visible);
        call("ironsrc:IronSource.hideFeedAd", "{}");
        assertFalse(unit.visible);
        call("ironsrc:IronSource.setFeedAdVisibility", "{\"visible\":true}");
        assertTrue(unit.visible);
        call("ironsrc:IronSource.setFeedAdVisibility", "{\"visible\":false}");
        assertFalse(unit.visible);
        call("ironsrc:IronSource.setFeedAdStyle", "{\"x\":1,\"y\":2,\"top\":3,\"bottom\":4,\"width\":5.5,\"height\":6}");
        AdUnitStyle style = MyAdvert.styles.get("FeedAdvert");
        // The integer fields print as given, but width and height are floats, so 6 prints as 6.0.
        assertEquals("1 2 3 4 5.5 6.0", style.x + " " + style.y + " " + style.top + " " + style.bottom + " "
                + style.width + " " + style.height);
        // Destroying the feed ad answers available true.
        assertHas(call("ironsrc:IronSource.destroyFeedAd", "{}"), "{'available':true}");
    }

    @Test
    public void floatIconLoadsStylesShowsHidesAndIsDestroyed() {
        // The float icon answers its callback id "cb" with an empty object.
        assertHas(call("ironsrc:IronSource.loadFloatIconAd", "{}"), "onCallback(\"cb\", \"{}\")");
        AdUnitOpInfo icon = ICON.getOpInfo();
        call("ironsrc:IronSource.setFloatIconStyle", "{\"x\":7,\"width\":50}");
        assertEquals(7, MyAdvert.styles.get("FloatIconAdvert").x);
        assertEquals(50f, MyAdvert.styles.get("FloatIconAdvert").width, 0);
        assertHas(call("ironsrc:IronSource.showFloatIconAd", "{}"), "onCallback(\"cb\", \"{}\")");
        assertTrue(unitOf(icon).visible);
        call("ironsrc:IronSource.hideFloatIconAd", "{}");
        assertFalse(unitOf(icon).visible);
        call("ironsrc:IronSource.destroyFloatIconAd", "{}");
        // Destroying the icon removes its unit from the plugin.
        assertFalse(MyAdvert.units.containsKey(icon.queryInfo));
        call("ironsrc:IronSource.loadFloatIconAd", "{}"); // a fresh unit, shown again
        call("ironsrc:IronSource.showFloatIconAd", "{}");
        assertTrue(unitOf(ICON.getOpInfo()).visible);
    }

    @Test
    public void busAdvertTracksLoadsAndShowsOfTrackedTypesOnly() {
        call("ironsrc:IronSource.loadRewardVideoAd", "");
        call("ironsrc:IronSource.showRewardedVideo", "");
        assertEquals(asList("0", "0", "1", "2"), trackedIndexes()); // load, preload, shown, rewardable
        call("ironsrc:IronSource.loadInterstitial", "");
        call("ironsrc:IronSource.showInterstitial", "");
        assertEquals(asList("0", "0", "1"), trackedIndexes()); // not ended: no rewardable
        call("ironsrc:IronSource.loadFeedAd", "{}");
        call("ironsrc:IronSource.showFeedAd", "{}");
        // Feed adverts are not a tracked type, so loading and showing them records nothing.
        assertEquals(asList(), trackedIndexes());
    }

    @Test
    public void fullScreenTrackingAddsHundred() {
        // The bus advert is called directly with the FullscreenVideoAdvert type, which has no
        // script action in this test.
        IAdvert bus = PluginManager.getInstance().getPlugin("bus").getAdvert();
        final AdUnitOpInfo op = new AdUnitOpInfo();
        bus.createAdUnit(new AdCreateInfo("FullscreenVideoAdvert"), new EmptyTaskCallback<CreateAdUnitResult>() {
            @Override
            public void onSuccess(CreateAdUnitResult result) {
                op.queryInfo = result.info;
            }
        });
        bus.showAdUnit(op, new EmptyTaskCallback<>()); // not loaded yet
        bus.loadAdUnit(op, new EmptyTaskCallback<>());
        bus.showAdUnit(op, new EmptyTaskCallback<>());
        bus.destroyAdUnit(op, null);
        bus.loadAdUnit(op, new EmptyTaskCallback<>());
        // Each index tracked for this type is 100 or more, unlike the rewarded video's 0, 1 and 2.
        assertEquals(asList("104", "100", "101", "102", "103"), trackedIndexes());
    }

    @Test
    public void withoutAdvertPluginLoadsFail() {
        ChannelPluginWrapper toutiao = PluginManager.getInstance().getPluginWrapper("toutiao");
        // The toutiao wrapper is taken out of the collection so that no plugin offers adverts.
        PluginManager.getInstance().getPluginWrapperCollection().remove(toutiao);
        try {
            assertFalse(VIDEO.getPlugin().getAdvert().isAdvertTypeSupported("RewardedVideoAdvert"));
            assertHas(call("ironsrc:IronSource.loadRewardVideoAd", ""), "ironsrc:onRewardedVideoAdLoadFailed",
                    "'method':'onRewardedVideoAdLoadFailed'", "'code':-1", "no plugin supports the module advert");
            assertHas(call("ironsrc:IronSource.loadInterstitial", ""), "ironsrc:onInterstitialAdLoadFailed",
                    "'code':-1", "no plugin supports the module advert");
        } finally {
            // The wrapper is registered again in finally, so later tests find it even when an
            // assertion fails.
            PluginManager.getInstance().registerPluginWrapper("toutiao", toutiao);
        }
    }
}
