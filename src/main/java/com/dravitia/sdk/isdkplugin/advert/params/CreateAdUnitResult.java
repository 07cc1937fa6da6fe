/*
 * Carries the query info that later calls use to name the new unit.
 */
package com.dravitia.sdk.isdkplugin.advert.params;

public class CreateAdUnitResult {
    public AdUnitQueryInfo info;
}
