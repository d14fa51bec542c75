/*
 * Robolectric tests of the notice web page and of the screens its JavaScript bridge methods open,
 * with those methods called directly on the activity. openPage builds a web screen from an intent
 * and fires onPageFinished by hand, which is when the page gets its initPage call. started pops
 * the next intent an activity fired and checks its target. The package's other test classes reuse
 * both helpers. The tests cover the comment count, the comment list, writing and failing to post a
 * comment, attachments and redirects, and a notice without a bill number.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.AppConfig;
import com.jalvidor.base.common.widget.CacheManager;
import com.jalvidor.base.testing.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notice page, its comment list and writing a comment, as the page's bridge calls drive them. */
@RunWith(RobolectricTestRunner.class)
public class NoticeWebActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    /** Starts the web screen with the intent its caller builds, and lets its page finish loading. */
    static <T extends BaseWebViewActivity> T openPage(Class<T> type, Intent intent) {
        // setup runs create through resume, so by now the WebView has been given its first url.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowWebView web = shadowOf(activity.webView);
        // The shadow WebView loads nothing, so the finished callback is invoked by hand with the
        // last loaded url.
        web.getWebViewClient().onPageFinished(activity.webView, web.getLastLoadedUrl());
        return activity;
    }

    static Intent started(Activity from, Class<?> type) {
        // getNextStartedActivity removes the intent it returns, so each fired intent can be
        // checked only once and a later call sees the following one; if nothing was fired, the
        // check below fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Comparing class names checks the target screen; the intent is returned so the caller can
        // build that screen with its extras.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    private NoticeDetailWebActivity openNotice() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Bill number "42" becomes the announcement_id passed to the page once loading finishes.
        NoticeDetailWebActivity.launcher(home, "42");
        return openPage(NoticeDetailWebActivity.class, started(home, NoticeDetailWebActivity.class));
    }

    @Test
    public void noticeAndItsCommentsOpenThroughTheBridge() {
        NoticeDetailWebActivity notice = openNotice();
        assertEquals("javascript:initPage({announcement_id: 42})", shadowOf(notice.webView).getLastLoadedUrl());

        // The bridge passes the count as JSON; the title shows it followed by the comment string.
        notice.setComment("{\"count\":\"12\"}");
        TextView count = (TextView) notice.findViewById(R.id.title_right_tv);
        assertEquals("12" + notice.getString(R.string.comment), count.getText().toString());
        // Counts above the cap show as 9999+, and 12000 is over it.
        notice.setComment("{\"count\":\"12000\"}");
        assertEquals("9999+" + notice.getString(R.string.comment), count.getText().toString());
        // Tapping the count opens the comment list for the same notice.
        notice.findViewById(R.id.title_right_rl).performClick();

        Intent list = started(notice, NoticeCommentDetailWebActivity.class);
        // The ticket is cached before the list is built, because the list's url carries the ticket
        // and the url-encoded base url as query parameters.
        CacheManager.getInstance().putString("ticket", "T-9").commit();
        NoticeCommentDetailWebActivity comments = Robolectric.buildActivity(NoticeCommentDetailWebActivity.class, list).setup().get();
        ShadowWebView web = shadowOf(comments.webView);
        assertEquals("file:///android_asset/html/module/notice/comment/index.html?baseUrl="
                + Uri.encode(AppConfig.BASE_URL) + "&ticket=T-9", web.getLastLoadedUrl());
        assertTrue(comments.webView.getSettings().getAllowUniversalAccessFromFileURLs());
        // Once finished, the list page also receives initPage with announcement 42, so the id
        // travels with the intent.
        web.getWebViewClient().onPageFinished(comments.webView, web.getLastLoadedUrl());
        assertEquals("javascript:initPage({announcement_id: 42})", web.getLastLoadedUrl());
    }

    @Test
    public void addCommentRefusesAnEmptyOneThenPostsAndRaisesTheCount() throws Exception {
        server.answer("comment/add", 200, "");
        NoticeDetailWebActivity notice = openNotice();
        notice.setComment("{\"count\":\"3\"}");
        // addComment starts the create screen for a result with request code 1001.
        notice.addComment("{\"announcement_id\":\"42\"}");
        ShadowActivity.IntentForResult forResult = shadowOf(notice).getNextStartedActivityForResult();
        assertEquals(1001, forResult.requestCode);

        NoticeCommentCreateActivity create = Robolectric.buildActivity(NoticeCommentCreateActivity.class, forResult.intent).setup().get();
        // With the box empty, sending only shows a toast and posts nothing.
        create.findViewById(R.id.title_right_rl).performClick();
        assertEquals(create.getString(R.string.please_input_comment_content), ShadowToast.getTextOfLatestToast());

        ((EditText) create.findViewById(R.id.et_comment_add)).setText("  Well said  ");
        // Content is trimmed before posting, so "  Well said  " goes out as "Well said", with the
        // notice id as article_id.
        create.findViewById(R.id.title_right_rl).performClick();
        String body = server.take("comment/add").getBody().readUtf8();
        assertTrue(body, body.contains("\"article_id\":\"42\"") && body.contains("\"content\":\"Well said\""));
        // On success the create screen finishes with RESULT_OK.
        TestServer.waitFor(create::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());

        // Delivering that result to the notice raises the shown count by one, from 3 to 4; the
        // request intent is passed so the shadow can match it to code 1001.
        shadowOf(notice).receiveResult(forResult.intent, Activity.RESULT_OK, null);
        assertEquals("4" + notice.getString(R.string.comment),
                ((TextView) notice.findViewById(R.id.title_right_tv)).getText().toString());
    }

    @Test
    public void refusedCommentKeepsTheScreenOpen() throws Exception {
        // A 500 reply carrying a message shows that message as a toast and leaves the screen open
        // for another try.
        server.answer("comment/add", 500, "{\"message\":\"Too fast\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeCommentCreateActivity.class).putExtra("article_id", "42");
        NoticeCommentCreateActivity create = Robolectric.buildActivity(NoticeCommentCreateActivity.class, intent).setup().get();
        ((EditText) create.findViewById(R.id.et_comment_add)).setText("Hi");
        create.findViewById(R.id.title_right_rl).performClick();
        server.take("comment/add");
        TestServer.waitFor(() -> "Too fast".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(create.isFinishing());
    }

    @Test
    public void attachmentsVideoAndRedirectsOpenTheirScreens() {
        NoticeDetailWebActivity notice = openNotice();
        // The pdf url points at the mock server on a path no answer covers, so the pdf screen's
        // download fails and it toasts notice_download_failed.
        String pdfUrl = server.server.url("/files/plan.pdf").toString();
        // The attachment type picks the screen: 2 the pdf viewer, keyed by the attachment id; 4
        // audio; 3 video; 1 an image dialog.
        notice.attachmentPreview("{\"id\":\"9\",\"text\":\"Plan.pdf\",\"url\":\"" + pdfUrl + "\",\"type\":2}");
        Intent pdf = started(notice, PdfNoticeActivity.class);
        assertEquals(pdfUrl, pdf.getStringExtra("url"));
        assertEquals("9", pdf.getStringExtra("key"));
        PdfNoticeActivity pdfScreen = Robolectric.buildActivity(PdfNoticeActivity.class, pdf).setup().get();
        TestServer.waitFor(() -> pdfScreen.getString(R.string.notice_download_failed).equals(ShadowToast.getTextOfLatestToast()));
        notice.attachmentPreview("{\"id\":\"10\",\"text\":\"Talk\",\"url\":\"http://files/talk.mp3\",\"type\":4}");
        VideoPlayNoticeActivity audio = Robolectric.buildActivity(VideoPlayNoticeActivity.class,
                started(notice, VideoPlayNoticeActivity.class)).setup().get();
        assertEquals(View.VISIBLE, audio.findViewById(R.id.tv_audio_name).getVisibility());
        notice.attachmentPreview("{\"id\":\"11\",\"text\":\"Clip\",\"url\":\"http://files/clip.mp4\",\"type\":3}");
        assertFalse(started(notice, VideoPlayNoticeActivity.class).getBooleanExtra("is_audio", true));
        notice.attachmentPreview("{\"id\":\"13\",\"text\":\"Map\",\"url\":\"http://files/map.png\",\"type\":1}");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        notice.playVideo("http://files/intro.mp4");
        assertEquals("http://files/intro.mp4", started(notice, VideoPlayNoticeActivity.class).getStringExtra("url"));

        // Type 7 is not supported, so it only toasts and starts nothing.
        notice.attachmentPreview("{\"id\":\"12\",\"text\":\"Sheet\",\"url\":\"http://files/a.xls\",\"type\":7}");
        assertEquals(notice.getString(R.string.not_support_format), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(notice).getNextStartedActivity());

        // Redirect names map to screens: feedback, degree and lottery; an empty name starts
        // nothing.
        notice.notificationRedirect("feedback");
        started(notice, FeedbackHistoryActivity.class);
        notice.notificationRedirect("degree");
        started(notice, DegreeActivity.class);
        notice.notificationRedirect("lottery");
        started(notice, LotteryWebActivity.class);
        notice.notificationRedirect("");
        assertNull(shadowOf(notice).getNextStartedActivity());
    }

    @Test
    public void noticeWithoutABillNumberCloses() {
        // Without a billNo extra the notice screen finishes during setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeDetailWebActivity.class);
        assertTrue(Robolectric.buildActivity(NoticeDetailWebActivity.class, intent).setup().get().isFinishing());
    }
}
