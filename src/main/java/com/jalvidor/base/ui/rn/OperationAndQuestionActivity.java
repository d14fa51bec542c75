package com.jalvidor.base.ui.rn;

import android.app.Activity;
import android.content.Intent;

/**
 * React screen of the product help: the user manual ("operation") or the common questions
 * ("question").
 */
public class OperationAndQuestionActivity extends ElnReactBaseActivity {

    private String type;

    public static void start(Activity activity, String type) {
        Intent starter = new Intent(activity, OperationAndQuestionActivity.class);
        starter.putExtra("type", type);
        activity.startActivity(starter);
    }

    @Override
    protected void onResolveIntent(Intent resolveIntent) {
        super.onResolveIntent(resolveIntent);
        type = resolveIntent.getStringExtra("type");
    }

    @Override
    protected String getModuleType() {
        return type;
    }
}
