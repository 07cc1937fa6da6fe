package com.dravitia.sdklibs.utils;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.dravitia.platformlib.PlatformBridge;

public class PluginHelper {
    private static PlatformBridge platformBridge;
    private static Activity mainActivity;

    public static void setPlatformBridge(PlatformBridge bridge) {
        platformBridge = bridge;
    }

    /**
     * The bridge that sends results to the script; null until setPlatformBridge.
     */
    public static PlatformBridge getPlatformBridge() {
        return platformBridge;
    }

    public static <T> T toJavaObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    /**
     * True for the app's launcher activity, read from the package manager, so it holds before
     * initWithMainActivity has run.
     */
    public static boolean isMainActivity(Activity activity) {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        return launch != null && launch.getComponent() != null
                && launch.getComponent().getClassName().equals(activity.getClass().getName());
    }

    public static void initWithMainActivity(Activity activity) {
        mainActivity = activity;
    }

    /**
     * The activity given to initWithMainActivity, or null before it.
     */
    public static Activity getMainActivity() {
        return mainActivity;
    }
}
