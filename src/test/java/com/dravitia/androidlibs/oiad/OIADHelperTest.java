/*
 * Checks the shared OIADHelper from getInst(). While MdidSdkHelper has not answered, callers join
 * one pending load, and after the answer later callers get the built ids text from a cache. If no
 * answer comes within 4 seconds, every waiting caller gets empty text, which is then cached. Each
 * test starts from a null singleton and an empty listener list, and afterwards the SDK is set back
 * to answering at once.
 */
package com.dravitia.androidlibs.oiad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IdSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The shared OAID helper through the MSA SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OIADHelperTest {
    private final Context context = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> answers = new ArrayList<>();

    @Before
    public void freshHelper() {
        // Clearing _inst makes getInst build a new helper, so no text cached by an earlier test is
        // returned.
        OIADHelper._inst = null;
        // The listener list is static, so it is cleared to let the size check count only this
        // test's registrations.
        MdidSdkHelper.listeners.clear();
    }

    @After
    public void restoreSdk() {
        MdidSdkHelper.answers = true;
    }

    private void ask() {
        // Each answer is appended to answers, so the list order is the order of the callbacks.
        OIADHelper.getInst().getDeviceIds(context, answers::add);
    }

    @Test
    public void callersDuringOneLoadShareTheAnswerAndLaterOnesGetItCached() {
        // With answers false, MdidSdkHelper only records the listener and the load stays pending
        // until OnSupport is called by hand.
        MdidSdkHelper.answers = false;
        ask();
        ask();
        // Two asks register only one listener, so the second caller joined the pending load
        // instead of starting another.
        assertEquals(1, MdidSdkHelper.listeners.size());
        MdidSdkHelper.listeners.get(0).OnSupport(true, new IdSupplier() {
            public String getOAID() { return "o"; }
            public String getVAID() { return "v"; }
            public String getAAID() { return "a"; }
        });
        // The text is "support: <flag>" followed by the OAID, VAID and AAID lines, each ending in
        // a newline.
        String text = "support: true\nOAID: o\nVAID: v\nAAID: a\n";
        ask();
        assertEquals(List.of(text, text, text), answers);
        // Idling past the 4 s timeout after the answer adds nothing, so the timeout does not
        // answer a second time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(3, answers.size());
    }

    @Test
    public void noAnswerWithin4sGivesEveryWaitingCallerEmptyTextAndCachesIt() {
        MdidSdkHelper.answers = false;
        ask();
        ask();
        // 3999 ms is one millisecond short of the 4000 ms timeout, so nothing has been answered
        // yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3999));
        assertEquals(0, answers.size());
        // The last millisecond reaches 4000 ms and both waiting callers get "". The ask that
        // follows then gets the cached "" at once, giving three entries.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        ask();
        assertEquals(List.of("", "", ""), answers);
    }
}
