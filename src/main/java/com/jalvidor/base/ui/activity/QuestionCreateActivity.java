/*
 * Lets the user write a question of up to 1000 characters, attach images from the camera or
 * gallery, and pick people to invite before sending it. Sending starts in sendQuestion, which
 * checks the network and the text. If images are selected, it first uploads them, and
 * onPhotosUploaded then calls submitQuestion with the uploaded photos; otherwise submitQuestion
 * runs at once with null. submitQuestion hands the text, the invited user ids and the photos to
 * createQuestion, and the outcome returns to createListener, which is registered in onCreate and
 * removed in onDestroy. The submitting flag is shared across these steps: it blocks a second send
 * and image edits until a result clears it.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.CreateQuestionResult;
import com.jalvidor.base.common.entity.LoginUser;
import com.jalvidor.base.common.entity.UploadPhoto;
import com.jalvidor.base.common.widget.ConfirmDialog;
import com.jalvidor.base.common.widget.DialogClickListener;
import com.jalvidor.base.common.widget.TitlebarClickListener;
import com.jalvidor.base.thirdpart.layout.DynImageLayout;
import com.jalvidor.base.ui.contacts.ContactEn;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.NDTextUtil;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.lib.util.code.UUIDCoderUtil;
import com.jalvidor.lib.util.image.ImageUtil;
import com.jalvidor.lib.util.network.NetworkUtil;
import com.jalvidor.lib.util.sdCard.StorageUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class QuestionCreateActivity extends TitlebarActivity {

    EditText messageEdit;
    GridView peopleGrid;

    Activity activity;
    private ImageView pictureIcon = null;
    private Dialog imageDialog;
    private InputMethodManager inputMethodManager;
    /**
     * Target file of the latest camera launch. It is kept in a field because onActivityResult for
     * request 2 reads it after the camera returns, and there it is replaced by the scaled, rotated
     * copy.
     */
    private File captureFile;
    /**
     * True from the moment a send starts until createListener reports the outcome or a failed
     * upload; while it is set, sendQuestion refuses to send again and imageLayout treats images as
     * not editable.
     */
    boolean submitting = false;
    /**
     * Only changes whether result code 1 is set before a successful create finishes the activity.
     */
    boolean finishOnSuccess = false;
    private DynImageLayout imageLayout;

    private View peopleLabel;
    /**
     * People picked on the invite screen. Each "list" result replaces the whole list, and
     * submitQuestion turns it into user id strings.
     */
    private ArrayList<ContactEn> contacts;

    ConfirmDialog quitDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quesiton_create);
        activity = this;
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        initViews();
        initImageDialog();
        // createListener receives both upload and create results; onDestroy removes it again, so
        // this registration and that removal must stay paired.
        appRuntime.addObserver(createListener);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, QuestionCreateActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the keyboard also comes back after returning from the camera,
        // gallery or invite screens.
        showKeyboard(messageEdit);
    }

    private void initViews() {
        setTitle(R.string.create_question);
        // title bar
        setTitlebarShowTextOrDrawable(2, SHOW_TEXT);
        setTitlebarTextColorStateList(2, R.color.title_right_blue_color);
        setTitlebarText(2, R.string.send);
        // Title bar slot 2 shows the send text and starts sendQuestion when tapped.
        setTitlebarClickListener(2, new TitlebarClickListener() {
            @Override
            public boolean onTitlebarClick(View view) {
                sendQuestion();
                return true;
            }
        });

        setTitlebarShowTextOrDrawable(1, SHOW_TEXT);
        setTitlebarText(1, R.string.cancel);

        // title bar end
        messageEdit = (EditText) findViewById(R.id.module_lg_discuss_participate_layout_messageET);
        imageLayout = (DynImageLayout) findViewById(R.id.module_lg_discuss_participate_layout_dynImageLayout);
        imageLayout.setDyImageLayoutInterface(new DynImageLayout.DynImageLayoutInterface() {
            @Override
            public boolean isEditable() {
                return !submitting;
            }
        });

        peopleLabel = findViewById(R.id.module_lg_discuss_participate_layout_dynPeopleTV);
        peopleGrid = (GridView) findViewById(R.id.module_lg_discuss_participate_layout_dynPeopleGV);
        peopleGrid.setOnItemClickListener(itemClickListener);

        // 限制文字数量
        final TextView limitText = (TextView) findViewById(R.id.chars_limit_text);
        limitText.setText(getResources().getQuantityString(R.plurals.hint_number_word, 1000, 1000));
        messageEdit.addTextChangedListener(new TextWatcher() {
            private boolean largeInsertion = false;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records whether this edit adds more than 10 characters, for example a paste, so
                // afterTextChanged knows to relayout.
                largeInsertion = after > 10;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts trimmed characters, the same length sendQuestion checks. For example,
                // 1010 characters leave -10, shown in red, while 990 leave 10 in the normal color.
                int left = 1000 - s.toString().trim().length();
                if (left < 0) {
                    limitText.setTextColor(0xFFFF0000);
                } else {
                    limitText.setTextColor(getResources().getColor(R.color.z_3_c));
                }
                limitText.setText(getResources().getQuantityString(R.plurals.hint_number_word, left, left));
                // a large insertion needs the edit box to be laid out again
                if (largeInsertion)
                    messageEdit.requestLayout();
            }
        });

        peopleLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invitePerson();

            }
        });

        pictureIcon = (ImageView) findViewById(R.id.choose_picture_icon);
        pictureIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageDialog();
            }
        });

        // Built once here and shown by onBackPressed when text is present. Give up finishes
        // without saving; cancel only closes the dialog.
        quitDialog = ConfirmDialog.create(this, activity.getResources().getString(R.string.dlg_title),
                activity.getResources().getString(R.string.quit_without_save), activity.getResources().getString(R.string.give_up),
                new DialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog, View view) {
                        finish();
                    }
                }, activity.getResources().getString(R.string.cancel), new DialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog, View view) {
                        quitDialog.dismiss();
                    }
                });
    }

    private void initImageDialog() {
        // Each of the dialog's camera and gallery buttons starts its action and then dismisses the
        // dialog.
        imageDialog = new Dialog(this, R.style.transparent_activity);
        imageDialog.setContentView(R.layout.get_image_layout);
        imageDialog.findViewById(R.id.get_image_layout_capute_btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                captureImage();
                dismissImageDialog();
            }
        });
        imageDialog.findViewById(R.id.get_image_layout_sys_btn).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                pickLocalImage();
                dismissImageDialog();
            }
        });
        imageDialog.findViewById(R.id.get_image_layout_close_btn).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dismissImageDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.removeObserver(createListener);
    }

    final void showImageDialog() {
        if (imageDialog != null)
            imageDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Checks the untrimmed text, so text made only of spaces still brings up the confirm
        // dialog instead of leaving directly.
        if (TextUtils.isEmpty(messageEdit.getText().toString())) {
            super.onBackPressed();
        } else {
            if (quitDialog != null)
                quitDialog.show();
        }
    }

    final void dismissImageDialog() {
        if (imageDialog != null)
            imageDialog.dismiss();
    }

    final void invitePerson() {
        // Passes the current contacts so earlier picks go back to the invite screen; the chosen
        // people come back through onActivityResult as a "list" extra.
        InvitePersonActivity.start(activity, 3, 0,
                contacts, null);
    }

    private void submitQuestion(List<UploadPhoto> photos) {
        String contents = messageEdit.getText()
                .toString().trim();
        String[] idsList;
        // Each contact becomes its user_id as a string, so contacts with ids 7 and 9 give
        // {"7","9"}. With no contacts an empty array is sent, never null.
        if (contacts != null && !contacts.isEmpty()) {
            int count = contacts.size();
            idsList = new String[count];
            for (int i = 0; i < count; i++) {
                idsList[i] = contacts.get(i).user_id + "";
            }
        } else {
            idsList = new String[0];
        }

        DataNotifier manager = (DataNotifier) appRuntime.getManager(3);
        // photos is null when the question has no images.
        manager.createQuestion(contents, idsList, photos);
    }

    protected void sendQuestion() {
        // Checks run in order: the network, then a send already in progress, then the text. The
        // keyboard is hidden before the text checks, so it closes even when a check fails.
        if (!NetworkUtil.isNetworkConnected(activity)) {
            ToastUtil.showToast(activity, getString(R.string.error_network_try));
            return;
        }
        if (isFinishing() || submitting) {
            ToastUtil.showToast(activity, getString(R.string.committing_wait));
            return;
        }
        try {
            String contents = messageEdit.getText()
                    .toString().trim();
            inputMethodManager.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
            if (TextUtils.isEmpty(contents)) {
                ToastUtil.showToast(activity, getString(R.string.input_content));
                return;
            } else if (contents.length() < 6) {
                Toast.makeText(activity, R.string.hint_create_question, Toast.LENGTH_SHORT).show();
                return;
            } else if (contents.length() > 1000) {
                String message = activity
                        .getResources()
                        .getQuantityString(R.plurals.tip_input_limit_count, 1000,
                                1000);
                ToastUtil.showToast(activity, message);
                return;
            }

            Set<Uri> images = imageLayout.getSelectedImages();
            // Set before either path starts. createListener clears it once the create result or a
            // failed upload reports back.
            submitting = true;
            showProgress(getString(R.string.committing_wait));
            // With images, creation waits for the upload: onPhotosUploaded receives the result and
            // then calls submitQuestion with the uploaded photos.
            if (images != null && images.size() > 0) {
                DataNotifier manager = (DataNotifier) appRuntime.getManager(3);
                manager.uploadQuestionImages(images, 0);
                return;
            }

            submitQuestion(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean pickLocalImage() {
        boolean retVal = false;
        FLog.d("QuestionCreateActivity",
                ">>>>>>>> getLocalImage() <<<<<<<<");
        // A true result here means there is not enough space; captureImage reads it the same way.
        if (StorageUtil.isSDCardSapceForWriteWithTip(
                this, 2, 0, true)) {
            ToastUtil.showToast(this,
                    getString(R.string.sdcard_no_space));
        } else {
            retVal = true;
            try {
                // Passes the paths of the images already selected to the picker screen.
                Set<Uri> uris = imageLayout.getSelectedImages();
                ArrayList<String> images = new ArrayList<>();
                for (Uri u : uris) {
                    images.add(u.getPath());
                }
                PhotoClassifyActivity.start(this, images, 1, 9);
            } catch (Exception e) {
                ToastUtil.showToast(this,
                        R.string.get_local_image_error);
            }
        }
        return retVal;
    }

    public boolean captureImage() {
        boolean launched = false;
        FLog.d("QuestionCreateActivity",
                ">>>>>>>> captureImage() <<<<<<<<");
        if (!StorageUtil.isSDCardSapceForWriteWithTip(
                this, 2, 0, true)) {
            launched = true;
            ToastUtil.showToast(this,
                    getString(R.string.waitfor_image_capture));
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // A fresh random name for each launch keeps every capture in its own file.
            String name = UUIDCoderUtil.get36UUID() + ".jpg";
            this.captureFile = new File(
                    StorageUtil.getWritePathIgnoreError(
                            this, name));
            // EXTRA_OUTPUT is the camera's target-file extra, so the full image is written to
            // captureFile rather than returned as a thumbnail.
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(this.captureFile));
            try {
                // Request code 2 sends the camera's return to the captureFile branch of
                // onActivityResult.
                startActivityForResult(intent, 2);
            } catch (ActivityNotFoundException e) {
                ToastUtil.showToast(this,
                        R.string.camera_invalid);
            }
        }
        return launched;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Adds the returned "image_urls" paths to the layout; a missing intent or list
                // changes nothing.
                if (data != null) {
                    ArrayList<String> images = data.getStringArrayListExtra("image_urls");
                    if (images != null) {
                        imageLayout.addImages(images);
                    }
                }
                break;
            case 2: {
                // The result code is not read; the file decides. A missing file is skipped, and an
                // empty one (length 0) is deleted and nothing is added.
                if (captureFile != null && captureFile.exists()) {
                    if (captureFile.length() <= 0) {
                        captureFile.delete();
                        return;
                    }
                    try {
                        // captureFile is replaced by the returned file before its path is added.
                        // On IOException the image is only logged and not added.
                        captureFile = ImageUtil.scaleAndRotateImage(this, captureFile);
                        imageLayout.addImage(captureFile.getAbsolutePath());
                    } catch (IOException e) {
                        FLog.e("QuestionCreateActivity", e, " ImageUtil.scaleAndRotateImage(this, mImageFile);");
                    }
                }
            }
            break;
            case 3:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // Setting the class loader lets the bundle rebuild the parcelable contacts
                        // before the list is read.
                        extras.setClassLoader(LoginUser.class.getClassLoader());
                        ArrayList list = extras.getParcelableArrayList("list");
                        if (list != null) {
                            // The raw list becomes the new contacts, replacing earlier picks, and
                            // the grid is redrawn from it.
                            contacts = list;
                            showContacts(contacts);
                        }
                    }
                }
                break;
        }
    }

    void showContacts(ArrayList<ContactEn> contacts) {
        if (contacts != null) {
            // A new adapter is built on each call, after which the grid's height is set through
            // NDTextUtil.
            SelectedPeopleAdapter adapter = new SelectedPeopleAdapter(
                    QuestionCreateActivity.this, activity, contacts);
            peopleGrid.setAdapter(adapter);

            NDTextUtil.setGridViewHeightWithinScrollView(activity,
                    peopleGrid);
        }
    }

    public static void showKeyboard(final View view) {

        // Waits 300 ms on a Timer thread before asking for the keyboard. The task cancels the
        // timer, so it runs once and its thread ends.
        final Timer timer=new Timer();
        timer.schedule(new TimerTask(){

            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(view, 0);
                timer.cancel();
            }
        }, 300);
    }


    private AnswerCallback createListener = new AnswerCallback() {
        @Override
        public void onCreateQuestion(boolean success, CreateQuestionResult result, LGProblemEn problem) {
            // Cleared first on every outcome, so the user can edit images and send again.
            submitting = false;
            dismissProgress();
            // Success needs a positive id as well as the flag. The activity then finishes, setting
            // result code 1 first only when finishOnSuccess is true.
            if (success && result != null && result.id > 0) {
                ToastUtil.showToast(activity, getString(R.string.create_question_success));
                if (finishOnSuccess) {
                    setResult(1);
                    finish();
                } else {
                    finish();
                }
                return;
            } else if (result != null && result.data != null && result.data.size() > 0) {
                // mask the rejected words with asterisks
                String txt = messageEdit.getText().toString();
                // Each rejected word is replaced everywhere with as many asterisks as its length.
                // For example, "buy cheap pills" with ["cheap"] becomes "buy ***** pills", and the
                // cursor then moves to the end.
                for (int i = 0; i < result.data.size(); i++) {
                    int l = result.data.get(i).length();
                    String s = "";
                    for (int j = 0; j < l; j++) {
                        s += '*';
                    }
                    txt = txt.replace(result.data.get(i), s);
                }
                messageEdit.setText(txt);
                messageEdit.setSelection(txt.length());
            }
        }

        @Override
        public void onPhotosUploaded(boolean isSuccess, ApiResponse<List<UploadPhoto>> result) {
            // Handles only results whose "type" extra is 0, the same number sendQuestion passes to
            // uploadQuestionImages; a missing extra reads as -1 and is ignored.
            int type = result.extras.getInt("type", -1);
            if (type == 0) {
                if (isSuccess) {
                    submitQuestion(result.data);
                    return;
                }
                // submitQuestion is skipped on a failed upload, so this branch must itself clear
                // the progress and the submitting flag.
                ToastUtil.showToast(activity, getString(R.string.create_question_fail));
                dismissProgress();
                submitting = false;
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Any cell of the people grid reopens the invite screen rather than acting on that one
            // person.
            if (parent == peopleGrid) {
                invitePerson();
            }
        }
    };
}
