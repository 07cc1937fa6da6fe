/*
 * Drives GleeSDKV2's user, analytics, advert and exit entry points under Robolectric, and checks
 * what reaches the plugins' recording lists, the toasts and the log. Each test first starts an
 * AppActivity and then empties the static lists on MyServedUser and MyAdTracking, so every count
 * starts at zero. One shared callback appends each result to a list, so the expected string
 * follows the exact order of the calls.
 */
package com.dravitia.gleesdk;

import static org.junit.Assert.*;

import com.dravitia.sdk.isdkplugin.analytics.IAnalytics;
import com.dravitia.sdk.isdkplugin.analytics.params.LogConfigs;
import com.dravitia.sdk.isdkplugin.common.PluginManager;
import com.dravitia.sdk.isdkplugin.sdkcrash.params.SimpleLogCustomEventParams;
import com.dravitia.sdk.isdkplugin.serveduser.IServedUser;
import com.dravitia.sdk.plugins.standin.addons.MyAdTracking;
import com.dravitia.sdk.plugins.standin.addons.MyAnalytics;
import com.dravitia.sdk.plugins.standin.addons.MyServedUser;
import com.dravitia.sdklibs.common.AnyParams;
import com.dravitia.sdklibs.server.protols.LoginServerResult;
import com.dravitia.sdklibs.server.protols.ServedBindInfo;
import com.dravitia.sdklibs.server.protols.ServedLoginInfo;
import com.dravitia.sdklibs.tasks.ErrorInfo;
import com.dravitia.sdklibs.tasks.TaskCallback;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A game's Java calls GleeSDKV2, which reaches the channel plugins through the bus. */
@RunWith(RobolectricTestRunner.class)
public class GleeSDKV2Test {
    /**
     * JUnit makes a new test instance per test method, so this list only ever holds the results of
     * one test.
     */
    private final List<Object> heard = new ArrayList<>();
    /** Hears the failure's reason, or on a login success whether GameManager already holds the session. */
    private final TaskCallback cb = new TaskCallback<Object>() {
        public void onSuccess(Object r) {
            // The check uses == rather than equals, so it is true only when GameManager holds the
            // very object the login returned, not an equal copy.
            heard.add(r instanceof LoginServerResult
                    ? GleeSDKV2.getGameInfo().userSessionData == ((LoginServerResult) r).serverData : "ok");
        }

        public void onFailed(ErrorInfo e) {
            // Only the reason code is kept, for example "LOGIN_ERROR_NOENV", so the assertions can
            // compare plain strings.
            heard.add(e.reason);
        }
    };

    @Before
    public void launch() {
        // The activity is set up before the lists are emptied, so anything recorded while it
        // launches is dropped.
        Robolectric.buildActivity(AppActivity.class).setup();
        MyServedUser.knownUsers.clear();
        MyServedUser.current = null;
        MyAdTracking.registers.clear();
        MyAdTracking.logins.clear();
    }

    /**
     * Only type and account are set; the tracked user id is built from these two as
     * "type:account".
     */
    private static ServedLoginInfo login(String type, String account) {
        ServedLoginInfo info = new ServedLoginInfo();
        info.type = type;
        info.account = account;
        return info;
    }

    @Test
    public void loginAndSwitchStoreSessionTrackNewUsersAndToastOnlyNoEnvFailures() {
        IServedUser user = GleeSDKV2.getUser();
        // Logging in twice as the same guest registers the user once but records two logins, so a
        // repeated user is not tracked as new.
        user.login(login("guest", "a"), cb);
        user.login(login("guest", "a"), cb);
        assertEquals(1, MyAdTracking.registers.size());
        assertEquals("guest:a", MyAdTracking.registers.get(0).userId);
        assertEquals(2, MyAdTracking.logins.size());
        assertEquals("guest", MyAdTracking.logins.get(1).type);
        // Switching to an unseen account counts as a new user, so both registers and logins grow
        // by one.
        user.accountSwitch(login("guest", "b"), cb);
        assertEquals(2, MyAdTracking.registers.size());
        assertEquals(3, MyAdTracking.logins.size());

        // The wechat login fails with LOGIN_ERROR_NOENV and is the only call here that shows a
        // toast.
        user.login(login("wechat", "w"), cb);
        assertEquals("The app for wechat login is not installed", ShadowToast.getTextOfLatestToast());
        user.logout(AnyParams.defaultValue, cb);
        // Bind after logout fails with LOGIN_ERROR_NOLOGIN without a toast, which is why the toast
        // count stays at 1.
        user.bind(new ServedBindInfo(), cb);
        assertEquals(1, ShadowToast.shownToastCount());
        // Trace: three successful logins or switches give true, then the wechat failure, the
        // logout's "ok", and the bind failure.
        assertEquals("[true, true, true, LOGIN_ERROR_NOENV, ok, LOGIN_ERROR_NOLOGIN]", heard.toString());
    }

    @Test
    public void analyticsAdvertPermissionsAndExitReachThePlugins() {
        // Clearing the log first means only the lines from this test's four analytics calls are
        // counted.
        ShadowLog.clear();
        SimpleLogCustomEventParams event = new SimpleLogCustomEventParams();
        event.key = "level_up";
        event.data.put("lv", "3");
        GleeSDKV2.logCustomEvent(event, cb);
        SimpleLogCustomEventParams received = MyAnalytics.customEvents.get(MyAnalytics.customEvents.size() - 1);
        assertEquals("level_up {lv=3}", received.key + " " + received.data);
        // The analytics calls go straight to the "bus" plugin rather than through GleeSDKV2, but
        // they are still logged under the same tag.
        IAnalytics analytics = PluginManager.getInstance().getPlugin("bus").getAnalytics();
        analytics.startSession(AnyParams.defaultValue, cb);
        analytics.stopSession(AnyParams.defaultValue, cb);
        analytics.setLogConfigs(new LogConfigs(), cb);
        List<ShadowLog.LogItem> lines = ShadowLog.getLogsForTag("LogTyper");
        // Four calls, each logged once before and once after, give eight lines: the custom event
        // comes first and setLogConfigs comes last.
        assertEquals(8, lines.size());
        assertEquals("bus.Analytics.logCustomEvent before: {\"data\":{\"lv\":\"3\"},\"key\":\"level_up\"}", lines.get(0).msg);
        assertEquals("bus.Analytics.setLogConfigs after: {}", lines.get(7).msg);

        GleeSDKV2.exit(cb);
        assertEquals("[ok, ok, ok, ok, ok]", heard.toString()); // each from the stand-in plugin
        // The expected five results come from logCustomEvent, startSession, stopSession,
        // setLogConfigs and exit, in that order.
        assertTrue(GleeSDKV2.getAdvert().isAdvertTypeSupported("RewardedVideoAdvert"));
        // No plugin offers a custom service, so the getter returns null.
        assertNull(GleeSDKV2.getCustomService());
        assertArrayEquals(new String[] {"android.permission.READ_PHONE_STATE"},
                GleeSDKV2.getRequiredPermissionsInfo().getDynamicPermissions());
    }
}
