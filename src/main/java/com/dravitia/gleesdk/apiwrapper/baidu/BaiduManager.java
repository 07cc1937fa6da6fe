package com.dravitia.gleesdk.apiwrapper.baidu;

import android.app.Activity;

// The Baidu ad network is not in this version: its pause hook has no work.
public class BaiduManager {

    private static final BaiduManager instance = new BaiduManager();

    public static BaiduManager getInstance() {
        return instance;
    }

    public void handleOnPause(Activity activity) {
    }
}
