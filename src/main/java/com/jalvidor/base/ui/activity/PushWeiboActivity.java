package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The moment-posting screen, as far as this version uses it: the reply screens borrow its keyboard
 * helper. Nothing starts the screen itself.
 */
public class PushWeiboActivity extends TitlebarActivity {

    /**
     * Asks for the soft keyboard for the view once it has been laid out (300 ms later).
     */
    public static void showKeyboard(final View view) {
        if (view == null) {
            return;
        }
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(view, 0);
                }
            }
        }, 300);
    }
}
