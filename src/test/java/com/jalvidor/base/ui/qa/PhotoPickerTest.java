/*
 * Robolectric tests for the two-step photo picker. pictures() fills a fake media store, openCamera
 * builds the folder screen with a pick limit and opens the Camera folder, and picked hands the
 * photo screen's result back to the folder screen and reads what it returns. The fields carry the
 * folder activity and its started Intent between openCamera and picked, so picked can only be
 * called after openCamera.
 */
package com.jalvidor.base.ui.qa;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.jalvidor.aq.R;
import com.jalvidor.base.testing.T8Support;
import com.jalvidor.base.testing.TestServer;
import com.jalvidor.base.ui.activity.PhotoClassifyActivity;
import com.jalvidor.base.ui.activity.PhotoDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.jalvidor.base.testing.CommunitySupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking photos: the folders of the phone's pictures, then one or several of a folder. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {

    /**
     * The paths of the three Camera pictures, in media-store order; b.png is in Screenshots and is
     * never expected.
     */
    private String a, c, d;
    /**
     * Kept from openCamera so picked can hand it the photo screen's result.
     */
    private PhotoClassifyActivity folders;
    private Intent detailIntent;

    @Before
    public void pictures() throws Exception {
        a = picture("a.png");
        c = picture("c.png");
        d = picture("d.png");
        // Each pair is a path and its folder, so Camera holds a, c and d while Screenshots holds
        // b.
        T8Support.mediaStore(new String[]{a, "Camera"}, new String[]{picture("b.png"), "Screenshots"},
                new String[]{c, "Camera"}, new String[]{d, "Camera"});
    }

    /** Opens the folders as a screen that allows `choose` images does, then the Camera folder. */
    private GridView openCamera(int choose) {
        // No images are already chosen, and choose sets how many may be picked.
        Intent intent = new Intent().putStringArrayListExtra("exist_image_urls", new ArrayList<>()).putExtra("choose_image_num", choose);
        folders = Robolectric.buildActivity(PhotoClassifyActivity.class, intent).setup().get();
        GridView grid = folders.findViewById(R.id.photo_gridview);
        until(() -> grid.getAdapter() != null);
        // Folders are listed Camera first, then Screenshots.
        assertEquals(Arrays.asList("Camera", "Screenshots"), Arrays.asList(texts(row(grid, 0)).get(0), texts(row(grid, 1)).get(0)));
        tap(grid, 0);
        detailIntent = next(folders);
        assertEquals(Arrays.asList(a, c, d), detailIntent.getStringArrayListExtra("image_urls"));
        return Robolectric.buildActivity(PhotoDetailActivity.class, detailIntent).setup().get().findViewById(R.id.gridView);
    }

    /** Hands the picture screen's result to the folders, which pass it on to their caller. */
    private List<String> picked(GridView grid) {
        PhotoDetailActivity detail = (PhotoDetailActivity) grid.getContext();
        assertTrue(detail.isFinishing());
        // Passes the detail's result code and Intent back as the result of the request that
        // started it.
        shadowOf(folders).receiveResult(detailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertTrue(folders.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(folders).getResultCode());
        return shadowOf(folders).getResultIntent().getStringArrayListExtra("image_urls");
    }

    private static void tap(GridView grid, int position) {
        // A GridView has no headers, so the same index serves as both position and id.
        grid.performItemClick(row(grid, position), position, position);
    }

    @Test
    public void picksSeveralImagesUpToTheLimit() {
        GridView grid = openCamera(2);
        tap(grid, 0);
        tap(grid, 1);
        tap(grid, 2);
        // The third tap goes over the limit of 2 and is refused with a toast that shows both the
        // limit and the count.
        assertEquals("At most 2 pictures (2 chosen)", ShadowToast.getTextOfLatestToast());
        ((Activity) grid.getContext()).findViewById(R.id.btn_done).performClick();
        // Only the first two taps count, so a and c come back in tap order.
        assertEquals(Arrays.asList(a, c), picked(grid));
    }

    @Test
    public void picksOneImageWithOneTap() {
        // With a limit of 1, a single tap returns the picture at once, with no Done press, here c
        // at position 1.
        GridView grid = openCamera(1);
        tap(grid, 1);
        assertEquals(Arrays.asList(c), picked(grid));
    }
}
