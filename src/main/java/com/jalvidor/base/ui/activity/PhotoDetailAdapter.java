/*
 * Grid adapter for local image file paths. Each cell loads its file through Fresco, sized to one
 * third of the screen width, and shows a selection checkbox when the activity allows more than one
 * image to be picked. The constructor builds a position-to-boolean selection map from the
 * preselected paths, and convert reads that map to set each checkbox. Files that fail to load with
 * FileNotFoundException are collected into missingPaths, which getMissingPaths exposes.
 */
package com.jalvidor.base.ui.activity;

import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

import com.jalvidor.aq.R;
import com.jalvidor.base.ui.adapter.CommonAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.lib.util.EnvironmentUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

class PhotoDetailAdapter extends CommonAdapter<String> {
    final PhotoDetailActivity activity;

    /**
     * This list is filled from Fresco failure callbacks, so it grows after binding has finished. A
     * path is added on every failed bind, so the list can hold repeats.
     */
    List<String> missingPaths = new ArrayList<>();

    private ArrayList<String> selectedPaths;

    private int screenColumnWidth;

    private int imageSize;

    /**
     * The map is keyed by adapter position 0 to n-1 in data order. convert unboxes its value, so
     * every position must have an entry.
     */
    private LinkedHashMap<Integer, Boolean> selectionMap;

    private ResizeOptions resizeOptions;

    public PhotoDetailAdapter(PhotoDetailActivity activity, ArrayList<String> paths, ArrayList<String> selectPaths) {
        super(paths);
        this.activity = activity;
        this.selectedPaths = selectPaths;

        // Example: a 1080-pixel-wide screen gives 360, so each request asks Fresco to resize to
        // 360 by 360.
        this.screenColumnWidth = EnvironmentUtils.getScreenWidth() / 3;
        this.imageSize = screenColumnWidth;
        resizeOptions = new ResizeOptions(imageSize, screenColumnWidth);

        // This must run after super(paths) and after selectedPaths is assigned, because it reads
        // dataList and loops over selectedPaths, which must not be null.
        initSelection();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.griditem_photo_detail;
    }

    @Override
    protected void convert(ViewHolder holder, String item, int position) {
        SimpleDraweeView imgMain = (SimpleDraweeView) holder.getView(R.id.img_detail);
        final String path = getItem(position);
        // The path is captured as a final local so that the failure listener records the path that
        // was requested, even if the callback fires later.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(path))).setResizeOptions(resizeOptions).build();
        // Passing the view's old controller lets Fresco reuse it on recycled cells. Tap-to-retry
        // and animation autoplay are turned off.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFailure(String id, java.lang.Throwable throwable) {
                        super.onFailure(id, throwable);
                        if (throwable instanceof FileNotFoundException) {
                            missingPaths.add(path);
                        }
                    }

                }).setImageRequest(request).setTapToRetryEnabled(false)
                .setOldController(imgMain.getController())
                .setAutoPlayAnimations(false).build();
        imgMain.setController(controller);

        // When chooseImageNum is 1 or less, the checkbox is hidden.
        boolean showCheckbox = activity.chooseImageNum > 1;
        holder.getView(R.id.cb_select).setVisibility(showCheckbox ? View.VISIBLE : View.GONE);
        ((CheckBox) holder.getView(R.id.cb_select)).setChecked(getSelectionMap().get(position));
    }

    final List<String> getMissingPaths() {
        return missingPaths;
    }

    private void initSelection() {
        selectionMap = new LinkedHashMap<>();
        // Index i is marked selected when its path equals any preselected path. Example: paths [a,
        // b, c] with selected [c] give {0: false, 1: false, 2: true}. The cost is the number of
        // paths times the number of selected paths.
        for (int i = 0; i < dataList.size(); i++) {
            boolean selected = false;
            for (String selectedPath : selectedPaths) {
                if (dataList.get(i).equals(selectedPath)) {
                    selected = true;
                    break;
                }
            }
            getSelectionMap().put(i, selected);
        }
    }

    final HashMap<Integer, Boolean> getSelectionMap() {
        return selectionMap;
    }
}
