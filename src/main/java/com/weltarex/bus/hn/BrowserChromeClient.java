/*
 * Chrome client for the web browser activity. It keeps a reference to the activity, but console
 * messages go straight to the default WebChromeClient handling.
 */
package com.weltarex.bus.hn;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

class BrowserChromeClient extends WebChromeClient {
    final SAFWebBrowserActivity activity;

    BrowserChromeClient(SAFWebBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }
}
