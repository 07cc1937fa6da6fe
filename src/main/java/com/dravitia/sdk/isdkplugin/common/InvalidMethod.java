package com.dravitia.sdk.isdkplugin.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a default stub of an addon base: it does no work until a plugin overrides it.
 */
@Target(ElementType.METHOD)
public @interface InvalidMethod {
}
