package org.cocos2dx.javascript;

import android.app.Application;

import com.dravitia.gleesdk.AppsFlyerSDK;
import com.dravitia.gleesdk.CooperationInfo;
import com.dravitia.gleesdk.GleeActivity;
import com.dravitia.gleesdk.GleeSDKV2;

public class AppApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        GleeActivity.onApplicationCreate(this);
        AppsFlyerSDK.onApplicationCreate(this);
        // The SDK starts here, before any activity, so plugins hear the launcher's onActivityCreated;
        // GleeActivity's own call then finds it started.
        try {
            GleeSDKV2.initApp(this, new CooperationInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
