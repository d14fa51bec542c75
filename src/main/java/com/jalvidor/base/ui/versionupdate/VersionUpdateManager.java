/*
 * Lazily created shared registry of VersionUpdateInterface listeners. Dialogs add and remove
 * themselves, and code that reports progress walks getListeners(); the set ignores duplicate
 * registrations.
 */
package com.jalvidor.base.ui.versionupdate;

import java.util.HashSet;

public class VersionUpdateManager {
    static VersionUpdateManager instance;

    HashSet<VersionUpdateInterface> listeners = new HashSet<VersionUpdateInterface>();

    public static VersionUpdateManager getInstance() {
        if (instance == null) {
            instance = new VersionUpdateManager();
        }
        return instance;
    }

    public void addListener(VersionUpdateInterface listener) {
        listeners.add(listener);
    }

    public void removeListener(VersionUpdateInterface listener) {
        listeners.remove(listener);
    }

    /**
     * Returns the live set rather than a copy, so callers must not add or remove listeners while
     * iterating it.
     */
    public HashSet<VersionUpdateInterface> getListeners() {
        return listeners;
    }
}
