package com.dravitia.sdk.plugins.bus;

import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPlugin;
import com.dravitia.sdk.plugins.bus.addons.MyAdTracking;
import com.dravitia.sdk.plugins.bus.addons.MyAdvert;
import com.dravitia.sdk.plugins.bus.addons.MyAnalytics;
import com.dravitia.sdk.plugins.bus.addons.MySDKSystem;
import com.dravitia.sdk.plugins.bus.addons.MyServedShop;
import com.dravitia.sdk.plugins.bus.addons.MyServedUser;

/**
 * The "bus" plugin: each addon routes its calls to the other loaded plugins that support its
 * module. It has no custom service.
 */
public class MyChannelPlugin extends ChannelPlugin {

    @Override
    public String getSDKName() {
        return "bus";
    }

    @Override
    public void createAddons() {
        advert = new MyAdvert();
        adTracking = new MyAdTracking();
        analytics = new MyAnalytics();
        servedUser = new MyServedUser();
        servedShop = new MyServedShop();
        sdkSystem = new MySDKSystem();
    }
}
