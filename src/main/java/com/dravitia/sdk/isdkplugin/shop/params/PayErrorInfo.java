/*
 * Adds no fields to ErrorInfo; its own type lets FTaskCallback declare a payment-specific failure.
 */
package com.dravitia.sdk.isdkplugin.shop.params;

import com.dravitia.sdklibs.tasks.ErrorInfo;

/**
 * The failure of a payment.
 */
public class PayErrorInfo extends ErrorInfo {

    public PayErrorInfo(int code, String reason, String message) {
        super(code, reason, message);
    }
}
