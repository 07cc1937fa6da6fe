/*
 * Keeps one process-wide registry that maps plugin names to their ChannelPluginWrapper, handed out
 * through getInstance, which creates the instance on its first call. Lookups by name return null
 * for unknown names instead of throwing.
 */
package com.dravitia.sdk.isdkplugin.common;

import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPlugin;
import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPluginWrapper;

import java.util.Collection;
import java.util.HashMap;

public class PluginManager {

    protected static PluginManager _instance = null;

    public static PluginManager getInstance() {
        if (_instance == null) {
            _instance = new PluginManager();
        }
        return _instance;
    }

    protected HashMap<String, ChannelPluginWrapper> pluginMap = new HashMap<>();

    /**
     * A second registration under the same name replaces the earlier wrapper.
     */
    public void registerPluginWrapper(String name, ChannelPluginWrapper wrapper) {
        pluginMap.put(name, wrapper);
    }

    /**
     * The result is HashMap's live values view, so later registrations show up in it.
     */
    public Collection<ChannelPluginWrapper> getPluginWrapperCollection() {
        return pluginMap.values();
    }

    public ChannelPluginWrapper getPluginWrapper(String name) {
        if (!pluginMap.containsKey(name)) {
            return null;
        }
        return pluginMap.get(name);
    }

    public ChannelPlugin getPlugin(String name) {
        if (!pluginMap.containsKey(name)) {
            return null;
        }
        ChannelPluginWrapper wrapper = pluginMap.get(name);
        return wrapper.getPlugin();
    }

    public boolean exist(String name) {
        return pluginMap.containsKey(name);
    }

}
