/*
 * Has no fields; the bus returns it from the first sdkSystem plugin, or null.
 */
package com.dravitia.sdklibs.utils;

public class PackageInfo {
}
