/*
 * Follows AppActivity's launch from start to finish. It checks the plugins that get loaded, the
 * permission request, the bodies posted to a local LogServer and the script actions that get
 * registered. LogServer receives on its own thread, so posted bodies are awaited by polling; the
 * splash test reuses AdvertUtilTest's helpers to show the splash advert and hide the launching
 * view.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.dravitia.gleesdk.GleeSDKV2;
import com.dravitia.logserver.LogServer;
import com.dravitia.sdk.isdkplugin.common.PluginManager;
import com.dravitia.sdk.plugins.toutiao.addons.MyAdvert;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.lib.GleeBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game's launch, as the program joins it. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void startLogServer() throws Exception {
        LogServer.received.clear();
        // The server is started before each test so that the launch's posts are caught in
        // received.
        LogServer.start(18090);
    }

    @After
    public void stopLogServer() {
        LogServer.stop();
    }

    @Test
    public void launchLoadsPluginsRegistersActionsAndPostsActivationAfterPermission() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        for (String name : new String[] {"bus", "toutiao", "standin"}) {
            assertNotNull(name, PluginManager.getInstance().getPlugin(name));
        }
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // The first permission requested is READ_PHONE_STATE.
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);

        // The activation waits for the permission result; guide step 1 is posted at once.
        waitForBodies(1);
        assertTrue(LogServer.received.get(0).contains("\"index\":1"));
        // Granting the request through the activity is what lets the activation body, which
        // carries clientSystemInfo, be posted second.
        activity.onRequestPermissionsResult(GleeSDKV2.permissionRequestCode, asked,
                new int[] {PackageManager.PERMISSION_GRANTED});
        waitForBodies(2);
        assertTrue(LogServer.received.get(1).contains("\"clientSystemInfo\""));

        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        // The actions come from two different areas, and each answers its own callback id.
        GleeBridge.callAction("ironsrc:IronSource.setAdaptersDebug", "{\"value\":true}", "cb1");
        GleeBridge.callAction("PayWrapper:pay", "{\"payWay\":\"OppoApp\",\"price\":1}", "cb2");
        shadowOf(Looper.getMainLooper()).idle();
        String script = String.join("\n", Cocos2dxJavascriptJavaBridge.evaluated);
        assertTrue(script, script.contains("GleeBridge.onCallback(\"cb1\""));
        assertTrue(script, script.contains("GleeBridge.onCallback(\"cb2\""));
    }

    @Test
    public void launchShowsTheSplashAdvertThenTheLaunchingViewGoes() {
        AdvertUtil.mOpInfo = null;
        View launching = AdvertUtilTest.launch();
        AdvertUtilTest.idleFor(10);
        assertEquals("SplashAdvert", AdvertUtil.mOpInfo.queryInfo.advertType);
        // The unit is gone from MyAdvert.units because it was shown and then cleared.
        assertFalse(MyAdvert.units.containsKey(AdvertUtil.mOpInfo.queryInfo)); // shown, then cleared
        AdvertUtilTest.idleFor(250);
        // The launching view is hidden 250 ms later.
        assertEquals(View.GONE, launching.getVisibility());
    }

    private static void waitForBodies(int count) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about 5 seconds in all. The exact count is then
        // asserted, so an extra body fails the test as well.
        for (int i = 0; i < 100 && LogServer.received.size() < count; i++) {
            Thread.sleep(50);
        }
        assertEquals(LogServer.received.toString(), count, LogServer.received.size());
    }
}
