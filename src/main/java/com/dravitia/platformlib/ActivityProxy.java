package com.dravitia.platformlib;

import android.app.Activity;
import android.os.Bundle;

import com.dravitia.sdklibs.utils.PluginHelper;

public class ActivityProxy {

    /**
     * Hands the main activity to PluginHelper. The saved state is not used.
     */
    public static void initMainActivity(Activity activity, Bundle savedInstanceState) {
        PluginHelper.initWithMainActivity(activity);
    }
}
