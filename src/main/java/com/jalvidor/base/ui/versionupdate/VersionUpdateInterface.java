/*
 * Listener callbacks for download progress as a percent and for returning to the start state.
 */
package com.jalvidor.base.ui.versionupdate;

public interface VersionUpdateInterface {
    void onProgress(int progress);

    void onReset();
}
