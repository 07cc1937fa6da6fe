// Stand-in for the "standin" plugin's analytics: keeps every call's parameters in the public lists
// below and answers success.
package com.dravitia.sdk.plugins.standin.addons;

import com.dravitia.sdk.isdkplugin.adtracking.params.LogEventResult;
import com.dravitia.sdk.isdkplugin.analytics.AnalyticsBase;
import com.dravitia.sdk.isdkplugin.analytics.params.LogConfigs;
import com.dravitia.sdk.isdkplugin.sdkcrash.params.SimpleLogCustomEventParams;
import com.dravitia.sdklibs.common.AnyParams;
import com.dravitia.sdklibs.common.AnyResult;
import com.dravitia.sdklibs.tasks.TaskCallback;

import java.util.ArrayList;
import java.util.List;

public class MyAnalytics extends AnalyticsBase {
    public static final List<AnyParams> sessionStarts = new ArrayList<>();
    public static final List<AnyParams> sessionStops = new ArrayList<>();
    public static final List<SimpleLogCustomEventParams> customEvents = new ArrayList<>();
    public static final List<LogConfigs> logConfigs = new ArrayList<>();

    @Override
    public void startSession(AnyParams params, TaskCallback<AnyResult> callback) {
        sessionStarts.add(params);
        if (callback != null) {
            callback.onSuccess(new AnyResult());
        }
    }

    @Override
    public void stopSession(AnyParams params, TaskCallback<AnyResult> callback) {
        sessionStops.add(params);
        if (callback != null) {
            callback.onSuccess(new AnyResult());
        }
    }

    @Override
    public void logCustomEvent(SimpleLogCustomEventParams params, TaskCallback<LogEventResult> callback) {
        customEvents.add(params);
        if (callback != null) {
            callback.onSuccess(new LogEventResult());
        }
    }

    @Override
    public void setLogConfigs(LogConfigs configs, TaskCallback<AnyResult> callback) {
        logConfigs.add(configs);
        if (callback != null) {
            callback.onSuccess(new AnyResult());
        }
    }
}
