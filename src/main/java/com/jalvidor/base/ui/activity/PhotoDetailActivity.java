/*
 * Shows the images of one folder in a grid and collects the user's choice among them. When the
 * limit is above 1, each tap toggles a checkbox and adds the path to existImageUrls or removes it.
 * New picks are refused once the list holds chooseImageNum entries, and the done button returns
 * the list. When the limit is 1 or less, a tap returns that single image at once. The result goes
 * back under "image_urls" as RESULT_OK, or as RESULT_CANCELED on back press.
 */
package com.jalvidor.base.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.jalvidor.aq.R;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.lib.util.ToastUtil;

import java.util.ArrayList;

public class PhotoDetailActivity extends TitlebarActivity {
    private GridView gridView;
    private ImageView doneButton;

    PhotoDetailAdapter adapter;
    /**
     * Paths of this folder's images, indexed to match the grid positions.
     */
    ArrayList<String> imageUrls;
    /**
     * Running selection that carries across folders; item taps edit this list in place.
     */
    ArrayList<String> existImageUrls;
    int chooseImageNum = 9;

    public static void start(final BaseActivity activity, ArrayList<String> imageUrls, ArrayList<String> existImageUrls, int chooseImageNum) {
        Intent intent = new Intent(activity, PhotoDetailActivity.class);
        intent.putStringArrayListExtra("image_urls", imageUrls);
        intent.putStringArrayListExtra("exist_image_urls", existImageUrls);
        intent.putExtra("choose_image_num", chooseImageNum);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentViewNoTitlebar(R.layout.activity_photo_detail);
        gridView = (GridView) findViewById(R.id.gridView);
        doneButton = (ImageView) findViewById(R.id.btn_done);

        adapter = new PhotoDetailAdapter(this, imageUrls, existImageUrls);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String filePath = null;
                // A position outside imageUrls leaves filePath null.
                if (imageUrls != null && position < imageUrls.size()) {
                    filePath = imageUrls.get(position);
                }

                // Paths the adapter reports as missing cannot be chosen; tapping one only shows an
                // error.
                if (filePath != null && adapter.getMissingPaths().contains(filePath)) {
                    ToastUtil.showToast(PhotoDetailActivity.this, R.string.the_image_error);
                    return;
                }

                if (chooseImageNum > 1) {
                    ViewHolder viewHolder = ViewHolder.get(view);
                    CheckBox selectView = (CheckBox) viewHolder.getView(R.id.cb_select);

                    // The limit applies only when adding, so a checked box can always be cleared.
                    // For example, with chooseImageNum 9 and 9 paths already in existImageUrls,
                    // tapping an unchecked image shows the limit hint and changes nothing.
                    if (!selectView.isChecked() && (existImageUrls != null ? existImageUrls.size() : 0) >= chooseImageNum) {
                        int selectNum = existImageUrls != null ? existImageUrls.size() : 0;
                        // With no selection list, the plain limit message is used. Otherwise the
                        // plural string is picked by chooseImageNum and given both the limit and
                        // the number already selected.
                        String msg = existImageUrls == null ? getString(R.string.hint_send_image_limit, chooseImageNum)
                                : getResources().getQuantityString(R.plurals.hint_image_select, chooseImageNum, chooseImageNum, selectNum);
                        ToastUtil.showToast(PhotoDetailActivity.this, msg);
                        return;
                    }

                    selectView.toggle();
                    // The adapter keeps its own checked state per position, updated alongside the
                    // checkbox.
                    adapter.getSelectionMap().put(position, selectView.isChecked());

                    if (selectView.isChecked()) {
                        // The contains check keeps a path from being listed twice.
                        if (!existImageUrls.contains(filePath)) {
                            existImageUrls.add(filePath);
                        }
                    } else {
                        existImageUrls.remove(filePath);
                    }
                } else {
                    // In single-pick mode the tapped path alone is the result, and no checkbox is
                    // involved.
                    ArrayList<String> resultImageUrls = new ArrayList<>();
                    resultImageUrls.add(filePath);
                    finishWithResult(resultImageUrls);
                }
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(existImageUrls);
            }
        });

        // The done button is shown only when several images may be picked.
        doneButton.setVisibility(chooseImageNum > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean fixTransparentStatusBarWhiteTextColor(View rootView, View contenView) {
        // The status-bar view is looked up inside rootView instead of using the contenView
        // argument.
        return super.fixTransparentStatusBarWhiteTextColor(rootView, rootView.findViewById(R.id.status_bar_background));
    }

    @Override
    protected void onResolveIntent(Intent intent) {
        super.onResolveIntent(intent);
        imageUrls = intent.getStringArrayListExtra("image_urls");
        existImageUrls = intent.getStringArrayListExtra("exist_image_urls");
        chooseImageNum = intent.getIntExtra("choose_image_num", 9);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The current selection is returned even on cancel, so the folder screen keeps it.
        intent.putStringArrayListExtra("image_urls", existImageUrls);
        setResult(RESULT_CANCELED, intent);
        super.onBackPressed();
    }

    @Override
    protected void onRestoreData(Bundle savedInstance) {
        super.onRestoreData(savedInstance);
        imageUrls = savedInstance.getStringArrayList("image_urls");
        existImageUrls = savedInstance.getStringArrayList("exist_image_urls");
        chooseImageNum = savedInstance.getInt("choose_image_num", 9);
    }

    @Override
    protected void onSaveData(Bundle outState) {
        super.onSaveData(outState);
        outState.putStringArrayList("image_urls", imageUrls);
        outState.putStringArrayList("exist_image_urls", existImageUrls);
        outState.putInt("choose_image_num", chooseImageNum);
    }

    /**
     * Ends with RESULT_OK and the given paths under "image_urls", the key PhotoClassifyActivity
     * reads in onActivityResult.
     */
    final void finishWithResult(ArrayList<String> resultImageUrls) {
        Intent intent = new Intent();
        intent.setClass(PhotoDetailActivity.this, PhotoClassifyActivity.class);
        intent.putStringArrayListExtra("image_urls", resultImageUrls);
        setResult(RESULT_OK, intent);
        finish();
    }
}
