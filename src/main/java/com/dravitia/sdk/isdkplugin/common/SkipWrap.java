package com.dravitia.sdk.isdkplugin.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks an addon method that the string-based wrappers do not offer to the script.
 */
@Target(ElementType.METHOD)
public @interface SkipWrap {
}
