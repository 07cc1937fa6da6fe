/*
 * Has no fields; it types the callback of checkOrderState.
 */
package com.dravitia.sdk.isdkplugin.servedshop;

public class CheckOrderStateResult {
}
