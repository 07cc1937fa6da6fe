/*
 * Reports AliPay payment outcomes to PayWrapper as JSON objects of the form {code,
 * data:{responseCode, ...}, message}. The shared instance takes part only if setEnabled(true) is
 * called before init(). init() then registers it with PayWrapper under the key "AliPay", and the
 * same flag gates onResume. Results arrive as Handler messages whose what equals SDK_PAY_FLAG and
 * whose obj is the SDK's result map. A status of "9000" produces a delayed success report, and any
 * other status produces an immediate failure report.
 */
package com.dravitia.gleesdk.apiwrapper.paysdk;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dravitia.core.PayErrorCode;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;

public class AliPay implements PayInterface {
    private final static int SDK_PAY_FLAG = 1;
    static AliPay instance = new AliPay();

    boolean mEnabled = false;

    AliPay() {
        mEnabled = false;
    }

    public static AliPay getInstance() {
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.mEnabled = enabled;
    }

    public void init() {
        if (mEnabled) {
            PayWrapper.INSTANCE.registerPay("AliPay", this);
        }
    }

    @Override
    public void pay(JSONObject payParam) {
    }

    public JSONObject getPaySuccessResult(int responseCode, String data) {
        JSONObject msg = new JSONObject();
        msg.put("code", PayErrorCode.PAY_SUCCESS);
        JSONObject dt = new JSONObject();
        dt.put("responseCode", responseCode);
        dt.put("data", data);
        msg.put("data", dt);
        msg.put("message", "支付宝付款成功");
        return msg;
    }

    /**
     * Unlike the success payload, "data" here holds only responseCode, and the caller's text goes
     * into the top-level "message".
     */
    public JSONObject getPayFailedResult(int responseCode, PayErrorCode code, String message) {
        JSONObject msg = new JSONObject();
        msg.put("code", code);
        JSONObject dt = new JSONObject();
        dt.put("responseCode", responseCode);
        msg.put("data", dt);
        msg.put("message", message);
        return msg;
    }

    /**
     * Any resume while enabled reports PAY_RESULT_UNKNOWN, because coming back from the background
     * says nothing about whether the charge actually went through.
     */
    public void onResume() {
        if (mEnabled) {
            JSONObject retMsg = getPayFailedResult(666669, PayErrorCode.PAY_RESULT_UNKNOWN, "支付宝充值后台切回，实际充值结果未知");
            PayWrapper.INSTANCE.onPayResult(retMsg);
        }
    }
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Success is reported 2000 ms later on the looper of the thread running
                        // handleMessage. The toast, the true result to PayWrapper and the upload
                        // all happen together inside the Runnable.
                        final int msgDelay = 2000;
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Toast.makeText(Cocos2dxHelper.getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                                PayWrapper.INSTANCE.onPayResultBoolean(true);
                                PayWrapper.INSTANCE.uploadPayResult(true);
                            } //end run
                        }, msgDelay);
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        Toast.makeText(Cocos2dxHelper.getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                        // resultStatus is parsed as an int for responseCode, so a null or
                        // non-numeric status throws NumberFormatException here before anything is
                        // reported. With "6001", for example, responseCode becomes 6001 and
                        // resultInfo becomes the message.
                        JSONObject retMsg = getPayFailedResult(Integer.parseInt(resultStatus), PayErrorCode.PAY_RESULT_FAILED, resultInfo);
                        PayWrapper.INSTANCE.onPayResult(retMsg); // 通知GSDK
                        PayWrapper.INSTANCE.uploadPayResult(false);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
