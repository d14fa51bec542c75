/*
 * Shows a department report web page in the inherited web view, then replaces the screen title
 * with the page's own title through a JavaScript bridge. The report URL is built from a ticket
 * read from the cache. When a page finishes loading, the activity hides the progress indicator.
 * After a 500 ms delay, and only while a network is connected, it runs script that passes the
 * page's first title element back to showTitle. Both the back key and the left title-bar button
 * step back through web history before leaving.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.AppConfig;
import com.jalvidor.base.common.widget.CacheManager;
import com.jalvidor.lib.thread.ThreadPool;
import com.jalvidor.lib.util.network.NetworkUtil;

public class DepartmentReportActivity extends BaseWebViewActivity implements View.OnClickListener {

	/**
	 * Read from the cache once, when this activity instance is created, so a ticket stored later
	 * is not seen by this instance.
	 */
	String ticket = CacheManager.getInstance().getString("ticket");

	public static void launch(Context context) {
		Intent intent = new Intent(context, DepartmentReportActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.text_department_report));
		this.leftButton.setOnClickListener(this);
		this.showProgress();
	}

	@Override
	public void initUrl() {
		// Example: with ticket abc the url is BASE_WEB_URL followed by report/dept?ticket=abc.
		url = AppConfig.BASE_WEB_URL + "report/dept?ticket=" + ticket;
	}

	@Override
	public void onPageFinishedEvent(WebView webView, String webUrl) {
		dismissProgress();
		// Posting on the title bar view delays the title script by 500 ms on the UI thread.
		titlebar.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(NetworkUtil.isNetworkConnected(DepartmentReportActivity.this)) {
					// Ask the page to report its <title> back through the JS bridge
					DepartmentReportActivity.this.webView.loadUrl("javascript:window.ndWeb.showTitle(document.getElementsByTagName('title')[0].innerHTML)");
				}
			}
		}, 500);
	}

	@Override
	public void onBackPressed() {
		if (this.webView.canGoBack()) {
			this.webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			if (this.webView.canGoBack()) {
				this.webView.goBack();
			} else {
				// The left button ends the activity with finish, whereas the back key falls
				// through to super.onBackPressed.
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Methods marked as JavaScript interfaces run on a web view background thread, so setTitle is
	 * posted to the UI handler instead of being called here.
	 */
	@JavascriptInterface
	public void showTitle(final String title) {
		ThreadPool.getUIHandler().post(new Runnable() {
			@Override
			public void run() {
				setTitle(title);
			}
		});
	}
}
