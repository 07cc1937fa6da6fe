/*
 * Builds AlertDialogs whose theme comes from a style name, resolved once when the Builder is
 * constructed. The Builder only records settings in its fields, and create() makes a new dialog
 * with the resolved theme id and copies the settings onto it. Setters called after create() do not
 * change a dialog already made, and each create() call gives a separate dialog.
 */
package com.dravitia.androidlibs.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * An AlertDialog whose Builder takes its theme as a style name, e.g. "Glee.Dialog".
 */
public class GLeeAlertDialog extends AlertDialog {

    /**
     * Protected, so code outside this package and its subclasses gets these dialogs through
     * Builder.create().
     */
    protected GLeeAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context context;
        private final int themeResId;
        private CharSequence title;
        private CharSequence message;
        /**
         * Dialogs can be cancelled unless setCancelable(false) is called.
         */
        private boolean cancelable = true;
        private View view;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;

        /**
         * The style is looked up by name in the app's resources; an unknown name gives the default
         * dialog theme.
         */
        public Builder(Context context, String themeName) {
            this.context = context;
            // getIdentifier returns 0 when no style has that name, and passing 0 to the
            // AlertDialog constructor is what gives the default theme.
            this.themeResId = context.getResources().getIdentifier(themeName, "style", context.getPackageName());
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public GLeeAlertDialog create() {
            GLeeAlertDialog dialog = new GLeeAlertDialog(context, themeResId);
            // Title and message are set even when they are null, while the view and the buttons
            // are added only when given.
            dialog.setTitle(title);
            dialog.setMessage(message);
            dialog.setCancelable(cancelable);
            if (view != null) {
                dialog.setView(view);
            }
            // A button depends on its text: a listener given with null text adds no button, but
            // text given with a null listener still adds one.
            if (positiveText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            return dialog;
        }
    }
}
