/*
 * Hosts a payment page in a WebView. The page address and header title come from the launching
 * intent, and JavaScript and file access are turned on. Page events are handled by
 * OrderPayWebViewClient and OrderPayChromeClient, which receive this activity. onPaySuccess shows
 * a message, returns RESULT_OK and finishes. onPayFailed only shows a message and leaves the page
 * open. Both the system back key and the header back area step through the web history before
 * leaving.
 */
package com.weltarex.bus.hn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class OrderPayByWeltarexActivity extends BaseActivity {
    private TextView titleView;
    private Button closeButton;
    private String title;
    private String url;
    private String savedTitle;
    ProgressBar progressBar;
    private WebView webView;
    String payResultUrl = "tieyouark://weltarex/payResult";
    String currentUrl;
    private LinearLayout backLayout;

    @Override
    public void onBackPressed() {
        // Back walks the web view history first and leaves the screen only when there is none, or
        // once payment success has dropped the web view.
        if (this.webView != null && this.webView.canGoBack())
            this.webView.goBack();
        else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse);
        findViews();
        // Must run after findViews and before setupWebView, which reads title and url.
        readIntentExtras();
        setupWebView();
    }

    private void findViews() {
        this.backLayout = ((LinearLayout) findViewById(R.id.ly_back));
        this.webView = ((WebView) findViewById(R.id.wv_oauth));
        this.titleView = ((TextView) findViewById(R.id.hear_title));
        this.progressBar = ((ProgressBar) findViewById(R.id.progressBar1));
        this.closeButton = ((Button) findViewById(R.id.btn_close));
        this.closeButton.setVisibility(View.VISIBLE);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            this.title = intent.getStringExtra("title");
            this.url = intent.getStringExtra("url");
            // currentUrl starts as the page first loaded.
            this.currentUrl = this.url;
        } else {
            finish();
            showMessage("没找到相关网页");
        }
    }

    private void setupWebView() {
        this.backLayout.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        this.titleView.setText(this.title);
        this.webView.loadUrl(this.url);
        // The progress bar is shown when loading starts. This class does not hide it.
        this.progressBar.setVisibility(View.VISIBLE);
        this.webView.getSettings().setAllowFileAccess(true);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebViewClient(new OrderPayWebViewClient(this));
        this.webView.setWebChromeClient(new OrderPayChromeClient(this));

    }

    void onPaySuccess() {
        showMessage("支付成功");
        // RESULT_OK tells the launching screen that payment completed before this screen closes.
        setResult(Activity.RESULT_OK);
        this.webView = null;
        finish();
    }

    void onPayFailed() {
        showMessage("支付失败,请重新支付");
    }

    @Override
    public void onClick(View view) {
        // The back area steps back in the web history and returns without base handling. With no
        // history it falls through to super.onClick. The close button finishes and still passes
        // the click to super.onClick.
        switch (view.getId()) {
            case R.id.ly_back:
                if (this.webView != null && this.webView.canGoBack()) {
                    this.webView.goBack();
                    return;
                }
                break;
            case R.id.btn_close:
                finish();
                break;
            default:
                break;
        }
        super.onClick(view);
    }
}
