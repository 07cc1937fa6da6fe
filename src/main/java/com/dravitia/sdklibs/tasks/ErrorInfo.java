/*
 * Describes a failure as a numeric code, a short reason tag and a readable message; toString shows
 * all three for logs.
 */
package com.dravitia.sdklibs.tasks;

public class ErrorInfo {
    public int code;
    public String reason;
    public String message;

    public ErrorInfo(int code, String reason, String message) {
        this.code = code;
        this.reason = reason;
        this.message = message;
    }

    @Override
    public String toString() {
        return "ErrorInfo{code=" + code + ", reason=" + reason + ", message=" + message + "}";
    }
}
