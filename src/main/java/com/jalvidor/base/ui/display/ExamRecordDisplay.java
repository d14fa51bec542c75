/*
 * Shows an exam's name, plan, source, score and rank in a dialog, from which the user may close it
 * or share the score as a moment through the MomentManager. One instance keeps one dialog and the
 * activity it was shown in, and show replaces a dialog that is still open. A share sets the
 * sharing flag, which blocks further shares until onShareResult clears it. That call toasts the
 * outcome and closes the dialog on success.
 */
package com.jalvidor.base.ui.display;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.MomentManager;
import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.ui.entity.ExamRecordDetailEn;
import com.jalvidor.base.ui.moment.entity.MomentPersonEn;
import com.jalvidor.base.ui.moment.entity.MomentRequestEn;
import com.jalvidor.lib.util.ToastUtil;

import java.util.HashMap;

/**
 * Shows the posted best score of an exam in a dialog, from which the user may share it as a
 * moment. The share's outcome comes back through onShareResult.
 */
public class ExamRecordDisplay {
    private Dialog dialog;
    private Activity activity;
    /**
     * True from posting a share until onShareResult reports it, so repeated taps post only once.
     */
    private boolean sharing = false;

    public void show(Activity activity, final ExamRecordDetailEn detail) {
        this.activity = activity;
        // The old dialog is dismissed before the field is replaced, so two dialogs from this
        // instance never stack.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_exam_result);
        dialog.setTitle(R.string.exam_result_title);
        ((TextView) dialog.findViewById(R.id.tv_result_exam)).setText(detail.examName);
        ((TextView) dialog.findViewById(R.id.tv_result_plan)).setText(detail.planName);
        ((TextView) dialog.findViewById(R.id.tv_result_source)).setText(detail.examSourceName);
        ((TextView) dialog.findViewById(R.id.tv_result_score)).setText(
                activity.getString(R.string.exam_record_score, String.valueOf(detail.score)));
        ((TextView) dialog.findViewById(R.id.tv_result_rank)).setText(
                activity.getString(R.string.exam_result_rank, String.valueOf(detail.rank)));
        dialog.findViewById(R.id.btn_result_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_result_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(detail);
            }
        });
        dialog.show();
    }

    private void share(ExamRecordDetailEn detail) {
        // A tap while a share is still awaiting its result does nothing.
        if (sharing) {
            return;
        }
        sharing = true;
        MomentRequestEn request = new MomentRequestEn();
        request.setContent(activity.getString(R.string.exam_share_content, detail.examName, String.valueOf(detail.score)));
        // The manager is looked up through the application runtime on every share.
        MomentManager manager = (MomentManager) ElnApplication.getInstance().getAppRuntime().getManager(2);
        // Posted with an empty person map.
        manager.postMoment(request, new HashMap<String, MomentPersonEn>());
    }

    /**
     * Only a share started here is reported; other moments posted meanwhile are ignored.
     */
    public void onShareResult(boolean success) {
        // Results are ignored when no share from here is pending or when show has never been
        // called.
        if (!sharing || activity == null) {
            return;
        }
        sharing = false;
        ToastUtil.showToast(activity, success ? R.string.exam_share_success : R.string.exam_share_fail);
        // A failed share leaves the dialog open so the user can tap share again.
        if (success && dialog != null) {
            dialog.dismiss();
        }
    }
}
