/*
 * Chrome client for the pay-by-web screen. JavaScript alerts go unchanged to the default
 * WebChromeClient handling.
 */
package com.weltarex.bus.hn;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class OrderPayChromeClient extends WebChromeClient {
    final OrderPayByWeltarexActivity activity;

    OrderPayChromeClient(OrderPayByWeltarexActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }
}
