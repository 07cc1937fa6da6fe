/*
 * Declares the system add-on that a channel plugin exposes: its package information, the
 * permissions it needs, and an exit step that reports back through an asynchronous TaskCallback
 * carrying SDKExitInfo.
 */
package com.dravitia.sdk.isdkplugin.sdksystem;

import com.dravitia.sdk.isdkplugin.common.ISDKAddon;
import com.dravitia.sdk.isdkplugin.common.SkipWrap;
import com.dravitia.sdk.isdkplugin.sdksystem.params.SDKExitInfo;
import com.dravitia.sdk.isdkplugin.sdksystem.params.SDKRequiredPermissionsInfo;
import com.dravitia.sdklibs.common.AnyParams;
import com.dravitia.sdklibs.tasks.TaskCallback;
import com.dravitia.sdklibs.utils.PackageInfo;

public interface ISDKSystem extends ISDKAddon {

    @SkipWrap
    PackageInfo getPackageInfo();

    SDKRequiredPermissionsInfo getRequiredPermissionsInfo();

    void exitSDK(AnyParams params, TaskCallback<SDKExitInfo> callback);

}
