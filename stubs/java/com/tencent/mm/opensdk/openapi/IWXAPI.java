// Stand-in for the WeChat OpenSDK's API (com.tencent.mm.opensdk.openapi).
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean sendReq(BaseReq req);

    boolean isWXAppInstalled();
}
