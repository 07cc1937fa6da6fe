/*
 * Base of a channel plugin: a subclass gives its SDK name and fills the protected addon fields in
 * createAddons. createAddons has to run before initAddons, since initAddons only inits the fields
 * already set, each with this plugin. isModuleSupported and the getters read the same fields, so
 * an addon left null reads as an unsupported module and a null getter result. The lifecycle hooks
 * are empty defaults to override.
 */
package com.dravitia.sdk.isdkplugin.channelplugin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dravitia.sdk.isdkplugin.adtracking.IAdTracking;
import com.dravitia.sdk.isdkplugin.advert.IAdvert;
import com.dravitia.sdk.isdkplugin.analytics.IAnalytics;
import com.dravitia.sdk.isdkplugin.common.ISDKAddon;
import com.dravitia.sdk.isdkplugin.customservice.ICustomService;
import com.dravitia.sdk.isdkplugin.sdksystem.ISDKSystem;
import com.dravitia.sdk.isdkplugin.servedshop.IServedShop;
import com.dravitia.sdk.isdkplugin.serveduser.IServedUser;

/**
 * A channel plugin, loaded by name as com.dravitia.sdk.plugins.<name>.MyChannelPlugin. Its
 * createAddons sets the addons it offers; the others stay null, and it supports exactly the modules
 * whose addon is set. The lifecycle methods do nothing unless a plugin overrides them.
 */
public abstract class ChannelPlugin {
    protected IAdvert advert;
    protected IAdTracking adTracking;
    protected IAnalytics analytics;
    protected IServedUser servedUser;
    protected IServedShop servedShop;
    protected ICustomService customService;
    protected ISDKSystem sdkSystem;

    /**
     * Abstract: every concrete plugin returns its SDK name here.
     */
    public abstract String getSDKName();

    /**
     * Sets whichever addon fields the plugin offers; fields left null count as unsupported
     * modules.
     */
    public abstract void createAddons();

    /**
     * Calls init(this) on each addon that createAddons set.
     */
    public void initAddons() {
        // The array is rebuilt on each call from the current fields, so it reflects whatever
        // createAddons set beforehand.
        ISDKAddon[] addons = {advert, adTracking, analytics, servedUser, servedShop, sdkSystem};
        for (ISDKAddon addon : addons) {
            // Null entries are modules the plugin does not offer and are skipped.
            if (addon != null) {
                addon.init(this);
            }
        }
    }

    /**
     * Module keys: "advert", "adTracking", "analytics", "servedUser", "servedShop", "sdkSystem".
     */
    public boolean isModuleSupported(String module) {
        // A switch on a String throws NullPointerException when module is null.
        switch (module) {
            case "advert":
                return advert != null;
            case "adTracking":
                return adTracking != null;
            case "analytics":
                return analytics != null;
            case "servedUser":
                return servedUser != null;
            case "servedShop":
                return servedShop != null;
            case "sdkSystem":
                return sdkSystem != null;
        }
        // Any other key, including a wrong-case one such as Advert, falls through to false.
        return false;
    }

    /**
     * Each getter returns the field as set, null for an addon createAddons did not create; check
     * isModuleSupported or null first.
     */
    public IAdvert getAdvert() {
        return advert;
    }

    public IAdTracking getAdTracking() {
        return adTracking;
    }

    public IAnalytics getAnalytics() {
        return analytics;
    }

    public IServedUser getServedUser() {
        return servedUser;
    }

    public IServedShop getServedShop() {
        return servedShop;
    }

    public ICustomService getCustomService() {
        return customService;
    }

    public ISDKSystem getSDKSystem() {
        return sdkSystem;
    }

    /**
     * Lifecycle hooks: empty by default, so a plugin overrides only those it needs; none of them
     * is called from this class.
     */
    public void onApplicationCreated(Application application, Bundle bundle) {
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    public void onUnityPlayerUnloaded(Activity activity) {
    }

    public void onUnityPlayerQuitted(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onLowMemory(Activity activity) {
    }

    public void onTrimMemory(Activity activity, int level) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
