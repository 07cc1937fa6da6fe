/*
 * Base class for advert addons; a subclass overrides what its network supports. Since
 * isAdvertTypeSupported, isAdUnitReady and isAdUnitAlive answer false and the two getters answer
 * null here, callers reading this base's answers must handle null and treat every unit as
 * unavailable.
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
import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPlugin;
import com.dravitia.sdk.isdkplugin.common.InvalidMethod;
import com.dravitia.sdklibs.common.AnyResult;
import com.dravitia.sdklibs.tasks.TaskCallback;

/**
 * Default stubs. Every operation does nothing and never calls its callback, no advert type is
 * supported, and the queries answer false or null.
 */
public abstract class AdvertBase implements IAdvert {

    /**
     * Ignores the owning plugin; a subclass that needs it must override init and keep it.
     */
    @Override
    public void init(ChannelPlugin parent) {

    }

    @Override
    public String getName() {
        // Addon name shared by every subclass that does not override getName.
        return "Advert";
    }

    @Override
    @InvalidMethod
    public boolean isAdvertTypeSupported(String advertType) {
        // Answers false for any type, including null, without reading it.
        return false;
    }

    @Override
    @InvalidMethod
    public void preloadAdvert(AdvertPreloadInfo info, TaskCallback<AnyResult> callback) {

    }

    @Override
    @InvalidMethod
    public void setAdPlatformConfigs(AdPlatformConfigs configs, TaskCallback<AnyResult> callback) {

    }

    /**
     * No CreateAdUnitResult is ever supplied, so no AdUnitQueryInfo exists for later calls unless
     * a subclass fills one.
     */
    @Override
    @InvalidMethod
    public void createAdUnit(AdCreateInfo info, TaskCallback<CreateAdUnitResult> callback) {

    }

    @Override
    @InvalidMethod
    public void loadAdUnit(AdUnitOpInfo info, TaskCallback<AnyResult> callback) {

    }

    /**
     * The ShowAdUnityResult with isEnded and couldReward is never delivered, so a show never
     * completes for the caller.
     */
    @Override
    @InvalidMethod
    public void showAdUnit(AdUnitOpInfo info, TaskCallback<ShowAdUnityResult> callback) {

    }

    @Override
    @InvalidMethod
    public void hideAdUnit(AdUnitOpInfo info, TaskCallback<AnyResult> callback) {

    }

    @Override
    @InvalidMethod
    public void destroyAdUnit(AdUnitOpInfo info, TaskCallback<AnyResult> callback) {

    }

    /**
     * Ignores the style in info; the callback that takes an AdUnitStyle is never called.
     */
    @Override
    @InvalidMethod
    public void setAdUnitStyle(SetAdUnitStyleInfo info, TaskCallback<AdUnitStyle> callback) {

    }

    @Override
    @InvalidMethod
    public AdUnitStatus getAdUnitStatus(AdUnitOpInfo info) {
        // Null rather than an empty AdUnitStatus; callers must check before use.
        return null;
    }

    @Override
    @InvalidMethod
    public AdUnitInfo getAdUnitInfo(AdUnitOpInfo info) {
        return null;
    }

    /**
     * No events ever reach the listener passed here.
     */
    @Override
    @InvalidMethod
    public void setAdUnitEventListener(AdUnitOpInfo info, TaskCallback<AdvertEvent> callback) {

    }

    @Override
    @InvalidMethod
    public void setAdUnitClickZoneStyle(SetAdUnitStyleInfo info, TaskCallback<AdUnitStyle> callback) {

    }

    @Override
    @InvalidMethod
    public boolean isAdUnitReady(AdUnitOpInfo info) {
        // False for every unit, so a ready check never passes against this base.
        return false;
    }

    @Override
    @InvalidMethod
    public boolean isAdUnitAlive(AdUnitOpInfo info) {
        return false;
    }
}
