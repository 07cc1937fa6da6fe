package com.dravitia.androidlibs;

/**
 * Callback shapes by number of arguments.
 */
public class Callback {
    public interface Zero {
        void execute();
    }

    public interface One<T> {
        void execute(T t);
    }
}
