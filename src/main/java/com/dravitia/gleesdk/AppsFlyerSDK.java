/*
 * Forwards game analytics to several trackers: AppsFlyer, Facebook events through GleeCore, the
 * GDT tracker, SDKV2AdTracking, OpenInstall and an optional LogHandler. init registers five named
 * GleeBridge actions. Each one parses the JSON text sent from the game, then calls the matching
 * log method here and the matching SDKV2AdTracking method. Each log method returns at once while
 * LogHelper.mLogTest is set, so test runs report nothing, whether they come through the bridge or
 * call directly. applyIdInfos adds device identifiers to every AppsFlyer event map just before it
 * is sent.
 */
package com.dravitia.gleesdk;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.appsflyer.AppsFlyerLib;
import com.fm.openinstall.OpenInstall;
import com.dravitia.core.GleeCore;
import com.dravitia.core.LogHelper;
import com.dravitia.gleesdk.apiwrapper.adtracking.SDKV2AdTracking;
import com.dravitia.gleesdk.apiwrapper.gdtadtracking.GDTAdvertTracking;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.GleeBridge;
import org.cocos2dx.lib.GleeBridgeAction;
import org.cocos2dx.lib.GleeBridgeCallback;

public class AppsFlyerSDK {
    public static final boolean supportToutiaoAdvert = false;
    public static final boolean supportReyun = false;
    public static final boolean supportTalkingData = false;

    protected static boolean isToutiaoInitOnce = false;
    /**
     * Optional extra logger; while it is null, custom events and logins skip it.
     */
    public static LogHandler mFabicLogger = null;

    public static void setFabricLogger(LogHandler fabricLogger) {
        mFabicLogger = fabricLogger;
    }

    public static void init() {
        // Expects data shaped like {"key": ..., "params": {...}}, where params may be left out;
        // this is the only handler that catches exceptions, so a malformed payload is printed and
        // dropped.
        GleeBridge.registerAction("AppsFlyerSDK:logCustomEvent", new GleeBridgeAction() {

            @Override
            public void logic(String data, GleeBridgeCallback callback) {
                if (LogHelper.mLogTest) return;
                try {
                    JSONObject json = JSON.parseObject(data);
                    String key = json.getString("key");
                    HashMap<String, String> eventParams = new HashMap<String, String>();
                    if (json.containsKey("params")) {
                        String paramsJsonString = json.get("params").toString();
                        // params is re-parsed from its string form into a HashMap; numbers and
                        // booleans among its values are read as their text.
                        eventParams = JSONObject.parseObject(paramsJsonString, new TypeReference<HashMap<String, String>>() {});
                    }
                    logCustomEvent(key, eventParams);
                    SDKV2AdTracking.logCustomEvent(key, eventParams);
                    // The extra logger gets the whole original JSON text, not the parsed map.
                    if (mFabicLogger != null) {
                        mFabicLogger.logEvent(json.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        GleeBridge.registerAction("AppsFlyerSDK:logLogin", new GleeBridgeAction() {
            @Override
            public void logic(String data, GleeBridgeCallback callback) {
                Log.d("AppsFlyerSDK", "logLogin");
                if (LogHelper.mLogTest) return;
                // Parse errors are not caught in this handler, so they propagate to the bridge
                // caller.
                JSONObject json = JSON.parseObject(data);
                String loginType = json.getString("type");
                String userId = json.getString("userId");
                logLogin(loginType, userId);
                SDKV2AdTracking.onLogin(loginType, userId);
                if (mFabicLogger != null) mFabicLogger.logLogin(loginType, userId);
            }
        });
        GleeBridge.registerAction("AppsFlyerSDK:logRegister", new GleeBridgeAction() {
            @Override
            public void logic(String data, GleeBridgeCallback callback) {
                Log.d("AppsFlyerSDK", "logRegister");
                if (LogHelper.mLogTest) return;
                JSONObject json = JSON.parseObject(data);
                String regType = json.getString("type");
                logRegister(regType);
                // userId is read only for SDKV2AdTracking; the local logRegister takes just the
                // type.
                String userId = json.getString("userId");
                SDKV2AdTracking.onRegister(regType, userId);
            }
        });
        GleeBridge.registerAction("AppsFlyerSDK:logRequestPay", new GleeBridgeAction() {
            @Override
            public void logic(String data, GleeBridgeCallback callback) {
                Log.d("AppsFlyerSDK", "logRequestPay");
                if (LogHelper.mLogTest) return;
                JSONObject json = JSON.parseObject(data);
                String productId = json.getString("id");
                // price and count are unboxed into primitives, so both keys must be present; the
                // transaction id is read from the "title" key.
                double price = json.getDouble("price");
                int count = json.getInteger("count");
                String currency = json.getString("currency");
                String transactionId = json.getString("title");
                String payWay = json.getString("payWay");
                logRequestPay(productId, price, count, currency, transactionId, payWay);
                SDKV2AdTracking.onRequestPay(productId, price, count, currency, transactionId, payWay);
            }
        });

        GleeBridge.registerAction("AppsFlyerSDK:logPurchased", new GleeBridgeAction() {
            @Override
            public void logic(String data, GleeBridgeCallback callback) {
                Log.e("AppsFlyerSDK", "logPurchased");
                if (LogHelper.mLogTest) return;
                JSONObject json = JSON.parseObject(data);
                String productId = json.getString("id");
                double price = json.getDouble("price");
                int count = json.getInteger("count");
                String currency = json.getString("currency");
                // succ stays boxed here but is unboxed inside logPurchased, so this key must be
                // present too.
                Boolean isSucc = json.getBoolean("succ");
                String transactionId = json.getString("title");
                String payWay = json.getString("payWay");
                // Revenue is passed on as the same value as price.
                double revenue = price;
                logPurchased(productId, price, revenue, count, currency, payWay, isSucc, transactionId);
                Log.e("logPurchased", "isSucc =" + isSucc);
                SDKV2AdTracking.onPurchased(productId, price, revenue, count, currency, payWay, isSucc, transactionId);
            }
        });

        initLogSDK();
    }

    public static void onApplicationCreate(Application application) {
        GDTAdvertTracking.getInstance().initOnCreate(application);
    }

    public static void initLogSDK() {
        // The static flag makes repeat calls return early, so OpenInstall.reportRegister runs at
        // most once per process.
        if (isToutiaoInitOnce) return;
        isToutiaoInitOnce = true;
        Cocos2dxHelper.getActivity();

        // A failure is logged and swallowed, so init still completes.
        try {
            OpenInstall.reportRegister();
        } catch (Exception e) {
            Log.e("OpenInstall", "OpenInstall.reportRegister() failed", e);
        }
    }

    public static void logOnResume(Context context) {
        GDTAdvertTracking.getInstance().logOnResume();
    }

    public static void logOnPause() {
        Cocos2dxHelper.getActivity();
    }

    public static void logOnQuit() {
    }

    public static void logCustomEvent(String key, HashMap<String, String> params) {
        if (LogHelper.mLogTest) return;
        // With null or empty params, the Facebook event goes without a bundle, AppsFlyer gets only
        // the device identifiers, and GDT is not called.
        if (params == null || params.isEmpty()) {
            GleeCore.getInstance().fbLoggerEvent(key);

            HashMap<String, Object> afMap = new HashMap<String, Object>();
            applyIdInfos(afMap);
            AppsFlyerLib.getInstance().trackEvent(Cocos2dxHelper.getActivity().getApplicationContext(), key, afMap);
        } else {
            Bundle bundle = new Bundle();
            HashMap<String, Object> afMap = new HashMap<String, Object>();
            // Each parameter goes into both the Bundle and the AppsFlyer map as a string.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
                afMap.put(entry.getKey(), entry.getValue());
            }
            GleeCore.getInstance().fbLoggerEvent(key, bundle);

            // Applied after the copy, so a parameter named deviceId, mac or similar is overwritten
            // in the AppsFlyer map but kept in the Bundle.
            applyIdInfos(afMap);
            AppsFlyerLib.getInstance().trackEvent(Cocos2dxHelper.getActivity().getApplicationContext(), key, afMap);

            GDTAdvertTracking.getInstance().logCustom(params);
        }
    }

    public static void logLogin(String type, String userId) {
        if (LogHelper.mLogTest) return;
        Map<String, Object> afMap = new HashMap<String, Object>();
        afMap.put("loginType", type);
        // Facebook receives only the event name; the login type goes to AppsFlyer and GDT.
        GleeCore.getInstance().fbLoggerEvent("fb_mobile_login");
        applyIdInfos(afMap);
        AppsFlyerLib.getInstance().trackEvent(Cocos2dxHelper.getActivity().getApplicationContext(), "af_login", afMap);
        GDTAdvertTracking.getInstance().onLogin(type, userId, true);
    }

    public static void logRegister(String regType) {
        if (LogHelper.mLogTest) return;
        Map<String, Object> afMap = new HashMap<String, Object>();
        afMap.put("af_registration_method", regType);
        applyIdInfos(afMap);
        AppsFlyerLib.getInstance().trackEvent(Cocos2dxHelper.getActivity().getApplicationContext(), "af_complete_registration", afMap);

        Bundle bundle = new Bundle();
        bundle.putString("fb_registration_method", regType);
        GleeCore.getInstance().fbLoggerEvent("fb_mobile_complete_registration", bundle);

        GDTAdvertTracking.getInstance().onRegister(regType, true);

    }

    //logRequestPay : When the user initiates the checkout process (just before confirming payment for items selected in their shopping cart).
    public static void logRequestPay(String productId, double price, int count, String currency, String transactionId, String payWay) {
        if (LogHelper.mLogTest) return;
        Map<String, Object> afMap = new HashMap<String, Object>();
        afMap.put("af_price", price);
        afMap.put("af_content_id", productId);
        afMap.put("af_quantity", count);
        afMap.put("af_currency", currency);
        applyIdInfos(afMap);
        AppsFlyerLib.getInstance().trackEvent(Cocos2dxHelper.getActivity().getApplicationContext(), "af_initiated_checkout", afMap);

        Bundle bundle = new Bundle();
        bundle.putString("fb_content_id", productId);
        bundle.putInt("fb_num_items", count);
        bundle.putString("fb_currency", currency);
        // price is passed separately as the Facebook event value, not inside the bundle.
        GleeCore.getInstance().fbLoggerEvent("fb_mobile_initiated_checkout", price, bundle);

        GDTAdvertTracking.getInstance().onStartPay(payWay, transactionId, productId, count, false, "钻石", currency, true);
    }


    //logPurchased : After a successful in-game purchase
    public static void logPurchased(String productId, double price, double revenue, int count, String currency, String payWay, Boolean isSucc, String transactionId) {
        if (LogHelper.mLogTest) return;
        // Only successful purchases reach AppsFlyer; GDT below is called for failures as well,
        // with the success flag passed along.
        if (isSucc) {
            Map<String, Object> afMap = new HashMap<String, Object>();
            afMap.put("af_revenue", price);
            afMap.put("af_content_id", productId);
            afMap.put("af_currency", currency);
            applyIdInfos(afMap);
            AppsFlyerLib.getInstance().trackEvent(Cocos2dxHelper.getActivity().getApplicationContext(), "af_purchase", afMap);
        }
        // Revenue is truncated to an int for GDT, so 6.99 becomes 6; the channel comes from
        // GleeCore.
        GDTAdvertTracking.getInstance().onPurchase(payWay, transactionId, productId, count, GleeCore.getChannel(), currency, (int) revenue, isSucc);
    }

    /**
     * Adds five device identifiers; any keys with the same names already in the map are replaced.
     */
    protected static void applyIdInfos(Map<String, Object> afMap) {
        //补充设备信息
        afMap.put("deviceId", GleeCore.getDeviceId());
        afMap.put("gameDeviceId", GleeCore.getGameDeviceId());
        afMap.put("mac", GleeCore.getMacAddress());
        afMap.put("userAgent", GleeCore.getUserAgent());
        afMap.put("imei", GleeCore.getIMEI());
    }
}
