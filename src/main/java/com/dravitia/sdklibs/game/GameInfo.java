package com.dravitia.sdklibs.game;

import com.dravitia.sdklibs.server.protols.LoginServerResult;

public class GameInfo {
    /**
     * The session of the last login or account switch, null before one.
     */
    public LoginServerResult.ServerData userSessionData;
}
