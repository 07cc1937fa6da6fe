// Stand-in for the WeChat OpenSDK's API factory (com.tencent.mm.opensdk.openapi): WeChat is not
// installed here, so the API says so and sends nothing; each request it was given is kept in
// `sentReqs`, in order, for runs and tests to read.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXAPIFactory {
    private static final String TAG = "WXAPIFactory";

    public static final List<BaseReq> sentReqs = Collections.synchronizedList(new ArrayList<BaseReq>());

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                Log.d(TAG, "sendReq " + req.getClass().getSimpleName() + " (WeChat not installed)");
                sentReqs.add(req);
                return false;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }
        };
    }
}
