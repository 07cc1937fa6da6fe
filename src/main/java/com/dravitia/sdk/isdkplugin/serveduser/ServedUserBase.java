/*
 * Default user add-on named "ServedUser" that channel subclasses extend, overriding only the calls
 * their channel supports. Until a call is overridden, isLogined reports false, getRecordData
 * returns null and each asynchronous call returns without touching its callback, so a caller
 * waiting on that callback receives no result.
 */
package com.dravitia.sdk.isdkplugin.serveduser;

import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPlugin;
import com.dravitia.sdk.isdkplugin.common.InvalidMethod;
import com.dravitia.sdklibs.common.AnyParams;
import com.dravitia.sdklibs.server.protols.LoginServerResult;
import com.dravitia.sdklibs.server.protols.ServedBindInfo;
import com.dravitia.sdklibs.server.protols.ServedLoginInfo;
import com.dravitia.sdklibs.tasks.TaskCallback;

public abstract class ServedUserBase implements IServedUser {

    @Override
    public void init(ChannelPlugin parent) {

    }

    @Override
    public String getName() {
        return "ServedUser";
    }

    @Override
    @InvalidMethod
    public boolean isLogined() {
        return false;
    }

    /**
     * Returning without calling back leaves the login request with neither a success nor a failure
     * reply.
     */
    @Override
    @InvalidMethod
    public void login(ServedLoginInfo loginInfo, TaskCallback<LoginServerResult> callback) {

    }

    @Override
    @InvalidMethod
    public void bind(ServedBindInfo bindInfo, TaskCallback<LoginServerResult> callback) {

    }

    @Override
    @InvalidMethod
    public void logout(AnyParams params, TaskCallback callback) {

    }

    @Override
    @InvalidMethod
    public void accountSwitch(ServedLoginInfo loginInfo, TaskCallback<LoginServerResult> callback) {

    }

    /**
     * A null here reaches ServedUserWrapper.getRecordData, which serializes it.
     */
    @Override
    @InvalidMethod
    public LoginServerResult.RecordData getRecordData() {
        return null;
    }

    @Override
    @InvalidMethod
    public void enterPlatform(ServedBindInfo bindInfo, TaskCallback<LoginServerResult> callback) {

    }

}
