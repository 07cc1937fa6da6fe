// Stand-in for the Facebook SDK's app-events logger (com.facebook.appevents): nothing is sent
// anywhere; each logged event is kept in `events`, in order, for runs and tests to read.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    public static final List<LoggedEvent> events = Collections.synchronizedList(new ArrayList<LoggedEvent>());

    /**
     * valueToSum and parameters are null when the call did not give them.
     */
    public static class LoggedEvent {
        public final String name;
        public final Double valueToSum;
        public final Bundle parameters;

        LoggedEvent(String name, Double valueToSum, Bundle parameters) {
            this.name = name;
            this.valueToSum = valueToSum;
            this.parameters = parameters;
        }
    }

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        log(new LoggedEvent(eventName, null, null));
    }

    public void logEvent(String eventName, Bundle parameters) {
        log(new LoggedEvent(eventName, null, parameters));
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        log(new LoggedEvent(eventName, valueToSum, parameters));
    }

    private void log(LoggedEvent event) {
        Log.d(TAG, "logEvent " + event.name + " " + event.valueToSum + " " + event.parameters);
        events.add(event);
    }
}
