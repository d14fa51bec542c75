/*
 * A link to a training plan; when its action runs, it opens TrainingCourseDetailActivity for
 * plan_id.
 */
package com.jalvidor.base.ui.entity;

import android.content.Context;

import com.jalvidor.base.base.BaseEntity;
import com.jalvidor.base.common.widget.PageAction;
import com.jalvidor.base.ui.activity.TrainingCourseDetailActivity;

public class TrainingPlanLinkEn extends BaseEntity implements PageAction {
    public long plan_id;

    @Override
    public void action(Context context) {
        // plan_id is passed as a String, the form in which TrainingCourseEn stores it.
        TrainingCourseDetailActivity.start(context, String.valueOf(plan_id), true);
    }
}
