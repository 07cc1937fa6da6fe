package com.dravitia.sdk.isdkplugin.adtracking.params;

import java.util.HashMap;

public class LogCustomEventParams {
    public String key;
    /**
     * Starts as an empty map rather than null.
     */
    public HashMap<String, String> data = new HashMap<>();
}
