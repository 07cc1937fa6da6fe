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

/**
 * Static facade that forwards ad-tracking events to the plugin registered as "bus". Results only
 * reach Logcat, so callers never learn whether an event was accepted.
 */
public class SDKV2AdTracking {
    private static final String TAG = "SDKV2AdTracking";
    private static Boolean enabled = false;

    /**
     * The plugin is looked up again on every call rather than cached.
     */
    private static ChannelPlugin getBus() {
        return PluginManager.getInstance().getPlugin("bus");
    }


    public static void logCustomEvent(String key, HashMap<String, String> data) {
        Log.e(TAG, "logCustomEvent");
        LogCustomEventParams params = new LogCustomEventParams();
        params.key = key;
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

    public static void onLogin(String user_id, String channel_type) {
        Log.e(TAG, "onLogin");
        LogLoginParams params = new LogLoginParams(user_id, channel_type);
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

    /**
     * Argument names differ from the fields they fill: order_id goes to goodsId, iap to price,
     * currency_type to count, currency_amount to currency, charge_name to name and charge_id to
     * payWay.
     */
    public static void onRequestPay(String order_id, double iap, int currency_type, String currency_amount,
            String charge_name, String charge_id) {
        Log.e(TAG, "onRequestPay");

        LogRequestPayParams params = new LogRequestPayParams();
        params.goodsId = order_id;
        params.price = iap;
        params.count = currency_type;
        params.currency = currency_amount;
        params.name = charge_name;
        params.payWay = charge_id;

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

    public static void onRegister(String user_id, String registration_method) {
        Log.e(TAG, "onRegister");
        LogRegisterParams params = new LogRegisterParams(user_id, registration_method);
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
     * Same mapping as onRequestPay, plus purchase_amount goes to revenue. Callers must pass values
     * in this positional order, since several neighbouring parameters share a type.
     */
    public static void onPurchased(String order_id, double purchase_amount, double iap, int currency_type,
            String currency_amount, String charge_id,
            Boolean succeed, String charge_name) {
        Log.e(TAG, "onPurchased");
        LogPurchasedParams params = new LogPurchasedParams();
        params.goodsId = order_id;
        params.revenue = purchase_amount;
        params.price = iap;
        params.count = currency_type;
        params.currency = currency_amount;
        params.payWay = charge_id;
        // succeed is a boxed Boolean and is assigned as given, including null.
        params.succeed =  succeed;
        params.name = charge_name;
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
