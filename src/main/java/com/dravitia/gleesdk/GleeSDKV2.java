/*
 * A static facade that gives the game one entry point to a plugin-based SDK. initApp installs the
 * platform bridge and then loads plugins through SDKInit, and initActivity hands the main activity
 * to ActivityProxy. GleeActivity calls both from onCreate in that order. Feature calls such as
 * pay, user, advert, analytics and exit look up the plugin named "bus" from PluginManager on every
 * call and delegate to it. Activity events are relayed to the event handler held by
 * ActivityLifeManager.
 */
package com.dravitia.gleesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dravitia.androidlibs.life.ActivityLifeManager;
import com.dravitia.platformlib.ActivityProxy;
import com.dravitia.platformlib.PlatformBridge;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogEventResult;
import com.dravitia.sdk.isdkplugin.advert.IAdvert;
import com.dravitia.sdk.isdkplugin.common.PluginManager;
import com.dravitia.sdk.isdkplugin.customservice.ICustomService;
import com.dravitia.sdk.isdkplugin.sdkcrash.params.SimpleLogCustomEventParams;
import com.dravitia.sdk.isdkplugin.sdksystem.params.SDKExitInfo;
import com.dravitia.sdk.isdkplugin.sdksystem.params.SDKRequiredPermissionsInfo;
import com.dravitia.sdk.isdkplugin.servedshop.CheckOrderStateInfo;
import com.dravitia.sdk.isdkplugin.servedshop.CheckOrderStateResult;
import com.dravitia.sdk.isdkplugin.servedshop.params.ServedPayInfo;
import com.dravitia.sdk.isdkplugin.servedshop.params.ServedPayResult;
import com.dravitia.sdk.isdkplugin.serveduser.IServedUser;
import com.dravitia.sdk.isdkplugin.shop.params.PayErrorInfo;
import com.dravitia.sdk.pluginloader.SDKInit;
import com.dravitia.sdklibs.common.AnyParams;
import com.dravitia.sdklibs.game.GameInfo;
import com.dravitia.sdklibs.game.GameManager;
import com.dravitia.sdklibs.tasks.FTaskCallback;
import com.dravitia.sdklibs.tasks.TaskCallback;
import com.dravitia.sdklibs.utils.PluginHelper;

/**
 * SDK 各模块的统一入口
 */
public class GleeSDKV2 {
    /**
     * android 6.0之后 需要动态申请的权限 的请求码
     */
    public static final int permissionRequestCode = 0x2802;

    /**
     * 初始化application参数
     * @param application Application
     * @param cooperationInfo 合作方参数
     */
    public static void initApp(final Application application, CooperationInfo cooperationInfo) throws Exception {
        //设置平台桥接类
        PluginHelper.setPlatformBridge(new PlatformBridge());
        //加载插件
        System.out.println("------------------初始化-------------------");
        // Plugin loading runs after the bridge is set on PluginHelper, so plugins loaded here can
        // already reach it. Any exception propagates to the caller, which GleeActivity catches and
        // logs.
        SDKInit.init(application);
        System.out.println("------------------初始化end-------------------");
    }

    /**
     * GleeActivity calls this only after initApp and only when it is its task's root, passing the
     * original saved state.
     */
    public static void initActivity(Activity activity, Bundle savedInstanceState) {
        ActivityProxy.initMainActivity(activity, savedInstanceState);
    }

    /**
     * 支付
     * @param payInfo 支付信息
     * @param taskCallback  FTaskCallback
     * @see ServedPayInfo
     * @see ServedPayResult
     * @see PayErrorInfo
     */
    public static void pay(
            ServedPayInfo payInfo,
            FTaskCallback<ServedPayResult, PayErrorInfo> taskCallback) {
        // The "bus" plugin is fetched afresh on each call. The outcome reaches taskCallback as a
        // ServedPayResult or a PayErrorInfo rather than as a return value.
        PluginManager.getInstance()
                .getPlugin("bus").getServedShop().pay(payInfo, taskCallback);
    }

    /**
     * 检测订单状态
     */
    public static void checkOrderState(CheckOrderStateInfo info, TaskCallback<CheckOrderStateResult> callback) {
        // Uses the same served-shop component of the "bus" plugin as pay. The state is reported
        // only through callback.
        PluginManager.getInstance()
                .getPlugin("bus").getServedShop().checkOrderState(info, callback);
    }

    /**
     * 用户相关
     */
    public static IServedUser getUser() {
        // Returns the user component of the "bus" plugin as the plugin supplies it.
        return PluginManager.getInstance()
                .getPlugin("bus").getServedUser();
    }

    /**
     * 在线客服
     */
    public static ICustomService getCustomService() {
        // Returns the customer-service component of the "bus" plugin.
        return PluginManager.getInstance()
                .getPlugin("bus").getCustomService();
    }

    /**
     * 广告相关
     */
    public static IAdvert getAdvert() {
        // Returns the advertising component of the "bus" plugin.
        return PluginManager.getInstance()
                .getPlugin("bus").getAdvert();
    }

    /**
     * 发送统计事件
     */
    public static void logCustomEvent(SimpleLogCustomEventParams logCustomEventParams,
                                      TaskCallback<LogEventResult> resultTaskCallback) {
        // The event goes to the analytics component of the "bus" plugin, and the outcome is
        // reported through resultTaskCallback.
        PluginManager.getInstance()
                .getPlugin("bus").getAnalytics().logCustomEvent(logCustomEventParams, resultTaskCallback);
    }

    /**
     * 退出应用
     */
    public static void exit(TaskCallback<SDKExitInfo> callback) {
        // No exit parameters are passed, only AnyParams.defaultValue, and the exit info arrives
        // through callback.
        PluginManager.getInstance().getPlugin("bus").getSDKSystem()
                .exitSDK(AnyParams.defaultValue, callback);
    }

    /**
     * 必备权限，比如android 6.0以上必须动态申请的
     */
    public static SDKRequiredPermissionsInfo getRequiredPermissionsInfo() {
        // GleeActivity reads getDynamicPermissions from this result and requests them only when
        // the list is non-null and non-empty.
        return PluginManager.getInstance().getPlugin("bus")
                .getSDKSystem().getRequiredPermissionsInfo();
    }

    public static GameInfo getGameInfo() {
        // The only lookup here that bypasses PluginManager. It reads GameManager directly.
        return GameManager.getInstance().getGameInfo();
    }

    /**
     * Activity的onRequestPermissionsResult
     * @param activity Activity
     * @param requestCode int
     * @param permissions String[]
     * @param grantResults int[]
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // GleeActivity calls this first in its onRequestPermissionsResult, for every request code.
        ActivityLifeManager.getInstance().getActivityEventHander()
                .onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * Activity的onConfigurationChanged
     * @param activity Activity
     * @param newConfig Configuration
     */
    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        // GleeActivity calls this after super.onConfigurationChanged, so the activity's own
        // handling runs first.
        ActivityLifeManager.getInstance().getActivityEventHander()
                .onConfigurationChanged(activity, newConfig);
    }

    /**
     * Activity的onWindowFocusChanged
     * @param activity Activity
     * @param hasFocus boolean
     */
    public static void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        ActivityLifeManager.getInstance().getActivityEventHander()
                .onWindowFocusChanged(activity, hasFocus);
    }
    /**
     * Activity的dispatchKeyEvent
     * @param activity Activity
     * @param event KeyEvent
     */
    public static boolean dispatchKeyEvent(Activity activity, KeyEvent event) {
        // Passes the handler's boolean back unchanged, so the caller receives whatever the handler
        // reports.
        return ActivityLifeManager.getInstance().getActivityEventHander()
                .dispatchKeyEvent(activity, event);
    }

    /**
     * Activity的onGenericMotionEvent
     * @param activity Activity
     * @param event MotionEvent
     */
    public static boolean onGenericMotionEvent(Activity activity, MotionEvent event) {
        // Like dispatchKeyEvent, it returns the handler's boolean unchanged.
        return ActivityLifeManager.getInstance().getActivityEventHander()
                .onGenericMotionEvent(activity, event);
    }

    /**
     * Activity的onNewIntent
     * @param activity Activity
     * @param intent Intent
     */
    public static void onNewIntent(Activity activity, Intent intent) {
        // GleeActivity calls this after super.onNewIntent and before OpenInstall reads the same
        // intent.
        ActivityLifeManager.getInstance().getActivityEventHander()
                .onNewIntent(activity, intent);
    }
}
