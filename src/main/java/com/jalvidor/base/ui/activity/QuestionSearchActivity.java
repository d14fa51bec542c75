/*
 * Reads a keyword from the search box, triggered by the keyboard's search action, the Enter key or
 * the search button, and hands it to QuestionSearchResultActivity.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.lib.util.ToastUtil;

/**
 * The Q&A search box: a keyword opens the results for questions, answers and people.
 */
public class QuestionSearchActivity extends TitlebarActivity {
    private EditText searchEdit;

    public static void start(Context context) {
        context.startActivity(new Intent(context, QuestionSearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_search);
        setTitle(R.string.search_question);
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The event is null for plain IME actions, so the key code is checked only when an
                // event exists; returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    search();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    private void search() {
        // Trimmed, so a keyword of only spaces counts as empty and only a toast appears.
        String keyword = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showToast(this, R.string.hint_search_content);
            return;
        }
        QuestionSearchResultActivity.start(this, keyword);
        // This screen finishes after starting the results, so going back from the results skips
        // it.
        finish();
    }
}
