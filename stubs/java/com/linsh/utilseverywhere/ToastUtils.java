// Stand-in for the Utils-Everywhere library's toasts (com.linsh.utilseverywhere): shows a real
// short Toast and keeps each text in `shown`, in order, for runs and tests to read.
package com.linsh.utilseverywhere;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ToastUtils {

    public static final List<String> shown = Collections.synchronizedList(new ArrayList<String>());

    public static void show(Context context, String text) {
        shown.add(text);
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Uses the context given to Utils.init.
     */
    public static void show(String text) {
        show(Utils.context, text);
    }
}
