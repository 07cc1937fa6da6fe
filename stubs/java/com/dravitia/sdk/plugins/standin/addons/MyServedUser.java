// Stand-in for the "standin" plugin's sign-in: it makes up the user from the request. The user id
// is "<type>:<account>", and the first login of a user id is a new user. A login type that needs an
// app the device lacks (wechat: com.tencent.mm) fails with LOGIN_ERROR_NOENV; bind and
// enterPlatform need a signed-in user and answer with that user.
package com.dravitia.sdk.plugins.standin.addons;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.dravitia.sdk.isdkplugin.serveduser.ServedUserBase;
import com.dravitia.sdklibs.common.AnyParams;
import com.dravitia.sdklibs.common.AnyResult;
import com.dravitia.sdklibs.server.protols.LoginServerResult;
import com.dravitia.sdklibs.server.protols.ServedBindInfo;
import com.dravitia.sdklibs.server.protols.ServedLoginInfo;
import com.dravitia.sdklibs.tasks.ErrorInfo;
import com.dravitia.sdklibs.tasks.TaskCallback;
import com.dravitia.sdklibs.utils.PluginHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyServedUser extends ServedUserBase {
    /**
     * Login types that need an app, by the app's package name.
     */
    public static final Map<String, String> LOGIN_TYPE_APPS = new HashMap<>();
    static {
        LOGIN_TYPE_APPS.put("wechat", "com.tencent.mm");
    }

    /**
     * The ids of the users that have logged in before.
     */
    public static final List<String> knownUsers = new ArrayList<>();
    /**
     * The signed-in user's login result, null when no one is signed in.
     */
    public static LoginServerResult current;

    protected static boolean hasEnv(String type) {
        String app = LOGIN_TYPE_APPS.get(type);
        if (app == null) {
            return true;
        }
        Activity activity = PluginHelper.getMainActivity();
        if (activity == null) {
            return false;
        }
        try {
            activity.getPackageManager().getPackageInfo(app, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    protected static ErrorInfo noEnv(String type) {
        return new ErrorInfo(-1, "LOGIN_ERROR_NOENV", "The app for " + type + " login is not installed");
    }

    @Override
    public boolean isLogined() {
        return current != null;
    }

    @Override
    public void login(ServedLoginInfo loginInfo, TaskCallback<LoginServerResult> callback) {
        if (!hasEnv(loginInfo.type)) {
            callback.onFailed(noEnv(loginInfo.type));
            return;
        }
        String userId = loginInfo.type + ":" + loginInfo.account;
        LoginServerResult result = new LoginServerResult();
        result.serverData = new LoginServerResult.ServerData();
        result.serverData.userNew = !knownUsers.contains(userId);
        result.recordData = new LoginServerResult.RecordData();
        result.recordData.type = loginInfo.type;
        result.recordData.gameUserId = userId;
        if (result.serverData.userNew) {
            knownUsers.add(userId);
        }
        current = result;
        callback.onSuccess(result);
    }

    @Override
    public void bind(ServedBindInfo loginInfo, TaskCallback<LoginServerResult> callback) {
        answerSignedIn(loginInfo, callback);
    }

    @Override
    public void logout(AnyParams params, TaskCallback callback) {
        current = null;
        callback.onSuccess(new AnyResult());
    }

    @Override
    public void accountSwitch(ServedLoginInfo loginInfo, TaskCallback<LoginServerResult> callback) {
        login(loginInfo, callback);
    }

    @Override
    public LoginServerResult.RecordData getRecordData() {
        return current == null ? null : current.recordData;
    }

    @Override
    public void enterPlatform(ServedBindInfo loginInfo, TaskCallback<LoginServerResult> callback) {
        answerSignedIn(loginInfo, callback);
    }

    protected void answerSignedIn(ServedBindInfo info, TaskCallback<LoginServerResult> callback) {
        if (current == null) {
            callback.onFailed(new ErrorInfo(-1, "LOGIN_ERROR_NOLOGIN", "No user is signed in"));
        } else if (!hasEnv(info.type)) {
            callback.onFailed(noEnv(info.type));
        } else {
            callback.onSuccess(current);
        }
    }
}
