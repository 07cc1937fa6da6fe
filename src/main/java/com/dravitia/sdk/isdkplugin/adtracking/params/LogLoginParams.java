/*
 * Login report values, both set through the constructor and public.
 */
package com.dravitia.sdk.isdkplugin.adtracking.params;

public class LogLoginParams {
    public String type;
    public String userId;

    public LogLoginParams(String type, String userId) {
        this.type = type;
        this.userId = userId;
    }
}
