/*
 * Lists the phone's image folders in a grid and lets the user pick images from one of them, then
 * returns the picked paths to the caller. The caller's current selection and pick limit arrive as
 * extras, survive state saves, and are passed to PhotoDetailActivity when a folder is tapped. The
 * folder list arrives asynchronously through dataListener, which is registered in onCreate and
 * removed in onDestroy. Only a RESULT_OK from the detail screen ends this screen and forwards the
 * selection.
 */
package com.jalvidor.base.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.ActionManager;
import com.jalvidor.base.api.ActionObserver;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.thirdpart.album.PhotoEn;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有图片文件夹
 */
public class PhotoClassifyActivity extends TitlebarActivity {
    GridView photoGridView;
    ArrayList<PhotoEn> photos;
    PhotoClassifyAdapter adapter;
    /**
     * Paths already chosen. Each detail screen's result replaces this list, so a selection carries
     * over from one folder to the next.
     */
    ArrayList<String> existImageUrls = null;
    /**
     * Upper bound on how many images may be chosen; it is 9 when no extra supplies it.
     */
    int chooseImageNum = 9;
    EmptyEmbeddedContainer emptyContainer = null;

    public static void start(final BaseActivity activity, ArrayList<String> existImageUrls, int requestCode, int chooseImageNum) {
        Intent intent = new Intent(activity, PhotoClassifyActivity.class);
        // A null existImageUrls is sent as an empty list, so the receiving screen gets a list
        // rather than null.
        intent.putStringArrayListExtra("exist_image_urls", existImageUrls != null ? existImageUrls : new ArrayList<String>());
        intent.putExtra("choose_image_num", chooseImageNum);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentViewNoTitlebar(R.layout.activity_photo);
        emptyContainer = (EmptyEmbeddedContainer)this.findViewById(R.id.empty_container);
        photoGridView = (GridView) findViewById(R.id.photo_gridview);
        // The loading state stays on screen until onGetPhoneImage answers.
        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING_WITH_VIEW);
        photos = new ArrayList<>();
        // The observer is registered before the request is fired, so it is in place when the reply
        // arrives.
        appRuntime.addObserver(dataListener);
        ((ActionManager) appRuntime.getManager(4)).fireGetPhoneImage();
    }

    @Override
    protected void fixTransparentStatusBar(View rootView) {
        addTransparentStatusBarBgView(this, rootView);
    }

    private ActionObserver dataListener = new ActionObserver() {
        @Override
        public void onGetPhoneImage(ApiResponse<List<PhotoEn>> result){
            // The loading state is cleared even when result or its data is null, which leaves the
            // grid empty.
            emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
            if (result != null && result.data != null) {
                photos.addAll(result.data);
                adapter = new PhotoClassifyAdapter(PhotoClassifyActivity.this, PhotoClassifyActivity.this, photos);
                photoGridView.setAdapter(adapter);
                photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ArrayList<String> imageUrls = null;
                        // A position beyond photos leaves imageUrls null, and the detail screen is
                        // still opened.
                        if (photos != null && photos.size() > position) {
                            PhotoEn photoEn = photos.get(position);
                            if (photoEn != null) {
                                imageUrls = photoEn.getImageUrls();
                            }
                        }
                        // PhotoDetailActivity.start always uses request code 1, which is the code
                        // onActivityResult checks.
                        PhotoDetailActivity.start(PhotoClassifyActivity.this, imageUrls, existImageUrls, chooseImageNum);
                    }
                });
            }
        }
     };

    @Override
    protected void onRestoreData(Bundle savedInstance) {
        super.onRestoreData(savedInstance);
        existImageUrls = savedInstance.getStringArrayList("exist_image_urls");
        chooseImageNum = savedInstance.getInt("choose_image_num", 9);
    }

    @Override
    protected void onResolveIntent(Intent intent) {
        super.onResolveIntent(intent);
        existImageUrls = intent.getStringArrayListExtra("exist_image_urls");
        chooseImageNum = intent.getIntExtra("choose_image_num", 9);
    }

    @Override
    protected void onSaveData(Bundle outState) {
        super.onSaveData(outState);
        outState.putStringArrayList("exist_image_urls", existImageUrls);
        outState.putInt("choose_image_num", chooseImageNum);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The selection is taken from any result that carries data, including the RESULT_CANCELED
        // the detail screen sends on back press. Picks made in one folder therefore remain when
        // another folder is opened.
        if (requestCode == 1 && data != null) {
            existImageUrls = data.getStringArrayListExtra("image_urls");

            Intent intent = new Intent();
            intent.putStringArrayListExtra("image_urls", existImageUrls);

            // Only a confirmed pick finishes this screen, which passes the selection under
            // "image_urls" to the activity that called start.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The observer is unregistered so the runtime stops calling into this destroyed activity.
        appRuntime.removeObserver(dataListener);
    }
}
