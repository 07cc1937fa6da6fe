/*
 * Base class for ad-tracking addons: a subclass overrides only the reports its network handles,
 * and the rest stay no-ops marked @InvalidMethod.
 */
package com.dravitia.sdk.isdkplugin.adtracking;

import com.dravitia.sdk.isdkplugin.adtracking.params.LogCustomEventParams;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogEventResult;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogLoginParams;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogPurchasedParams;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogRegisterParams;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogRequestPayParams;
import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPlugin;
import com.dravitia.sdk.isdkplugin.common.InvalidMethod;
import com.dravitia.sdklibs.tasks.TaskCallback;

/**
 * Default stubs. Every report does nothing and never calls its callback.
 */
public abstract class AdTrackingBase implements IAdTracking {

    @Override
    public void init(ChannelPlugin parent) {

    }

    @Override
    public String getName() {
        // Fixed addon name, shared by every subclass that does not override getName.
        return "AdTracking";
    }

    /**
     * Because the callback is never called, a caller that waits on it gets no result unless a
     * subclass overrides this.
     */
    @Override
    @InvalidMethod
    public void logCustomEvent(LogCustomEventParams params, TaskCallback<LogEventResult> callback) {

    }

    @Override
    @InvalidMethod
    public void onLogin(LogLoginParams params, TaskCallback<LogEventResult> callback) {

    }

    @Override
    @InvalidMethod
    public void onRegister(LogRegisterParams params, TaskCallback<LogEventResult> callback) {

    }

    @Override
    @InvalidMethod
    public void onRequestPay(LogRequestPayParams params, TaskCallback<LogEventResult> callback) {

    }

    @Override
    @InvalidMethod
    public void onPurchased(LogPurchasedParams params, TaskCallback<LogEventResult> callback) {

    }
}
