package com.dravitia.gleesdk.apiwrapper.aligame;

import android.app.Activity;

// The Aligame (UC) ad network is not in this version: its pause hook has no work.
public class AligameManager {

    private static final AligameManager instance = new AligameManager();

    public static AligameManager getInstance() {
        return instance;
    }

    public void handleOnPause(Activity activity) {
    }
}
