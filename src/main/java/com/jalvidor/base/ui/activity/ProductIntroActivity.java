/*
 * Deprecated screen with two rows that each open OperationAndQuestionActivity: the manual row
 * passes "operation" and the FAQ row passes "question".
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalvidor.aq.R;
import com.jalvidor.base.ui.rn.OperationAndQuestionActivity;

@Deprecated
public class ProductIntroActivity extends TitlebarActivity implements View.OnClickListener{

    public static void start(Context context) {
        // Uses startActivity, so no result comes back to the caller.
        context.startActivity(new Intent(context, ProductIntroActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_intro);
        setTitle(R.string.product_intro);
        findViewById(R.id.rl_product_manual).setOnClickListener(this);
        findViewById(R.id.rl_product_faq).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Clicks on any other view are ignored.
        if (v.getId() == R.id.rl_product_manual) {
            OperationAndQuestionActivity.start(thisActivity, "operation");
        } else if (v.getId() == R.id.rl_product_faq) {
            OperationAndQuestionActivity.start(thisActivity, "question");
        }
    }
}
