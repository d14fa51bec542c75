/*
 * Shows one chapter node of a course in a WebView. The course, chapter and node arrive as
 * parcelable extras, and the screen closes at once if the course or the node is missing. When the
 * course is online and has a plan, the screen registers nodeListener and asks the data manager for
 * the node detail. It then shows either the detail's URL or its HTML content, and asks for the
 * node to be marked read if it was not read yet. Both replies are matched on course id and node
 * id, so responses for other nodes are ignored.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.ActionManager;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.ui.course.entity.ChapterReadEn;
import com.jalvidor.base.ui.course.entity.CourseChapterNodeEn;
import com.jalvidor.base.ui.course.entity.CourseInfoEn;
import com.jalvidor.base.ui.course.entity.CourseNodeEn;
import com.jalvidor.base.ui.course.entity.CourseTrainAndChapterEn;
import com.jalvidor.lib.util.ToastUtil;

/**
 * Reads one chapter node of a course. Online, the node's detail is fetched, shown and then marked
 * read; a read that passes the course reports its reward and fires the course finish. A
 * downloaded course shows the node as it is stored and marks nothing.
 */
public class BrowserHomeActivity extends TitlebarActivity {
    CourseInfoEn courseInfo;
    CourseTrainAndChapterEn trainAndChapter;
    /**
     * Its has_read flag is updated in place after a successful mark.
     */
    CourseChapterNodeEn node;
    private WebView webView;

    public static void launch(Context context, CourseInfoEn courseInfo, CourseTrainAndChapterEn trainAndChapter, CourseChapterNodeEn node) {
        Intent intent = new Intent(context, BrowserHomeActivity.class);
        intent.putExtra("course_info", courseInfo);
        intent.putExtra("train_and_chapter", trainAndChapter);
        intent.putExtra("chapter_node", node);
        context.startActivity(intent);
    }

    @Override
    protected void onResolveIntent(Intent intent) {
        super.onResolveIntent(intent);
        courseInfo = intent.getParcelableExtra("course_info");
        trainAndChapter = intent.getParcelableExtra("train_and_chapter");
        node = intent.getParcelableExtra("chapter_node");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_home);
        webView = (WebView) findViewById(R.id.web_node);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        if (courseInfo == null || node == null) {
            finish();
            return;
        }
        setTitle(node.name);
        // Downloaded courses and courses without a plan never use the network. The stored node url
        // is shown and nothing is marked read, since marking needs the plan id.
        if (courseInfo.is_download || courseInfo.plan == null) {
            show(node.url, null);
        } else {
            appRuntime.addObserver(nodeListener);
            ((DataNotifier) appRuntime.getManager(3)).requestNodeDetail(courseInfo.plan.getId(),
                    courseInfo.getSolution_id(), courseInfo.getCourse_id(), node.id);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.removeObserver(nodeListener);
    }

    /**
     * A non-empty url wins over content. Otherwise the content is loaded as UTF-8 HTML with no
     * base URL, and null content gives a blank page.
     */
    private void show(String url, String content) {
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            webView.loadDataWithBaseURL(null, content == null ? "" : content, "text/html", "utf-8", null);
        }
    }

    /**
     * Compares the response's courseId and nodeId extras with this screen's ids. A missing extra
     * reads as -1, so such responses are dropped unless the compared id is itself -1.
     */
    private boolean isThisNode(ApiResponse response) {
        return response != null && response.extras.getLong("courseId", -1) == courseInfo.getCourse_id()
                && response.extras.getLong("nodeId", -1) == node.id;
    }

    private AnswerCallback nodeListener = new AnswerCallback() {
        @Override
        public void onCourseNodeLoaded(boolean success, ApiResponse<CourseNodeEn> response) {
            if (!isThisNode(response)) {
                return;
            }
            if (success && response.data != null) {
                // A detail without its own url falls back to the node's url. If both are empty,
                // the detail's content is rendered instead.
                show(TextUtils.isEmpty(response.data.url) ? node.url : response.data.url, response.data.content);
                if (!node.has_read) {
                    ((DataNotifier) appRuntime.getManager(3)).markNodeRead(courseInfo.plan.getId(),
                            courseInfo.getSolution_id(), courseInfo.getCourse_id(), node.id);
                }
            } else {
                // On failure the stored node url is still tried, so the page may open even though
                // the detail did not load.
                show(node.url, null);
                ToastUtil.showToast(BrowserHomeActivity.this, R.string.course_load_fail);
            }
        }

        @Override
        public void onChapterNodeRead(boolean success, ApiResponse<ChapterReadEn> response) {
            // Failed marks are dropped silently, and has_read stays false.
            if (!isThisNode(response) || !success) {
                return;
            }
            node.has_read = true;
            ChapterReadEn result = response.data;
            // pass_state 2 is the value CourseDetailActivity also shows as completed. Only then
            // are the coin and exp reward shown and the course finish fired through the action
            // manager.
            if (result != null && result.pass_state == 2) {
                ToastUtil.showToast(BrowserHomeActivity.this, getString(R.string.course_passed_reward, result.coin, result.exp));
                ((ActionManager) appRuntime.getManager(4)).fireCourseFinish(courseInfo.plan.getId(),
                        courseInfo.getSolution_id(), courseInfo.getCourse_id());
            }
        }
    };
}
