package com.dravitia.sdklibs.common;

/**
 * Parameters of a call that takes no options.
 */
public class AnyParams {
    public static final AnyParams defaultValue = new AnyParams();
}
