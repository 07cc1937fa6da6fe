package com.dravitia.sdk.isdkplugin.advert.params;

/**
 * Both parts start non-null, so callers fill them in place.
 */
public class SetAdUnitStyleInfo {
    public AdUnitQueryInfo queryInfo = new AdUnitQueryInfo();
    public AdUnitStyle styleInfo = new AdUnitStyle();
}
