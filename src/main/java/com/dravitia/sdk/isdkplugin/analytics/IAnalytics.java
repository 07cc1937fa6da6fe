/*
 * Contract for analytics addons; every method answers through a TaskCallback rather than a return
 * value.
 */
package com.dravitia.sdk.isdkplugin.analytics;

import com.dravitia.sdk.isdkplugin.adtracking.params.LogEventResult;
import com.dravitia.sdk.isdkplugin.analytics.params.LogConfigs;
import com.dravitia.sdk.isdkplugin.common.ISDKAddon;
import com.dravitia.sdk.isdkplugin.sdkcrash.params.SimpleLogCustomEventParams;
import com.dravitia.sdklibs.common.AnyParams;
import com.dravitia.sdklibs.common.AnyResult;
import com.dravitia.sdklibs.tasks.TaskCallback;

/**
 * Analytics: sessions, custom events and log settings.
 */
public interface IAnalytics extends ISDKAddon {
    /**
     * Sessions are started and stopped with untyped AnyParams.
     */
    void startSession(AnyParams params, TaskCallback<AnyResult> callback);
    void stopSession(AnyParams params, TaskCallback<AnyResult> callback);
    /**
     * Custom events here share LogEventResult with the ad-tracking reports.
     */
    void logCustomEvent(SimpleLogCustomEventParams params, TaskCallback<LogEventResult> callback);
    void setLogConfigs(LogConfigs configs, TaskCallback<AnyResult> callback);
}
