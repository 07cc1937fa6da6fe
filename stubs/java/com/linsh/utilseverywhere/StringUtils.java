// Stand-in for the Utils-Everywhere library's string checks (com.linsh.utilseverywhere).
package com.linsh.utilseverywhere;

public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
