/*
 * Pay request report fields, like the purchase ones without revenue or succeed.
 */
package com.dravitia.sdk.isdkplugin.adtracking.params;

public class LogRequestPayParams {
    public String goodsId;
    public double price;
    public int count;
    public String currency;
    public String name;
    public String payWay;
}
