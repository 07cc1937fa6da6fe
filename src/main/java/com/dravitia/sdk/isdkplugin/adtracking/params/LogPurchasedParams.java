/*
 * Purchase report fields; the numbers default to zero when unset, unlike the boxed succeed flag.
 */
package com.dravitia.sdk.isdkplugin.adtracking.params;

public class LogPurchasedParams {
    public String goodsId;
    public double revenue;
    public double price;
    public int count;
    public String currency;
    public String payWay;
    /**
     * Boxed, so null means not given.
     */
    public Boolean succeed;
    public String name;
}
