package com.dravitia.sdk.isdkplugin.common;

import android.util.Log;

/**
 * Writes to the Android log under the given name as tag.
 */
public class MyLog {
    protected String name;

    public MyLog(String name) {
        this.name = name;
    }

    public void info(String msg) {
        Log.i(name, msg);
    }

    public void warn(String msg) {
        Log.w(name, msg);
    }

    public void error(String msg) {
        Log.e(name, msg);
    }
}
