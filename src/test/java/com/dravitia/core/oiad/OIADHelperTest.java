/*
 * Checks that the core OIADHelper gives its listener a text built from the supplier that
 * MdidSdkHelper hands it, and that a null supplier produces no answer. tearDown sets answers back
 * to true so that later tests get an immediate answer.
 */
package com.dravitia.core.oiad;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.bun.miitmdid.core.MdidSdkHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The core OAID helper builds the ids text from the MSA SDK's supplier. */
@RunWith(RobolectricTestRunner.class)
public class OIADHelperTest {

    @After
    public void restoreSdk() {
        MdidSdkHelper.answers = true;
    }

    @Test
    public void buildsTheTextFromTheSupplierAndNothingWithoutOne() {
        List<String> answers = new ArrayList<>();
        new OIADHelper(answers::add).getDeviceIds(Robolectric.buildActivity(Activity.class).setup().get());
        // With answers true the SDK answers at once with no support and empty ids, yet each id
        // line is still written.
        assertEquals(List.of("support: false\nOAID: \nVAID: \nAAID: \n"), answers);

        MdidSdkHelper.answers = false;
        new OIADHelper(answers::add).getDeviceIds(Robolectric.buildActivity(Activity.class).setup().get());
        // Calls the last registered listener with support true but a null supplier. The list stays
        // at the one earlier entry.
        MdidSdkHelper.listeners.get(MdidSdkHelper.listeners.size() - 1).OnSupport(true, null);
        assertEquals(1, answers.size());
    }
}
