/*
 * Shows a web page in a WebView, taking its title and URL from the launching intent's "title" and
 * "url" extras, with JavaScript enabled and file access turned off. The back key and the back
 * layout step back through the page history first and close the screen only when there is no
 * history left. The close button finishes the screen at once.
 */
package com.weltarex.bus.hn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class BrowseActivity extends BaseActivity {
	private String title;
	private String url;
	private WebView webView;
	private LinearLayout backLayout;
	private TextView titleView;
	private ProgressBar progressBar;
	/**
	 * Set to the starting URL when the intent is read.
	 */
	private String currentUrl;

	@Override
	public void onBackPressed() {
		// The back key walks back through pages opened inside the WebView before it leaves the
		// screen.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browse);
		findViews();
		readIntent();
		setupViews();
	}

	private void findViews() {
		backLayout = (LinearLayout) findViewById(R.id.ly_back);
		webView = (WebView) findViewById(R.id.wv_oauth);
		titleView = (TextView) findViewById(R.id.hear_title);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
	}

	private void readIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			title = intent.getStringExtra("title");
			url = intent.getStringExtra("url");
			currentUrl = url;
		} else {
			finish();
			showMessage("没找到相关网页");
		}
	}

	private void setupViews() {
		backLayout.setOnClickListener(this);
		findViewById(R.id.btn_close).setOnClickListener(this);
		titleView.setText(title);
		webView.loadUrl(url);
		progressBar.setVisibility(View.VISIBLE);
		webView.getSettings().setAllowFileAccess(false);
		webView.getSettings().setJavaScriptEnabled(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ly_back:
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			// Returning here keeps the back layout's click away from the base handler. btn_close
			// instead breaks out and reaches the base handler after finish().
			return;
		case R.id.btn_close:
			finish();
			break;
		default:
			break;
		}
		// The base handler runs for every other click, after the cases above.
		super.onClick(v);
	}

}
