// Stand-in for the Utils-Everywhere library (com.linsh.utilseverywhere), which no registry serves:
// keeps the application context that the other utils use.
package com.linsh.utilseverywhere;

import android.content.Context;

public class Utils {
    public static Context context = null;

    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
    }
}
