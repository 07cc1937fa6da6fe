/*
 * Declares the user-account add-on. Login, bind, logout, account switching and entering the
 * platform all answer through a TaskCallback, while isLogined and getRecordData return directly.
 * Most callbacks carry a LoginServerResult, but logout's callback is raw-typed.
 */
package com.dravitia.sdk.isdkplugin.serveduser;

import com.dravitia.sdk.isdkplugin.common.ISDKAddon;
import com.dravitia.sdklibs.common.AnyParams;
import com.dravitia.sdklibs.server.protols.LoginServerResult;
import com.dravitia.sdklibs.server.protols.ServedBindInfo;
import com.dravitia.sdklibs.server.protols.ServedLoginInfo;
import com.dravitia.sdklibs.tasks.TaskCallback;

public interface IServedUser extends ISDKAddon {
    boolean isLogined();
    void login(ServedLoginInfo loginInfo, TaskCallback<LoginServerResult> callback);
    void bind(ServedBindInfo bindInfo, TaskCallback<LoginServerResult> callback);
    void logout(AnyParams params, TaskCallback callback);
    void accountSwitch(ServedLoginInfo params, TaskCallback<LoginServerResult> callback);
    LoginServerResult.RecordData getRecordData();
    void enterPlatform(ServedBindInfo params, TaskCallback<LoginServerResult> callback);
}
