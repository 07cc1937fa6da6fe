/*
 * Forwards game-side tracking events (custom event, login, registration, payment request,
 * purchase) to the ad-tracking interface of the plugin registered under "bus". Each static method
 * copies its arguments into the matching params object, looks up the plugin again, and passes the
 * params on with a callback. The callbacks only write the result or ErrorInfo to the log, so
 * callers get nothing back. No state is shared between calls and no call order is enforced.
 */
package com.dravitia.gleesdk.apiwrapper.adtracking;

import android.util.Log;

import com.dravitia.sdk.isdkplugin.adtracking.params.LogCustomEventParams;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogEventResult;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogLoginParams;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogPurchasedParams;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogRegisterParams;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogRequestPayParams;
import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPlugin;
import com.dravitia.sdk.isdkplugin.common.PluginManager;
import com.dravitia.sdklibs.tasks.ErrorInfo;
import com.dravitia.sdklibs.tasks.TaskCallback;

import java.util.HashMap;

public class SDKV2AdTracking {
    private static final String TAG = "SDKV2AdTracking";
    private static Boolean enabled = false;

    /**
     * The plugin is looked up on every call rather than cached, so each event goes to whichever
     * "bus" plugin is registered at that moment.
     */
    private static ChannelPlugin getBus() {
        return PluginManager.getInstance().getPlugin("bus");
    }


    public static void logCustomEvent(String key, HashMap<String, String> data) {
        Log.e(TAG, "logCustomEvent");
        LogCustomEventParams params = new LogCustomEventParams();
        params.key = key;
        // data is the caller's own map object placed in the params, not a copy.
        params.data = data;
        // 结果通过Task回调返回
        getBus().getAdTracking().logCustomEvent(params, new TaskCallback<LogEventResult>() {
            @Override
            public void onSuccess(LogEventResult retValue) {
                Log.e(TAG, "logCustomEvent success " + retValue);
            }

            @Override
            public void onFailed(ErrorInfo errorInfo) {
                Log.e(TAG, "logCustomEvent error " + errorInfo);
            }
        });
    }

    public static void onLogin(String type, String userId) {
        Log.e(TAG, "onLogin");
        // Login and registration fill their params through a constructor taking (type, userId),
        // while the other events set public fields one by one.
        LogLoginParams params = new LogLoginParams(type, userId);
        getBus().getAdTracking().onLogin(params, new TaskCallback<LogEventResult>() {
            @Override
            public void onSuccess(LogEventResult retValue) {
                Log.e(TAG, "onLogin success " + retValue);
            }

            @Override
            public void onFailed(ErrorInfo errorInfo) {
                Log.e(TAG, "onLogin error " + errorInfo);
            }
        });
    }

    public static void onRequestPay(String goodsId, double price, int count, String currency,
            String name, String payWay) {
        Log.e(TAG, "onRequestPay");

        // Arguments are copied unchanged with no validation; for example, price 6.0 and count 2
        // are sent as those two values, not as a total of 12.0.
        LogRequestPayParams params = new LogRequestPayParams();
        params.goodsId = goodsId;
        params.price = price;
        params.count = count;
        params.currency = currency;
        params.name = name;
        params.payWay = payWay;

        getBus().getAdTracking().onRequestPay(params, new TaskCallback<LogEventResult>() {
            @Override
            public void onSuccess(LogEventResult retValue) {
                Log.e(TAG, "onRequestPay success " + retValue);
            }

            @Override
            public void onFailed(ErrorInfo errorInfo) {
                Log.e(TAG, "onRequestPay error " + errorInfo);
            }
        });
    }

    public static void onRegister(String type, String userId) {
        Log.e(TAG, "onRegister");
        LogRegisterParams params = new LogRegisterParams(type, userId);
        getBus().getAdTracking().onRegister(params, new TaskCallback<LogEventResult>() {
            @Override
            public void onSuccess(LogEventResult retValue) {
                Log.e(TAG, "onRegister success " + retValue);
            }

            @Override
            public void onFailed(ErrorInfo errorInfo) {
                Log.e(TAG, "onRegister error " + errorInfo);
            }
        });
    }

    /**
     * Callers must pass values in this positional order, since several neighbouring parameters
     * share a type.
     */
    public static void onPurchased(String goodsId, double revenue, double price, int count,
            String currency, String payWay,
            Boolean succeed, String name) {
        Log.e(TAG, "onPurchased");
        // Revenue and price are passed separately; neither is derived from price and count here.
        LogPurchasedParams params = new LogPurchasedParams();
        params.goodsId = goodsId;
        params.revenue = revenue;
        params.price = price;
        params.count = count;
        params.currency = currency;
        params.payWay = payWay;
        // succeed is a boxed Boolean, and a null from the caller is passed on as is, with no
        // default.
        params.succeed =  succeed;
        params.name = name;
        getBus().getAdTracking().onPurchased(params, new TaskCallback<LogEventResult>() {
            @Override
            public void onSuccess(LogEventResult retValue) {
                Log.e(TAG, "onPurchased success " + retValue);
            }

            @Override
            public void onFailed(ErrorInfo errorInfo) {
                Log.e(TAG, "onPurchased error " + errorInfo);
            }
        });
    }
}
