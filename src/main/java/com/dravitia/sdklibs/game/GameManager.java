/*
 * Holds one process-wide GameInfo behind an eagerly built singleton; setUserSessionData writes
 * into that same object, so every getGameInfo caller sees the session last set.
 */
package com.dravitia.sdklibs.game;

import com.dravitia.sdklibs.server.protols.LoginServerResult;

public class GameManager {
    private static final GameManager instance = new GameManager();

    private final GameInfo gameInfo = new GameInfo();

    public static GameManager getInstance() {
        return instance;
    }

    public GameInfo getGameInfo() {
        return gameInfo;
    }

    public void setUserSessionData(LoginServerResult.ServerData data) {
        gameInfo.userSessionData = data;
    }
}
