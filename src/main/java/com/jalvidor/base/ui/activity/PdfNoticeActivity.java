/*
 * Shows a PDF attachment as a list of page images. onCreate works out a local file from the key,
 * or from the url when there is no key. If that file exists it opens at once. Otherwise download
 * runs on the thread pool and hands the result back to the UI thread. open attaches a PdfRenderer,
 * and PageAdapter draws each page to a bitmap as wide as the list. onDestroy closes the renderer
 * and its file descriptor.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.FilePaths;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.thread.ThreadPool;
import com.jalvidor.lib.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows a notice's PDF attachment page by page. The file is downloaded once and kept under the
 * attachment's key, so opening it again needs no network.
 */
public class PdfNoticeActivity extends TitlebarActivity {

    private static final String TAG = "PdfNoticeActivity";

    public static void start(Context context, String name, String url, String key) {
        Intent intent = new Intent(context, PdfNoticeActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("url", url);
        intent.putExtra("key", key);
        context.startActivity(intent);
    }

    /**
     * renderer and descriptor are set only by a successful call to open, and onDestroy closes
     * them.
     */
    ListView pageList;
    PdfRenderer renderer;
    ParcelFileDescriptor descriptor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_notice);
        String name = getIntent().getStringExtra("name");
        setTitle(TextUtils.isEmpty(name) ? getString(R.string.notice_attachment) : name);
        pageList = (ListView) findViewById(R.id.lv_pdf_pages);
        final String url = getIntent().getStringExtra("url");
        String key = getIntent().getStringExtra("key");
        // The file name is the key, or the url's hash in hex when there is no key, so key
        // "magazine_7_3" gives "magazine_7_3.pdf". A null url still hashes, as the string "null".
        final File file = new File(FilePaths.DOWNLOAD_DIR + "notice", (TextUtils.isEmpty(key) ? Integer.toHexString(String.valueOf(url).hashCode()) : key) + ".pdf");
        if (file.exists()) {
            open(file);
            return;
        }
        showProgress();
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                // execute blocks until the response arrives, which is why the download runs off
                // the UI thread.
                final boolean ok = download(url, file);
                ThreadPool.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The screen may be closed while the download runs, and then the result is
                        // dropped.
                        if (isFinishing()) {
                            return;
                        }
                        dismissProgress();
                        if (ok) {
                            open(file);
                        } else {
                            ToastUtil.showToast(PdfNoticeActivity.this, R.string.notice_download_failed);
                        }
                    }
                });
            }
        });
    }

    /**
     * Writes to a temporary file first, so a broken download is never taken for the attachment.
     */
    static boolean download(String url, File file) {
        File tmp = new File(file.getPath() + ".tmp");
        try {
            // Creates the "notice" folder on first use, or it does nothing when the folder already
            // exists.
            file.getParentFile().mkdirs();
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            try {
                if (!response.isSuccessful()) {
                    // An HTTP error returns before any temporary file is created.
                    return false;
                }
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(tmp);
                try {
                    // The body is copied in 8 KB chunks, so the whole file is never held in
                    // memory.
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                response.close();
            }
            // The rename comes last, so the final name appears only once the whole body is
            // written. A failed rename returns false.
            return tmp.renameTo(file);
        } catch (IOException | RuntimeException e) {
            FLog.e(TAG, "download failed: " + e);
            // An exception at any step removes the partial temporary file.
            tmp.delete();
            return false;
        }
    }

    void open(File file) {
        try {
            // The descriptor is opened read-only, and the renderer reads the PDF through it.
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
            pageList.setAdapter(new PageAdapter());
        } catch (IOException | RuntimeException e) {
            FLog.e(TAG, "cannot open " + file + ": " + e);
            // A file that is no PDF is dropped, so the next opening downloads it again.
            file.delete();
            ToastUtil.showToast(this, R.string.not_support_format);
        }
    }

    @Override
    protected void onDestroy() {
        // The renderer is closed before the descriptor it reads from. Both stay null when open
        // never succeeded.
        try {
            if (renderer != null) {
                renderer.close();
            }
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (IOException e) {
            FLog.e(TAG, e.toString());
        }
        super.onDestroy();
    }

    private class PageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The adapter is set only after the renderer is built, so getCount never runs without
            // one.
            return renderer.getPageCount();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView image = convertView == null ? new ImageView(parent.getContext()) : (ImageView) convertView;
            image.setAdjustViewBounds(true);
            // PdfRenderer allows only one open page at a time, so each page is closed before
            // getView returns.
            PdfRenderer.Page page = renderer.openPage(position);
            // Before layout the list reports width 0, and the screen width is used instead.
            int width = parent.getWidth() > 0 ? parent.getWidth() : getResources().getDisplayMetrics().widthPixels;
            // The height keeps the page's aspect ratio in integer math. Width 1080 and a 612 by
            // 792 page give 1080*792/612 = 1397. Math.max stops a very wide page from giving a
            // height of 0.
            Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / page.getWidth()), Bitmap.Config.ARGB_8888);
            // Rendering draws only the page content onto the bitmap, so it is cleared to white
            // first.
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            image.setImageBitmap(bitmap);
            return image;
        }
    }
}
