package com.dravitia.sdk.isdkplugin.common;

import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPlugin;

/**
 * Base of the string-based addon wrappers. ChannelPluginWrapper sets _plugin when it makes them.
 */
public class BaseAddonWrapper {
    public ChannelPlugin _plugin;
}
