package com.dravitia.gleesdk.apiwrapper.login;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Holds the WeChat API object of the sign-in side; Login.init creates it.
 */
public class WechatLogin {
    public static IWXAPI sWXapi;
}
