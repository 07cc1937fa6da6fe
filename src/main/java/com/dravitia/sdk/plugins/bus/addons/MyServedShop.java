/*
 * Both calls go to the first loaded plugin that supports "servedShop", with the caller's callback
 * handed on unchanged. checkOrderState goes through BusHelper's callback-taking helper, while pay
 * looks the plugin up itself and fails on its own.
 */
package com.dravitia.sdk.plugins.bus.addons;

import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPlugin;
import com.dravitia.sdk.isdkplugin.servedshop.CheckOrderStateInfo;
import com.dravitia.sdk.isdkplugin.servedshop.CheckOrderStateResult;
import com.dravitia.sdk.isdkplugin.servedshop.IServedShop;
import com.dravitia.sdk.isdkplugin.servedshop.params.ServedPayInfo;
import com.dravitia.sdk.isdkplugin.servedshop.params.ServedPayResult;
import com.dravitia.sdk.isdkplugin.shop.params.PayErrorInfo;
import com.dravitia.sdk.plugins.bus.common.BusHelper;
import com.dravitia.sdklibs.tasks.FTaskCallback;
import com.dravitia.sdklibs.tasks.TaskCallback;

/**
 * Routes shop calls to the first plugin supporting "servedShop".
 */
public class MyServedShop implements IServedShop {

    public MyServedShop(){
    }

    /**
     * Does nothing: the addon keeps no state and finds its target plugin on each call.
     */
    @Override
    public void init(ChannelPlugin parent) {

    }

    @Override
    public String getName() {
        return "ServedShop";
    }

    @Override
    public void pay(final ServedPayInfo payInfo, final FTaskCallback<ServedPayResult, PayErrorInfo> callback) {
        // The pay callback is not a TaskCallback, so the "no plugin" failure is reported here.
        ChannelPlugin plugin = BusHelper.getFirstPluginSupportTheModule("servedShop");
        if (plugin != null) {
            plugin.getServedShop().pay(payInfo, callback);
        } else {
            // Uses BusHelper's code -1 and reason NO_PLUGIN, but as a PayErrorInfo and without
            // BusHelper's log warning.
            callback.onFailed(new PayErrorInfo(-1, "NO_PLUGIN", "no plugin supports the module servedShop"));
        }
    }

    @Override
    public void checkOrderState(final CheckOrderStateInfo info, final TaskCallback<CheckOrderStateResult> callback) {
        // The target is looked up on every call, so a plugin loaded later is used; with none,
        // BusHelper fails callback with NO_PLUGIN.
        BusHelper.foreachFirstPluginSupportTheModule("servedShop", new BusHelper.PluginRunner() {
            @Override
            public void run(ChannelPlugin plugin) {
                plugin.getServedShop().checkOrderState(info, callback);
            }
        }, callback);
    }
}
