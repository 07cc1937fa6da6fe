package com.dravitia.sdklibs.server.protols;

public class ServedLoginInfo {
    /**
     * The login type, e.g. "guest" or "wechat".
     */
    public String type;
    /**
     * The account of that type that signs in.
     */
    public String account;
}
