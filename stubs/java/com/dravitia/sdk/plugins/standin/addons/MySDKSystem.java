// Stand-in for the "standin" plugin's SDK system: it requires the dynamic permission
// READ_PHONE_STATE, has no exit dialog of its own (exiting answers success at once) and no
// package details.
package com.dravitia.sdk.plugins.standin.addons;

import android.Manifest;

import com.dravitia.sdk.isdkplugin.sdksystem.SDKSystemBase;
import com.dravitia.sdk.isdkplugin.sdksystem.params.SDKExitInfo;
import com.dravitia.sdk.isdkplugin.sdksystem.params.SDKRequiredPermissionsInfo;
import com.dravitia.sdklibs.common.AnyParams;
import com.dravitia.sdklibs.tasks.TaskCallback;
import com.dravitia.sdklibs.utils.PackageInfo;

public class MySDKSystem extends SDKSystemBase {

    @Override
    public PackageInfo getPackageInfo() {
        return new PackageInfo();
    }

    @Override
    public SDKRequiredPermissionsInfo getRequiredPermissionsInfo() {
        return new SDKRequiredPermissionsInfo(new String[]{Manifest.permission.READ_PHONE_STATE});
    }

    @Override
    public void exitSDK(AnyParams params, TaskCallback<SDKExitInfo> callback) {
        if (callback != null) {
            callback.onSuccess(new SDKExitInfo());
        }
    }
}
