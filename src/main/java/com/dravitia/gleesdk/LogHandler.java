package com.dravitia.gleesdk;

/**
 * An extra tracking logger that AppsFlyerSDK passes custom events and logins to.
 */
public interface LogHandler {
    void logEvent(String jsonStr);

    void logLogin(String type, String userId);
}
