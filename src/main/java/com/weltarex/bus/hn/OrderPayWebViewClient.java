/*
 * Keeps every link of the payment page inside its WebView while watching for the result URL. Any
 * URL starting with payResultUrl ends the flow: if it contains result=ok, onPaySuccess is called,
 * otherwise onPayFailed. Other URLs are loaded in place, and onPageFinished records the last
 * finished URL in currentUrl.
 */
package com.weltarex.bus.hn;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class OrderPayWebViewClient extends WebViewClient {
    final OrderPayByWeltarexActivity activity;

    OrderPayWebViewClient(OrderPayByWeltarexActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        super.onPageFinished(view, url);
        // 设置不用系统浏览器打开,直接显示在当前Webview
        if (url.startsWith(activity.payResultUrl)) { // 支付结果回调URL
            if (url.contains("result=ok")) {
                // 支付成功
                activity.onPaySuccess();
            } else {
                // 支付失败
                activity.onPayFailed();
            }
            return true;
        } else {
            // The progress bar shown here stays up until onPageFinished hides it.
            activity.progressBar.setVisibility(View.VISIBLE);
            view.loadUrl(url);
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.progressBar.setVisibility(View.GONE);
        activity.currentUrl = url;
    }
}
