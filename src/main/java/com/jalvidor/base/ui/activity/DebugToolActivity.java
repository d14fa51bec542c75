package com.jalvidor.base.ui.activity;

import com.jalvidor.base.common.widget.CacheManager;

/**
 * The debug tools; what the app asks of them is the debug switch.
 */
public class DebugToolActivity extends BaseActivity {

    /** The stored debug switch; push messages are logged in full while it is on. */
    public static final String KEY_DEBUG_MODE = "is_debug_mode";

    public static boolean isDebugMode() {
        return CacheManager.getInstance().getBoolean(KEY_DEBUG_MODE, false);
    }
}
