/*
 * Gives callers a non-null TaskCallback when the outcome is not needed; events fall to the base's
 * empty onEvent.
 */
package com.dravitia.sdklibs.tasks;

/**
 * Discards the result.
 */
public class EmptyTaskCallback<T> extends TaskCallback<T> {

    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onFailed(ErrorInfo error) {
    }
}
