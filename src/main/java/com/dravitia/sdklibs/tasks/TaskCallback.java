package com.dravitia.sdklibs.tasks;

/**
 * Result of an asynchronous task: one onSuccess or one onFailed, and any number of events before.
 */
public abstract class TaskCallback<T> {

    public abstract void onSuccess(T result);

    public abstract void onFailed(ErrorInfo error);

    public void onEvent(TaskEventBundle event) {
    }
}
