/*
 * Fills one list row's validity state from a ValidityEn: a status label with icon and color, plus
 * a study-progress icon. bindStatus does nothing when valid_status is empty, so the row keeps
 * whatever an earlier bind set. After choosing the label and icons, it decides visibility.
 * Whenever setViewsVisible is used, the status text and icon appear together and the study icon
 * takes the opposite state.
 */
package com.jalvidor.base.ui.studystatus;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.ui.entity.ValidityEn;
import com.jalvidor.lib.util.StringUtils;

public class StudyStatusHolder extends BaseStudyHolder {
    private TextView statusText;
    private ImageView statusIcon;
    private ImageView studyIcon;

    public StudyStatusHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initViews() {
        statusText = (TextView) findView(R.id.tv_time_status);
        statusIcon = (ImageView) findView(R.id.iv_time_status);
        studyIcon = (ImageView) findView(R.id.iv_study_status);
    }

    /**
     * inPlan changes only the INVALID case: the label, and whether status or study icon is shown.
     */
    public void bindStatus(Context context, ValidityEn validityEn, boolean inPlan) {
        String statusLabel = "";
        if (!StringUtils.isEmpty(validityEn.valid_status)) {
            // Any status other than the three constants is shown like UNSTART.
            switch (validityEn.valid_status) {
                case ValidityEn.UNSTART:
                    statusLabel = "尚未开始";
                    statusIcon.setImageResource(R.drawable.icon_wait);
                    statusText.setTextColor(context.getResources().getColor(R.color.color_f));
                    break;
                case ValidityEn.VALID:
                    statusLabel = validityEn.valid_time;
                    statusIcon.setImageResource(R.drawable.icon_expire_after);
                    statusText.setTextColor(context.getResources().getColor(R.color.red_expire));
                    break;
                case ValidityEn.INVALID:
                    // Outside a plan the label is empty, and the icon and color stay as an earlier
                    // bind left them.
                    if (inPlan) {
                        statusLabel = "已过期";
                        statusIcon.setImageResource(R.drawable.icon_expired);
                        statusText.setTextColor(context.getResources().getColor(R.color.red_expire));
                    } else
                        statusLabel = "";
                    break;
                default:
                    statusLabel = "尚未开始";
                    statusIcon.setImageResource(R.drawable.icon_wait);
                    statusText.setTextColor(context.getResources().getColor(R.color.color_f));
                    break;
            }
            statusText.setText(statusLabel);

            // A row that is passed but not finished matches none of these, so its study icon is
            // left unchanged.
            if (validityEn.is_finished && validityEn.is_pass) {
                studyIcon.setImageResource(R.drawable.icon_learned_passed);
            } else if (validityEn.is_finished && !validityEn.is_pass) {
                studyIcon.setImageResource(R.drawable.icon_learned_unpassed);
            } else if (!validityEn.is_finished && !validityEn.is_pass) {
                studyIcon.setImageResource(R.drawable.icon_unlearned_unpassed);
            }

            // Finished rows show only the study icon. A VALID row with an empty valid_time hides
            // all three views. Every other row shows the status and hides the study icon.
            if (validityEn.is_finished) {
                setViewsVisible(statusText, statusIcon, studyIcon, false);
            } else if (validityEn.valid_status.equals(ValidityEn.VALID) && StringUtils.isEmpty(statusLabel)) {
                statusText.setVisibility(View.GONE);
                statusIcon.setVisibility(View.GONE);
                studyIcon.setVisibility(View.GONE);
            } else {
                setViewsVisible(statusText, statusIcon, studyIcon, true);
            }
            // Overrides the choice above for an expired, unfinished row. In a plan, the status
            // shows only when valid_click is false. Example: inPlan true and valid_click true
            // gives showStatus false, so the status hides and the study icon shows. Outside a
            // plan, only the study icon shows.
            if (validityEn.valid_status.equals(ValidityEn.INVALID) && !validityEn.is_finished) {
                boolean showStatus;
                if (inPlan) {
                    showStatus = !validityEn.valid_click;
                } else {
                    showStatus = false;
                }
                setViewsVisible(statusText, statusIcon, studyIcon, showStatus);
            }
            statusText.setText(statusLabel);
        }
    }

    private void setViewsVisible(TextView statusText, ImageView statusIcon, ImageView studyIcon, boolean visible) {
        statusText.setVisibility(visible ? View.VISIBLE : View.GONE);
        statusIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The study icon is always set to the opposite of the status views.
        studyIcon.setVisibility(!visible ? View.VISIBLE : View.GONE);
    }


}
