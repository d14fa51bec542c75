/*
 * A form for sending feedback: the user picks one of three types with radio buttons and types up
 * to 1000 characters. Submitting from the button, the Enter key or the keyboard's send action all
 * go through submitFeedback, which validates the text and hands the type and content to the
 * manager. The answer arrives in feedbackListener, which resets the form on success.
 * onCheckedChanged keeps exactly one button selected and colours them.
 */
package com.jalvidor.base.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.ContactDataListener;
import com.jalvidor.base.api.ContactManager;
import com.jalvidor.base.common.widget.TitlebarClickListener;
import com.jalvidor.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends TitlebarActivity implements CompoundButton.OnCheckedChangeListener{
    private EditText detailsEdit;

    /**
     * The order is course, company, other. Index 0 is the choice restored after a successful
     * submit.
     */
    List<RadioButton> radioButtons;
    
    //  意见反馈的listener
    private ContactDataListener feedbackListener = new ContactDataListener() {
        @Override
        public void onSubmitFeedback(boolean success, String feedbackType) {
            // Every reply dismisses the progress dialog shown by submitFeedback.
            dismissProgress();
            if(success){
                // The form is cleared only when the reported type equals the type selected now;
                // otherwise a success shows no message.
                if(feedbackType.equals(getSelectedType())){
                    detailsEdit.setText("");
                    radioButtons.get(0).setChecked(true);
                    String message = getString(R.string.feedback_submit_success);
                    ToastUtil.showToast(FeedbackActivity.this, message);
                }
            }else{
                String message = getString(R.string.feedback_submit_failure);
                ToastUtil.showToast(FeedbackActivity.this, message);
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitle(R.string.text_suggestion_box);
        appRuntime.addObserver(feedbackListener);
        initViews();
    }

    @Override
    protected void onDestroy() {
        appRuntime.removeObserver(feedbackListener);
        super.onDestroy();
    }

    final void submitFeedback(){
        String feedbackType = getSelectedType();
        String feedbackContent = detailsEdit.getText().toString();

        // This is the number of characters over the 1000 limit. For example, 1012 characters give
        // 12, which serves as both the plural quantity and the number shown.
        int errorLength = feedbackContent.length() - 1000;
        // Blank or whitespace-only text is checked first, so it is rejected whatever its length.
        if("".equalsIgnoreCase(feedbackContent.trim())){
            Toast.makeText(this, getString(R.string.feedback_alert), Toast.LENGTH_LONG).show();
        }else if(errorLength > 0){
            ToastUtil.showToast(this, 
                    getResources().getQuantityString(R.plurals.feedback_alert_length, errorLength, errorLength));
        }else{
            showProgress(getString(R.string.uploading));
            ContactManager manager = (ContactManager) appRuntime.getManager(1);
            manager.submitFeedback(feedbackType, feedbackContent);
        }
    }

    final String getSelectedType(){
        // Returns the tag of the first checked button, or null when none is checked or the list is
        // not yet built.
        if(radioButtons != null){
            for(RadioButton rButton: radioButtons){
                if(rButton.isChecked()){
                    return (String) rButton.getTag();
                }
            }
        }
        return null;
    }

    private void initViews(){
        setTitlebarShowTextOrDrawable(2, SHOW_TEXT);
        setTitlebarText(2, getString(R.string.history));
        // The title bar's second slot opens the feedback history.
        setTitlebarClickListener(2, new TitlebarClickListener() {
            @Override
            public boolean onTitlebarClick(View titleBar) {
                FeedbackHistoryActivity.start(FeedbackActivity.this);
                return true;
            }
        });

        detailsEdit = (EditText)findViewById(R.id.details_edittext);
        detailsEdit.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down event submits, and returning true consumes it, so Enter never
                // adds a new line.
                if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
                    submitFeedback();
                    return true;
                }
                return false;
            }
        });

        detailsEdit.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEND){
                    submitFeedback();
                    return true;
                }
                return false;
            }
        });
        
        RadioButton courseRb = (RadioButton) findViewById(R.id.course_rb);
        // The course button starts in the checked colour.
        courseRb.setTextColor(getResources().getColor(R.color.color_g));
        RadioButton companyRb = (RadioButton) findViewById(R.id.company_rb);
        RadioButton otherRb = (RadioButton) findViewById(R.id.other_rb);

        courseRb.setOnCheckedChangeListener(this);
        companyRb.setOnCheckedChangeListener(this);
        otherRb.setOnCheckedChangeListener(this);

        // The list is built after the listeners are attached, so onCheckedChanged checks for null.
        radioButtons = new ArrayList<RadioButton>();
        radioButtons.add(courseRb);
        radioButtons.add(companyRb);
        radioButtons.add(otherRb);

        Button submitButton = (Button) findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                submitFeedback();
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            buttonView.setTextColor(getResources().getColor(R.color.color_g));
        }else{
            buttonView.setTextColor(getResources().getColor(R.color.feedback_radio_button_unchecked));
        }

        if(radioButtons != null) {
            for(RadioButton rButton : radioButtons){
                // Unchecking the other buttons calls this method again with isChecked false, which
                // only recolours them. This keeps a single selection without a radio group.
                if(rButton.getId() != buttonView.getId()){
                    if(isChecked){
                        rButton.setTextColor(getResources().getColor(R.color.feedback_radio_button_unchecked));
                        rButton.setChecked(false);
                    }
                }
            }
        }
    }
}
