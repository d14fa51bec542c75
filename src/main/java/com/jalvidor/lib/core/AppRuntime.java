package com.jalvidor.lib.core;

import android.util.SparseArray;

/**
 * Holds the managers by id. A manager is created on first use; onDestroy drops them all, so the
 * next use starts from fresh managers.
 */
public abstract class AppRuntime {

    private final SparseArray<BusinessManager> managers = new SparseArray<>();

    protected abstract BusinessManager createManager(int id);

    public synchronized BusinessManager getManager(int id) {
        BusinessManager manager = managers.get(id);
        if (manager == null) {
            manager = createManager(id);
            if (manager != null) {
                manager.id = id;
                managers.put(id, manager);
            }
        }
        return manager;
    }

    /**
     * Registers the observer with each manager it listens to.
     */
    public void addObserver(BusinessObserver observer) {
        for (int id : observer.deliveryByManager()) {
            BusinessManager manager = getManager(id);
            if (manager != null) {
                manager.addObserver(observer);
            }
        }
    }

    public void removeObserver(BusinessObserver observer) {
        for (int id : observer.deliveryByManager()) {
            BusinessManager manager = getManager(id);
            if (manager != null) {
                manager.removeObserver(observer);
            }
        }
    }

    public synchronized void onDestroy() {
        for (int i = 0; i < managers.size(); i++) {
            managers.valueAt(i).onDestroy();
        }
        managers.clear();
    }
}
