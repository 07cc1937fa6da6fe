/*
 * Has no fields; it types the success of exitSDK's callback.
 */
package com.dravitia.sdk.isdkplugin.sdksystem.params;

public class SDKExitInfo {
}
