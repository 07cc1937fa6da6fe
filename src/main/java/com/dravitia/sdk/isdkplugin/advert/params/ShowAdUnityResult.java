/*
 * Show outcome; both flags are false unless the addon sets them.
 */
package com.dravitia.sdk.isdkplugin.advert.params;

public class ShowAdUnityResult {
    public boolean isEnded;
    public boolean couldReward;
}
