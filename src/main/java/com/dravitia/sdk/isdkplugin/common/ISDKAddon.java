package com.dravitia.sdk.isdkplugin.common;

import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPlugin;

/**
 * One module of a channel plugin. The plugin calls init with itself once its addons exist.
 */
public interface ISDKAddon {
    void init(ChannelPlugin parent);

    String getName();
}
