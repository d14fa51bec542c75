/*
 * Builds the "Me" menu from the rows of one layout container and sends each row's click to the
 * screen it opens. onCreateView attaches this fragment as the click listener of every row and
 * hides the rows that the logged-in user's flags close. It reads those flags once, so later
 * changes take effect only when the view is created again. onClick reads the login user again at
 * click time and switches on the tapped row's id.
 */
package com.jalvidor.base.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.entity.LoginUser;
import com.jalvidor.base.ui.activity.BaseActivity;
import com.jalvidor.base.ui.activity.DepartmentReportActivity;
import com.jalvidor.base.ui.activity.FeedbackActivity;
import com.jalvidor.base.ui.activity.LiveHistoryActivity;
import com.jalvidor.base.ui.activity.LogExportActivity;
import com.jalvidor.base.ui.activity.MagazineDetailActivity;
import com.jalvidor.base.ui.activity.MyDownloadActivity;
import com.jalvidor.base.ui.activity.MyExaminationActivity;
import com.jalvidor.base.ui.activity.MyFocusedDepartmentActivity;
import com.jalvidor.base.ui.activity.MyReportWebActivity;
import com.jalvidor.base.ui.activity.MyTaskActivity;
import com.jalvidor.base.ui.activity.MyTopicActivity;
import com.jalvidor.base.ui.activity.MyTopicGroupActivity;
import com.jalvidor.base.ui.activity.MyWeiboActivity;
import com.jalvidor.base.ui.activity.PersonInfoActivity;
import com.jalvidor.base.ui.activity.QaMessageActivity;
import com.jalvidor.base.ui.activity.QaPersonInfoActivity;
import com.jalvidor.base.ui.activity.QuestionSearchActivity;
import com.jalvidor.base.ui.activity.SettingActivity;
import com.jalvidor.base.ui.activity.SignInActivity;
import com.jalvidor.base.ui.activity.StudyTraceActivity;
import com.jalvidor.base.ui.activity.TopicGroupListActivity;

/**
 * The "Me" tab of HomeActivity: one row per screen of the user's own. The rows of a part that the
 * login info closes for the tenant (topic groups, moments, department report) are hidden.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        ViewGroup rows = (ViewGroup) view.findViewById(R.id.me_rows);
        // Each direct child of me_rows gets this listener, so a row added to that container also
        // needs a case in onClick, or its tap does nothing.
        for (int i = 0; i < rows.getChildCount(); i++) {
            rows.getChildAt(i).setOnClickListener(this);
        }
        LoginUser user = LoginUser.getInstance(getActivity());
        // All three topic rows share the topic-group flag.
        show(view, R.id.me_topic_groups, user.is_open_topic_group());
        show(view, R.id.me_my_topic_groups, user.is_open_topic_group());
        show(view, R.id.me_my_topics, user.is_open_topic_group());
        show(view, R.id.me_my_moments, user.is_open_colleague_circle());
        show(view, R.id.me_department_report, user.is_open_department_report());
        return view;
    }

    private static void show(View view, int id, boolean shown) {
        // GONE removes the row from the layout, so hidden rows leave no gap.
        view.findViewById(id).setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        Context context = getActivity();
        // The user is looked up on each click, so the profile and Q&A page use the current id and
        // name.
        LoginUser user = LoginUser.getInstance(context);
        switch (view.getId()) {
            case R.id.me_profile:
                // The profile is opened by the user's person id.
                PersonInfoActivity.start(context, user.getPersonId());
                break;
            case R.id.me_tasks:
                startActivity(new Intent(context, MyTaskActivity.class));
                break;
            case R.id.me_exams:
                startActivity(new Intent(context, MyExaminationActivity.class));
                break;
            case R.id.me_study_trace:
                StudyTraceActivity.launch(context);
                break;
            case R.id.me_sign_in:
                startActivity(new Intent(context, SignInActivity.class));
                break;
            case R.id.me_downloads:
                startActivity(new Intent(context, MyDownloadActivity.class));
                break;
            case R.id.me_question_search:
                QuestionSearchActivity.start(context);
                break;
            case R.id.me_qa_messages:
                QaMessageActivity.launch(context);
                break;
            case R.id.me_qa_page:
                // The Q&A page gets the user's id, name and header URL as extras under these keys.
                startActivity(new Intent(context, QaPersonInfoActivity.class)
                        .putExtra("user_id", user.getPersonId())
                        .putExtra("user_name", user.getPersonName())
                        .putExtra("header_url", user.getHeaderUrl()));
                break;
            case R.id.me_topic_groups:
                TopicGroupListActivity.start(context);
                break;
            case R.id.me_my_topic_groups:
                MyTopicGroupActivity.start(context);
                break;
            case R.id.me_my_topics:
                MyTopicActivity.launch(context);
                break;
            case R.id.me_my_moments:
                MyWeiboActivity.start(context);
                break;
            case R.id.me_focused_departments:
                // This cast needs the host to be a BaseActivity; any other host throws
                // ClassCastException.
                MyFocusedDepartmentActivity.launch((BaseActivity) context);
                break;
            case R.id.me_magazines:
                MagazineDetailActivity.start(context, 0);
                break;
            case R.id.me_live_history:
                LiveHistoryActivity.start(context);
                break;
            case R.id.me_my_report:
                MyReportWebActivity.launch(context);
                break;
            case R.id.me_department_report:
                DepartmentReportActivity.launch(context);
                break;
            case R.id.me_feedback:
                startActivity(new Intent(context, FeedbackActivity.class));
                break;
            case R.id.me_settings:
                SettingActivity.start(context);
                break;
            case R.id.me_log_export:
                LogExportActivity.start(context);
                break;
        }
    }
}
