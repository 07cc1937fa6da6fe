/*
 * Each finished purchase reaches exactly one of these two methods, never both.
 */
package com.dravitia.core;

/**
 * Result of GleeCore.requestPay.
 */
public interface PayCallback {
    void onPaySuccess(int responseCode, String data);

    void onPayFailed(int responseCode, PayErrorCode errCode, String errMsg);
}
