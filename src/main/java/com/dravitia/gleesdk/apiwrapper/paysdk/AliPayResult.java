package com.dravitia.gleesdk.apiwrapper.paysdk;

import java.util.Map;

/**
 * The result map the AliPay SDK returns from a payment.
 */
public class AliPayResult {
    private String resultStatus;
    private String result;

    public AliPayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
