package com.dravitia.sdk.plugins.bus.common;

import com.alibaba.fastjson.JSON;
import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPlugin;
import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPluginWrapper;
import com.dravitia.sdk.isdkplugin.common.MyLog;
import com.dravitia.sdk.isdkplugin.common.PluginManager;
import com.dravitia.sdklibs.tasks.ErrorInfo;
import com.dravitia.sdklibs.tasks.TaskCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the loaded plugins that support a module, leaving out the bus itself. "First" follows
 * the plugin manager's iteration order.
 */
public class BusHelper {
    protected static MyLog myLog = new MyLog("BusHelper");

    public interface PluginRunner {
        void run(ChannelPlugin plugin);
    }

    public interface PluginRetunRunner<T> {
        T run(ChannelPlugin plugin);
    }

    protected static List<ChannelPlugin> pluginsSupportTheModule(String module) {
        List<ChannelPlugin> plugins = new ArrayList<>();
        for (ChannelPluginWrapper wrapper : PluginManager.getInstance().getPluginWrapperCollection()) {
            ChannelPlugin plugin = wrapper.getPlugin();
            if (!"bus".equals(plugin.getSDKName()) && plugin.isModuleSupported(module)) {
                plugins.add(plugin);
            }
        }
        return plugins;
    }

    /**
     * Returns null when no plugin supports the module.
     */
    public static ChannelPlugin getFirstPluginSupportTheModule(String module) {
        List<ChannelPlugin> plugins = pluginsSupportTheModule(module);
        return plugins.isEmpty() ? null : plugins.get(0);
    }

    /**
     * Runs runner on the first supporting plugin. With none, callback (when not null) fails.
     */
    public static void foreachFirstPluginSupportTheModule(String module, PluginRunner runner, TaskCallback callback) {
        ChannelPlugin plugin = getFirstPluginSupportTheModule(module);
        if (plugin != null) {
            runner.run(plugin);
        } else {
            noPlugin(module, callback);
        }
    }

    /**
     * Returns what runner returns for the first supporting plugin, or null when there is none.
     */
    public static <T> T foreachFirstPluginSupportTheModule(String module, PluginRetunRunner<T> runner) {
        ChannelPlugin plugin = getFirstPluginSupportTheModule(module);
        if (plugin != null) {
            return runner.run(plugin);
        }
        myLog.warn("no plugin supports the module <" + module + ">");
        return null;
    }

    /**
     * Runs runner on every supporting plugin. With none, callback (when not null) fails.
     */
    public static void foreachPluginSupportTheModule(String module, PluginRunner runner, TaskCallback callback) {
        List<ChannelPlugin> plugins = pluginsSupportTheModule(module);
        for (ChannelPlugin plugin : plugins) {
            runner.run(plugin);
        }
        if (plugins.isEmpty()) {
            noPlugin(module, callback);
        }
    }

    protected static void noPlugin(String module, TaskCallback callback) {
        myLog.warn("no plugin supports the module <" + module + ">");
        if (callback != null) {
            callback.onFailed(new ErrorInfo(-1, "NO_PLUGIN", "no plugin supports the module " + module));
        }
    }

    public static void typeLogRecrod(String sdkName, String method, Object params) {
        myLog.info(sdkName + "." + method + ": " + JSON.toJSONString(params));
    }
}
