// Stand-in for the WeChat OpenSDK's request base (com.tencent.mm.opensdk.modelbase).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {

    public abstract boolean checkArgs();
}
