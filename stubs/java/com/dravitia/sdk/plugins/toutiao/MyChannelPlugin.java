// Stand-in for the "toutiao" channel plugin (the Toutiao/Pangle ad plugin), which no registry
// serves: the loader loads it by name; it offers only the "advert" module, kept in memory.
package com.dravitia.sdk.plugins.toutiao;

import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPlugin;
import com.dravitia.sdk.plugins.toutiao.addons.MyAdvert;

public class MyChannelPlugin extends ChannelPlugin {

    @Override
    public String getSDKName() {
        return "toutiao";
    }

    @Override
    public void createAddons() {
        advert = new MyAdvert();
    }
}
