package com.jalvidor.lib.core;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Base of the managers. A manager sends each result under a key to the observers that listen to
 * its id, on the main thread.
 */
public class BusinessManager {

    /** Sentinels sent in place of null; observers receive null again. */
    public static final Object NULL = new Object();
    public static final Object NULL_2 = new Object();
    public static final Object NULL_OBJECT = new Object();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final ReentrantLock lock = new ReentrantLock();

    private volatile List<BusinessObserver> observers = new CopyOnWriteArrayList<>();

    /** Set by the runtime when it creates the manager. */
    int id = -1;

    public void addObserver(BusinessObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(BusinessObserver observer) {
        observers.remove(observer);
    }

    /**
     * One value reaches the observer as itself, several as an Object[].
     */
    public void notifyObserver(final boolean ok, final String key, Object... data) {
        final Object payload = data == null ? null : data.length == 1 ? unwrap(data[0]) : unwrap(data);
        // A delivery posted here still reaches its observer after onDestroy, not after its removal.
        final List<BusinessObserver> registered = observers;
        for (final BusinessObserver observer : registered) {
            if (!listensTo(observer)) {
                continue;
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                observer.onResponse(ok, key, payload);
            } else {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (registered.contains(observer)) {
                            observer.onResponse(ok, key, payload);
                        }
                    }
                });
            }
        }
    }

    private boolean listensTo(BusinessObserver observer) {
        int[] ids = observer.deliveryByManager();
        if (ids == null) {
            return false;
        }
        for (int i : ids) {
            if (i == id) {
                return true;
            }
        }
        return false;
    }

    private static Object unwrap(Object value) {
        if (value == NULL || value == NULL_2 || value == NULL_OBJECT) {
            return null;
        }
        if (value instanceof Object[]) {
            Object[] array = ((Object[]) value).clone();
            for (int i = 0; i < array.length; i++) {
                array[i] = unwrap(array[i]);
            }
            return array;
        }
        return value;
    }

    public void onDestroy() {
        observers = new CopyOnWriteArrayList<>();
    }
}
