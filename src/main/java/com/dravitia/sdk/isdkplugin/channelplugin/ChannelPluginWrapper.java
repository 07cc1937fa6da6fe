package com.dravitia.sdk.isdkplugin.channelplugin;

import com.dravitia.sdk.isdkplugin.serveduser.ServedUserWrapper;

/**
 * Holds a loaded plugin and the string-based wrappers of its addons, through which the script
 * calls them, e.g. getServedUser().login(callbackId, paramsJson).
 */
public class ChannelPluginWrapper {
    protected ChannelPlugin plugin;
    protected ServedUserWrapper servedUser;

    public ChannelPlugin getPlugin() {
        return plugin;
    }

    public void setPlugin(ChannelPlugin plugin) {
        this.plugin = plugin;
        servedUser = new ServedUserWrapper();
        servedUser._plugin = plugin;
    }

    public ServedUserWrapper getServedUser() {
        return servedUser;
    }
}
