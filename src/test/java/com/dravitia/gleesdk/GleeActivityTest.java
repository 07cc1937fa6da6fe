/*
 * Exercises GleeActivity through AppActivity and GameActivity, with LogServer on port 18090
 * collecting request bodies and MyChannelPlugin recording lifecycle events. Covers activation on
 * the permission answer, OpenInstall reading launch intents, a non-root instance stopping early,
 * the exit dialog, update callbacks posting guide steps and reaching the loading hooks, and which
 * activities' events reach plugins. setUp clears and starts the server and clears the plugin
 * events. tearDown stops the online loop and the server, restores the default locale and clears
 * sdkLanguage through reflection, because these are static and outlive a test.
 */
package com.dravitia.gleesdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.*;
import android.view.*;

import com.dravitia.androidlibs.NativeInfo;
import com.dravitia.core.LogHelper;
import com.dravitia.logserver.LogServer;
import com.dravitia.sdk.plugins.standin.MyChannelPlugin;
import com.fm.openinstall.OpenInstall;

import org.cocos2dx.javascript.AppActivity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.*;

/** Launch, exit, update callbacks and plugin lifecycle, from AppActivity. */
@RunWith(RobolectricTestRunner.class)
public class GleeActivityTest {
    /**
     * The default locale at construction, put back in tearDown.
     */
    private final Locale locale = Locale.getDefault();

    /** A game's activity: a launching view set before super.onCreate, the loading hooks. */
    public static class GameActivity extends GleeActivity {
        final StringBuilder heard = new StringBuilder();
        View launching;

        /**
         * The launching view is set before super.onCreate. The update test later finds it as the
         * last child of the content view, that is, on top.
         */
        protected void onCreate(Bundle state) {
            setLaunchingView(launching = new View(this));
            super.onCreate(state);
        }

        /**
         * Records each progress call as "done/total " so the hook calls can be compared as one
         * string.
         */
        protected void onLoadingProgress(int done, int total) {
            heard.append(done + "/" + total + " ");
        }

        protected void onLoadingComplete() {
            heard.append("complete");
        }
    }

    @Before
    public void setUp() throws Exception {
        LogServer.received.clear();
        LogServer.start(18090);
        MyChannelPlugin.events.clear();
    }

    @After
    public void tearDown() {
        LogHelper.stopOnlineLoop();
        LogServer.stop();
        Locale.setDefault(locale);
        ReflectionHelpers.setField(NativeInfo.getInstance(), "sdkLanguage", null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void awaitBody(String part) throws InterruptedException {
        // Polls up to 100 × 50 ms = 5 s for the fragment in anything received.
        for (int i = 0; i < 100 && !LogServer.received.toString().contains(part); i++) Thread.sleep(50);
        assertTrue(part, LogServer.received.toString().contains(part));
    }

    @Test
    public void eachLaunchPostsOneActivationOnThePermissionAnswerGrantedBeforehandOrPending() throws Exception {
        for (boolean granted : new boolean[] {true, false}) {
            if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            else shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
            ShadowLog.clear();
            var activity = Robolectric.buildActivity(AppActivity.class).setup().get();
            // No commitActive log right after launch: activation waits for the permission answer
            // even when the permission is already granted.
            assertTrue(ShadowLog.getLogsForTag("commitActive").isEmpty());
            var request = shadowOf(activity).getLastRequestedPermission();
            assertEquals(GleeSDKV2.permissionRequestCode, request.requestCode);
            // 0 and -1 are PERMISSION_GRANTED and PERMISSION_DENIED.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {granted ? 0 : -1});
            // Either answer logs commitActive exactly once for the launch.
            assertEquals(1, ShadowLog.getLogsForTag("commitActive").size());
        }
        // A body with "clientSystemInfo" shows the activation reached the server.
        awaitBody("\"clientSystemInfo\"");
    }

    @Test
    public void launchReadsOpenInstallAndANonRootInstanceStopsAfterTheSdkInit() {
        // Both lists are cleared so that indices 0 and 1 are this test's answers.
        OpenInstall.installAnswers.clear();
        OpenInstall.wakeUpAnswers.clear();
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("glee://invite"));
        var first = Robolectric.buildActivity(AppActivity.class, launch).setup();
        first.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("glee://again")));
        // The launch intent goes to both the install and the wake-up lookups; the later new intent
        // adds only a wake-up.
        assertEquals("glee://invite", OpenInstall.installAnswers.get(0).getData());
        assertEquals("glee://invite", OpenInstall.wakeUpAnswers.get(0).getData());
        assertEquals("glee://again", OpenInstall.wakeUpAnswers.get(1).getData());

        var second = Robolectric.buildActivity(AppActivity.class);
        // Marked as not the task root before create, so create stops after the SDK init and Cocos
        // is never created.
        shadowOf(second.get()).setIsTaskRoot(false);
        second.create();
        assertFalse(second.get().isCocosCreated());
    }

    @Test
    public void backShowsExitDialogInSdkLanguage() {
        var activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Set after setup; the dialog's title follows this language.
        NativeInfo.getInstance().setSDKLanguage("zh");
        // The negative button leaves the activity open; the positive one then finishes it.
        for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            assertFalse(activity.isFinishing());
            activity.onBackPressed();
            idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("退出", shadowOf(dialog).getTitle().toString());
            dialog.getButton(button).performClick();
            idle();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateCallbacksPostGuideStepsAndReachTheActivity() throws Exception {
        var activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(activity.launching, content.getChildAt(content.getChildCount() - 1)); // on top
        GleeActivity.onCheckUpdateCallback();
        GleeActivity.onFileListDownloadCompleteCallback();
        GleeActivity.onLoadingProgressCallback(5, 10);
        GleeActivity.onLoadingCompleteCallback();
        idle();
        // Guide steps 2, 3 and 4 must each reach the server.
        for (int step = 2; step <= 4; step++) awaitBody("\"index\":" + step);
        activity.hideLaunchingView();
        // 250 ms lets the hide run to its end, leaving the view GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(View.GONE, activity.launching.getVisibility());

        GleeActivity.instance = null; // no activity yet: nothing reaches the hooks, nothing throws
        GleeActivity.onLoadingProgressCallback(1, 2);
        GleeActivity.onLoadingCompleteCallback();
        idle();
        // Only the calls made while the activity was current reached the hooks.
        assertEquals("5/10 complete", activity.heard.toString());
    }

    @Test
    public void mainActivityEventsReachPluginsOthersDoNot() {
        var main = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = main.get();
        main.newIntent(new Intent()).configurationChange(new Configuration());
        // An answer with permissionRequestCode is passed on to plugins as
        // onRequestPermissionsResult.
        activity.onRequestPermissionsResult(GleeSDKV2.permissionRequestCode, new String[0], new int[0]);
        Intent asked = new Intent("glee.PICK");
        activity.startActivityForResult(asked, 7);
        // Delivers an OK result for the request made with code 7, which plugins see as
        // onActivityResult.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, null);
        main.saveInstanceState(new Bundle()).pause().stop().destroy();
        List<String> heard = new ArrayList<>(MyChannelPlugin.events);
        // onApplicationCreated is taken out first because only its presence is checked, not its
        // place in the order.
        assertTrue(heard.remove("onApplicationCreated"));
        // onActivityCreated is posted about 1 ms later, so it comes after start and resume here.
        assertEquals("onActivityStarted onActivityResumed onActivityCreated onNewIntent onConfigurationChanged"
                + " onRequestPermissionsResult onActivityResult onActivitySaveInstanceState onActivityPaused"
                + " onActivityStopped onActivityDestroyed", String.join(" ", heard).replace(":AppActivity", ""));

        MyChannelPlugin.events.clear();
        // The full lifecycle of a plain Activity must add no plugin event.
        Robolectric.buildActivity(Activity.class).setup().saveInstanceState(new Bundle()).pause().stop().destroy();
        assertEquals(List.of(), MyChannelPlugin.events);
    }
}
