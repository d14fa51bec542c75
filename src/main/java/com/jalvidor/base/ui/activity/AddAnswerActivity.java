/*
 * Screen for writing an answer to a problem that launch passes in under the extra "subjectEn". The
 * user types text, capped at 1000 trimmed characters with a live counter, and may attach images
 * from the camera or a picker. The title bar's Send button runs trySubmit. After checks, it either
 * uploads the images first or submits at once through manager 3, cast to DataNotifier. Results
 * come back through answerCallback, registered with appRuntime in onCreate and removed in
 * onDestroy. The submitting flag blocks a second send and image editing until a callback clears
 * it.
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
import android.widget.EditText;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.AnswerAction;
import com.jalvidor.base.common.entity.UploadPhoto;
import com.jalvidor.base.common.widget.TitlebarClickListener;
import com.jalvidor.base.thirdpart.layout.DynImageLayout;
import com.jalvidor.base.ui.lg.entity.LGAnswerEn;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.lib.log.FLog;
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

public class AddAnswerActivity extends TitlebarActivity implements View.OnClickListener, TitlebarClickListener {
    Activity activity;
    private Dialog imageSourceDialog;
    private File captureFile;
    EditText contentInput;
    private DynImageLayout imageLayout;
    private InputMethodManager inputMethodManager;
    private LGProblemEn problem;
    /**
     * Set true by trySubmit when a send starts and cleared by answerCallback. While it is true,
     * trySubmit refuses and the image layout is not editable.
     */
    boolean submitting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.issue_add_answer_activity);
        activity = this;
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The bundle needs the class loader that knows LGProblemEn before getParcelable
                // can rebuild it. Without extras, problem stays null.
                bundle.setClassLoader(LGProblemEn.class.getClassLoader());
                problem = bundle.getParcelable("subjectEn");
            }
        }
        initViews();
        initImageDialog();
        // Registered here and removed in onDestroy, so upload and submit results stop reaching
        // this activity once it is destroyed.
        appRuntime.addObserver(answerCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appRuntime.removeObserver(answerCallback);
    }

    /**
     * The key "subjectEn" must match the one read in onCreate.
     */
    public static void launch(Context context, LGProblemEn problem) {
        Intent intent = new Intent(context, AddAnswerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("subjectEn", problem);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the keyboard returns after coming back from the camera or the
        // picker.
        QuestionCreateActivity.showKeyboard(contentInput);
    }

    /**
     * init views
     */
    private void initViews() {
        // Slot 1 shows a cancel label and slot 2 shows Send. Only slot 2 gets this activity as its
        // click listener.
        setTitlebarShowTextOrDrawable(1, SHOW_TEXT);
        setTitlebarText(1, R.string.cancel);

        setTitlebarShowTextOrDrawable(2, SHOW_TEXT);
        setTitlebarTextColorStateList(2, R.color.title_right_blue_color);
        setTitlebarText(2, R.string.send);
        setTitlebarClickListener(2, this);
        contentInput = (EditText) findViewById(R.id.module_lg_discuss_participate_layout_messageET);
        imageLayout = (DynImageLayout) findViewById(R.id.module_lg_discuss_participate_layout_dynImageLayout);
        // Attached images can be changed only while no submission is in flight.
        imageLayout.setDyImageLayoutInterface(new DynImageLayout.DynImageLayoutInterface() {
            @Override
            public boolean isEditable() {
                return !submitting;
            }
        });
        setTitle(R.string.add_answer);
        contentInput.setHint(R.string.hint_answer_content);
        findViewById(R.id.choose_picture_icon).setOnClickListener(this);
        final TextView charsLimitText = (TextView) findViewById(R.id.chars_limit_text);
        final int limitCount = 1000;
        charsLimitText.setText(getResources().getQuantityString(R.plurals.hint_number_word, limitCount, Integer.valueOf(limitCount)));

        contentInput.addTextChangedListener(new TextWatcher() {

            // Set before each change when more than 10 characters are being inserted, such as a
            // paste. afterTextChanged then asks the input to lay itself out again.
            boolean needsLayout = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                needsLayout = after > 10;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                final int limit = 1000;
                // The count uses trimmed text, the same as trySubmit. Example: 1005 trimmed
                // characters gives left = -5, so the counter turns red and shows -5.
                final int left = limit - editable.toString().trim().length();
                if (left < 0) {
                    charsLimitText.setTextColor(0xFFFF0000);
                } else {
                    charsLimitText.setTextColor(getResources().getColor(R.color.z_3_c));
                }
                charsLimitText.setText(getResources().getQuantityString(R.plurals.hint_number_word, left, Integer.valueOf(left)));
                if (needsLayout)
                    contentInput.requestLayout();
            }
        });
    }

    private void initImageDialog() {
        imageSourceDialog = new Dialog(this, R.style.transparent_activity);
        imageSourceDialog.setContentView(R.layout.get_image_layout);
        imageSourceDialog.findViewById(R.id.get_image_layout_capute_btn).setOnClickListener(this);
        imageSourceDialog.findViewById(R.id.get_image_layout_sys_btn).setOnClickListener(this);
        imageSourceDialog.findViewById(R.id.get_image_layout_close_btn).setOnClickListener(this);
    }

    @Override
    public boolean onTitlebarClick(View v) {
        // Always reports the click as handled, even when trySubmit rejects the input.
        trySubmit();
        return true;
    }

    private void showImageDialog() {
        if (imageSourceDialog != null)
            imageSourceDialog.show();
    }

    private void dismissImageDialog() {
        if (imageSourceDialog != null)
            imageSourceDialog.dismiss();
    }

    /**
     * Reads the input again at call time, so text edited during an image upload is what gets sent.
     * uploadPhotos is null when no images were attached.
     */
    private void submitAnswer(List<UploadPhoto> uploadPhotos) {
        String content = contentInput.getText().toString().trim();
        // Manager id 3 is cast to DataNotifier here and in trySubmit.
        DataNotifier studyPlanManager = (DataNotifier) appRuntime.getManager(3);
        studyPlanManager.submitAnswer(problem.getId(), problem.getAuthorId(), content, uploadPhotos);
    }

    /**
     * Checks run in this order: network, then a send already running, then trimmed length. The
     * trimmed text must be 6 to 1000 characters. Example: "  abc  " trims to 3 characters and only
     * shows the tip. Returns true only when a send has started.
     */
    protected boolean trySubmit() {
        if (!NetworkUtil.isNetworkConnected(activity)) {
            ToastUtil.showToast(activity, R.string.error_network_try);
        } else if (isFinishing() || submitting) {
            ToastUtil.showToast(activity, R.string.committing_wait);
        } else {
            final String content = contentInput.getText().toString().trim();
            inputMethodManager.hideSoftInputFromWindow(contentInput.getWindowToken(), 0);
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showToast(activity, R.string.input_content);
            } else if (content.length() < 6) {
                ToastUtil.showToast(activity, getString(R.string.tip_answer_content));
            } else if (content.length() > 1000) {
                final int limitCount = 1000;
                ToastUtil.showToast(activity, activity.getResources().getQuantityString(R.plurals.tip_input_limit_count, limitCount, Integer.valueOf(limitCount)));
            } else {
                final Set<Uri> imageUris = imageLayout.getSelectedImages();
                // Set before any async work starts, so a second tap on Send is turned away at
                // once.
                submitting = true;
                showProgress(getString(R.string.committing_wait));
                if (imageUris != null && imageUris.size() > 0) {
                    DataNotifier studyPlanManager = (DataNotifier) appRuntime.getManager(3);
                    // Type 1 must match the check in onPhotosUploaded; that callback then calls
                    // submitAnswer with the uploaded photos.
                    studyPlanManager.uploadQuestionImages(imageUris, 1);
                } else {
                    submitAnswer(null);
                }
                return true;
            }
        }
        return false;
    }

    private AnswerCallback answerCallback = new AnswerCallback() {
        @Override
        public void onAnswerSubmitted(boolean success, LGAnswerEn result, AnswerAction answerAction) {
            dismissProgress();
            submitting = false;
            // Success is judged by a non-null result, not by the success flag. Otherwise, if
            // rejected words come back, they are masked in the input and the user can edit and
            // send again. With neither, only the progress is dismissed.
            if (result != null) {
                ToastUtil.showToast(activity, R.string.answer_success);
                finish();
            } else if (answerAction != null && answerAction.data != null && answerAction.data.size() > 0) {

                String content = contentInput.getText().toString();

                // mask each rejected word with asterisks
                for (int i = 0; i < answerAction.data.size(); i++) {
                    int len = answerAction.data.get(i).length();
                    String stars = "";
                    for (int j = 0; j < len; j++) {
                        stars += "*";
                    }
                    // String.replace swaps every occurrence. Example: rejected word "bad" turns
                    // "bad, bad" into "***, ***".
                    content = content.replace(answerAction.data.get(i), stars);
                }
                contentInput.setText(content);
            }
        }

        @Override
        public void onPhotosUploaded(boolean success, ApiResponse<List<UploadPhoto>> response) {
            // type 1 marks images uploaded for an answer
            if (1 == response.extras.getInt("type", -1)) {
                if (success) {
                    submitAnswer(response.data);
                } else {
                    ToastUtil.showToast(activity, R.string.answer_fail);
                    dismissProgress();
                    submitting = false;
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_picture_icon:
                showImageDialog();
                break;
            case R.id.get_image_layout_capute_btn:
                captureImage();
                dismissImageDialog();
                break;
            case R.id.get_image_layout_sys_btn:
                pickLocalImage();
                dismissImageDialog();
                break;
            case R.id.get_image_layout_close_btn:
                dismissImageDialog();
                break;
        }
    }

    /**
     * The picker's result comes back under request code 1 in onActivityResult. There it is read
     * from the "image_urls" string list. The paths of images already chosen are passed to the
     * picker.
     */
    public boolean pickLocalImage() {
        FLog.d("AddAnswer", ">>>>>>>> getLocalImage() <<<<<<<<");
        // 检查sdcard空间是否够用
        if (!StorageUtil.isSDCardSapceForWriteWithTip(this, 2, 0, true)) {
            ToastUtil.showToast(this, getString(R.string.wait_for_image_local));
            try {
                final Set<Uri> imageUris = imageLayout.getSelectedImages();
                ArrayList<String> images = new ArrayList<>();
                for (Uri uri : imageUris) {
                    images.add(uri.getPath());
                }
                PhotoClassifyActivity.start(this, images, 1, 9);
            } catch (Exception e) {
                ToastUtil.showToast(this, R.string.get_local_image_error);
            }
            return true;
        } else {
            ToastUtil.showToast(this, R.string.sdcard_no_space);
            return false;
        }
    }

    /**
     * 拍照
     */
    public boolean captureImage() {
        FLog.d("AddAnswer", ">>>>>>>> captureImage() <<<<<<<<");
        if (!StorageUtil.isSDCardSapceForWriteWithTip(this, 2, 0, true)) {
            ToastUtil.showToast(this, getString(R.string.waitfor_image_capture));
            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 拍照存入本地的文件名
            final String fileName = UUIDCoderUtil.get36UUID() + ".jpg";
            // Kept in a field so onActivityResult can find the photo. The random name keeps each
            // capture from overwriting an earlier one.
            captureFile = new File(StorageUtil.getWritePathIgnoreError(this, fileName));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
            try {
                // Request code 2 is handled by the camera case in onActivityResult.
                startActivityForResult(intent, 2);
            } catch (ActivityNotFoundException anfe) {
                ToastUtil.showToast(this, R.string.camera_invalid);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1://从相册选择
                if (null != data) {
                    ArrayList<String> imageUrls = data.getStringArrayListExtra("image_urls");
                    if (imageUrls != null) {
                        imageLayout.addImages(imageUrls);
                    }
                }
                break;
            case 2://从相机拍照
                // resultCode is not checked; the file's existence and length decide. A zero-length
                // file is deleted and not added. Otherwise the scaled and rotated file replaces
                // captureFile and its path is added to the layout.
                if (captureFile != null && captureFile.exists()) {
                    if (captureFile.length() <= 0) {
                        captureFile.delete();
                    } else {
                        try {
                            captureFile = ImageUtil.scaleAndRotateImage(this, captureFile);
                            imageLayout.addImage(captureFile.getAbsolutePath());
                        } catch (IOException e) {
                            FLog.e("AddAnswer", e, " ImageUtil.scaleAndRotateImage(this, mImageFile);");
                        }
                    }
                }
                break;
        }
    }
}
