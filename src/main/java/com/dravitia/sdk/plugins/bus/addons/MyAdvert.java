/*
 * Routes advert operations to the plugin BusHelper picks for the "advert" module and adds
 * ad-tracking events around loading and showing. Synchronous queries call
 * BusHelper.getFirstPluginSupportTheModule and fall back to false or null when it yields no
 * plugin. Asynchronous calls go through foreachFirstPluginSupportTheModule with the caller's
 * callback. loadAdUnit and showAdUnit instead wrap the callback, so that for rewarded video,
 * fullscreen video and interstitial adverts a custom event is sent through the tracking module of
 * the plugin stored by init before the result reaches the caller. Each event's index string
 * encodes both the step and the advert type.
 */
package com.dravitia.sdk.plugins.bus.addons;

import com.dravitia.sdk.isdkplugin.adtracking.params.LogCustomEventParams;
import com.dravitia.sdk.isdkplugin.advert.AdvertBase;
import com.dravitia.sdk.isdkplugin.advert.comon.AdvertEvent;
import com.dravitia.sdk.isdkplugin.advert.params.AdCreateInfo;
import com.dravitia.sdk.isdkplugin.advert.params.AdPlatformConfigs;
import com.dravitia.sdk.isdkplugin.advert.params.AdUnitInfo;
import com.dravitia.sdk.isdkplugin.advert.params.AdUnitOpInfo;
import com.dravitia.sdk.isdkplugin.advert.params.AdUnitStatus;
import com.dravitia.sdk.isdkplugin.advert.params.AdUnitStyle;
import com.dravitia.sdk.isdkplugin.advert.params.AdvertPreloadInfo;
import com.dravitia.sdk.isdkplugin.advert.params.CreateAdUnitResult;
import com.dravitia.sdk.isdkplugin.advert.params.SetAdUnitStyleInfo;
import com.dravitia.sdk.isdkplugin.advert.params.ShowAdUnityResult;
import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPlugin;
import com.dravitia.sdk.plugins.bus.common.BusHelper;
import com.dravitia.sdklibs.common.AnyResult;
import com.dravitia.sdklibs.tasks.EmptyTaskCallback;
import com.dravitia.sdklibs.tasks.ErrorInfo;
import com.dravitia.sdklibs.tasks.TaskCallback;
import com.dravitia.sdklibs.tasks.TaskEventBundle;

public class MyAdvert extends AdvertBase {

    /**
     * Host plugin set in init; its ad-tracking object receives every tracking event from
     * loadAdUnit and showAdUnit, so if a tracked advert type reports a result before init, those
     * callbacks throw NullPointerException.
     */
    protected ChannelPlugin _plugin;
    public MyAdvert(){
    }

    @Override
    public boolean isAdvertTypeSupported(String advertType) {
        // Only the first matching plugin is asked; with none, every type counts as unsupported.
        ChannelPlugin plugin = BusHelper.getFirstPluginSupportTheModule("advert");
        if (plugin != null) {
            return plugin.getAdvert().isAdvertTypeSupported(advertType);
        }
        return false;
    }

    @Override
    public void preloadAdvert(final AdvertPreloadInfo info, final TaskCallback<AnyResult> callback) {
        // The caller's callback goes to both the runner and the helper, so anything the helper
        // reports on its own reaches the caller unwrapped and untracked.
        BusHelper.foreachFirstPluginSupportTheModule("advert", new BusHelper.PluginRunner() {
            @Override
            public void run(ChannelPlugin plugin) {
                plugin.getAdvert().preloadAdvert(info, callback);
            }
        }, callback);
    }

    @Override
    public void setAdPlatformConfigs(final AdPlatformConfigs configs, final TaskCallback<AnyResult> callback) {
        BusHelper.foreachFirstPluginSupportTheModule("advert", new BusHelper.PluginRunner() {
            @Override
            public void run(ChannelPlugin plugin) {
                plugin.getAdvert().setAdPlatformConfigs(configs, callback);
            }
        }, callback);
    }

    @Override
    public void createAdUnit(final AdCreateInfo info, final TaskCallback<CreateAdUnitResult> callback) {
        BusHelper.foreachFirstPluginSupportTheModule("advert", new BusHelper.PluginRunner() {
            @Override
            public void run(ChannelPlugin plugin) {
                plugin.getAdvert().createAdUnit(info, callback);
            }
        }, callback);
    }

    /**
     * Builds the index by adding a per-type offset to the step number: 100 for fullscreen video
     * and 0 for every other type. Example: step 2 on a FullscreenVideoAdvert gives 100 + 2 =
     * "102", while step 2 on a RewardedVideoAdvert or an InterstitialAdvert both give "2". Those
     * two can only be told apart by the advertType entry. A null advertType throws
     * NullPointerException.
     */
    protected String getAdTrackingIndex(int index, String advertType) {
        int offset = 0;
        if (advertType.equals("RewardedVideoAdvert")) {
            offset = 0;
        } else if (advertType.equals("FullscreenVideoAdvert")) {
            offset = 100;
        } else if (advertType.equals("InterstitialAdvert")) {
            // interstitial adverts share the rewarded video offset
        }
        return (offset + index) + "";
    }

    // Only rewarded video, fullscreen video and interstitial adverts are tracked.
    protected boolean supportAdTracking(String advertType) {
        // Matching uses equals, so it is exact and case-sensitive; a null type throws
        // NullPointerException.
        if (advertType.equals("RewardedVideoAdvert")) {
            return true;
        } else if (advertType.equals("FullscreenVideoAdvert")) {
            return true;
        } else if (advertType.equals("InterstitialAdvert")) {
            return true;
        }
        return false;
    }

    @Override
    public void loadAdUnit(final AdUnitOpInfo info, final TaskCallback<AnyResult> callbacks) {
        // Wraps the caller's callbacks so a pull event is tracked before each result is forwarded;
        // it is declared with the raw TaskCallback type while the anonymous class handles
        // AnyResult.
        TaskCallback callback = new TaskCallback<AnyResult>() {
            @Override
            public void onSuccess(AnyResult result) {
                if (supportAdTracking(info.queryInfo.advertType)) {
                    LogCustomEventParams args = new LogCustomEventParams();
                    // The same key is used for every tracked type; only the advertType entry
                    // separates them. Step 0 marks a successful pull, for example "100" on a
                    // FullscreenVideoAdvert.
                    args.key = "PullRewardVideoAdvertSucceed";
                    args.data.put("eventId", "4");
                    args.data.put("index", getAdTrackingIndex(0, info.queryInfo.advertType));
                    args.data.put("eventName", "拉取广告成功");
                    args.data.put("eventKey", "PullRewardVideoAdvertSucceed");
                    args.data.put("advertType", info.queryInfo.advertType);
                    // Sent with an EmptyTaskCallback, so the tracking outcome is not passed on to
                    // the caller.
                    _plugin.getAdTracking().logCustomEvent(args, new EmptyTaskCallback());
                }
                // Tracking is sent first and the caller is told afterwards, for every tracked
                // type.
                callbacks.onSuccess(result);
            }

            @Override
            public void onEvent(TaskEventBundle eventBundle) {
                // Load events pass straight through without any tracking.
                callbacks.onEvent(eventBundle);
            }

            @Override
            public void onFailed(ErrorInfo error) {
                if (supportAdTracking(info.queryInfo.advertType)) {
                    LogCustomEventParams args = new LogCustomEventParams();
                    args.key = "PullRewardVideoAdvertFailed";
                    args.data.put("eventId", "4");
                    // Step 3 marks a failed pull; this is the only event that also records the
                    // error text, under "reason".
                    args.data.put("index", getAdTrackingIndex(3, info.queryInfo.advertType));
                    args.data.put("eventName", "拉取广告失败");
                    args.data.put("eventKey", "PullRewardVideoAdvertFailed");
                    args.data.put("reason", error.toString());
                    args.data.put("advertType", info.queryInfo.advertType);
                    _plugin.getAdTracking().logCustomEvent(args, new EmptyTaskCallback());
                }
                callbacks.onFailed(error);
            }
        };
        // The wrapper, not the caller's callback, goes to both the runner and the helper, so a
        // failure the helper reports through it is tracked too.
        BusHelper.foreachFirstPluginSupportTheModule("advert", new BusHelper.PluginRunner() {
            @Override
            public void run(ChannelPlugin plugin) {
                plugin.getAdvert().loadAdUnit(info, callback);
            }
        }, callback);
    }

    @Override
    public void showAdUnit(final AdUnitOpInfo info, final TaskCallback<ShowAdUnityResult> callbacks) {
        // Wraps the show callbacks: step 1 on an "OnAdvertShown" event, step 2 when the advert
        // ended, and step 4 on failure.
        TaskCallback callback = new TaskCallback<ShowAdUnityResult>() {
            @Override
            public void onEvent(TaskEventBundle eventBundle) {
                // Only the "OnAdvertShown" key is tracked, once per such event; every event,
                // tracked or not, is still forwarded.
                if (eventBundle.key.equals("OnAdvertShown")) {
                    if (supportAdTracking(info.queryInfo.advertType)) {
                        LogCustomEventParams args = new LogCustomEventParams();
                        args.key = "RewardVideoAdvertShownOnce";
                        args.data.put("eventId", "4");
                        args.data.put("index", getAdTrackingIndex(1, info.queryInfo.advertType));
                        // Show events use the scene from the op info as their eventName instead of
                        // a fixed label.
                        args.data.put("eventName", info.opInfo.scene);
                        args.data.put("eventKey", "RewardVideoAdvertShownOnce");
                        args.data.put("advertType", info.queryInfo.advertType);
                        _plugin.getAdTracking().logCustomEvent(args, new EmptyTaskCallback());
                    }
                }
                callbacks.onEvent(eventBundle);
            }

            @Override
            public void onSuccess(ShowAdUnityResult result) {
                // The rewardable event is logged only when the result reports the advert ended; a
                // success with isEnded false reaches the caller untracked.
                if (result.isEnded) {
                    if (supportAdTracking(info.queryInfo.advertType)) {
                        LogCustomEventParams args = new LogCustomEventParams();
                        args.key = "RewardVideoAdvertRewardable";
                        args.data.put("eventId", "4");
                        args.data.put("index", getAdTrackingIndex(2, info.queryInfo.advertType));
                        args.data.put("eventName", info.opInfo.scene);
                        args.data.put("eventKey", "RewardVideoAdvertRewardable");
                        args.data.put("advertType", info.queryInfo.advertType);
                        _plugin.getAdTracking().logCustomEvent(args, new EmptyTaskCallback());
                    }
                }
                callbacks.onSuccess(result);
            }

            @Override
            public void onFailed(ErrorInfo error) {
                if (supportAdTracking(info.queryInfo.advertType)) {
                    LogCustomEventParams args = new LogCustomEventParams();
                    args.key = "RewardVideoAdvertShowFailed";
                    args.data.put("eventId", "4");
                    // Step 4 marks a failed show, for example "104" on a FullscreenVideoAdvert;
                    // unlike a failed pull, the error text is not recorded.
                    args.data.put("index", getAdTrackingIndex(4, info.queryInfo.advertType));
                    args.data.put("eventName", info.opInfo.scene);
                    args.data.put("eventKey", "RewardVideoAdvertShowFailed");
                    args.data.put("advertType", info.queryInfo.advertType);
                    _plugin.getAdTracking().logCustomEvent(args, new EmptyTaskCallback());
                }
                callbacks.onFailed(error);
            }
        };
        // As in loadAdUnit, the wrapper goes to the helper too, so helper-reported failures are
        // tracked.
        BusHelper.foreachFirstPluginSupportTheModule("advert", new BusHelper.PluginRunner() {
            @Override
            public void run(ChannelPlugin plugin) {
                plugin.getAdvert().showAdUnit(info, callback);
            }
        }, callback);
    }

    @Override
    public void hideAdUnit(final AdUnitOpInfo info, final TaskCallback<AnyResult> callback) {
        // Passthrough with no tracking, as are destroy, style, listener and click-zone calls.
        BusHelper.foreachFirstPluginSupportTheModule("advert", new BusHelper.PluginRunner() {
            @Override
            public void run(ChannelPlugin plugin) {
                plugin.getAdvert().hideAdUnit(info, callback);
            }
        }, callback);
    }

    @Override
    public void destroyAdUnit(final AdUnitOpInfo info, final TaskCallback<AnyResult> callback) {
        BusHelper.foreachFirstPluginSupportTheModule("advert", new BusHelper.PluginRunner() {
            @Override
            public void run(ChannelPlugin plugin) {
                plugin.getAdvert().destroyAdUnit(info, callback);
            }
        }, callback);
    }

    @Override
    public void setAdUnitStyle(final SetAdUnitStyleInfo info, final TaskCallback<AdUnitStyle> callback) {
        BusHelper.foreachFirstPluginSupportTheModule("advert", new BusHelper.PluginRunner() {
            @Override
            public void run(ChannelPlugin plugin) {
                plugin.getAdvert().setAdUnitStyle(info, callback);
            }
        }, callback);
    }

    @Override
    public AdUnitStatus getAdUnitStatus(AdUnitOpInfo info) {
        // Returns null rather than a default status when no plugin serves the module, so callers
        // must check before use.
        ChannelPlugin plugin = BusHelper.getFirstPluginSupportTheModule("advert");
        if (plugin != null) {
            return plugin.getAdvert().getAdUnitStatus(info);
        }
        return null;
    }

    @Override
    public AdUnitInfo getAdUnitInfo(AdUnitOpInfo info) {
        // Returns null as well when no plugin serves the module.
        ChannelPlugin plugin = BusHelper.getFirstPluginSupportTheModule("advert");
        if (plugin != null) {
            return plugin.getAdvert().getAdUnitInfo(info);
        }
        return null;
    }

    @Override
    public void setAdUnitEventListener(final AdUnitOpInfo info, final TaskCallback<AdvertEvent> callback) {
        // The listener callback reaches the plugin unwrapped, so advert events delivered here are
        // not tracked.
        BusHelper.foreachFirstPluginSupportTheModule("advert", new BusHelper.PluginRunner() {
            @Override
            public void run(ChannelPlugin plugin) {
                plugin.getAdvert().setAdUnitEventListener(info, callback);
            }
        }, callback);
    }

    @Override
    public void setAdUnitClickZoneStyle(final SetAdUnitStyleInfo info, final TaskCallback<AdUnitStyle> callback) {
        BusHelper.foreachFirstPluginSupportTheModule("advert", new BusHelper.PluginRunner() {
            @Override
            public void run(ChannelPlugin plugin) {
                plugin.getAdvert().setAdUnitClickZoneStyle(info, callback);
            }
        }, callback);
    }

    @Override
    public void init(ChannelPlugin plugin) {
        // Only stores the host plugin; the tracking in loadAdUnit and showAdUnit depends on it.
        _plugin = plugin;
    }

    @Override
    public boolean isAdUnitReady(AdUnitOpInfo info) {
        // Returns false when no plugin serves the module, so an absent plugin looks the same as a
        // unit that is not ready.
        ChannelPlugin plugin = BusHelper.getFirstPluginSupportTheModule("advert");
        if (plugin != null) {
            return plugin.getAdvert().isAdUnitReady(info);
        }
        return false;
    }

    @Override
    public boolean isAdUnitAlive(AdUnitOpInfo info) {
        // Returns false without a plugin, which a caller cannot distinguish from a unit that is
        // not alive.
        ChannelPlugin plugin = BusHelper.getFirstPluginSupportTheModule("advert");
        if (plugin != null) {
            return plugin.getAdvert().isAdUnitAlive(info);
        }
        return false;
    }

}
