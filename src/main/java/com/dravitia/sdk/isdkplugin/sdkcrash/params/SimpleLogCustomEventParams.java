package com.dravitia.sdk.isdkplugin.sdkcrash.params;

public class SimpleLogCustomEventParams {
}
