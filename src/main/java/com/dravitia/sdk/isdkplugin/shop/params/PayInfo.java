/*
 * Holds the order data for one purchase in public fields, with extra starting as an empty
 * JSONObject.
 */
package com.dravitia.sdk.isdkplugin.shop.params;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.linsh.utilseverywhere.StringUtils;

import java.util.zip.DataFormatException;

public class PayInfo {

    public static String TAG = "PayInfo";

    public String productId;
    public int count;
    public String coopOrder;
    public double price;
    public String currency;
    public String title;
    public JSONObject extra = new JSONObject();

    /**
     * Throws before assigning when the order is empty, so the previous value is kept. A 40-letter
     * order is still stored and only logs a warning.
     */
    public void setCoopOrder(String coopOrder) throws DataFormatException {
        if(StringUtils.isEmpty(coopOrder)){
            throw new DataFormatException("coopOrder should not be empty");
        }
        this.coopOrder = coopOrder;
        if (coopOrder.length() > 32) {
            Log.w(TAG, "coopOrder length shall limitted to 32 letters.");
        }
    }
}
