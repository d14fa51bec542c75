package com.jalvidor.base.thirdpart.quickaction;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A PopupWindow tied to an anchor view: subclasses set the content, call preShow and then place
 * the window. A touch outside closes it.
 */
public class CustomPopupWindow {

    protected final View anchor;
    protected final PopupWindow window;
    protected final WindowManager windowManager;
    private View root;

    public CustomPopupWindow(View anchor) {
        this.anchor = anchor;
        this.window = new PopupWindow(anchor.getContext());
        this.windowManager = (WindowManager) anchor.getContext().getSystemService(Context.WINDOW_SERVICE);
        window.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    window.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Sizes the window to its content and makes it close on outside touches; call before showing.
     */
    protected void preShow() {
        if (root == null) {
            throw new IllegalStateException("setContentView was not called");
        }
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setTouchable(true);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setContentView(root);
    }

    public void setContentView(View root) {
        this.root = root;
        window.setContentView(root);
    }

    public void dismiss() {
        window.dismiss();
    }
}
