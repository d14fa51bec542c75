package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.jalvidor.aq.R;
import com.jalvidor.base.api.ActionManager;

/**
 * Stand-in for the camera code scanner: the camera is a device, so the user types or pastes the
 * code's text here. The text goes to ActionManager.fireScanResult as a zxing Result, the same
 * hand-over a camera scan makes; the home screen opens what the code asks for.
 */
public class CaptureActivity extends TitlebarActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, CaptureActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        setTitle(R.string.capture_title);
        final EditText codeEdit = (EditText) findViewById(R.id.et_capture_code);
        findViewById(R.id.btn_capture_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                Result result = new Result(text, text.getBytes(), null, BarcodeFormat.QR_CODE);
                ((ActionManager) appRuntime.getManager(4)).fireScanResult(result);
                finish();
            }
        });
    }
}
