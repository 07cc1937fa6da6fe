// Stand-in for the OpenInstall SDK's public API (com.fm.openinstall): no server is asked. Install
// and wake-up answer with the data of the intent (the launch intent of the activity given to init,
// or the one given to getWakeUp); what it was given and answered is kept in public fields.
package com.fm.openinstall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OpenInstall {
    private static final String TAG = "OpenInstall";

    public static Context context = null;
    public static int registerReports = 0;
    public static final List<AppData> installAnswers = Collections.synchronizedList(new ArrayList<AppData>());
    public static final List<AppData> wakeUpAnswers = Collections.synchronizedList(new ArrayList<AppData>());

    public static void init(Context context) {
        OpenInstall.context = context;
    }

    /**
     * Answers only when the intent carries data (a wake-up link); otherwise there is no wake-up.
     */
    public static void getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        if (intent == null || intent.getDataString() == null) {
            return;
        }
        AppData appData = new AppData("", intent.getDataString());
        Log.d(TAG, "getWakeUp " + appData);
        wakeUpAnswers.add(appData);
        adapter.onWakeUp(appData);
    }

    /**
     * Always answers: with the launch intent's data, or empty data when it has none.
     */
    public static void getInstall(AppInstallAdapter adapter) {
        String data = "";
        if (context instanceof Activity) {
            Intent intent = ((Activity) context).getIntent();
            if (intent != null && intent.getDataString() != null) {
                data = intent.getDataString();
            }
        }
        AppData appData = new AppData("", data);
        Log.d(TAG, "getInstall " + appData);
        installAnswers.add(appData);
        adapter.onInstall(appData);
    }

    public static void reportRegister() {
        registerReports++;
        Log.d(TAG, "reportRegister");
    }
}
