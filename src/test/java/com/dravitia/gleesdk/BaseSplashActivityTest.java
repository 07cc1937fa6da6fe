/*
 * Checks BaseSplashActivity through a minimal Splash subclass whose goToMainActivity starts
 * AppActivity and finishes. With READ_PHONE_STATE granted, the splash moves on 1500 ms after
 * launch, or at once when it comes back after a stop. Without the permission it asks with request
 * code 1, starts nothing while waiting, and moves on after either answer.
 */
package com.dravitia.gleesdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** A game's splash screen built on BaseSplashActivity. */
@RunWith(RobolectricTestRunner.class)
public class BaseSplashActivityTest {

    /**
     * Public and static so that Robolectric can create it.
     */
    public static class Splash extends BaseSplashActivity {
        public void initView() {
            setContentView(new TextView(this));
        }

        public void goToMainActivity() {
            startActivity(new Intent(this, AppActivity.class));
            finish();
        }
    }

    /**
     * Returns the class name of the next started activity that has a component, or null. The
     * permission request intent has no component and is skipped.
     */
    private static String next(ActivityController<Splash> splash) {
        Intent intent = shadowOf(splash.get()).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) { // the permission request
            intent = shadowOf(splash.get()).getNextStartedActivity();
        }
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void grantedGoesToMainAfterOneAndAHalfSecondsOrAtOnceWhenBackAfterStop() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Taken before setup so the wait counts from before onCreate. Idling start + 1499 - now
        // ends 1499 ms after start.
        long start = SystemClock.uptimeMillis();
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 1499 - SystemClock.uptimeMillis()));
        assertNull(next(splash));
        // The extra time passes the 1500 ms mark, so the main activity starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(AppActivity.class.getName(), next(splash));

        splash = Robolectric.buildActivity(Splash.class).setup().pause().stop();
        // Stopped before the delay ran out, so nothing has started yet.
        assertNull(next(splash));
        splash.restart().start().resume();
        // Coming back after the stop starts the main activity at once, without waiting out the
        // delay.
        assertEquals(AppActivity.class.getName(), next(splash));
    }

    @Test
    public void notGrantedAsksWithCode1AndEitherAnswerGoesToMain() {
        // Runs once granted and once denied, since both answers must lead to the main activity.
        for (int answer : new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}) {
            ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
            ShadowActivity.PermissionsRequest asked = shadowOf(splash.get()).getLastRequestedPermission();
            assertEquals(1, asked.requestCode);
            assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
            // Two seconds is past the 1500 ms delay, yet nothing starts while the request is open.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertNull(next(splash));
            // Delivers the answer with the same request code 1 that was asked with.
            splash.get().onRequestPermissionsResult(1, asked.requestedPermissions, new int[] {answer});
            assertEquals(AppActivity.class.getName(), next(splash));
        }
    }
}
