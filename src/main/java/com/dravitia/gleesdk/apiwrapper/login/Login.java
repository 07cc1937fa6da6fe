package com.dravitia.gleesdk.apiwrapper.login;

import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cocos2dx.lib.Cocos2dxHelper;

public class Login {
    /**
     * Creates the WeChat API object of the sign-in side.
     */
    public static void init() {
        WechatLogin.sWXapi = WXAPIFactory.createWXAPI(Cocos2dxHelper.getActivity(),
                BridgeAPI.INSTANCE.getMetaValue("WECHAT_APPID"));
    }
}
