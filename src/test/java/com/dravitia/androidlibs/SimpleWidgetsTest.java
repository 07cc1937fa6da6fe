/*
 * Drives SimpleWidgets' alert, confirm, prompt and toast against a launched AppActivity, reading
 * results through Robolectric shadows. shown and click idle the main looper so posted dialog work
 * has run before any assertion. click records each button's label in answers before clicking, so
 * the list interleaves labels with what each dialog callback reports, and comparing its text
 * checks both order and content.
 */
package com.dravitia.androidlibs;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.dravitia.androidlibs.SimpleWidgets.ShowAlertDialogParams;
import com.dravitia.androidlibs.SimpleWidgets.ShowConfirmDialogParams;
import com.dravitia.androidlibs.SimpleWidgets.ShowPromptDialogParams;
import com.dravitia.sdk.R;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The dialogs a game opens through SimpleWidgets, which GleeCore.init gives the activity. */
@RunWith(RobolectricTestRunner.class)
public class SimpleWidgetsTest {
    private AppActivity activity;
    /**
     * Collects labels and callback results for all dialogs in a test; its toString is compared
     * with an expected list, so the order of adds matters.
     */
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private AlertDialog shown() {
        // Dialogs are shown by posted work, so the latest dialog exists only after the looper has
        // run it.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Clicks the button and hears its label. */
    private void click(AlertDialog dialog, int which) {
        // Read before performClick, so the label comes ahead of whatever the callback adds.
        answers.add(dialog.getButton(which).getText());
        dialog.getButton(which).performClick();
        // Idling after the click lets the callback and the posted dismissal work run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alertShowsDefaultsFullscreenNotCancelableAndHidesButtonsASecondAfterOk() {
        SimpleWidgets.getInstance().showAlert(new ShowAlertDialogParams("hello"), () -> answers.add("done"));
        AlertDialog dialog = shown();
        // Given only a message, the title defaults to glee_tips and the dialog uses the
        // Glee_Dialog theme, cannot be cancelled and keeps the fullscreen flag.
        assertEquals(activity.getText(R.string.glee_tips), shadowOf(dialog).getTitle());
        assertFalse(shadowOf(dialog).isCancelable());
        assertNotEquals(0, dialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(R.style.Glee_Dialog, ((ContextThemeWrapper) dialog.getContext()).getThemeResId());

        View decor = activity.getWindow().getDecorView();
        // Clearing the flags first lets the test see when immersive mode is set again.
        decor.setSystemUiVisibility(0);
        click(dialog, BUTTON_POSITIVE);
        assertEquals("[" + activity.getText(R.string.glee_ok) + ", done]", answers.toString());
        // Just after OK the flags are still 0; only after one more second of looper time is
        // IMMERSIVE_STICKY set.
        assertEquals(0, decor.getSystemUiVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Test
    public void confirmAndPromptAnswerOkOrCancel() {
        // Each round runs a confirm and then a prompt with the same button: positive first, then
        // negative.
        for (int which : new int[] {BUTTON_POSITIVE, BUTTON_NEGATIVE}) {
            SimpleWidgets.getInstance().showConfirm(new ShowConfirmDialogParams("sure?", "T", "Yes", "No"),
                    r -> answers.add(r.isOk));
            AlertDialog dialog = shown();
            assertEquals("T", shadowOf(dialog).getTitle());
            click(dialog, which);

            SimpleWidgets.getInstance().showPrompt(new ShowPromptDialogParams("name?", "bob"), r -> answers.add(r.text));
            dialog = shown();
            // The prompt's custom view is the EditText, pre-filled with the default text "bob".
            EditText field = (EditText) shadowOf(dialog).getView();
            assertEquals("bob", field.getText().toString());
            field.setText("alice");
            click(dialog, which);
        }
        // Round one adds "Yes", true, then the OK label and the typed "alice"; round two adds
        // "No", false, the Cancel label and null, so a cancelled prompt reports null even though
        // its field holds "alice".
        assertEquals("[Yes, true, " + activity.getText(R.string.glee_ok) + ", alice, No, false, "
                + activity.getText(R.string.glee_cancel) + ", null]", answers.toString());
    }

    @Test
    public void toastShowsAndAPostedDialogKeepsItsActivity() throws Exception {
        SimpleWidgets.getInstance().toast("hi");
        // The toast text is read without idling the looper.
        assertEquals("hi", ShadowToast.getTextOfLatestToast());

        // showAlert runs on another thread, which is joined before the main looper runs anything,
        // so the dialog can only appear through posted work.
        Thread game = new Thread(() -> SimpleWidgets.getInstance().showAlert(new ShowAlertDialogParams("x"), () -> { }));
        game.start();
        game.join();
        // init swaps in a new activity before that posted work runs; the assertion shows the
        // dialog keeps the activity that was current when showAlert was called.
        SimpleWidgets.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get());
        assertSame(activity, ((ContextWrapper) shown().getContext()).getBaseContext());
    }
}
