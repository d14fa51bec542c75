/*
 * Every public method ends in a helper that checks the thread. Off the main thread, the helper
 * posts a call to itself to ThreadPool's main-looper handler and returns; on the main thread, it
 * builds the toast with the application context.
 */
package com.jalvidor.lib.util;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.jalvidor.lib.thread.ThreadPool;

/**
 * Toasts, shown on the main thread whichever thread asks.
 */
public class ToastUtil {

    private static void show(final Context context, final String text, final int duration) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadPool.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    show(context, text, duration);
                }
            });
            return;
        }
        // The application context keeps the toast from holding the caller's context, such as an
        // activity, while it is on screen.
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }

    public static void showToast(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        // The resource string is resolved on the calling thread, before any hand-off to the main
        // thread.
        showToast(context, context.getString(resId));
    }

    public static void showLongToast(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    /**
     * Shows the given view as a toast at the given gravity.
     */
    public static void showViewToast(final Context context, final View view, final int gravity) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadPool.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    showViewToast(context, view, gravity);
                }
            });
            return;
        }
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        // The view is placed by the gravity with no x or y offset and shown for the short
        // duration.
        toast.setGravity(gravity, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
