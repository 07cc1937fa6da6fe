/*
 * A single shared registry that passes activity events on to named handlers.
 * putActivityEventHandler stores each handler in a LinkedHashMap keyed by its name. allHandlers is
 * one composite handler that reads that map again at every event. Each void event goes to the
 * handlers in map order, and the two boolean events go to all of them with their results OR-ed
 * together.
 */
package com.dravitia.androidlibs.life;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named activity event handlers. getActivityEventHander() gives one handler that passes each
 * event to all of them, in the order they were first put.
 */
public class ActivityLifeManager {
    /**
     * Created when the class loads, so getInstance needs no null check and always returns this
     * same object.
     */
    private static final ActivityLifeManager instance = new ActivityLifeManager();

    public static ActivityLifeManager getInstance() {
        return instance;
    }

    /**
     * Putting a name again replaces the earlier handler.
     */
    protected final Map<String, IActivityEventHandler> handlers = new LinkedHashMap<>();

    /**
     * Nothing is ever removed, and the name is the only key, so two handlers must have different
     * names for both to receive events.
     */
    public void putActivityEventHandler(String name, IActivityEventHandler handler) {
        handlers.put(name, handler);
    }

    /**
     * Reads handlers.values() at each call instead of keeping a copy, so a handler put at any time
     * gets all later events; with no handlers, every void event does nothing.
     */
    protected final IActivityEventHandler allHandlers = new IActivityEventHandler() {
        @Override
        public void onUnityPlayerUnloaded(Activity activity) {
            // Handlers run in map order; if one throws, the loop ends and the exception reaches
            // the caller, so the handlers after it do not see this event.
            for (IActivityEventHandler h : handlers.values()) {
                h.onUnityPlayerUnloaded(activity);
            }
        }

        @Override
        public void onUnityPlayerQuitted(Activity activity) {
            for (IActivityEventHandler h : handlers.values()) {
                h.onUnityPlayerQuitted(activity);
            }
        }

        @Override
        public void onNewIntent(Activity activity, Intent intent) {
            for (IActivityEventHandler h : handlers.values()) {
                h.onNewIntent(activity, intent);
            }
        }

        @Override
        public void onLowMemory(Activity activity) {
            for (IActivityEventHandler h : handlers.values()) {
                h.onLowMemory(activity);
            }
        }

        @Override
        public void onTrimMemory(Activity activity, int level) {
            for (IActivityEventHandler h : handlers.values()) {
                h.onTrimMemory(activity, level);
            }
        }

        @Override
        public void onConfigurationChanged(Activity activity, Configuration newConfig) {
            for (IActivityEventHandler h : handlers.values()) {
                h.onConfigurationChanged(activity, newConfig);
            }
        }

        @Override
        public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
            for (IActivityEventHandler h : handlers.values()) {
                h.onWindowFocusChanged(activity, hasFocus);
            }
        }

        @Override
        public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
            for (IActivityEventHandler h : handlers.values()) {
                h.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
            }
        }

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            for (IActivityEventHandler h : handlers.values()) {
                h.onActivityResult(activity, requestCode, resultCode, data);
            }
        }

        /**
         * Every handler gets the event; it counts as consumed when any of them consumed it.
         */
        @Override
        public boolean dispatchKeyEvent(Activity activity, KeyEvent event) {
            // Starts as false, so with no handlers the key event is reported as not consumed. The
            // non-short-circuit |= still calls the remaining handlers after one returns true:
            // results false, true, false give true, and all three handlers ran.
            boolean consumed = false;
            for (IActivityEventHandler h : handlers.values()) {
                consumed |= h.dispatchKeyEvent(activity, event);
            }
            return consumed;
        }

        @Override
        public boolean onGenericMotionEvent(Activity activity, MotionEvent event) {
            // Same rule as dispatchKeyEvent: every handler sees the motion event, and the result
            // is true when at least one of them returned true.
            boolean consumed = false;
            for (IActivityEventHandler h : handlers.values()) {
                consumed |= h.onGenericMotionEvent(activity, event);
            }
            return consumed;
        }
    };

    /**
     * Returns the same composite object on every call; GleeCore.onActivityResult passes activity
     * results to it.
     */
    public IActivityEventHandler getActivityEventHander() {
        return allHandlers;
    }
}
