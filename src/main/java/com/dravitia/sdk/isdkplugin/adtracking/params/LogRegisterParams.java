/*
 * Register report values, the same two fields as the login report.
 */
package com.dravitia.sdk.isdkplugin.adtracking.params;

public class LogRegisterParams {
    public String type;
    public String userId;

    public LogRegisterParams(String type, String userId) {
        this.type = type;
        this.userId = userId;
    }
}
