package com.dravitia.sdklibs.server.protols;

public class LoginServerResult {
    public ServerData serverData;
    public RecordData recordData;

    /**
     * The session the server gave the user.
     */
    public static class ServerData {
        public boolean userNew;
    }

    /**
     * What the tracking records of the user: the login type and the game's user id.
     */
    public static class RecordData {
        public String type;
        public String gameUserId;
    }
}
