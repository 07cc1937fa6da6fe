// Stand-in for the "standin" plugin's ad tracking: keeps every report it gets in the public lists
// below and answers success.
package com.dravitia.sdk.plugins.standin.addons;

import com.dravitia.sdk.isdkplugin.adtracking.AdTrackingBase;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogCustomEventParams;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogEventResult;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogLoginParams;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogPurchasedParams;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogRegisterParams;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogRequestPayParams;
import com.dravitia.sdklibs.tasks.TaskCallback;

import java.util.ArrayList;
import java.util.List;

public class MyAdTracking extends AdTrackingBase {
    public static final List<LogCustomEventParams> customEvents = new ArrayList<>();
    public static final List<LogLoginParams> logins = new ArrayList<>();
    public static final List<LogRegisterParams> registers = new ArrayList<>();
    public static final List<LogRequestPayParams> payRequests = new ArrayList<>();
    public static final List<LogPurchasedParams> purchases = new ArrayList<>();

    protected static void done(TaskCallback<LogEventResult> callback) {
        if (callback != null) {
            callback.onSuccess(new LogEventResult());
        }
    }

    @Override
    public void logCustomEvent(LogCustomEventParams params, TaskCallback<LogEventResult> callback) {
        customEvents.add(params);
        done(callback);
    }

    @Override
    public void onLogin(LogLoginParams params, TaskCallback<LogEventResult> callback) {
        logins.add(params);
        done(callback);
    }

    @Override
    public void onRegister(LogRegisterParams params, TaskCallback<LogEventResult> callback) {
        registers.add(params);
        done(callback);
    }

    @Override
    public void onRequestPay(LogRequestPayParams params, TaskCallback<LogEventResult> callback) {
        payRequests.add(params);
        done(callback);
    }

    @Override
    public void onPurchased(LogPurchasedParams params, TaskCallback<LogEventResult> callback) {
        purchases.add(params);
        done(callback);
    }
}
