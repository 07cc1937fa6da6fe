package com.dravitia.sdklibs.tasks;

/**
 * Like TaskCallback, with its own failure type.
 */
public abstract class FTaskCallback<T, E> {

    public abstract void onSuccess(T result);

    public abstract void onFailed(E error);

    public void onEvent(TaskEventBundle event) {
    }
}
