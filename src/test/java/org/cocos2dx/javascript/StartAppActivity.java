/*
 * Runs the whole app once under Robolectric: the log server starts, the activity is built and some
 * time is let pass, the permission request is answered, and each bridge call goes to the Java side
 * with the main looper drained after it. It ends by printing the JavaScript the script was sent.
 * The server is shared static state, so it is stopped in a finally block even if a step throws.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.dravitia.gleesdk.GleeSDKV2;
import com.dravitia.logserver.LogServer;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.lib.GleeBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (not part of the test run): starts AppActivity under Robolectric with
 * the log server stand-in, shows the splash advert, plays the script's part with a few bridge calls
 * and prints what the script and the log server received.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppActivity {

    @Test
    public void start() throws Exception {
        // Started before the activity is built, so the wait below can see bodies posted from the
        // very start.
        LogServer.start(18090);
        try {
            AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
            View launching = AdvertUtilTest.launchingViewOf(activity);
            AdvertUtilTest.idleFor(260);
            System.out.println("[launch] " + AdvertUtil.mOpInfo.queryInfo.advertType + " shown, launching view "
                    + (launching.getVisibility() == View.GONE ? "gone" : "still shown"));
            // No dialog appears under Robolectric, so the test reads back the permissions last
            // asked for and answers them itself with one PERMISSION_GRANTED.
            String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
            activity.onRequestPermissionsResult(GleeSDKV2.permissionRequestCode, asked,
                    new int[] {PackageManager.PERMISSION_GRANTED});
            // Each row is an action name and its JSON argument; row i gets callback id cbi, the id
            // its answer carries in the evaluated list.
            String[][] calls = {
                {"AppsFlyerSDK:logCustomEvent", "{\"key\":\"level_up\",\"params\":{\"lv\":\"3\"}}"},
                {"ironsrc:IronSource.setRewardedVideoListener", "{}"},
                {"ironsrc:IronSource.init", "{\"appKey\":\"k1\",\"modules\":{\"REWARDED_VIDEO\":true}}"},
                {"ironsrc:IronSource.isRewardedVideoAvailable", "{}"},
                {"ironsrc:IronSource.showRewardedVideo", "{}"},
                {"PayWrapper:pay", "{\"payWay\":\"GooglePlay\",\"sku\":\"gem_60\",\"price\":6.5,\"count\":1}"},
            };
            for (int i = 0; i < calls.length; i++) {
                System.out.println("[script -> Java] " + calls[i][0] + " " + calls[i][1] + " (callback cb" + i + ")");
                GleeBridge.callAction(calls[i][0], calls[i][1], "cb" + i);
                // Work that handlers post to the main looper, such as the stub ad loads, only runs
                // when it is drained, so each call finishes before the next starts.
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The server handles requests on its own thread, so this polls every 50 ms for at most
            // 40 rounds (about 2 seconds) until two bodies have arrived, and moves on either way.
            for (int i = 0; i < 40 && LogServer.received.size() < 2; i++) {
                Thread.sleep(50);
            }
            Thread.sleep(300);
            for (String js : Cocos2dxJavascriptJavaBridge.evaluated) {
                System.out.println("[Java -> script] " + js);
            }
        } finally {
            // Frees port 18090 so a later start in the same JVM can bind it again.
            LogServer.stop();
        }
    }
}
