/*
 * Callback the update dialog calls on its host activity once it has been dismissed.
 */
package com.jalvidor.base.ui.versionupdate;

public interface DismissListener {
    void onDismiss();
}
