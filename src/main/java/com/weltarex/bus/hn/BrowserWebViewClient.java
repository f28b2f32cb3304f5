package com.weltarex.bus.hn;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weltarex.bus.hn.helper.IntentHelper;

import java.net.URLDecoder;

class BrowserWebViewClient extends WebViewClient {
    final SAFWebBrowserActivity activity;

    BrowserWebViewClient(SAFWebBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onLoadResource(WebView view, String url) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        // Stays true on every path that reaches the final return, so tel, download and external
        // links are always reported as handled and never loaded here.
        boolean bHandleURLSchema = true;
        Intent intent;
        if (uri != null && "tel".equalsIgnoreCase(uri.getScheme())) {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                // The dialer only gets the number filled in. If no app can dial, the exception is
                // swallowed, and since the return is still true nothing loads.
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // no dialer here: the page stays
            }
        } else if (url.startsWith("busapp://app/zxfinish")) {
            activity.finish();
            return true;
        } else if (url.startsWith("busapp://app/login")) {
            if (url.contains("callback=")) {
                String[] urlItems = url.split("callback=");
                String callback = URLDecoder.decode(urlItems[1]);
                // A callback on any other host is dropped, yet the login link itself is still
                // consumed.
                if (isAppHost(Uri.parse(callback))) {
                    activity.pendingUrl = callback;
                    IntentHelper.startLogin(activity);
                }
            }
            return true;
        } else if (url.startsWith("busapp://app/WXPay")) {
            // Parameters are read by position, not by name, in the order payInfo, successUrl,
            // cancelUrl, each with its name prefix stripped. For example,
            // payInfo=P1&successUrl=a&cancelUrl=b gives payNo P1, fallbackUrl a and retryUrl b.
            url = url.replace("busapp://app/WXPay?", "");
            // With fewer than three &-separated parts no payment starts, but the link is still
            // consumed.
            if (url.split("&").length >= 3) {
                String payNo = URLDecoder.decode(url.split("&")[0].replace("payInfo=", ""));
                activity.fallbackUrl = URLDecoder.decode(url.split("&")[1].replace("successUrl=", ""));
                activity.retryUrl = URLDecoder.decode(url.split("&")[2].replace("cancelUrl=", ""));
                activity.payWithWeChat(payNo);
            }
            return true;
        } else if (activity.isDownloadUrl(url)) {
            openExternal(uri);
        } else {
            // This is the only path returning false, which lets the WebView load the page itself.
            if (isAppHost(uri)) {
                return false;
            }
            openExternal(uri);
        }
        return bHandleURLSchema;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    /**
     * Matches the host case-insensitively against two domains and their subdomains. For example,
     * m.busapp.example and BUSAPP.EXAMPLE pass, while busapp.example.net fails, as does a URI with
     * no host.
     */
    private boolean isAppHost(Uri uri) {
        if (uri == null) {
            return false;
        }
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        String clean = host.toLowerCase();
        return clean.equals("partner.example") || clean.endsWith(".partner.example") || clean.equals("busapp.example") || clean.endsWith(".busapp.example");
    }

    /**
     * Hands the link to whatever app handles ACTION_VIEW. A missing handler is swallowed, so the
     * browser page stays as it was.
     */
    private void openExternal(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app handles this link: the page stays
        }
    }
}
