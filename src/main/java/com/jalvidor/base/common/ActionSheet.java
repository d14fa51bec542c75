/*
 * Shows a dialog pinned to the bottom of the screen and built from plain Views: one styled
 * TextView per other title, then the cancel button, stacked vertically at full width. The Builder
 * puts titles and the cancelable flag into the fragment arguments and hands the listener to the
 * instance directly. onCreateDialog reads the arguments back. A tap on an other button sets
 * clicked, reports its index and dismisses, and onDismiss then reports whether the close came
 * without such a tap.
 */
package com.jalvidor.base.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvidor.aq.R;

/**
 * A list of buttons at the bottom of the screen with a cancel button under them. The titles are
 * in the arguments ("other_button_titles", "cancel_button_title", "cancelable").
 */
public class ActionSheet extends DialogFragment {

    private ActionSheetListener listener;
    private boolean clicked;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder();
    }

    /**
     * commitAllowingStateLoss lets this run even after the host has saved its state, so the sheet
     * may be dropped if that state is restored. The tag is always "actionSheet".
     */
    public void show(FragmentManager manager) {
        manager.beginTransaction().add(this, "actionSheet").commitAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout sheet = new LinearLayout(getActivity());
        sheet.setOrientation(LinearLayout.VERTICAL);
        String[] titles = args.getStringArray("other_button_titles");
        // If the title array is missing, the sheet has only the cancel button.
        for (int i = 0; titles != null && i < titles.length; i++) {
            // The index is copied into a final local so that each click listener reports the
            // position of its own title.
            final int index = i;
            sheet.addView(button(titles[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is set before dismissing so that onDismiss, which follows the tap,
                    // reports the close as not cancelled.
                    clicked = true;
                    if (listener != null) {
                        listener.onOtherButtonClick(ActionSheet.this, index);
                    }
                    dismissAllowingStateLoss();
                }
            }));
        }
        // The cancel button leaves clicked false, so onDismiss reports isCancel as true. A null
        // title shows an empty button.
        sheet.addView(button(args.getString("cancel_button_title"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        }));
        dialog.setContentView(sheet);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This defaults to true when the Builder never called setCancelable, so a back press can
        // also close the sheet.
        setCancelable(args.getBoolean("cancelable", true));
        return dialog;
    }

    private TextView button(String title, View.OnClickListener onClick) {
        TextView button = new TextView(getActivity(), null, 0, R.style.ActionSheetButton);
        button.setText(title);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(onClick);
        return button;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            // isCancel is true for every close that was not an other-button tap: the cancel
            // button, back, or a dismiss from code.
            listener.onDismiss(this, !clicked);
        }
    }

    public static class Builder {
        private final Bundle args = new Bundle();
        private ActionSheetListener listener;

        public Builder setCancelable(boolean cancelable) {
            args.putBoolean("cancelable", cancelable);
            return this;
        }

        public Builder setCancelButtonTitle(String title) {
            args.putString("cancel_button_title", title);
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            args.putStringArray("other_button_titles", titles);
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheet build() {
            ActionSheet sheet = new ActionSheet();
            sheet.setArguments(args);
            sheet.listener = listener;
            return sheet;
        }
    }
}
