/*
 * Each public method fixes the method label and hands its params to type, so a new logged call
 * needs only one more one-line overload; the phase text is whatever the caller passes.
 */
package com.dravitia.sdk.isdkplugin.common;

import com.alibaba.fastjson.JSON;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogCustomEventParams;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogLoginParams;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogPurchasedParams;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogRegisterParams;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogRequestPayParams;
import com.dravitia.sdk.isdkplugin.analytics.params.LogConfigs;
import com.dravitia.sdk.isdkplugin.sdkcrash.params.SimpleLogCustomEventParams;
import com.dravitia.sdklibs.common.AnyParams;

/**
 * Logs one line per addon call and phase ("before"/"after"): sdk name, addon name, method and
 * the parameters as JSON.
 */
public class LogTyper {
    /**
     * Every instance logs under the tag "LogTyper"; the sdk and addon names go into the message
     * instead.
     */
    protected MyLog myLog = new MyLog("LogTyper");
    protected String sdkName;
    protected String addonName;

    public LogTyper(String sdkName, String addonName) {
        this.sdkName = sdkName;
        this.addonName = addonName;
    }

    /**
     * For sdkName "bus", addonName "ServedShop", method "onLogin" and phase "before" the line
     * reads "bus.ServedShop.onLogin before: " followed by the params as fastjson text.
     */
    protected void type(String phase, String method, Object params) {
        myLog.info(sdkName + "." + addonName + "." + method + " " + phase + ": " + JSON.toJSONString(params));
    }

    public void logCustomEvent(String phase, LogCustomEventParams params) {
        type(phase, "logCustomEvent", params);
    }

    /**
     * SimpleLogCustomEventParams extends LogCustomEventParams, so overload resolution picks this
     * one for it, but both log under the same "logCustomEvent" label.
     */
    public void logCustomEvent(String phase, SimpleLogCustomEventParams params) {
        type(phase, "logCustomEvent", params);
    }

    public void onLogin(String phase, LogLoginParams params) {
        type(phase, "onLogin", params);
    }

    public void onRegister(String phase, LogRegisterParams params) {
        type(phase, "onRegister", params);
    }

    public void onRequestPay(String phase, LogRequestPayParams params) {
        type(phase, "onRequestPay", params);
    }

    public void onPurchased(String phase, LogPurchasedParams params) {
        type(phase, "onPurchased", params);
    }

    public void startSession(String phase, AnyParams params) {
        type(phase, "startSession", params);
    }

    public void stopSession(String phase, AnyParams params) {
        type(phase, "stopSession", params);
    }

    public void setLogConfigs(String phase, LogConfigs configs) {
        type(phase, "setLogConfigs", configs);
    }
}
