/*
 * A single shared entry point that the game activity sets up once through init. After that, the
 * static getters read manifest settings through BridgeAPI or device data through NativeInfo. The
 * instance methods use the stored activity and Facebook logger, so init must run before
 * fbLoggerEvent, requestPay and onActivityResult. requestPay turns the Play Billing result into a
 * PayCallback call, and onActivityResult passes results on to the ActivityLifeManager composite.
 * The lifecycle hooks at the end have empty bodies.
 */
package com.dravitia.core;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.android.vending.billing.PlayBilling;
import com.dravitia.androidlibs.NativeInfo;
import com.dravitia.androidlibs.SimpleWidgets;
import com.dravitia.androidlibs.life.ActivityLifeManager;
import com.dravitia.gleesdk.GleeSDKV2;
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI;
import com.facebook.appevents.AppEventsLogger;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Core of the SDK: holds the game activity, the log settings, the device getters (through
 * NativeInfo), the Facebook logger and the Google Play purchase.
 */
public class GleeCore {
    /**
     * Created on the first getInstance call and kept from then on.
     */
    private static GleeCore instance;

    public Cocos2dxActivity mAct;
    private AppEventsLogger mFbLogger;

    public static GleeCore getInstance() {
        if (instance == null) {
            instance = new GleeCore();
        }
        return instance;
    }

    /**
     * Gives the activity to NativeInfo and SimpleWidgets and configures LogHelper from the manifest
     * settings.
     */
    public void init(Cocos2dxActivity act) {
        // mAct is stored first; NativeInfo and SimpleWidgets are then given the same activity, and
        // the static device getters below read from NativeInfo.
        mAct = act;
        NativeInfo.getInstance().init(act);
        SimpleWidgets.getInstance().init(act);
        mFbLogger = AppEventsLogger.newLogger(act);
        // Test mode is on only for the exact text "true"; "TRUE", "1" or an absent key all give
        // false. The other three settings are passed on as read, so an absent key passes null.
        LogHelper.init(BridgeAPI.INSTANCE.getMetaValue("GLEE_LOG_URL"),
                BridgeAPI.INSTANCE.getMetaValue("GLEE_APP_ID"),
                "true".equals(BridgeAPI.INSTANCE.getMetaValue("GLEE_LOG_TEST")),
                BridgeAPI.INSTANCE.getMetaValue("GLEE_COMMIT_ACTIVE_URL"));
    }

    /**
     * True exactly when GleeActivity requests permissions (API 23+ and a non-empty dynamic list);
     * activation then waits for the permission result.
     */
    public static boolean checkSelfPermission() {
        String[] permissions = GleeSDKV2.getRequiredPermissionsInfo().getDynamicPermissions();
        // The SDK level is tested first, so below API 23 the result is false even when a dynamic
        // permission list exists.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions != null && permissions.length > 0;
    }

    public static String getChannel() {
        return BridgeAPI.INSTANCE.getMetaValue("GLEE_CHANNEL");
    }

    public static String getPackageTag() {
        return BridgeAPI.INSTANCE.getMetaValue("GLEE_PACKAGE_TAG");
    }

    /**
     * Minutes; an absent setting gives 0, which disables the online-time loop.
     */
    public static float getOnlineLoopTime() {
        String value = BridgeAPI.INSTANCE.getMetaValue("GLEE_ONLINE_LOOP_TIME");
        // A present value is parsed as a float, so "2.5" gives 2.5 minutes; text that is not a
        // number throws NumberFormatException.
        return value == null ? 0.0f : Float.parseFloat(value);
    }

    public static String getDeviceId() {
        // This and the following device getters delegate to the NativeInfo singleton, which init
        // gave the activity.
        return NativeInfo.getInstance().getDeviceId();
    }

    public static String getGameDeviceId() {
        return NativeInfo.getInstance().getGameDeviceId();
    }

    public static String getMacAddress() {
        return NativeInfo.getInstance().getMacAddress();
    }

    public static String getUserAgent() {
        return NativeInfo.getInstance().getUserAgent();
    }

    public static String getIMEI() {
        return NativeInfo.getInstance().getIMEI();
    }

    public static String getBrand() {
        return NativeInfo.getInstance().getBrand();
    }

    public static String getModel() {
        return NativeInfo.getInstance().getModel();
    }

    public static String getVersionName() {
        return NativeInfo.getInstance().getVersionName();
    }

    public static int getVersionCode() {
        return NativeInfo.getInstance().getVersionCode();
    }

    public static String getCountry() {
        return NativeInfo.getInstance().getCountry();
    }

    public static long getInstallTime() {
        return NativeInfo.getInstance().getInstallTime();
    }

    public static String getPackageName() {
        return NativeInfo.getInstance().getPackageName();
    }

    public static String getAndroidId() {
        return NativeInfo.getInstance().getAndroidId();
    }

    public static boolean isNewInstall() {
        return NativeInfo.getInstance().isNewInstall();
    }

    public static void syncSDKLanguage() {
        NativeInfo.getInstance().syncSDKLanguage();
    }

    public void fbLoggerEvent(String eventName) {
        // mFbLogger is set only in init, so all three overloads need init to have run first.
        mFbLogger.logEvent(eventName);
    }

    public void fbLoggerEvent(String eventName, Bundle params) {
        mFbLogger.logEvent(eventName, params);
    }

    public void fbLoggerEvent(String eventName, double valueToSum, Bundle params) {
        mFbLogger.logEvent(eventName, valueToSum, params);
    }

    /**
     * Buys productId through Google Play. Success data is JSON text whose purchaseData field is the
     * purchase JSON text (with its purchaseToken); anything else is reported as a failure.
     */
    public void requestPay(final String productId, final PayCallback callback) {
        // productId and callback are captured by the listener, so the answer can name the product
        // when PlayBilling reports the outcome.
        PlayBilling.purchase(mAct, productId, new PlayBilling.PurchaseListener() {
            @Override
            public void onPurchaseFinished(int responseCode, String purchaseData) {
                if (responseCode == PlayBilling.RESULT_OK) {
                    // For a product "coins_1" and purchase text P, this gives
                    // {"productId":"coins_1","purchaseData":"P"}; the purchase JSON is nested as a
                    // string, not as an object.
                    JSONObject data = new JSONObject();
                    data.put("productId", productId);
                    data.put("purchaseData", purchaseData);
                    callback.onPaySuccess(responseCode, data.toJSONString());
                } else {
                    // Every response code other than RESULT_OK becomes PAY_RESULT_FAILED with a
                    // fixed message; the raw responseCode is still passed as the first argument.
                    callback.onPayFailed(responseCode, PayErrorCode.PAY_RESULT_FAILED, "Google Play purchase not completed");
                }
            }
        });
    }

    /**
     * Passed on to the activity event handlers, so plugins get activity results.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // mAct is used as the activity argument because the caller passes none.
        ActivityLifeManager.getInstance().getActivityEventHander().onActivityResult(mAct, requestCode, resultCode, data);
    }

    /**
     * This hook, the three after it and googleLoginCallback have empty bodies, so calling them has
     * no effect.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onStart() {
    }

    public void onDestroy() {
    }

    public void googleLoginCallback() {
    }
}
