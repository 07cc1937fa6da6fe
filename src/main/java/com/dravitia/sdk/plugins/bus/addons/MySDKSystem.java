/*
 * Delegates through BusHelper, which skips the bus plugin itself: package info and exit go to the
 * first supporting plugin, while permissions are gathered from all of them. With no supporting
 * plugin, getPackageInfo returns null, exitSDK fails its callback with NO_PLUGIN, and the
 * permissions come back as an empty array.
 */
package com.dravitia.sdk.plugins.bus.addons;

import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPlugin;
import com.dravitia.sdk.isdkplugin.sdksystem.SDKSystemBase;
import com.dravitia.sdk.isdkplugin.sdksystem.params.SDKExitInfo;
import com.dravitia.sdk.isdkplugin.sdksystem.params.SDKRequiredPermissionsInfo;
import com.dravitia.sdk.plugins.bus.common.BusHelper;
import com.dravitia.sdklibs.common.AnyParams;
import com.dravitia.sdklibs.tasks.TaskCallback;
import com.dravitia.sdklibs.utils.PackageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes system calls to the first plugin supporting "sdkSystem". The required permissions are
 * those of every supporting plugin, joined.
 */
public class MySDKSystem extends SDKSystemBase {

    public MySDKSystem(){
    }

    @Override
    public PackageInfo getPackageInfo() {
        // The returning overload takes no callback, so the no-plugin case yields null here rather
        // than an error.
        return BusHelper.foreachFirstPluginSupportTheModule("sdkSystem", new BusHelper.PluginRetunRunner<PackageInfo>() {
            @Override
            public PackageInfo run(ChannelPlugin plugin) {
                return plugin.getSDKSystem().getPackageInfo();
            }
        });
    }

    @Override
    public SDKRequiredPermissionsInfo getRequiredPermissionsInfo() {
        // Filled in the order plugins are visited, dropping repeats: a plugin giving [p1, p2] and
        // a later one giving [p2, p3] yield [p1, p2, p3].
        final List<String> permissions = new ArrayList<>();
        // The null callback means that with no plugin BusHelper only logs a warning, leaving the
        // list empty.
        BusHelper.foreachPluginSupportTheModule("sdkSystem", new BusHelper.PluginRunner() {
            @Override
            public void run(ChannelPlugin plugin) {
                SDKRequiredPermissionsInfo info = plugin.getSDKSystem().getRequiredPermissionsInfo();
                // Null info or a null array from a plugin is skipped, so one plugin without
                // permissions does not stop the join.
                if (info != null && info.getDynamicPermissions() != null) {
                    for (String permission : info.getDynamicPermissions()) {
                        if (!permissions.contains(permission)) {
                            permissions.add(permission);
                        }
                    }
                }
            }
        }, null);
        return new SDKRequiredPermissionsInfo(permissions.toArray(new String[0]));
    }

    @Override
    public void exitSDK(final AnyParams params, final TaskCallback<SDKExitInfo> callback) {
        // Passing callback lets BusHelper fail it with NO_PLUGIN when no plugin supports
        // sdkSystem; otherwise the chosen plugin alone answers it.
        BusHelper.foreachFirstPluginSupportTheModule("sdkSystem", new BusHelper.PluginRunner() {
            @Override
            public void run(ChannelPlugin plugin) {
                plugin.getSDKSystem().exitSDK(params, callback);
            }
        }, callback);
    }
}
