/*
 * Contract for advert addons: createAdUnit answers a CreateAdUnitResult whose AdUnitQueryInfo
 * names the unit, and the load, show, hide, destroy, style and query calls take that info back
 * inside AdUnitOpInfo or SetAdUnitStyleInfo. The five queries return their answer directly; the
 * other calls answer through a TaskCallback.
 */
package com.dravitia.sdk.isdkplugin.advert;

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
import com.dravitia.sdk.isdkplugin.common.ISDKAddon;
import com.dravitia.sdklibs.common.AnyResult;
import com.dravitia.sdklibs.tasks.TaskCallback;

/**
 * Ad units: created for an advert type, then loaded, shown, hidden and destroyed. Callers may pass
 * null callbacks.
 */
public interface IAdvert extends ISDKAddon {
    /**
     * Takes the same advertType string that AdCreateInfo carries.
     */
    boolean isAdvertTypeSupported(String advertType);
    void preloadAdvert(AdvertPreloadInfo info, TaskCallback<AnyResult> callback);
    void setAdPlatformConfigs(AdPlatformConfigs configs, TaskCallback<AnyResult> callback);
    void createAdUnit(AdCreateInfo info, TaskCallback<CreateAdUnitResult> callback);
    void loadAdUnit(AdUnitOpInfo info, TaskCallback<AnyResult> callback);
    /**
     * The show result tells whether the ad ended and whether it may reward, through isEnded and
     * couldReward.
     */
    void showAdUnit(AdUnitOpInfo info, TaskCallback<ShowAdUnityResult> callback);
    void hideAdUnit(AdUnitOpInfo info, TaskCallback<AnyResult> callback);
    void destroyAdUnit(AdUnitOpInfo info, TaskCallback<AnyResult> callback);
    void setAdUnitStyle(SetAdUnitStyleInfo info, TaskCallback<AdUnitStyle> callback);
    /**
     * These four answer synchronously, without a callback.
     */
    AdUnitStatus getAdUnitStatus(AdUnitOpInfo info);
    AdUnitInfo getAdUnitInfo(AdUnitOpInfo info);
    /**
     * Takes the listener for a unit's AdvertEvent notifications, an event type with no fields.
     */
    void setAdUnitEventListener(AdUnitOpInfo info, TaskCallback<AdvertEvent> callback);
    void setAdUnitClickZoneStyle(SetAdUnitStyleInfo info, TaskCallback<AdUnitStyle> callback);
    boolean isAdUnitReady(AdUnitOpInfo info);
    boolean isAdUnitAlive(AdUnitOpInfo info);
}
