/*
 * Checks GleeCore's device queries against Robolectric's shadowed Android services, each test
 * starting from a freshly launched AppActivity. NativeInfo is one instance for the whole run, so
 * clearing its fields forces the next GleeCore call to derive the values again; that shows which
 * values were stored and which come fresh from settings, Build and telephony.
 */
package com.dravitia.androidlibs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dravitia.core.GleeCore;

import org.cocos2dx.javascript.AppActivity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;

/** Device info through GleeCore and NativeInfo. */
@RunWith(RobolectricTestRunner.class)
public class NativeInfoTest {
    private final NativeInfo info = NativeInfo.getInstance();
    private AppActivity activity;

    /** As in a new process (the singleton outlives each launch). */
    private void newProcess() {
        // Only these in-memory fields are cleared; whatever GleeCore stored elsewhere stays, which
        // is what the first test relies on.
        info.mDeviceId = info.mGameDeviceId = info.mMac = null;
        info.mIsNewInstall = false;
        info.mInstallTime = -1;
    }

    @Before
    public void setUp() {
        newProcess();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void gameDeviceIdAndInstallTimeAreKeptAcrossLaunches() {
        String gameDeviceId = GleeCore.getGameDeviceId();
        long installTime = GleeCore.getInstallTime();
        // The first read in a fresh app reports a new install; after the reset isNewInstall turns
        // false and both values match, so they were kept beyond the in-memory fields.
        assertTrue(GleeCore.isNewInstall());
        newProcess();
        assertFalse(GleeCore.isNewInstall());
        assertEquals(gameDeviceId, GleeCore.getGameDeviceId());
        assertEquals(installTime, GleeCore.getInstallTime());
    }

    @Test
    public void idsLongerThan100AreCutTo99() { // Robolectric resets Build after each test
        String hundred = "a".repeat(100);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, hundred + "b");
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", hundred);
        newProcess();
        // ANDROID_ID is 101 characters and SERIAL 100: the expected 99 + 100 characters show the
        // ANDROID_ID cut to 99, the trailing "b" gone, and a SERIAL of exactly 100 kept whole.
        assertEquals(hundred.substring(1) + hundred, GleeCore.getDeviceId());
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", hundred + "c");
        newProcess();
        // A 101-character SERIAL is now cut to 99 too, its trailing "c" gone, giving 99 + 99.
        assertEquals(hundred.substring(1) + hundred.substring(1), GleeCore.getDeviceId());
    }

    @Test
    public void imeiNeedsNoPermissionAndMacFollowsApiLevel() {
        var phone = activity.getSystemService(TelephonyManager.class);
        shadowOf(phone).setImei("860000000000001");
        shadowOf(phone).setDeviceId("D1");
        // With permission the IMEI and device id are joined, each followed by ";".
        assertEquals("860000000000001;D1;", GleeCore.getIMEI());
        shadowOf(phone).setReadPhoneStatePermission(false);
        // Once the read-phone-state permission is denied the result is an empty string, not an
        // exception.
        assertEquals("", GleeCore.getIMEI());

        newProcess();
        // At Robolectric's default API level the MAC must equal getMacFromHardware's value.
        assertEquals(info.getMacFromHardware(), GleeCore.getMacAddress());
        // After SDK_INT is set to 22 and the fields cleared, the MAC comes from another source, as
        // the trailing comment notes.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        newProcess();
        assertEquals("02:00:00:00:00:00", GleeCore.getMacAddress()); // from WifiManager
    }
}
