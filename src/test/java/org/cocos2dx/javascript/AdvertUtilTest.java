package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.dravitia.gleesdk.GleeActivity;
import com.dravitia.sdk.isdkplugin.advert.params.AdUnitOpInfo;
import com.dravitia.sdk.plugins.toutiao.addons.MyAdvert;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 11: the script's splash advert through AdvertUtil and the "toutiao" plugin. */
@RunWith(RobolectricTestRunner.class)
public class AdvertUtilTest {
    private View launching;

    @Before
    public void startWithALaunchingView() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        launching = new View(activity);
        Field field = GleeActivity.class.getDeclaredField("mLaunchingView");
        field.setAccessible(true);
        field.set(activity, launching);
        AdvertUtil.mAdvert = null;
        AdvertUtil.mOpInfo = null;
        MyAdvert.units.clear();
    }

    @After
    public void restore() {
        MyAdvert.loadDelayMillis = 0;
    }

    private void assertLaunchingViewAfter250ms(int visibility) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(visibility, launching.getVisibility());
    }

    @Test
    public void quickLoadIsShownThenTheLaunchingViewGoesAndTheUnitIsCleared() {
        AdvertUtil.loadSplashAdvert();
        assertEquals("SplashAdvert", AdvertUtil.mOpInfo.queryInfo.advertType);
        assertTrue(MyAdvert.units.isEmpty());
        assertLaunchingViewAfter250ms(View.GONE);
    }

    @Test
    public void slowLoadIsDroppedUnsupportedTypeDoesNothingAndShowWaits10ms() {
        MyAdvert.loadDelayMillis = 1500;
        AdvertUtil.loadSplashAdvert();
        assertTrue(MyAdvert.units.isEmpty());
        assertLaunchingViewAfter250ms(View.VISIBLE);

        MyAdvert.loadDelayMillis = 0;
        AdUnitOpInfo slow = AdvertUtil.mOpInfo;
        AdvertUtil.reTestAdUnit(AdvertUtil.mAdvert, "NoSuchAdvert");
        assertSame(slow, AdvertUtil.mOpInfo);
        assertTrue(MyAdvert.units.isEmpty());

        AdvertUtil.showSplashAdvert();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9));
        assertSame(slow, AdvertUtil.mOpInfo);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(slow != AdvertUtil.mOpInfo);
        assertLaunchingViewAfter250ms(View.GONE);
    }
}
