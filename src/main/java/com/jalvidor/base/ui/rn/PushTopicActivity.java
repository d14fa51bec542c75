/*
 * A React screen for publishing a topic. The topic id from the intent reaches the script as the
 * "id" prop, and the script's finished topic arrives through submitTopic. Submission goes through
 * the app runtime's managers in one or two steps. With attachments, the photos are uploaded first,
 * their returned file-store ids are set on the topic, and then the topic is submitted; without
 * attachments it is submitted at once. The committing flag blocks a second submit until a result
 * callback clears it, and both listeners live from onCreate to onDestroy.
 */
package com.jalvidor.base.ui.rn;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.api.DepartmentListener;
import com.jalvidor.base.api.MomentManager;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.TopicEntity;
import com.jalvidor.base.common.entity.UploadPhoto;
import com.jalvidor.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PushTopicActivity extends ElnReactBaseActivity {

    private long topicId;

    public static void start(Context context, long topicId) {
        Intent starter = new Intent(context, PushTopicActivity.class);
        starter.putExtra("id", topicId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appRuntime.addObserver(commitListener);
        appRuntime.addObserver(uploadListener);
    }

    @Override
    protected void onDestroy() {
        appRuntime.removeObserver(commitListener);
        appRuntime.removeObserver(uploadListener);
        topic = null;
        super.onDestroy();
    }

    @Override
    protected String getModuleType() {
        return "push_topic";
    }

    @Override
    protected void onResolveIntent(Intent resolveIntent) {
        // Reads only the id extra and defaults it to 0 when absent. The type prop comes from
        // getModuleType.
        topicId = resolveIntent.getLongExtra("id", 0);
    }

    @Override
    protected Bundle getInitialProps() {
        Bundle bundle = new Bundle();
        // If no id extra was given, the script receives 0 here.
        bundle.putLong("id", topicId);
        return bundle;
    }

    //********************** submit topic

    TopicEntity topic;
    /**
     * topic holds the entity between the upload and the submit, so the upload callback can add ids
     * to it. committing stays true from the start of a submission until a callback reports its
     * outcome.
     */
    boolean committing = false;

    public void submitTopic(TopicEntity topic) {
        // A null topic is ignored without a message and leaves committing unchanged.
        if (topic != null) {
            // While a submission is pending, another call only shows a wait toast.
            if (committing) {
                ToastUtil.showToast(this, R.string.committing_wait);
            } else {
                committing = true;
                this.topic = topic;
                Set<Uri> attachments = topic.getAttachments();
                if (attachments != null && !attachments.isEmpty()) {
                    MomentManager manager = (MomentManager) appRuntime.getManager(2);
                    manager.uploadPhotos(attachments);
                } else {
                    DataNotifier manager = (DataNotifier) appRuntime.getManager(3);
                    manager.submitTopic(topic);
                }
            }
        }
    }

    private AnswerCallback commitListener = new AnswerCallback() {
        @Override
        public void onSubmitTopic(boolean result, ApiResponse<Void> data) {
            // The flag is cleared on both outcomes. Only success shows a toast and closes the
            // screen; failure leaves it open so the user can submit again.
            committing = false;
            if (result) {
                ToastUtil.showToast(PushTopicActivity.this, R.string.commit_success);
                finish();
            }
        }
    };

    private DepartmentListener uploadListener = new DepartmentListener() {
        @Override
        public void onUploadPhotos(boolean result, ApiResponse<List<UploadPhoto>> data) {
            if (result) {
                ArrayList<Long> ids = new ArrayList<Long>();
                // Example: two uploaded photos with ids 11 and 12 give the list [11, 12] in
                // response order, and that list becomes the topic's attachment ids before the
                // submit.
                if (data.data != null) {
                    for (UploadPhoto photo : data.data) {
                        ids.add(photo.file_store_id);
                    }
                    topic.setAttachmentIdList(ids);
                    DataNotifier manager = (DataNotifier) appRuntime.getManager(3);
                    manager.submitTopic(topic);
                } else {
                    // A successful call with no data counts as a failure, so it shows the
                    // send-failure toast and allows submitting again.
                    committing = false;
                    ToastUtil.showToast(PushTopicActivity.this, R.string.send_fail);
                }
            } else {
                committing = false;
                ToastUtil.showToast(PushTopicActivity.this, R.string.send_fail);
            }
        }
    };

}
