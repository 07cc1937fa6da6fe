/*
 * Forwards analytics calls to the channel plugins BusHelper supplies for the "analytics" module,
 * placing "before" and "after" entries on logTyper around each call. Session starts, session stops
 * and custom events are also recorded per plugin through BusHelper.typeLogRecrod. The plugin then
 * receives the same params and callback. Log configuration is forwarded without that record.
 * logTyper exists only after init.
 */
package com.dravitia.sdk.plugins.bus.addons;

import com.dravitia.sdk.isdkplugin.adtracking.params.LogEventResult;
import com.dravitia.sdk.isdkplugin.analytics.AnalyticsBase;
import com.dravitia.sdk.isdkplugin.analytics.params.LogConfigs;
import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPlugin;
import com.dravitia.sdk.isdkplugin.common.LogTyper;
import com.dravitia.sdk.isdkplugin.sdkcrash.params.SimpleLogCustomEventParams;
import com.dravitia.sdk.plugins.bus.common.BusHelper;
import com.dravitia.sdklibs.common.AnyParams;
import com.dravitia.sdklibs.common.AnyResult;
import com.dravitia.sdklibs.tasks.TaskCallback;

public class MyAnalytics extends AnalyticsBase {
    /**
     * Null until init runs, so every forwarding method depends on init having been called first.
     */
    protected LogTyper logTyper;

    public MyAnalytics(){
    }

    @Override
    public void init(ChannelPlugin plugin) {
        logTyper = new LogTyper(plugin.getSDKName(), getName());
    }

    @Override
    public void startSession(final AnyParams params, final TaskCallback<AnyResult> callback) {
        logTyper.startSession("before", params);
        // The caller's callback goes to the helper and to every plugin call alike.
        BusHelper.foreachPluginSupportTheModule("analytics", new BusHelper.PluginRunner() {
            @Override
            public void run(ChannelPlugin plugin) {
                // Tagged with the receiving plugin's SDK name before the plugin sees the params.
                BusHelper.typeLogRecrod(plugin.getSDKName(), "startSession", params);
                plugin.getAnalytics().startSession(params, callback);
            }
        }, callback);
        // Logged when the helper returns, not when the callback fires.
        logTyper.startSession("after", params);
    }

    @Override
    public void stopSession(final AnyParams params, final TaskCallback<AnyResult> callback) {
        logTyper.stopSession("before", params);
        BusHelper.foreachPluginSupportTheModule("analytics", new BusHelper.PluginRunner() {
            @Override
            public void run(ChannelPlugin plugin) {
                BusHelper.typeLogRecrod(plugin.getSDKName(), "stopSession", params);
                plugin.getAnalytics().stopSession(params, callback);
            }
        }, callback);
        logTyper.stopSession("after", params);
    }

    @Override
    public void logCustomEvent(final SimpleLogCustomEventParams params, final TaskCallback<LogEventResult> callback) {
        logTyper.logCustomEvent("before", params);
        BusHelper.foreachPluginSupportTheModule("analytics", new BusHelper.PluginRunner() {
            @Override
            public void run(ChannelPlugin plugin) {
                // Records the custom event per plugin, as the session methods do.
                BusHelper.typeLogRecrod(plugin.getSDKName(), "logCustomEvent", params);
                plugin.getAnalytics().logCustomEvent(params, callback);
            }
        }, callback);
        logTyper.logCustomEvent("after", params);
    }

    @Override
    public void setLogConfigs(final LogConfigs configs, final TaskCallback<AnyResult> callback) {
        logTyper.setLogConfigs("before", configs);
        BusHelper.foreachPluginSupportTheModule("analytics", new BusHelper.PluginRunner() {
            @Override
            public void run(ChannelPlugin plugin) {
                // Unlike the other methods, no per-plugin record is written for configuration
                // changes.
                plugin.getAnalytics().setLogConfigs(configs, callback);
            }
        }, callback);
        logTyper.setLogConfigs("after", configs);
    }
}
