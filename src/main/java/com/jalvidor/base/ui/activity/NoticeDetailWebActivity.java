/*
 * Shows one notice in a bundled web page and exposes @JavascriptInterface methods for the page to
 * call. These cover the comment count, adding a comment, video playback, attachment preview and
 * redirects to other screens. billNo comes from the intent and is passed to the page's initPage
 * once loading finishes. The comment count is shown on title-bar slot 2. The page sets it through
 * setComment, and it goes up by one when the comment screen started with request 1001 returns
 * RESULT_OK.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.AppConfig;
import com.jalvidor.base.common.widget.TitlebarClickListener;
import com.jalvidor.base.thirdpart.dialog.GalleryDialog;
import com.jalvidor.lib.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDetailWebActivity extends BaseWebViewActivity {

    String billNo;

    private String attachmentUrlPrefix = "";
    /**
     * These keys are compared in notificationRedirect to choose the screen to open.
     */
    private String feedbackKey = "feedback";//反馈中心key值
    private String degreeKey = "degree";//学位
    private String lotteryKey = "lottery";//抽奖
    /**
     * Set by the page through setComment, raised locally in onActivityResult, and shown by
     * refreshCommentTitle.
     */
    private int commentCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.notice_detail);
        Intent intent = getIntent();
        if(intent != null) {
            billNo = intent.getStringExtra("billNo");
        }
        // A missing or empty billNo closes the screen.
        if(TextUtils.isEmpty(billNo)) {
            finish();
        }
    }

    public static void launcher(Context from, String billNo) {
        Intent intent = new Intent(from, NoticeDetailWebActivity.class);
        intent.putExtra("billNo", billNo);
        from.startActivity(intent);
    }

    @Override
    public void onPageFinishedEvent(WebView webView, String url) {
        loadUrl("javascript:initPage({announcement_id: " + toJsValue(billNo) + "})");
    }

    private static String toJsValue(String value) {
        if (value != null && value.matches("\\d+")) {
            return value;
        }
        return JSONObject.quote(value);
    }

    @Override
    public void initUrl() {
        pageUrl = "file:///android_asset/html/module/notice/detail/index.html";
        baseUrl = AppConfig.BASE_URL;
    }

    /**
     * WebView calls JavascriptInterface methods on a background thread, so the title update is
     * posted to the UI thread.
     */
    @JavascriptInterface
    public void setComment(String params) {
        Map map = GsonUtil.fromJson2Map(params);
        // count is read as a String from the parsed map and parsed as an int.
        String countStr = (String) map.get("count");
        commentCount = Integer.parseInt(countStr);
        // No update is posted once the activity is finishing.
        if(!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                refreshCommentTitle();
                }
            });
        }
    }

    final void refreshCommentTitle() {
        setTitlebarShowTextOrDrawable(2, SHOW_TEXT);
        // Example: 10001 shows "9999+" plus the label; 10000 and 42 show the number itself.
        setTitlebarText(2, commentCount > 10000 ? "9999+" + getString(R.string.comment) : commentCount + getString(R.string.comment));
        setTitlebarClickListener(2, new TitlebarClickListener() {
            @Override
            public boolean onTitlebarClick(View v) {
                // billNo is passed as the article id to the comment list.
                NoticeCommentDetailWebActivity.launcher(NoticeDetailWebActivity.this, billNo);
                return true;
            }
        });
    }

    @JavascriptInterface
    public void addComment(String params) {
        Map map = GsonUtil.fromJson2Map(params);
        // The id supplied by the page, not billNo, becomes the article for the new comment.
        // Request code 1001 ties the result to onActivityResult.
        String articleId = (String) map.get("announcement_id");
        NoticeCommentCreateActivity.start(this, articleId, 1001);
    }

    @JavascriptInterface
    public void playVideo(String url) {
        VideoPlayNoticeActivity.start(this, "", url, false);
    }

    @JavascriptInterface
    public void notificationDownloadZipFile(String url, String unikey, String appId) {
        //NOTHING
    }

    @JavascriptInterface
    public void attachmentPreview(String params) {
        try {
            JSONObject object = new JSONObject(params);
            // An empty url shows a long toast instead of a preview.
            final String fileUrl = object.optString("url", "");
            if(!TextUtils.isEmpty(fileUrl)) {
                final String unikey = object.optString("id", "");
                final String name = object.optString("text", "");
                // The page's type is mapped to a preview kind; for example type 3 maps to 1 and
                // starts the video player with false.
                int mappingType = mapAttachmentType(object.optInt("type", -1));
                if (mappingType == -1) {
                    Toast.makeText(this, getString(R.string.not_support_format), Toast.LENGTH_SHORT).show();
                } else {
                    // Cases 2 and 5 show UI from this background thread, so they are posted to the
                    // UI thread.
                    switch (mappingType) {
                        case 1:
                            VideoPlayNoticeActivity.start(this, name, fileUrl, false);
                            break;
                        case 2:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    openPdf(unikey, name, fileUrl);
                                }
                            });
                            break;
                        case 5:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showGallery(fileUrl);
                                }
                            });
                            break;
                        case 4:
                            VideoPlayNoticeActivity.start(this, name, fileUrl, true);
                            break;
                    }
                }
            } else {
                Toast.makeText(this, getString(R.string.file_format_transfer), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示图片
     */
    private void showGallery(String url) {
        final List<Uri> list = new ArrayList<>();
        list.add(Uri.parse(url));
        if (list.size() > 0) {
            GalleryDialog dialog = new GalleryDialog(NoticeDetailWebActivity.this);
            dialog.setPreviewMode(true);
            // The dialog opens in preview mode on the single image built from the url.
            dialog.showImages(list.get(0), list, null);
        }
    }

    @JavascriptInterface
    public void notificationRedirect(String key) {
        // An unknown key opens nothing.
        if(key.equals(feedbackKey)) {
            FeedbackHistoryActivity.start(this);
        } else if(key.equals(degreeKey)) {
            DegreeActivity.launch(this);
        } else if(key.equals(lotteryKey)) {
            LotteryWebActivity.launch(this);
        }
    }

    /**
     * 映射附件格式
     */
    private int mapAttachmentType(int attachSecondType) {
        // Mapping: 1→5 (gallery), 2→2 (PDF), 3→1 (video with false), 4→4 (video with true). Any
        // other type maps to -1, which attachmentPreview reports as unsupported.
        switch (attachSecondType) {
            case 1:
                attachSecondType = 5;
                break;
            case 2:
                attachSecondType = 2;
                break;
            case 3:
                attachSecondType = 1;
                break;
            case 4:
                attachSecondType = 4;
                break;
            default:
                attachSecondType = -1;
                break;
        }
        return attachSecondType;
    }

    final void openPdf(String unikey, String name, String url) {
        PdfNoticeActivity.start(this, name, url, unikey);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 1001 counts. That is what NoticeCommentCreateActivity sets
        // after a successful comment, so for example 5 becomes 6 and the title is redrawn.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    commentCount ++;
                    refreshCommentTitle();
                    break;
            }
        }
    }
}
