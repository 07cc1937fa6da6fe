package org.cocos2dx.javascript;

import android.app.Application;

import com.dravitia.gleesdk.AppsFlyerSDK;
import com.dravitia.gleesdk.GleeActivity;

public class AppApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        GleeActivity.onApplicationCreate(this);
        AppsFlyerSDK.onApplicationCreate(this);
    }
}
