// Stand-in for the "toutiao" plugin's advert addon: ad units live in memory. Creating, loading,
// hiding, destroying and styling succeed at once (loads fail while a test sets noFill); a show of
// a loaded unit reports the "OnAdvertShown" event, then success, ended and rewardable for the
// rewarded and full-screen video types. Calls on an unknown or destroyed unit fail.
package com.dravitia.sdk.plugins.toutiao.addons;

import com.dravitia.sdk.isdkplugin.advert.AdvertBase;
import com.dravitia.sdk.isdkplugin.advert.params.AdCreateInfo;
import com.dravitia.sdk.isdkplugin.advert.params.AdUnitOpInfo;
import com.dravitia.sdk.isdkplugin.advert.params.AdUnitQueryInfo;
import com.dravitia.sdk.isdkplugin.advert.params.AdUnitStyle;
import com.dravitia.sdk.isdkplugin.advert.params.CreateAdUnitResult;
import com.dravitia.sdk.isdkplugin.advert.params.SetAdUnitStyleInfo;
import com.dravitia.sdk.isdkplugin.advert.params.ShowAdUnityResult;
import com.dravitia.sdklibs.common.AnyResult;
import com.dravitia.sdklibs.tasks.ErrorInfo;
import com.dravitia.sdklibs.tasks.TaskCallback;
import com.dravitia.sdklibs.tasks.TaskEventBundle;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAdvert extends AdvertBase {
    public static final List<String> SUPPORTED_TYPES = Arrays.asList("SplashAdvert", "RewardedVideoAdvert",
            "FullscreenVideoAdvert", "InterstitialAdvert", "FeedAdvert", "FloatIconAdvert");
    public static final List<String> REWARDED_TYPES = Arrays.asList("RewardedVideoAdvert", "FullscreenVideoAdvert");

    public static class AdUnit {
        public String advertType;
        public boolean loaded;
        public boolean visible;
    }

    /**
     * The live units, by the query info that createAdUnit handed out.
     */
    public static final Map<AdUnitQueryInfo, AdUnit> units = new HashMap<>();
    /**
     * The last style set for each advert type.
     */
    public static final Map<String, AdUnitStyle> styles = new HashMap<>();
    /**
     * How long a load takes, in ms; 0 (at once) unless a test makes loads slow.
     */
    public static long loadDelayMillis = 0;
    /**
     * When a test sets it, the network has no ad to fill a unit: loads fail.
     */
    public static boolean noFill = false;

    protected static AdUnit unitOf(AdUnitOpInfo info) {
        return info == null || info.queryInfo == null ? null : units.get(info.queryInfo);
    }

    protected static void fail(TaskCallback<?> callback, String reason, String message) {
        if (callback != null) {
            callback.onFailed(new ErrorInfo(-1, reason, message));
        }
    }

    @Override
    public boolean isAdvertTypeSupported(String advertType) {
        return SUPPORTED_TYPES.contains(advertType);
    }

    @Override
    public void createAdUnit(AdCreateInfo info, TaskCallback<CreateAdUnitResult> callback) {
        if (!isAdvertTypeSupported(info.advertType)) {
            fail(callback, "UNSUPPORTED_ADVERT_TYPE", "unsupported advert type " + info.advertType);
            return;
        }
        AdUnit unit = new AdUnit();
        unit.advertType = info.advertType;
        CreateAdUnitResult result = new CreateAdUnitResult();
        result.info = new AdUnitQueryInfo();
        result.info.advertType = info.advertType;
        units.put(result.info, unit);
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    @Override
    public void loadAdUnit(AdUnitOpInfo info, TaskCallback<AnyResult> callback) {
        AdUnit unit = unitOf(info);
        if (unit == null) {
            fail(callback, "NO_AD_UNIT", "no such ad unit");
            return;
        }
        if (noFill) {
            fail(callback, "NO_FILL", "no ad to fill the unit");
            return;
        }
        if (loadDelayMillis > 0) {
            try {
                Thread.sleep(loadDelayMillis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        unit.loaded = true;
        if (callback != null) {
            callback.onSuccess(new AnyResult());
        }
    }

    @Override
    public void showAdUnit(AdUnitOpInfo info, TaskCallback<ShowAdUnityResult> callback) {
        AdUnit unit = unitOf(info);
        if (unit == null || !unit.loaded) {
            fail(callback, "AD_UNIT_NOT_READY", "the ad unit is not loaded");
            return;
        }
        unit.visible = true;
        ShowAdUnityResult result = new ShowAdUnityResult();
        result.isEnded = REWARDED_TYPES.contains(unit.advertType);
        result.couldReward = result.isEnded;
        if (callback != null) {
            callback.onEvent(new TaskEventBundle<Object>("OnAdvertShown"));
            callback.onSuccess(result);
        }
    }

    @Override
    public void hideAdUnit(AdUnitOpInfo info, TaskCallback<AnyResult> callback) {
        AdUnit unit = unitOf(info);
        if (unit == null) {
            fail(callback, "NO_AD_UNIT", "no such ad unit");
            return;
        }
        unit.visible = false;
        if (callback != null) {
            callback.onSuccess(new AnyResult());
        }
    }

    @Override
    public void destroyAdUnit(AdUnitOpInfo info, TaskCallback<AnyResult> callback) {
        if (unitOf(info) == null) {
            fail(callback, "NO_AD_UNIT", "no such ad unit");
            return;
        }
        units.remove(info.queryInfo);
        if (callback != null) {
            callback.onSuccess(new AnyResult());
        }
    }

    @Override
    public void setAdUnitStyle(SetAdUnitStyleInfo info, TaskCallback<AdUnitStyle> callback) {
        styles.put(info.queryInfo.advertType, info.styleInfo);
        if (callback != null) {
            callback.onSuccess(info.styleInfo);
        }
    }

    @Override
    public boolean isAdUnitReady(AdUnitOpInfo info) {
        AdUnit unit = unitOf(info);
        return unit != null && unit.loaded;
    }

    @Override
    public boolean isAdUnitAlive(AdUnitOpInfo info) {
        return unitOf(info) != null;
    }
}
