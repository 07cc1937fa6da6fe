package com.dravitia.core;

/**
 * Payment result codes. PAY_SUCCESS comes first, so its ordinal is 0.
 */
public enum PayErrorCode {
    PAY_SUCCESS,
    PAY_RESULT_FAILED,
    PAY_RESULT_UNKNOWN,
    DEPENDENCE_APP_NOT_INSTALLED,
    INVALID_PARAMS
}
