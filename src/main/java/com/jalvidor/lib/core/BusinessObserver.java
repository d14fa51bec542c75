package com.jalvidor.lib.core;

/**
 * Receives the results a manager sends with {@link BusinessManager#notifyObserver}.
 */
public interface BusinessObserver {

    /**
     * The ids of the managers whose results this observer takes.
     */
    int[] deliveryByManager();

    void onResponse(boolean isSuccess, String key, Object data);
}
