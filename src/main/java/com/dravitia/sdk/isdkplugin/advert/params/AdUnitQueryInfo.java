package com.dravitia.sdk.isdkplugin.advert.params;

/**
 * Names an ad unit: the advert plugin fills it when the unit is created, and every later call on
 * the unit carries it.
 */
public class AdUnitQueryInfo {
    public String advertType;
}
