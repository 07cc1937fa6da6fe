/*
 * Contract for ad-tracking addons; each report takes its params object and a TaskCallback carrying
 * a LogEventResult, which has no fields.
 */
package com.dravitia.sdk.isdkplugin.adtracking;

import com.dravitia.sdk.isdkplugin.adtracking.params.LogCustomEventParams;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogEventResult;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogLoginParams;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogPurchasedParams;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogRegisterParams;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogRequestPayParams;
import com.dravitia.sdk.isdkplugin.common.ISDKAddon;
import com.dravitia.sdklibs.tasks.TaskCallback;

/**
 * Ad-tracking reports: custom events, login, register, pay requests and purchases.
 */
public interface IAdTracking extends ISDKAddon {
    /**
     * key names the event and data holds its string values.
     */
    void logCustomEvent(LogCustomEventParams params, TaskCallback<LogEventResult> callback);
    void onLogin(LogLoginParams params, TaskCallback<LogEventResult> callback);
    void onRegister(LogRegisterParams params, TaskCallback<LogEventResult> callback);
    /**
     * onRequestPay's params hold no outcome; onPurchased's add revenue and a succeed flag that may
     * be null.
     */
    void onRequestPay(LogRequestPayParams params, TaskCallback<LogEventResult> callback);
    void onPurchased(LogPurchasedParams params, TaskCallback<LogEventResult> callback);
}
