/*
 * Shows one feedback entry passed in the intent as a parcelable: its text, its status, its time
 * and the reply. onResolveIntent stores the entry, and showFeedback fills the views from it.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.ui.entity.FeedbackEn;

public class FeedbackDetailActivity extends TitlebarActivity {
    private FeedbackEn feedback;
    
    public static void start(Context context,FeedbackEn feedback){
        // With null feedback no activity is started, since showFeedback reads the entry's fields.
        if(feedback != null){
            Intent intent = new Intent(context,FeedbackDetailActivity.class);
            intent.putExtra("FeedbackInfo", feedback);
            context.startActivity(intent);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_detail);
        setTitle(R.string.feedback_detail_title);
        
        showFeedback();
    }
    
    @Override
    protected void onResolveIntent(Intent intent) {
        // showFeedback reads this field without a null check.
        feedback = intent.getParcelableExtra("FeedbackInfo");
    }
    
    public void showFeedback(){
        TextView contentView = (TextView) findViewById(R.id.feedback_detail_item_content);
        contentView.setText(feedback.user_feedback_content);
        TextView statusView = (TextView) findViewById(R.id.feedback_detail_item_status);
        // Only state "1" counts as handled and is shown in grey. Any other value, including null,
        // shows as not handled in white on blue.
        if("1".equals(feedback.user_feedback_state)){
            statusView.setText(getString(R.string.already_deal));
            statusView.setTextColor(0xff8d8d8d);
            statusView.setBackgroundResource(R.drawable.icon_btn_bg_gray);
        }else {
            statusView.setText(getString(R.string.not_deal));
            statusView.setTextColor(0xffffffff);
            statusView.setBackgroundResource(R.drawable.icon_btn_bg_blue);
        }
        TextView time = (TextView) findViewById(R.id.feedback_detail_item_time);
        time.setText(feedback.user_feedback_time);
        
        // The reply section is made visible even when the entry has no reply.
        findViewById(R.id.reply_info).setVisibility(View.VISIBLE);
        TextView replyPersonnel = (TextView) findViewById(R.id.feedback_detail_reply_personnel);
        // The name is shown with a full-width colon only when it is non-empty; otherwise the view
        // keeps its layout text.
        if(!TextUtils.isEmpty(feedback.user_feedback_reply_man)){
            replyPersonnel.setText(feedback.user_feedback_reply_man+"\uff1a");
        }
        TextView content = (TextView) findViewById(R.id.feedback_detail_reply_content);
        content.setText(feedback.user_feedback_reply);
        TextView replyTime = (TextView) findViewById(R.id.feedback_detail_reply_time);
        replyTime.setText(feedback.user_feedback_reply_time);
        
    }
    

}
