package com.dravitia.sdk.plugins.broken;

import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPlugin;

/** A channel plugin whose addons cannot be made: the loader must not register it. */
public class MyChannelPlugin extends ChannelPlugin {
    public String getSDKName() {
        return "broken";
    }

    public void createAddons() {
        throw new IllegalStateException("no addons");
    }
}
