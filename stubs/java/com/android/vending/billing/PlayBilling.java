// Stand-in for Google Play in-app billing, as GleeCore.requestPay uses it. Google Play is not here,
// so every purchase answers at once as cancelled (unpaid); only test code may set paid, and then the
// purchase answers OK with purchase data JSON that carries a purchaseToken.
package com.android.vending.billing;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class PlayBilling {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;

    /** Only test code sets this. */
    public static boolean paid = false;

    /** The product ids asked for, in order. */
    public static final List<String> requested = Collections.synchronizedList(new ArrayList<String>());

    public interface PurchaseListener {
        /** purchaseData is null unless responseCode is RESULT_OK. */
        void onPurchaseFinished(int responseCode, String purchaseData);
    }

    public static void purchase(Activity activity, String productId, PurchaseListener listener) {
        requested.add(productId);
        if (!paid) {
            listener.onPurchaseFinished(RESULT_USER_CANCELED, null);
            return;
        }
        JSONObject purchase = new JSONObject();
        purchase.put("orderId", "GPA.standin-" + requested.size());
        purchase.put("packageName", activity.getPackageName());
        purchase.put("productId", productId);
        purchase.put("purchaseTime", System.currentTimeMillis());
        purchase.put("purchaseState", 0);
        purchase.put("purchaseToken", UUID.randomUUID().toString());
        listener.onPurchaseFinished(RESULT_OK, purchase.toJSONString());
    }
}
