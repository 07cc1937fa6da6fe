/*
 * Empty answer type of getAdUnitInfo.
 */
package com.dravitia.sdk.isdkplugin.advert.params;

public class AdUnitInfo {
}
