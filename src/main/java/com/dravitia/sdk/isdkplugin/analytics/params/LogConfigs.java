/*
 * Empty settings object passed to setLogConfigs.
 */
package com.dravitia.sdk.isdkplugin.analytics.params;

public class LogConfigs {
}
