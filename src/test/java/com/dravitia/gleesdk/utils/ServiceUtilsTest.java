/*
 * Sends the utils: actions through GleeBridge on a launched AppActivity, then calls the
 * ServiceUtils checks directly. Robolectric shadows supply the activity that was started, the task
 * list and the application flags.
 */
package com.dravitia.gleesdk.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.lib.GleeBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The utils:* actions and ServiceUtils' checks. */
@RunWith(RobolectricTestRunner.class)
public class ServiceUtilsTest {
    private final ServiceUtils utils = ServiceUtils.INSTANCE;

    @Test
    public void settingsPageForegroundAndDebugChecks() {
        var activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        GleeBridge.callAction("utils:checkAppSystemPermissions", "", "c1");
        GleeBridge.callAction("utils:gotoAppSystemSettings", "", "c2");
        // The settings action opens the application details screen for this app's package.
        var started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:com.dravitia.sdk", started.getDataString());
        // By this point neither action has evaluated any script.
        assertEquals(List.of(), Cocos2dxJavascriptJavaBridge.evaluated);

        // One running task whose top activity is AppActivity is what isActivityForeground
        // inspects.
        var task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(activity, AppActivity.class);
        shadowOf(activity.getSystemService(ActivityManager.class)).setTasks(List.of(task));
        String name = AppActivity.class.getName();
        // A null context and an empty class name both answer false rather than throwing.
        assertFalse(utils.isActivityForeground(null, name));
        assertFalse(utils.isActivityForeground(activity, ""));
        assertTrue(utils.isActivityForeground(activity, name));

        assertFalse(utils.isApkInDebug(activity));
        // The debug check follows FLAG_DEBUGGABLE in the application info.
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(utils.isApkInDebug(activity));
    }
}
