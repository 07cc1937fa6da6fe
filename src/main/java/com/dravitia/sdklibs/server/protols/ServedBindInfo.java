package com.dravitia.sdklibs.server.protols;

public class ServedBindInfo {
    /**
     * The login type to bind, or the platform to enter.
     */
    public String type;
}
