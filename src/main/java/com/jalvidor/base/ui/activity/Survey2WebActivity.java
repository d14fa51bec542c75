/*
 * Hosts a survey web page in the shared web view screen and gives that page two JavaScript
 * callbacks. The launch methods put the page URL into the intent, along with an optional title or,
 * for course surveys, the plan, solution and item ids. initUrl reads the URL back and onCreate
 * reads the title. result reports a finished survey as a course completion using the stored ids.
 * getAppTicket hands the cached ticket to the page only when the loaded URL passes the survey-page
 * check. Both callbacks post their work to the UI thread handler.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.ActionManager;
import com.jalvidor.base.common.widget.CacheManager;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.thread.ThreadPool;

public class Survey2WebActivity extends BaseWebViewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        // Without a title extra, which is the case after either launch method, the generic survey
        // string is used.
        setTitle(title == null ? getString(R.string.survey) : title);
    }

    @Override
    public void initUrl() {
        pageUrl = getIntent().getStringExtra("url");
    }

    public static String getUrl(String id) {
        String protocol = "http://";
        String domain = "";
        // The switch value is the constant 0, so this always builds the https production address.
        // The other cases are never reached.
        switch (0) {
            case 0:
                //生产环境
                protocol = "https://";
                domain = "hybrid.portal.example";
                break;
            case 1:
                //预生产环境
                protocol = "https://";
                domain = "pre-hybrid.portal.example";
                break;
            case 2:
                //本地环境
                domain = "local-hybrid.intranet.example";
                break;
            default:
                //开发环境
                domain = "dev-hybrid.intranet.example";
                break;
        }
        // For example, id 42 produces the production host followed by /survey/index.html?id=42.
        return protocol + domain + "/survey/index.html?id=" + id;
    }

    @Override
    public void onPageFinishedEvent(WebView view, String url) {

    }

    public static void launch(Context context, String id) {
        Intent intent = new Intent(context, Survey2WebActivity.class);
        intent.putExtra("url", getUrl(id));
        context.startActivity(intent);
    }

    public static void launchByUrl(Context context, String url, String title) {
        Intent intent = new Intent(context, Survey2WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Five positional slots appended after the id query. launch fills course_id and chap_id with
     * empty strings and puts directoryId into chap_node_id.
     */
    private static String queryFormat = "&plan_id=%1$s&solution_id=%2$s&course_id=%3$s&chap_id=%4$s&chap_node_id=%5$s";

    public static void launch(Context context, String planId, String solutionId, String directoryId, String id) {
        Intent intent = new Intent(context, Survey2WebActivity.class);
        intent.putExtra("url", getUrl(id) + String.format(queryFormat, planId, solutionId, "", "", directoryId));
        // These ids are kept separately because result reads them back to report completion.
        intent.putExtra("id", id);
        intent.putExtra("planId", planId);
        intent.putExtra("solutionId", solutionId);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void result() {
        FLog.d("Survey2WebActivity", "Survey has done");
        // JavaScript interface methods run off the main thread, so the report is posted to the UI
        // handler.
        ThreadPool.getUIHandler().post(new com.jalvidor.lib.thread.Runnable() {

            @Override
            public void run() {
                try {
                    ActionManager actionManager = (ActionManager) appRuntime
                            .getManager(4);
                    Intent intent = getIntent();
                    String id = intent.getStringExtra("id");
                    String planId = intent.getStringExtra("planId");
                    String solutionId = intent.getStringExtra("solutionId");
                    // Without these extras, as after launch(context, id) or launchByUrl,
                    // Long.valueOf receives null and throws NumberFormatException. The catch below
                    // only prints it.
                    actionManager.fireCourseFinish(Long.valueOf(planId), Long.valueOf(solutionId), Long.valueOf(id));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void getAppTicket() {
        // The ticket is handed over only when pageUrl is an http or https survey page. Any other
        // page gets nothing, and the refusal is logged.
        if (!isSurveyPage(pageUrl)) {
            FLog.d("Survey2WebActivity", "Ticket not provided for page: " + pageUrl);
            return;
        }
        final String token = CacheManager.getInstance().getString("ticket");
        ThreadPool.getUIHandler().post(new Runnable() {

            @Override
            public void run() {
                // The ticket goes back to the page by calling its window.setToken function, posted
                // to the UI thread because WebView calls must run there.
                loadUrl("javascript:window.setToken('" + token + "')");
            }

        });
    }

    private static boolean isSurveyPage(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String path = uri.getPath();
        // A URL is accepted only when the scheme is http or https, the host is present and the
        // path is exactly /survey/index.html. The lowercased host plus path is then matched
        // against the known survey hosts.
        if (!"https".equalsIgnoreCase(scheme) && !"http".equalsIgnoreCase(scheme)) {
            return false;
        }
        if (host == null || !"/survey/index.html".equals(path)) {
            return false;
        }
        return isSurveyUrl(host.toLowerCase() + path);
    }

    public static boolean isSurveyUrl(String url) {
        boolean result = false;
        if (url != null) {
            // A substring match: the result is true when the text contains any of the three
            // host-and-path fragments anywhere.
            if (url.contains("hybrid.intranet.example/survey/index.html")) {
                result = true;
            } else if (url.contains("hybrid.campus.portal.example/survey/index.html")) {
                result = true;
            } else if (url.contains("hybrid.portal.example/survey/index.html")) {
                result = true;
            }
        }
        return result;
    }

}
