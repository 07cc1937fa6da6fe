/*
 * Holds ad-tracking settings shared through a single static instance: init reads the user action
 * set ID and secret key from string resources and the channel from GleeCore.
 */
package com.dravitia.gleesdk.apiwrapper.gdtadtracking;

import android.content.Context;

import com.dravitia.core.GleeCore;
import com.dravitia.sdk.R;

public class GDTConfig {
    public static GDTConfig instance = new GDTConfig();

    public static GDTConfig getInstance() {
        return instance;
    }

    /**
     * These stay empty strings until init is called.
     */
    public String userActionSetId = "";
    public String appSecretKey = "";
    public String channelId = "";

    public void init(Context context) {
        userActionSetId = context.getResources().getString(R.string.gdt_advert_tracking_useractionsetid);
        appSecretKey = context.getResources().getString(R.string.gdt_advert_tracking_appsecretkey);
        channelId = GleeCore.getChannel();
    }
}
