/*
 * Runs work off the main thread in three ways: a shared cached pool for independent tasks, one
 * handler on the main looper, and one handler on a single background thread for ordered work. Both
 * handlers are created on first request and reused after that, under the class lock.
 */
package com.jalvidor.lib.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {

    private static final ExecutorService THREADS = Executors.newCachedThreadPool();
    private static Handler uiHandler;
    private static Handler protocolHandler;

    public static Executor getThreadsExecutor() {
        return THREADS;
    }

    /**
     * Runs the task on a pool thread; a lib Runnable runs under its name and priority.
     */
    public static void post(final java.lang.Runnable task) {
        // The wrapper saves the pool thread's name and priority and restores them in finally. A
        // reused pool thread then does not carry the previous task's name or priority into the
        // next task, even when run throws.
        THREADS.execute(new java.lang.Runnable() {
            @Override
            public void run() {
                Thread thread = Thread.currentThread();
                String oldName = thread.getName();
                int oldPriority = thread.getPriority();
                if (task instanceof Runnable) {
                    thread.setName(((Runnable) task).name);
                    thread.setPriority(((Runnable) task).priority);
                }
                try {
                    task.run();
                } finally {
                    thread.setName(oldName);
                    thread.setPriority(oldPriority);
                }
            }
        });
    }

    public static synchronized Handler getUIHandler() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        return uiHandler;
    }

    /**
     * A handler on one background thread, for work that must run in order.
     */
    public static synchronized Handler getProtocolHandler() {
        if (protocolHandler == null) {
            HandlerThread thread = new HandlerThread("protocol");
            thread.start();
            protocolHandler = new Handler(thread.getLooper());
        }
        return protocolHandler;
    }
}
