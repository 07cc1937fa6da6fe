// Stand-in for the channel plugin that serves sign-in, shop, ad tracking, analytics and the SDK
// system, which no registry serves: the loader loads it by name ("standin"). It keeps each
// activity event it hears in a public list, so a run or test can see which ones reached it.
package com.dravitia.sdk.plugins.standin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPlugin;
import com.dravitia.sdk.plugins.standin.addons.MyAdTracking;
import com.dravitia.sdk.plugins.standin.addons.MyAnalytics;
import com.dravitia.sdk.plugins.standin.addons.MySDKSystem;
import com.dravitia.sdk.plugins.standin.addons.MyServedShop;
import com.dravitia.sdk.plugins.standin.addons.MyServedUser;

import java.util.ArrayList;
import java.util.List;

public class MyChannelPlugin extends ChannelPlugin {
    /**
     * Each event heard, as "<event>:<activity class simple name>" ("onApplicationCreated" alone).
     */
    public static final List<String> events = new ArrayList<>();

    @Override
    public String getSDKName() {
        return "standin";
    }

    @Override
    public void createAddons() {
        servedUser = new MyServedUser();
        servedShop = new MyServedShop();
        adTracking = new MyAdTracking();
        analytics = new MyAnalytics();
        sdkSystem = new MySDKSystem();
    }

    protected void heard(String event, Activity activity) {
        events.add(event + ":" + activity.getClass().getSimpleName());
    }

    @Override
    public void onApplicationCreated(Application application, Bundle bundle) {
        events.add("onApplicationCreated");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        heard("onActivityCreated", activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        heard("onActivityStarted", activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        heard("onActivityResumed", activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        heard("onActivityPaused", activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        heard("onActivityStopped", activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        heard("onActivitySaveInstanceState", activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        heard("onActivityDestroyed", activity);
    }

    @Override
    public void onUnityPlayerUnloaded(Activity activity) {
        heard("onUnityPlayerUnloaded", activity);
    }

    @Override
    public void onUnityPlayerQuitted(Activity activity) {
        heard("onUnityPlayerQuitted", activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        heard("onNewIntent", activity);
    }

    @Override
    public void onLowMemory(Activity activity) {
        heard("onLowMemory", activity);
    }

    @Override
    public void onTrimMemory(Activity activity, int level) {
        heard("onTrimMemory", activity);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        heard("onConfigurationChanged", activity);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        heard("onWindowFocusChanged", activity);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        heard("onRequestPermissionsResult", activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        heard("onActivityResult", activity);
    }
}
