package com.dravitia.sdklibs.common;

/**
 * Result of a call that reports only success.
 */
public class AnyResult {
}
