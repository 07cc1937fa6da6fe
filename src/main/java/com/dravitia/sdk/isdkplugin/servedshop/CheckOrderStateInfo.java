package com.dravitia.sdk.isdkplugin.servedshop;

public class CheckOrderStateInfo {
    /**
     * The order to check, as given in the pay info's coopOrder.
     */
    public String coopOrder;
}
