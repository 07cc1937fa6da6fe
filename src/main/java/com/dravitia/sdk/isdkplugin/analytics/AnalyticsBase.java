/*
 * Base class for analytics addons; a subclass overrides only what its service supports, and the
 * rest stay no-ops marked @InvalidMethod.
 */
package com.dravitia.sdk.isdkplugin.analytics;

import com.dravitia.sdk.isdkplugin.adtracking.params.LogEventResult;
import com.dravitia.sdk.isdkplugin.analytics.params.LogConfigs;
import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPlugin;
import com.dravitia.sdk.isdkplugin.common.InvalidMethod;
import com.dravitia.sdk.isdkplugin.sdkcrash.params.SimpleLogCustomEventParams;
import com.dravitia.sdklibs.common.AnyParams;
import com.dravitia.sdklibs.common.AnyResult;
import com.dravitia.sdklibs.tasks.TaskCallback;

/**
 * Default stubs. Every call does nothing and never calls its callback.
 */
public abstract class AnalyticsBase implements IAnalytics {

    /**
     * Ignores the owning plugin that ChannelPlugin.initAddons passes in.
     */
    @Override
    public void init(ChannelPlugin parent) {

    }

    @Override
    public String getName() {
        // Fixed name for any subclass that does not override getName.
        return "Analytics";
    }

    @Override
    @InvalidMethod
    public void startSession(AnyParams params, TaskCallback<AnyResult> callback) {

    }

    @Override
    @InvalidMethod
    public void stopSession(AnyParams params, TaskCallback<AnyResult> callback) {

    }

    /**
     * Takes SimpleLogCustomEventParams, not the ad-tracking LogCustomEventParams, yet answers with
     * the same LogEventResult type.
     */
    @Override
    @InvalidMethod
    public void logCustomEvent(SimpleLogCustomEventParams params, TaskCallback<LogEventResult> callback) {

    }

    @Override
    @InvalidMethod
    public void setLogConfigs(LogConfigs configs, TaskCallback<AnyResult> callback) {

    }
}
