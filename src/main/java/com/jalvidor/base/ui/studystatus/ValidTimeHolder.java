/*
 * Shows a row's validity period from a ValidityEn's start and end strings. With both, it shows
 * start, the connector "到", then end. With only a start, it shows start and "后". With only an end,
 * it shows the end plus the deadline label. With neither, it hides the whole time layout. The
 * layout and connector are made visible first on each bind, since an earlier bind may have hidden
 * them.
 */
package com.jalvidor.base.ui.studystatus;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.ui.entity.ValidityEn;
import com.jalvidor.lib.util.StringUtils;

public class ValidTimeHolder extends BaseStudyHolder {
    private LinearLayout timeLayout;
    private TextView startText;
    private TextView endText;
    private TextView tillOrAfterText;
    private TextView deadlineText;

    public ValidTimeHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initViews() {
        timeLayout = (LinearLayout) findView(R.id.ll_study_time);
        startText = (TextView) findView(R.id.tv_valid_time_start);
        endText = (TextView) findView(R.id.tv_valid_time_end);
        tillOrAfterText = (TextView) findView(R.id.tv_till_or_after);
        deadlineText = (TextView) findView(R.id.tv_deadline);
    }

    public void bindTime(ValidityEn validityEn) {
        // Resets views that an earlier bind may have set to GONE before the branches decide again.
        timeLayout.setVisibility(View.VISIBLE);
        tillOrAfterText.setVisibility(View.VISIBLE);
        if (!StringUtils.isEmpty(validityEn.valid_time_start)) {
            if (!StringUtils.isEmpty(validityEn.valid_time_end)) {
                startText.setVisibility(View.VISIBLE);
                startText.setText(validityEn.valid_time_start);
                tillOrAfterText.setText("到");
                endText.setVisibility(View.VISIBLE);
                endText.setText(validityEn.valid_time_end);
                deadlineText.setVisibility(View.GONE);
            } else {
                startText.setVisibility(View.VISIBLE);
                startText.setText(validityEn.valid_time_start);
                tillOrAfterText.setText("后");
                endText.setVisibility(View.GONE);
                deadlineText.setVisibility(View.GONE);
            }
        } else if (StringUtils.isEmpty(validityEn.valid_time_start)) {
            // With only an end time, the start and connector are hidden and the deadline label is
            // shown beside the end.
            if (!StringUtils.isEmpty(validityEn.valid_time_end)) {
                startText.setVisibility(View.GONE);
                tillOrAfterText.setVisibility(View.GONE);
                endText.setVisibility(View.VISIBLE);
                endText.setText(validityEn.valid_time_end);
                deadlineText.setVisibility(View.VISIBLE);
            } else {
                // With neither time, the whole row section is hidden, including the child views.
                timeLayout.setVisibility(View.GONE);
            }
        }
    }
}
