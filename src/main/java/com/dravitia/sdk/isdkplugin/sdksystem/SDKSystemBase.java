/*
 * Default system add-on named "SDKSystem". Its init does nothing, getRequiredPermissionsInfo
 * returns null and exitSDK never invokes its callback, so channel subclasses override the calls
 * they support and must supply getPackageInfo themselves.
 */
package com.dravitia.sdk.isdkplugin.sdksystem;

import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPlugin;
import com.dravitia.sdk.isdkplugin.common.InvalidMethod;
import com.dravitia.sdk.isdkplugin.sdksystem.params.SDKExitInfo;
import com.dravitia.sdk.isdkplugin.sdksystem.params.SDKRequiredPermissionsInfo;
import com.dravitia.sdklibs.common.AnyParams;
import com.dravitia.sdklibs.tasks.TaskCallback;

public abstract class SDKSystemBase implements ISDKSystem {

    @Override
    public void init(ChannelPlugin parent) {

    }

    @Override
    public String getName() {
        return "SDKSystem";
    }

    @Override
    @InvalidMethod
    public SDKRequiredPermissionsInfo getRequiredPermissionsInfo() {
        return null;
    }

    @Override
    @InvalidMethod
    public void exitSDK(AnyParams params, TaskCallback<SDKExitInfo> callback) {

    }
}
