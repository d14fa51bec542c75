/*
 * Shows one magazine volume in the web view, first from the url passed at launch and otherwise
 * from the volume detail that arrives later. onCreate sends a pdf volume that has a url to
 * PdfNoticeActivity and closes. Any other volume registers the listener and requests its detail.
 * onDestroy removes the listener.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.ui.entity.MagazineReadEn;

/**
 * Reads one magazine volume: its page, or its content when it has no page of its own. A volume of
 * type "pdf" opens in the PDF viewer instead.
 */
public class MagazineReadActivity extends BaseWebViewActivity {

    /**
     * Carries the title, both ids, the type and an optional page url as extras, which onCreate and
     * initUrl read back.
     */
    public static void launch(Activity activity, String volume, long magazineId, long volumeId, String type, String url) {
        Intent intent = new Intent(activity, MagazineReadActivity.class);
        intent.putExtra("volume", volume);
        intent.putExtra("magazine_id", magazineId);
        intent.putExtra("volume_id", volumeId);
        intent.putExtra("type", type);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * These default to 0 when the launch gave no id, and the listener compares replies against
     * them.
     */
    long magazineId;
    long volumeId;

    @Override
    protected void initUrl() {
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String volume = getIntent().getStringExtra("volume");
        setTitle(volume);
        magazineId = getIntent().getLongExtra("magazine_id", 0);
        volumeId = getIntent().getLongExtra("volume_id", 0);
        if ("pdf".equalsIgnoreCase(getIntent().getStringExtra("type")) && !TextUtils.isEmpty(url)) {
            // The cache key joins both ids, so magazine 7, volume 3 gives "magazine_7_3" and each
            // volume keeps its own downloaded PDF.
            PdfNoticeActivity.start(this, volume, url, "magazine_" + magazineId + "_" + volumeId);
            finish();
            // Returning here skips the detail request, because this screen is already closing.
            return;
        }
        appRuntime.addObserver(listener);
        ((DataNotifier) appRuntime.getManager(3)).requestMagazineVolumeDetail(magazineId, volumeId);
    }

    @Override
    protected void onDestroy() {
        appRuntime.removeObserver(listener);
        super.onDestroy();
    }

    private final AnswerCallback listener = new AnswerCallback() {
        @Override
        public void onMagazineVolumeLoaded(boolean success, long magId, long volId, MagazineReadEn volume) {
            // The page given at the start is kept; the detail only fills in a missing one.
            if (!success || volume == null || magId != magazineId || volId != volumeId || !TextUtils.isEmpty(url)) {
                // Replies can belong to any volume, so the two ids filter out every reply that
                // isn't for this screen.
                return;
            }
            if (!TextUtils.isEmpty(volume.url)) {
                url = volume.url;
                webView.loadUrl(url);
            } else if (volume.content != null) {
                // With no base URL the HTML content is loaded as given.
                webView.loadDataWithBaseURL(null, volume.content, "text/html", "UTF-8", null);
            }
        }
    };
}
