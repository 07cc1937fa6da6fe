// Stand-in for the WeChat OpenSDK's pay request (com.tencent.mm.opensdk.modelpay): the fields the
// game server signs; checkArgs() wants each of them non-empty.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;

    @Override
    public boolean checkArgs() {
        return !isEmpty(appId) && !isEmpty(partnerId) && !isEmpty(prepayId) && !isEmpty(nonceStr)
                && !isEmpty(timeStamp) && !isEmpty(packageValue) && !isEmpty(sign);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
