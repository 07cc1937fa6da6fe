package com.dravitia.androidlibs;

import android.util.Log;

/**
 * A Runnable whose work is safeRun(); anything it throws is logged, not passed on.
 */
public abstract class SafeRunnable implements Runnable {
    public abstract void safeRun();

    @Override
    public void run() {
        try {
            safeRun();
        } catch (Exception e) {
            Log.e("SafeRunnable", "safeRun failed", e);
        }
    }
}
