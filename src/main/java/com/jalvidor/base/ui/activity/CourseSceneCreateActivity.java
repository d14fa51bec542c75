/*
 * Lets the user write a scene record: text plus at least one image. Images come from the camera,
 * from PhotoClassifyActivity, or from the list passed to start. Sending takes two steps through an
 * observer callback. The selected image URIs are uploaded first; on success, the returned file
 * paths and the trimmed text are submitted with the scene's plan, solution and course ids. The
 * submitting flag is set when sending begins and cleared on upload failure or any submit answer;
 * meanwhile it blocks sends, image picking and back. A 400 reply with errorCode 10 replaces each
 * listed word in the text with asterisks of equal length and puts the text back in the editor.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.CoursePostSceneEn;
import com.jalvidor.base.common.entity.NoteEntry;
import com.jalvidor.base.common.widget.TitlebarClickListener;
import com.jalvidor.base.thirdpart.layout.DynImageLayout;
import com.jalvidor.lib.thread.ThreadPool;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.lib.util.code.UUIDCoderUtil;
import com.jalvidor.lib.util.image.ImageUtil;
import com.jalvidor.lib.util.sdCard.StorageUtil;

import com.jalvidor.base.common.entity.UploadPhoto;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseSceneCreateActivity extends TitlebarActivity {


    /**
     * A null context starts nothing; missing ids become 0 in onResolveIntent.
     */
    public static void start(Activity context, ArrayList<String> imageUrls, long courseId, long solutionId, long planId) {
        if (context != null) {
            Intent intent = new Intent(context, CourseSceneCreateActivity.class);
            intent.putStringArrayListExtra("images", imageUrls);
            intent.putExtra("scene_course_id", courseId);
            intent.putExtra("scene_plan_id", planId);
            intent.putExtra("scene_solution_id", solutionId);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_scene_create);

        initViews();
    }


    /**
     * Set in onResolveIntent. They go out with submitCourseScene and are compared against each
     * submit answer in isSameScene.
     */
    long courseId = 0;
    long planId = 0;
    long solutionId = 0;

    @Override
    protected void onResolveIntent(Intent intent) {
        super.onResolveIntent(intent);
        courseId = intent.getLongExtra("scene_course_id", 0);
        planId = intent.getLongExtra("scene_plan_id", 0);
        solutionId = intent.getLongExtra("scene_solution_id", 0);
    }

    DynImageLayout imageLayout;
    EditText contentEdit;

    private void initViews() {
        setTitle(R.string.scene_record);
        setTitlebarShowTextOrDrawable(2, SHOW_TEXT);
        setTitlebarText(2, R.string.send);
        // Send is ignored while submitting; with no selected image it only toasts. Otherwise it
        // sets submitting and shows progress before uploading, and onPhotosUploaded continues the
        // flow.
        setTitlebarClickListener(2, new TitlebarClickListener() {
            @Override
            public boolean onTitlebarClick(View v) {
                if (!submitting) {
                    CourseSceneCreateActivity.closeInputMethod(CourseSceneCreateActivity.this);
                    Set<Uri> uriSet = imageLayout.getSelectedImages();
                    if (uriSet == null || uriSet.size() == 0) {
                        ToastUtil.showToast(CourseSceneCreateActivity.this, getString(R.string.scene_submit_at_least_one_pic));
                    } else {
                        submitting = true;
                        showProgress();
                        ((DataNotifier) appRuntime.getManager(3)).uploadSceneImages(uriSet);
                    }
                }
                return true;
            }
        });
        contentEdit = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!submitting) {
                    CourseSceneCreateActivity.closeInputMethod(CourseSceneCreateActivity.this);
                    openCamera();
                }
            }
        });
        findViewById(R.id.choose_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!submitting) {
                    CourseSceneCreateActivity.closeInputMethod(CourseSceneCreateActivity.this);
                    openLocalAlbum();
                }
            }
        });
        imageLayout = (DynImageLayout) findViewById(R.id.dil_image);
        // Images passed to start are shown first; a missing or empty list leaves the layout empty.
        ArrayList<String> imageUrls = getIntent().getStringArrayListExtra("images");
        if (imageUrls != null && imageUrls.size() > 0) {
            imageLayout.addImages(imageUrls);
        }

        // Registered after contentEdit is found because the callback reads it; onDestroy removes
        // it.
        appRuntime.addObserver(resultCallback);
    }

    /**
     * Target file for the camera. onActivityResult checks it for request 258 and replaces it with
     * the scaled and rotated file.
     */
    private File photoFile;

    boolean submitting = false;

    /**
     * Returns true whenever the camera branch runs, even when no camera app is found, and false
     * otherwise.
     */
    public boolean openCamera() {
        if (!StorageUtil.isSDCardSapceForWriteWithTip(this, 2, 0, true)) {
            ToastUtil.showToast(this, getString(R.string.waitfor_image_capture));
            //原生相机
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // A random UUID name gives each capture its own file.
            String storageFileName = UUIDCoderUtil.get36UUID() + ".jpg";
            photoFile = new File(StorageUtil.getWritePathIgnoreError(CourseSceneCreateActivity.this, storageFileName));

            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            try {
                // Request code 258 is handled in onActivityResult.
                startActivityForResult(cameraIntent, 258);
            } catch (ActivityNotFoundException e) {
                ToastUtil.showToast(this, R.string.camera_invalid);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false with a no-space toast when the storage check returns true; otherwise it opens
     * the picker and returns true, even if opening failed.
     */
    public boolean openLocalAlbum() {
        if (StorageUtil.isSDCardSapceForWriteWithTip(this, 2, 0, true)) {
            ToastUtil.showToast(this, R.string.sdcard_no_space);
            return false;
        } else {
            ToastUtil.showToast(this, getString(R.string.wait_for_image_local));
            try {
                // The paths of the already selected URIs go to the picker with request code 257. A
                // null set throws at iterator and lands in the catch, which toasts an error.
                Set<Uri> uriSet = imageLayout.getSelectedImages();
                ArrayList<String> paths = new ArrayList<String>();
                Iterator<Uri> uriIterator =  uriSet.iterator();
                while (uriIterator.hasNext()) {
                    Uri uri = uriIterator.next();
                    paths.add(uri.getPath());
                }
                PhotoClassifyActivity.start(this, paths, 257, 9);
            } catch (Exception e) {
                ToastUtil.showToast(this, R.string.get_local_image_error);
            }
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 257:
                    if (data != null) {
                        ArrayList<String> urls = data.getStringArrayListExtra("image_urls");
                        if (urls != null) {
                            imageLayout.addImages(urls);
                        }
                    }
                    break;
                case 258:
                    // An empty capture file is deleted instead of shown. An IOException while
                    // scaling is only printed, so no image is added.
                    if (photoFile != null && photoFile.exists()) {
                        if (photoFile.length() <= 0) {
                            photoFile.delete();
                        } else {
                            try {
                                // photoFile then points at the file ImageUtil returns, and that
                                // path is what the layout shows.
                                photoFile = ImageUtil.scaleAndRotateImage(this, photoFile);
                                imageLayout.addImage(photoFile.getAbsolutePath());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;

            }
        }
    }

    @Override
    public void onBackPressed() {
        closeKeyboardAndFinish();
    }

    /**
     * Ignored while submitting. The finish is posted on the UI handler 500 ms after the keyboard
     * is closed.
     */
    private void closeKeyboardAndFinish() {
        if (!submitting) {
            closeInputMethod(CourseSceneCreateActivity.this);
            ThreadPool.getUIHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CourseSceneCreateActivity.this.finish();
                }
            }, 500);
        }
    }

    /**
     * Matches a submit answer to this screen's three ids; an answer for any other course, plan or
     * solution is skipped.
     */
    final boolean isSameScene(long planId, long solutionId, long courseId) {
        return (this.planId == planId && this.courseId == courseId && this.solutionId == solutionId);
    }

    /**
     * Returns one asterisk per character of key, so "abc" gives "***".
     */
    final String maskWithStars(String key) {
        StringBuilder starBuilder = new StringBuilder("");
        for (int i=0; i<key.length(); i++) {
            starBuilder.append("*");
        }
        return starBuilder.toString();
    }

    private AnswerCallback resultCallback = new AnswerCallback() {

        @Override
        public void onPhotosUploaded(boolean success, ApiResponse<List<UploadPhoto>> response) {
            // On success the uploads' server paths become the note's images in response order. A
            // null response or data still submits, with an empty image list.
            if (success) {
                List<String> keys = new ArrayList<String>();
                if (response != null && response.data != null) {
                    for (UploadPhoto photo : response.data) {
                        keys.add(photo.filepath);
                    }
                }
                // Progress and submitting stay on until onSceneSubmitted answers.
                String content = contentEdit.getText().toString().trim();
                NoteEntry entry = new NoteEntry();
                entry.course_id = courseId;
                entry.content = content;
                entry.imgs = keys;
                ((DataNotifier) appRuntime.getManager(3)).submitCourseScene(planId, solutionId, courseId, entry);
            } else {
                // Upload failure ends the send here so the user can try again.
                ToastUtil.showToast(CourseSceneCreateActivity.this, R.string.commit_fail);
                dismissProgress();
                submitting = false;
            }
        }

        @Override
        public void onSceneSubmitted(boolean success, ApiResponse<CoursePostSceneEn> response) {
            // The ids and the content come back in the extras; content defaults to empty when
            // absent.
            long planId = response.extras.getLong("planId", 0);
            long solutionId = response.extras.getLong("solutionId", 0);
            long courseId = response.extras.getLong("courseId", 0);
            CoursePostSceneEn data = response.data;
            String content = response.extras.getString("content", "");
            // Progress and submitting are reset before the id check, so even an answer for another
            // scene unblocks this screen.
            dismissProgress();
            submitting = false;
            if (!isSameScene(planId, solutionId, courseId)) {
                return;
            }
            if (success) {
                // Success without data toasts a failure and keeps the screen open for another
                // send.
                if (data != null) {
                    finish();
                } else {
                    ToastUtil.showToast(CourseSceneCreateActivity.this, R.string.commit_fail);
                }
            } else {
                // Only a 400 reply is examined further; other failures just toast. A 400 with
                // another errorCode, or a body that fails to parse, shows nothing.
                int statusCode = response.extras.getInt("statusCode", 0);
                String errorData = response.extras.getString("errorData", "");
                if (statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                    if (errorData != null) {
                        try {
                            JSONObject errorObject = new JSONObject(errorData);
                            int errorCode = errorObject.optInt("errorCode", 0);
                            if (errorCode == 10) {
                                // mask every rejected word in the entered text
                                JSONArray words = errorObject.optJSONArray("data");
                                if (words != null && words.length() > 0) {
                                    int i = 0;
                                    String badWord = "";
                                    // Each word replaces all its occurrences, so with data
                                    // ["bad"], "a bad bad day" becomes "a *** *** day". The text
                                    // masked is the content from the extras, and it replaces
                                    // whatever the editor holds.
                                    while(i < words.length()) {
                                        badWord = words.optString(i, "");
                                        String stars = maskWithStars(badWord);
                                        content = content.replace(badWord, stars);
                                        i++;
                                    }
                                    contentEdit.setText(content);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    ToastUtil.showToast(CourseSceneCreateActivity.this, R.string.commit_fail);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addObserver in initViews.
        appRuntime.removeObserver(resultCallback);
    }

}
