package com.dravitia.sdklibs.tasks;

/**
 * An event reported while a task runs, named by key.
 */
public class TaskEventBundle<T> {
    public String key;

    public TaskEventBundle(String key) {
        this.key = key;
    }
}
