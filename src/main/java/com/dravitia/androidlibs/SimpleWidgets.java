/*
 * Shows modal alert, confirm and prompt dialogs, and toasts, on the Activity given to init, and
 * reports the user's choice through a callback. Each dialog method moves to the UI thread, fills
 * any null title or button label from string resources, builds a non-cancelable GLeeAlertDialog,
 * marks its window fullscreen and shows it. Every button handler runs the callback first and then,
 * one second later, calls PlatformUtils' hideVirtualButton. The nested parameter classes carry the
 * dialog text, and the result classes carry what the user chose or typed.
 */
package com.dravitia.androidlibs;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.EditText;

import com.dravitia.androidlibs.view.GLeeAlertDialog;
import com.linsh.utilseverywhere.ToastUtils;

public class SimpleWidgets
{

    /**
     * Lazily creates a shared instance; the constructor is public, so other instances can exist,
     * and each needs its own init.
     */
    public static SimpleWidgets getInstance()
    {
        if(Ins == null)
        {
            Ins = new SimpleWidgets();
        }
        return Ins;
    }

    private static SimpleWidgets Ins;
    protected Activity mAct;

    public SimpleWidgets()
    {
    }

    /**
     * Must run before any dialog or toast method, since all of them use mAct.
     */
    public void init(Activity act)
    {
        mAct = act;
    }

    /**
     * Returns at once; the dialog appears later on the UI thread, and the callback runs only when
     * OK is tapped.
     */
    public void showAlert(ShowAlertDialogParams params, Callback.Zero callback)
    {
        final Activity activity = mAct;
        activity.runOnUiThread(new SafeRunnable()
        {
            public void safeRun()
            {
                // A null title falls back to the glee_tips resource, while an empty string is kept
                // as given.
                CharSequence title = params.title == null ? activity.getText(R.string.glee_tips) : params.title;

                // setCancelable(false) stops back presses and outside taps from closing the dialog
                // without a button handler running.
                GLeeAlertDialog dialog = new GLeeAlertDialog
                        .Builder(activity, "Glee.Dialog")
                        .setTitle(title)
                        .setMessage(params.content)
                        .setCancelable(false)
                        .setPositiveButton(params.okLabel == null ? activity.getText(R.string.glee_ok) : params.okLabel ,new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                                // The callback runs before the delay is scheduled. new Handler()
                                // binds to the looper of the thread handling the click, the UI
                                // thread, so hideVirtualButton runs there 1000 ms later.
                                callback.execute();
                                new Handler().postDelayed(new Runnable(){
                                    @Override
                                    public void run() {
                                        PlatformUtils.getInstance().hideVirtualButton();
                                    }
                                }, 1000);
                            }
                        })
                        .create();
                // The flag is set on the created dialog's window before show, so the dialog is
                // first drawn fullscreen.
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.show();
            }
        });
    }

    /**
     * Cancel reports isOk false and OK reports true; both paths schedule the same delayed
     * hideVirtualButton.
     */
    public void showConfirm(ShowConfirmDialogParams params, Callback.One<ShowConfirmResult> callback)
    {
        final Activity activity = mAct;
        activity.runOnUiThread(new SafeRunnable()
        {
            public void safeRun()
            {
                CharSequence title = params.title == null ? activity.getText(R.string.glee_tips) : params.title;

                GLeeAlertDialog dialog = new GLeeAlertDialog
                        .Builder(activity, "Glee.Dialog")
                        .setTitle(title)
                        .setMessage(params.content)
                        .setCancelable(false)
                        .setNegativeButton(params.cancelLabel == null ? activity.getText(R.string.glee_cancel) : params.cancelLabel ,new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                                ShowConfirmResult result = new ShowConfirmResult(false);
                                callback.execute(result);
                                new Handler().postDelayed(new Runnable(){
                                    @Override
                                    public void run() {
                                        PlatformUtils.getInstance().hideVirtualButton();
                                    }
                                }, 1000);
                            }
                        })
                        .setPositiveButton(params.okLabel == null ? activity.getText(R.string.glee_ok) : params.okLabel ,new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                                ShowConfirmResult result = new ShowConfirmResult(true);
                                callback.execute(result);
                                new Handler().postDelayed(new Runnable(){
                                    @Override
                                    public void run() {
                                        PlatformUtils.getInstance().hideVirtualButton();
                                    }
                                }, 1000);
                            }
                        })
                        .create();
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.show();
            }
        });
    }

    /**
     * The text field starts with defaultValue. OK returns the field's current text and Cancel
     * returns null, so callers tell a cancel from an empty entry "" by checking for null.
     */
    public void showPrompt(ShowPromptDialogParams params, Callback.One<ShowPromptResult> callback)
    {
        final Activity activity = mAct;
        activity.runOnUiThread(new SafeRunnable()
        {
            public void safeRun()
            {
                CharSequence title = params.title == null ? activity.getText(R.string.glee_tips) : params.title;

                // Created for each call and captured by the OK handler, which reads it only when
                // tapped.
                EditText input = new EditText(activity);
                input.setText(params.defaultValue);
                GLeeAlertDialog dialog = new GLeeAlertDialog
                        .Builder(activity, "Glee.Dialog")
                        .setTitle(title).setMessage(params.content)
                        .setCancelable(false)
                        .setView(input)
                        .setNegativeButton(params.cancelLabel == null ? activity.getText(R.string.glee_cancel) : params.cancelLabel ,new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                                ShowPromptResult result = new ShowPromptResult(null);
                                callback.execute(result);
                                new Handler().postDelayed(new Runnable(){
                                    @Override
                                    public void run() {
                                        PlatformUtils.getInstance().hideVirtualButton();
                                    }
                                }, 1000);
                            }
                        }).setPositiveButton(params.okLabel == null ? activity.getText(R.string.glee_ok) : params.okLabel ,new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                                // Reads the field at tap time, so a defaultValue "abc" edited to
                                // "abcd" returns "abcd".
                                ShowPromptResult result = new ShowPromptResult(input.getText().toString());
                                callback.execute(result);
                                new Handler().postDelayed(new Runnable(){
                                    @Override
                                    public void run() {
                                        PlatformUtils.getInstance().hideVirtualButton();
                                    }
                                }, 1000);
                            }
                        }).create();
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.show();
            }
        });
    }

    public void toast(String message)
    {
        // Delegates to ToastUtils with the stored Activity; this method does not switch to the UI
        // thread.
        ToastUtils.show(mAct, message);
    }

    /**
     * Unset fields stay null, and showAlert treats null as "use the resource default" for title
     * and okLabel.
     */
    public static class ShowAlertDialogParams
    {
        public String content;
        public String title;
        public String okLabel;

        public ShowAlertDialogParams(){}

        public ShowAlertDialogParams(String content){
            this.content = content;
        }

        public ShowAlertDialogParams(String content, String title){
            this.content = content;
            this.title = title;
        }

        public ShowAlertDialogParams(String content, String title, String okLabel){
            this.content = content;
            this.title = title;
            this.okLabel = okLabel;
        }
    }

    /**
     * cancelLabel can be set only through the four-argument constructor or by assigning the field
     * directly.
     */
    public static class ShowConfirmDialogParams
    {
        public String content;
        public String title;
        public String okLabel;
        public String cancelLabel;

        public ShowConfirmDialogParams(){}

        public ShowConfirmDialogParams(String content){
            this.content = content;
        }

        public ShowConfirmDialogParams(String content, String title){
            this.content = content;
            this.title = title;
        }

        public ShowConfirmDialogParams(String content, String title, String okLabel, String cancelLabel){
            this.content = content;
            this.title = title;
            this.okLabel = okLabel;
            this.cancelLabel = cancelLabel;
        }
    }

    /**
     * The no-argument constructor leaves defaultValue null, while the one-argument constructor
     * sets it to "".
     */
    public static class ShowPromptDialogParams
    {
        public String content;
        public String defaultValue;
        public String title;
        public String okLabel;
        public String cancelLabel;

        public ShowPromptDialogParams(){}

        public ShowPromptDialogParams(String content){
            this.content = content;
            this.defaultValue = "";
        }

        public ShowPromptDialogParams(String content, String defaultValue){
            this.content = content;
            this.defaultValue = defaultValue;
        }

        public ShowPromptDialogParams(String content, String defaultValue, String title){
            this.content = content;
            this.defaultValue = defaultValue;
            this.title = title;
        }

        public ShowPromptDialogParams(String content, String defaultValue, String title, String okLabel, String cancelLabel){
            this.content = content;
            this.defaultValue = defaultValue;
            this.title = title;
            this.okLabel = okLabel;
            this.cancelLabel = cancelLabel;
        }
    }

    /**
     * isOk is true only when the positive button was tapped.
     */
    public static class ShowConfirmResult
    {
        public boolean isOk = false;

        public ShowConfirmResult(boolean isOk)
        {
            this.isOk = isOk;
        }
    }

    /**
     * text is null after Cancel despite the "" initializer, because the constructor overwrites it.
     */
    public static class ShowPromptResult
    {
        public String text = "";

        public ShowPromptResult(String text)
        {
            this.text = text;
        }
    }

    public static String TAG = "SimpleWidgets";
}
