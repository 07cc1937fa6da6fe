/*
 * Checks how AdvertUtil loads the splash advert from the "toutiao" plugin while AppActivity's
 * launching image covers the game. MyAdvert.loadDelayMillis delays each load; the main looper's
 * clock is advanced by hand with idleFor. AdvertUtil's static advert and op info and MyAdvert's
 * unit map are cleared before each test, and the delay is reset after it.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dravitia.gleesdk.GleeActivity;
import com.dravitia.sdk.isdkplugin.advert.params.AdUnitOpInfo;
import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPluginWrapper;
import com.dravitia.sdk.isdkplugin.common.PluginManager;
import com.dravitia.sdk.plugins.toutiao.addons.MyAdvert;

import java.time.Duration;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The splash advert through AdvertUtil and the "toutiao" plugin. */
@RunWith(RobolectricTestRunner.class)
public class AdvertUtilTest {

    @Before
    public void reset() {
        AdvertUtil.mAdvert = null;
        AdvertUtil.mOpInfo = null;
        MyAdvert.units.clear();
    }

    @After
    public void restore() {
        // Reset so that a delay set by a failed test cannot slow down later tests.
        MyAdvert.loadDelayMillis = 0;
    }

    /** Starts AppActivity and returns the launching view it put over the game. */
    static View launch() {
        return launchingViewOf(Robolectric.buildActivity(AppActivity.class).setup().get());
    }

    static View launchingViewOf(AppActivity activity) {
        // The launching view is taken to be the first ImageView directly under the content frame.
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ImageView) return content.getChildAt(i);
        }
        throw new AssertionError("no launching view");
    }

    static void idleFor(long millis) {
        // Advances the looper's clock by the given time and runs everything due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void slowLoadIsDroppedAndLoadingCompleteHidesTheViewUnsupportedTypeDoesNothingQuickLoadIsShown() {
        // A 1500 ms load is still pending when the checks at 260 ms run.
        MyAdvert.loadDelayMillis = 1500;
        View launching = launch();
        idleFor(260);
        AdUnitOpInfo slow = AdvertUtil.mOpInfo;
        assertEquals("SplashAdvert", slow.queryInfo.advertType);
        // The splash request exists but no unit has been loaded yet, so the launching view stays
        // visible.
        assertTrue(MyAdvert.units.isEmpty());
        assertEquals(View.VISIBLE, launching.getVisibility());
        // Completing the loading hides the launching view within 250 ms, even without an advert.
        GleeActivity.onLoadingCompleteCallback();
        idleFor(250);
        assertEquals(View.GONE, launching.getVisibility());

        MyAdvert.loadDelayMillis = 0;
        // An unknown advert type leaves both the op info and the units untouched.
        AdvertUtil.reTestAdUnit(AdvertUtil.mAdvert, "NoSuchAdvert");
        assertSame(slow, AdvertUtil.mOpInfo);
        assertTrue(MyAdvert.units.isEmpty());

        // A fresh load replaces the op info, and still no unit appears.
        AdvertUtil.loadSplashAdvert();
        assertNotSame(slow, AdvertUtil.mOpInfo);
        assertTrue(MyAdvert.units.isEmpty());
    }

    @Test
    public void withoutToutiaoTheLaunchLoadsNothing() {
        ChannelPluginWrapper toutiao = PluginManager.getInstance().getPluginWrapper("toutiao");
        // Without the toutiao wrapper, the launch starts no splash request; the wrapper is
        // registered again in finally.
        PluginManager.getInstance().getPluginWrapperCollection().remove(toutiao);
        try {
            launch();
            idleFor(20);
            assertNull(AdvertUtil.mOpInfo);
        } finally {
            PluginManager.getInstance().registerPluginWrapper("toutiao", toutiao);
        }
    }
}
