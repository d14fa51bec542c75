/*
 * Hosts a WebView and, after the first page finishes and is laid out, limits it to 250dp when its
 * content is taller. In that case it inserts a toggle row below it that switches between the 250dp
 * height and the measured full height. Image requests to one image host are fetched directly with
 * a Referer header. setWebView must be called before any of this happens, because it adds the view
 * and installs the client.
 */
package com.jalvidor.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.AppConfig;
import com.jalvidor.lib.util.EnvironmentUtils;

import java.net.URL;
import java.net.URLConnection;

public class CollapseWebView extends LinearLayout {

    WebView webView;
    /**
     * Pixel height measured on the first layout; unfolding restores it.
     */
    int fullHeight;
    /**
     * Ensures the height is measured and the fold row added only for the first finished page.
     */
    boolean firstLayout = true;
    /**
     * Shared by createFoldView's initial label and its click handler, so the label always matches
     * the current height.
     */
    boolean folded = false;
    Context context;

    public CollapseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.setHorizontalScrollBarEnabled(false);
        // The fold row is later inserted at index 1, directly after this view when the web view is
        // the first child.
        addView(webView);
        setupWebViewClient();
    }

    final View createFoldView() {
        final LinearLayout foldView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ll_fold, null);
        final TextView foldText = (TextView) foldView.findViewById(R.id.tv_fold);
        final ImageView foldIcon = (ImageView) foldView.findViewById(R.id.iv_fold);
        // The initial text and icon reflect the state at creation, which is folded when called
        // from the layout listener.
        if (folded) {
            foldText.setText("展开");
            foldIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.selector_unfold));
        } else {
            foldText.setText("收起");
            foldIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.selector_fold));
        }
        foldText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each click flips the state: folded sets 250dp, and unfolded sets fullHeight.
                folded = !folded;
                LayoutParams params = (LayoutParams) webView.getLayoutParams();
                if (folded) {
                    params.height = EnvironmentUtils.dip2px(250);
                    foldText.setText("展开");
                    foldIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.selector_unfold));
                } else {
                    params.height = fullHeight;
                    foldText.setText("收起");
                    foldIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.selector_fold));
                }
                webView.setLayoutParams(params);
                // The parent is asked to lay out again so the container shrinks or grows with the
                // web view.
                webView.getParent().requestLayout();
            }
        });
        return foldView;
    }

    private void setupWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A listener is added on each page finish and removes itself on its first layout
                // pass. firstLayout limits the measuring to the first page.
                webView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first, so it runs on only one layout pass
                        // per finished page.
                        webView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (firstLayout) {
                            fullHeight = webView.getHeight();
                            Log.d("CollapseWebView", "HEIGHT: " + fullHeight);
                            // If px2dip converts at density 3, a 1200-pixel page is 400dp, which
                            // is over 250, so it is cut to 750 pixels and marked folded.
                            if (EnvironmentUtils.px2dip(fullHeight) > 250) {
                                LayoutParams params = (LayoutParams) webView.getLayoutParams();
                                params.height = EnvironmentUtils.dip2px(250);
                                webView.setLayoutParams(params);
                                webView.getParent().requestLayout();
                                folded = true;
                                // Index 1 places the toggle row right below the web view.
                                addView(createFoldView(), 1);
                            }
                            firstLayout = false;
                        }
                    }
                });
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse response;
                // Only urls containing the image host that end in one of these extensions, written
                // all in lower case or all in upper case, are fetched here; a mixed-case ending
                // such as ".Jpg" uses default loading.
                if (url.contains("images.example") && (url.endsWith(".png") || url.endsWith(".jpg") || url.endsWith(".gif") || url.endsWith(".jpeg") || url.endsWith(".PNG")
                        || url.endsWith(".JPG") || url.endsWith(".GIF") || url.endsWith(".JPEG"))) {
                    try {
                        URLConnection connection = new URL(url).openConnection();
                        connection.setRequestProperty("Referer", AppConfig.REFERER);
                        // The content type comes from the connection, and the encoding from a
                        // header named "encoding", which is null when the server does not send it.
                        response = new WebResourceResponse(connection.getContentType(), connection.getHeaderField("encoding"), connection.getInputStream());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On any failure while connecting or reading, the request falls back to
                        // the WebView's default loading.
                        response = super.shouldInterceptRequest(view, url);
                    }
                } else {
                    response = super.shouldInterceptRequest(view, url);
                }
                return response;
            }
        });
    }
}
