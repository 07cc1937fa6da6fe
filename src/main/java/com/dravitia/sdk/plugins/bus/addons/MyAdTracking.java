/*
 * Fans ad-tracking calls out to the channel plugins that BusHelper supplies for the "adTracking"
 * module. Each public method writes a "before" entry on logTyper, then hands BusHelper a runner,
 * along with the callback. The runner records the call under the receiving plugin's SDK name and
 * forwards the same params and callback to that plugin's own tracking object. Each method then
 * writes an "after" entry. logTyper is created only in init, so init must run before any logging
 * method.
 */
package com.dravitia.sdk.plugins.bus.addons;

import com.dravitia.sdk.isdkplugin.adtracking.AdTrackingBase;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogCustomEventParams;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogEventResult;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogLoginParams;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogPurchasedParams;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogRegisterParams;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogRequestPayParams;
import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPlugin;
import com.dravitia.sdk.isdkplugin.common.LogTyper;
import com.dravitia.sdk.plugins.bus.common.BusHelper;
import com.dravitia.sdklibs.tasks.TaskCallback;

public class MyAdTracking extends AdTrackingBase {
    /**
     * Built in init from the host plugin's SDK name and this module's name; it stays null until
     * then, so any log method called earlier throws NullPointerException.
     */
    protected LogTyper logTyper;

    public MyAdTracking(){
    }

    @Override
    public void init(ChannelPlugin plugin) {
        logTyper = new LogTyper(plugin.getSDKName(), getName());
    }

    @Override
    public void logCustomEvent(final LogCustomEventParams params, final TaskCallback<LogEventResult> callback) {
        // The "before" entry is written before any plugin sees the params.
        logTyper.logCustomEvent("before", params);
        BusHelper.foreachPluginSupportTheModule("adTracking", new BusHelper.PluginRunner() {
            @Override
            public void run(ChannelPlugin plugin) {
                // Tags the record with the receiving plugin's SDK name, so entries from different
                // plugins can be told apart in the log.
                BusHelper.typeLogRecrod(plugin.getSDKName(), "logCustomEvent", params);
                // Every plugin the runner is given shares this one callback; nothing here merges
                // or counts their results.
                plugin.getAdTracking().logCustomEvent(params, callback);
            }
        }, callback);
        // Written as soon as the helper call returns; nothing here waits for the callback to fire,
        // so this entry does not mark completion of the plugins' work.
        logTyper.logCustomEvent("after", params);
    }

    @Override
    public void onLogin(final LogLoginParams params, final TaskCallback<LogEventResult> callback) {
        // Same before, record, forward and after sequence as logCustomEvent, routed to each
        // plugin's onLogin.
        logTyper.onLogin("before", params);
        BusHelper.foreachPluginSupportTheModule("adTracking", new BusHelper.PluginRunner() {
            @Override
            public void run(ChannelPlugin plugin) {
                BusHelper.typeLogRecrod(plugin.getSDKName(), "onLogin", params);
                plugin.getAdTracking().onLogin(params, callback);
            }
        }, callback);
        logTyper.onLogin("after", params);
    }

    @Override
    public void onRegister(final LogRegisterParams params, final TaskCallback<LogEventResult> callback) {
        // Same sequence again, routed to each plugin's onRegister with the register params.
        logTyper.onRegister("before", params);
        BusHelper.foreachPluginSupportTheModule("adTracking", new BusHelper.PluginRunner() {
            @Override
            public void run(ChannelPlugin plugin) {
                BusHelper.typeLogRecrod(plugin.getSDKName(), "onRegister", params);
                plugin.getAdTracking().onRegister(params, callback);
            }
        }, callback);
        logTyper.onRegister("after", params);
    }

    @Override
    public void onRequestPay(final LogRequestPayParams params, final TaskCallback<LogEventResult> callback) {
        // Same sequence, routed to each plugin's onRequestPay.
        logTyper.onRequestPay("before", params);
        BusHelper.foreachPluginSupportTheModule("adTracking", new BusHelper.PluginRunner() {
            @Override
            public void run(ChannelPlugin plugin) {
                BusHelper.typeLogRecrod(plugin.getSDKName(), "onRequestPay", params);
                plugin.getAdTracking().onRequestPay(params, callback);
            }
        }, callback);
        logTyper.onRequestPay("after", params);
    }

    @Override
    public void onPurchased(final LogPurchasedParams params, final TaskCallback<LogEventResult> callback) {
        // Same sequence, routed to each plugin's onPurchased.
        logTyper.onPurchased("before", params);
        BusHelper.foreachPluginSupportTheModule("adTracking", new BusHelper.PluginRunner() {
            @Override
            public void run(ChannelPlugin plugin) {
                BusHelper.typeLogRecrod(plugin.getSDKName(), "onPurchased", params);
                plugin.getAdTracking().onPurchased(params, callback);
            }
        }, callback);
        logTyper.onPurchased("after", params);
    }
}
