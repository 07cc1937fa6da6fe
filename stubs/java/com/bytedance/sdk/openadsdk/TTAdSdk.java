// Stand-in for the Pangle (TTAd) SDK entry: keeps the context and config it was initialised with.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    public static Context initializedContext;
    public static TTAdConfig config;
    private static final TTAdManager adManager = new TTAdManager();

    public static TTAdManager init(Context context, TTAdConfig adConfig) {
        initializedContext = context;
        config = adConfig;
        return adManager;
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
