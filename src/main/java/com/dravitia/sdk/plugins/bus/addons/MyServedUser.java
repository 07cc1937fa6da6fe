/*
 * Routes user login, binding, platform entry, logout and account switching to the plugin BusHelper
 * picks for the "servedUser" module. login and accountSwitch wrap the caller's callback. On
 * success they store the server session data in GameManager and report registration (for new
 * users) and login to the host plugin's ad-tracking module. Only then do they pass the result on.
 * Failures with reason "LOGIN_ERROR_NOENV" show the error message as a toast before being
 * forwarded. The host plugin comes from init, which must run before a login or switch succeeds.
 */
package com.dravitia.sdk.plugins.bus.addons;

import com.dravitia.sdk.isdkplugin.adtracking.params.LogLoginParams;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogRegisterParams;
import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPlugin;
import com.dravitia.sdk.isdkplugin.serveduser.ServedUserBase;
import com.dravitia.sdk.plugins.bus.common.BusHelper;
import com.dravitia.sdklibs.common.AnyParams;
import com.dravitia.sdklibs.game.GameManager;
import com.dravitia.sdklibs.server.protols.LoginServerResult;
import com.dravitia.sdklibs.server.protols.ServedBindInfo;
import com.dravitia.sdklibs.server.protols.ServedLoginInfo;
import com.dravitia.sdklibs.tasks.EmptyTaskCallback;
import com.dravitia.sdklibs.tasks.ErrorInfo;
import com.dravitia.sdklibs.tasks.TaskCallback;
import com.linsh.utilseverywhere.ToastUtils;

public class MyServedUser extends ServedUserBase {

    /**
     * Host plugin set in init; its ad-tracking module receives the register and login events, so a
     * successful login or switch before init throws NullPointerException.
     */
    protected ChannelPlugin _plugin;
    public MyServedUser(){
    }

    @Override
    public void init(ChannelPlugin plugin) {
        _plugin = plugin;
    }

    @Override
    public void login(final ServedLoginInfo info, final TaskCallback<LoginServerResult> callbacks) {
        // Wraps the caller's callbacks to store the session and track the login before the result
        // is forwarded.
        TaskCallback callback = new TaskCallback<LoginServerResult>() {
            @Override
            public void onSuccess(LoginServerResult result) {
                // Session data is stored before any tracking or caller notification, so it is
                // already in place when the caller's onSuccess runs.
                GameManager.getInstance().setUserSessionData(result.serverData);

                // A new user gets onRegister before onLogin, so tracking sees the registration
                // first; returning users get only onLogin.
                if (result.serverData.userNew) {
                    // Both tracking calls take the record type and game user id from the result,
                    // and their outcome is dropped through EmptyTaskCallback.
                    _plugin.getAdTracking().onRegister(new LogRegisterParams(result.recordData.type, result.recordData.gameUserId), new EmptyTaskCallback());
                }
                _plugin.getAdTracking().onLogin(new LogLoginParams(result.recordData.type, result.recordData.gameUserId), new EmptyTaskCallback());

                callbacks.onSuccess(result);
            }

            @Override
            public void onFailed(ErrorInfo error) {
                // Only this reason shows a toast; since equals is called on reason, a null reason
                // throws NullPointerException before the caller is told.
                if (error.reason.equals("LOGIN_ERROR_NOENV")) {
                    ToastUtils.show(error.message);
                }
                callbacks.onFailed(error);
            }
        };
        // The wrapper goes to the helper as well, so failures it reports also pass through the
        // toast check.
        BusHelper.foreachFirstPluginSupportTheModule("servedUser", new BusHelper.PluginRunner() {
            @Override
            public void run(ChannelPlugin plugin) {
                plugin.getServedUser().login(info, callback);
            }
        }, callback);
    }

    @Override
    public void bind(final ServedBindInfo info, final TaskCallback<LoginServerResult> callbacks) {
        // bind wraps only for the failure toast; success is forwarded with no session update or
        // tracking.
        TaskCallback callback = new TaskCallback<LoginServerResult>() {
            @Override
            public void onSuccess(LoginServerResult result) {
                callbacks.onSuccess(result);
            }

            @Override
            public void onFailed(ErrorInfo error) {
                if (error.reason.equals("LOGIN_ERROR_NOENV")) {
                    ToastUtils.show(error.message);
                }
                callbacks.onFailed(error);
            }
        };
        BusHelper.foreachFirstPluginSupportTheModule("servedUser", new BusHelper.PluginRunner() {
            @Override
            public void run(ChannelPlugin plugin) {
                plugin.getServedUser().bind(info, callback);
            }
        }, callback);
    }

    @Override
    public void enterPlatform(final ServedBindInfo info, final TaskCallback<LoginServerResult> callback) {
        // Passed straight through, with no session storage, tracking or toast.
        BusHelper.foreachFirstPluginSupportTheModule("servedUser", new BusHelper.PluginRunner() {
            @Override
            public void run(ChannelPlugin plugin) {
                plugin.getServedUser().enterPlatform(info, callback);
            }
        }, callback);
    }

    @Override
    public boolean isLogined() {
        // The runner returns a Boolean, and the helper's result may be null.
        Boolean isLogined = BusHelper.foreachFirstPluginSupportTheModule("servedUser", new BusHelper.PluginRetunRunner<Boolean>() {
            @Override
            public Boolean run(ChannelPlugin plugin) {
                return plugin.getServedUser().isLogined();
            }
        });
        // A null answer maps to false; returning it directly would throw NullPointerException on
        // unboxing.
        if (isLogined == null) {
            return false;
        }
        return isLogined;
    }

    @Override
    public void logout(final AnyParams params, final TaskCallback callback) {
        // Nothing in GameManager is cleared here; session data stays as the last login left it.
        BusHelper.foreachFirstPluginSupportTheModule("servedUser", new BusHelper.PluginRunner() {
            @Override
            public void run(ChannelPlugin plugin) {
                plugin.getServedUser().logout(params, callback);
            }
        }, callback);
    }

    @Override
    public void accountSwitch(final ServedLoginInfo info, final TaskCallback callbacks) {
        // Success handling matches login: session stored, register tracked if new, login tracked,
        // then caller notified.
        TaskCallback callback = new TaskCallback<LoginServerResult>() {
            @Override
            public void onSuccess(LoginServerResult result) {
                GameManager.getInstance().setUserSessionData(result.serverData);

                if (result.serverData.userNew) {
                    _plugin.getAdTracking().onRegister(new LogRegisterParams(result.recordData.type, result.recordData.gameUserId), new EmptyTaskCallback());
                }
                _plugin.getAdTracking().onLogin(new LogLoginParams(result.recordData.type, result.recordData.gameUserId), new EmptyTaskCallback());

                callbacks.onSuccess(result);
            }

            @Override
            public void onFailed(ErrorInfo error) {
                if (error.reason.equals("LOGIN_ERROR_NOENV")) {
                    ToastUtils.show(error.message);
                }
                callbacks.onFailed(error);
            }
        };
        BusHelper.foreachFirstPluginSupportTheModule("servedUser", new BusHelper.PluginRunner() {
            @Override
            public void run(ChannelPlugin plugin) {
                plugin.getServedUser().accountSwitch(info, callback);
            }
        }, callback);
    }

    @Override
    public LoginServerResult.RecordData getRecordData() {
        // The helper's result is returned as is, with no null fallback, unlike isLogined.
        return BusHelper.foreachFirstPluginSupportTheModule("servedUser", new BusHelper.PluginRetunRunner<LoginServerResult.RecordData>() {
            @Override
            public LoginServerResult.RecordData run(ChannelPlugin plugin) {
                return plugin.getServedUser().getRecordData();
            }
        });
    }
}
