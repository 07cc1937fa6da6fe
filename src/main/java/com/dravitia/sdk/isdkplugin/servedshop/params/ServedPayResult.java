/*
 * Has no fields; it is the success type of the pay callback.
 */
package com.dravitia.sdk.isdkplugin.servedshop.params;

public class ServedPayResult {
}
