/*
 * Makes a dialog with no platform title from the confirm_dialog layout, then fills in a title, a
 * message or an inflated layout, and buttons. Each part is made visible only when it is set. The
 * static create methods build a dialog without showing it, and the show methods also display it.
 * The two-button forms build on the one-button form and then add the cancel button. A click runs
 * the button's listener, if there is one, and then always dismisses the dialog, so a listener
 * cannot keep it open.
 */
package com.jalvidor.base.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.jalvidor.aq.R;

/**
 * The app's alert: a title, a message (or a view of its own) and one or two buttons. A button
 * calls its DialogClickListener, if any, and closes the dialog.
 */
public class ConfirmDialog extends Dialog {

    private final TextView titleView;
    private final TextView messageView;
    private final ViewGroup customContainer;
    private final TextView positiveButton;
    private final TextView negativeButton;

    public ConfirmDialog(Context context) {
        super(context);
        // The window feature has to be requested before setContentView, otherwise the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.confirm_dialog);
        getWindow().setBackgroundDrawableResource(R.drawable.frame_dialog_bg);
        titleView = (TextView) findViewById(R.id.confirm_dialog_title);
        messageView = (TextView) findViewById(R.id.confirm_dialog_message);
        customContainer = (ViewGroup) findViewById(R.id.confirm_dialog_custom);
        positiveButton = (TextView) findViewById(R.id.confirm_dialog_ok);
        negativeButton = (TextView) findViewById(R.id.confirm_dialog_cancel);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        // A null or empty title hides the whole title row. DialogBuilder relies on this when it
        // passes null.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    public TextView getMessageView() {
        return messageView;
    }

    /**
     * Puts the layout in place of the message.
     */
    public void setCustomView(int layoutResId) {
        // The message is hidden and any earlier custom content is removed, so calling this again
        // replaces the layout instead of stacking a second one.
        messageView.setVisibility(View.GONE);
        customContainer.removeAllViews();
        // With attachToRoot set to true, the inflated views go straight into the container.
        LayoutInflater.from(getContext()).inflate(layoutResId, customContainer, true);
        customContainer.setVisibility(View.VISIBLE);
    }

    public void setPositiveButton(String text, DialogClickListener listener) {
        setButton(positiveButton, text, listener);
    }

    public void setNegativeButton(String text, DialogClickListener listener) {
        setButton(negativeButton, text, listener);
    }

    private void setButton(TextView button, String text, final DialogClickListener listener) {
        button.setText(text);
        // A button stays as the layout leaves it until it is set, and setting it makes it visible.
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener means the click only closes the dialog, which is how the
                // four-argument show works.
                if (listener != null) {
                    listener.onClick(ConfirmDialog.this, v);
                }
                // Dismiss comes after the listener, so the listener still sees the dialog open.
                dismiss();
            }
        });
    }

    /**
     * A dialog with one button, not yet shown.
     */
    public static ConfirmDialog create(Context context, String title, String message, String ok, DialogClickListener okListener) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(ok, okListener);
        return dialog;
    }

    /**
     * A dialog with an ok and a cancel button, not yet shown.
     */
    public static ConfirmDialog create(Context context, String title, String message, String ok, DialogClickListener okListener,
                                       String cancel, DialogClickListener cancelListener) {
        // The two-button form reuses the one-button setup and then adds the negative button.
        ConfirmDialog dialog = create(context, title, message, ok, okListener);
        dialog.setNegativeButton(cancel, cancelListener);
        return dialog;
    }

    /**
     * Shows a message with one button that only closes it.
     */
    public static ConfirmDialog show(Context context, String title, String message, String ok) {
        return show(context, title, message, ok, null);
    }

    public static ConfirmDialog show(Context context, String title, String message, String ok, DialogClickListener okListener) {
        // The shown dialog is returned so the caller can dismiss it later.
        ConfirmDialog dialog = create(context, title, message, ok, okListener);
        dialog.show();
        return dialog;
    }

    public static ConfirmDialog show(Context context, String title, String message, String ok, DialogClickListener okListener,
                                     String cancel, DialogClickListener cancelListener) {
        ConfirmDialog dialog = create(context, title, message, ok, okListener, cancel, cancelListener);
        dialog.show();
        return dialog;
    }
}
