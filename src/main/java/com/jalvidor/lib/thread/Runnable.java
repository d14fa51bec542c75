package com.jalvidor.lib.thread;

/**
 * A named task for ThreadPool, run at the given thread priority.
 */
public abstract class Runnable implements java.lang.Runnable {

    final String name;
    final int priority;

    public Runnable() {
        this("task", Thread.NORM_PRIORITY);
    }

    public Runnable(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }
}
