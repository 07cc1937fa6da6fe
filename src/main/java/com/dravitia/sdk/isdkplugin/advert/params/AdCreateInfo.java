/*
 * Unit creation request; isDebug stays false unless set.
 */
package com.dravitia.sdk.isdkplugin.advert.params;

public class AdCreateInfo {
    public String advertType;
    public boolean isDebug;

    public AdCreateInfo(String advertType) {
        this.advertType = advertType;
    }
}
