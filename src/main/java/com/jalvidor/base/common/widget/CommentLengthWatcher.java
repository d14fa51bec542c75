/*
 * A TextWatcher that cuts the EditText it holds back to maxLength characters after each edit and
 * shows a toast naming that limit. It has to be added to that same EditText, because it moves that
 * view's cursor.
 */
package com.jalvidor.base.common.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.jalvidor.aq.R;
import com.jalvidor.lib.util.ToastUtil;

/**
 * Keeps an input at most maxLength characters: longer text is cut back, with a toast.
 */
public class CommentLengthWatcher implements TextWatcher {

    private final Context context;
    private final EditText editText;
    private final int maxLength;

    public CommentLengthWatcher(Context context, EditText editText, int maxLength) {
        this.context = context;
        this.editText = editText;
        this.maxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLength) {
            // Deleting here runs the watcher again, and that second pass finds length equal to
            // maxLength and stops. For example, with maxLength 5, pasting "abcdefg" leaves
            // "abcde".
            s.delete(maxLength, s.length());
            // The cut can remove the spot where the cursor was, so the cursor goes to the new end.
            editText.setSelection(s.length());
            ToastUtil.showToast(context, context.getString(R.string.comment_length_limit, maxLength));
        }
    }
}
