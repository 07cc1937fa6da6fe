/*
 * Empty result type: a report's callback carries no data.
 */
package com.dravitia.sdk.isdkplugin.adtracking.params;

public class LogEventResult {
}
