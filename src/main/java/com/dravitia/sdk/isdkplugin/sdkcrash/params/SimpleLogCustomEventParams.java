package com.dravitia.sdk.isdkplugin.sdkcrash.params;

import com.dravitia.sdk.isdkplugin.adtracking.params.LogCustomEventParams;

/**
 * The event's key and data, as LogCustomEventParams carries them.
 */
public class SimpleLogCustomEventParams extends LogCustomEventParams {
}
