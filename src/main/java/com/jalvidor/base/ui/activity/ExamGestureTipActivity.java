package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalvidor.aq.R;

/**
 * The one-time tip over the first exam page: swipe to change questions. Dismissing it stores that
 * the tip was seen and answers request 1000 with OK, on which the exam page starts.
 */
public class ExamGestureTipActivity extends BaseActivity {

    public static void launch(Activity activity) {
        activity.startActivityForResult(new Intent(activity, ExamGestureTipActivity.class), 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_gesture_tip);
        findViewById(R.id.layout_gesture_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    public void onBackPressed() {
        close();
    }

    private void close() {
        ExamWebActivity.setIsFirstOpenFalse();
        setResult(RESULT_OK);
        finish();
    }
}
