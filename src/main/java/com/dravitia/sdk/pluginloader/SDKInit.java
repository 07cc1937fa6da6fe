package com.dravitia.sdk.pluginloader;

import android.app.Application;

import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI;

public class SDKInit {
    protected static Application initedApplication;

    /**
     * Runs once per application, so once per process (later calls do nothing, and lifecycle events
     * are not forwarded twice): registers the lifecycle callbacks, then loads "bus" and each
     * plugin named in the comma-separated GLEE_SDK_PLUGINS meta-data.
     */
    public static void init(Application application) {
        if (initedApplication == application) {
            return;
        }
        initedApplication = application;
        PluginLoader loader = PluginLoader.getInstance();
        loader.registerLifecycleCallbacks(application);
        loader.loadPlugin("bus");
        String plugins = BridgeAPI.INSTANCE.getMetaValue("GLEE_SDK_PLUGINS", application);
        if (plugins != null) {
            for (String name : plugins.split(",")) {
                if (!name.trim().isEmpty()) {
                    loader.loadPlugin(name.trim());
                }
            }
        }
    }
}
