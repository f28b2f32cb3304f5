/*
 * Hosts a JavaScript-enabled WebView that loads the intent's url and sends page events to
 * BrowserWebViewClient and BrowserChromeClient. Payment runs in steps: the page's pay number goes
 * to payWithWeChat, a background task fetches the WeChat parameters, onTaskResult sends the
 * request to WeChat, and onResume reads the static result code on WXPayEntryActivity. pendingUrl,
 * fallbackUrl and retryUrl are package fields set outside this file and read here after a login or
 * a payment.
 */
package com.weltarex.bus.hn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.weltarex.bus.hn.api.OrderApi;
import com.weltarex.bus.hn.helper.IntentHelper;
import com.weltarex.bus.hn.helper.VersionInfo;
import com.weltarex.bus.hn.model.ApiResult;
import com.weltarex.bus.hn.pay.WeixinPayParams;
import com.weltarex.bus.hn.wxapi.WXPayEntryActivity;

/**
 * In-app browser for the help, about and banner pages ("title", "url"); its pages may ask for a
 * login (pendingUrl is loaded after it) or a WeChat payment (fallbackUrl on success, retryUrl
 * otherwise).
 */
public class SAFWebBrowserActivity extends BaseActivity {
	/**
	 * Task name shared by payWithWeChat, doTaskInBackground and onTaskResult; the base class hands
	 * it back to both callbacks.
	 */
	private final String wxPayTaskName = "task_wx_pay";

	String pendingUrl;
	String fallbackUrl;
	String retryUrl;
	/**
	 * Kept in a field because the background task reads it later, in a separate call.
	 */
	private String payNo;

	private WebView webView;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webbrowser);
		titleView = (TextView) findViewById(R.id.webbrowser_title_value);
		webView = (WebView) findViewById(R.id.webbrowser_webview);
		findViewById(R.id.webbrowser_back).setOnClickListener(this);
		titleView.setText(getIntent().getStringExtra("title"));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new BrowserWebViewClient(this));
		webView.setWebChromeClient(new BrowserChromeClient(this));
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onBackPressed() {
		// Back steps through the page history first and closes the screen only when no history is
		// left.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.webbrowser_back) {
			onBackPressed();
		}
	}

	/**
	 * Downloads are opened outside the app.
	 */
	boolean isDownloadUrl(String url) {
		// Only a final ".apk" counts, in any letter case; a query string after it makes the check
		// false.
		return url.toLowerCase().endsWith(".apk");
	}

	/**
	 * Fetches the WeChat pay parameters for the page's pay number.
	 */
	void payWithWeChat(String payNo) {
		this.payNo = payNo;
		startTaskWithDialog(wxPayTaskName);
	}

	@Override
	protected void doTaskInBackground(String taskName, VersionInfo info) {
		super.doTaskInBackground(taskName, info);
		try {
			if (taskName.equalsIgnoreCase(wxPayTaskName)) {
				// Any exception leaves the data null, which onTaskResult reports as a failure.
				info.setData(new OrderApi().getWeixinPaymentToken(payNo));
			}
		} catch (Exception e) {
			e.printStackTrace();
			info.setData(null);
		}
	}

	/**
	 * Sends the pay request to WeChat; the result comes back through WXPayEntryActivity and is
	 * read in onResume. Without a WeChat able to pay, the page's retry address is shown.
	 */
	@Override
	protected void onTaskResult(String taskName, VersionInfo info) {
		super.onTaskResult(taskName, info);
		if (taskName.equalsIgnoreCase(wxPayTaskName)) {
			ApiResult result = (ApiResult) info.getData();
			// Three failures share one path: no result, a failed status, or no parameters; each
			// shows a message and loads retryUrl.
			if (result == null || !result.isSuccess() || result.getData() == null) {
				showMessage(result == null ? "支付信息获取失败" : result.getMessage());
				webView.loadUrl(retryUrl);
				return;
			}
			WeixinPayParams p = (WeixinPayParams) result.getData();
			com.tencent.mm.sdk.modelpay.PayReq req = p.toPayReq();
			IWXAPI api = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(this, p.getAppId());
			// The request is sent only when the installed WeChat reports a support level of at
			// least PAY_SUPPORTED_SDK_INT.
			if (api.getWXAppSupportAPI() >= com.tencent.mm.sdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
				api.registerApp(p.getAppId());
				api.sendReq(req);
			} else {
				showMessage("很抱歉，手机未安装微信或版本不支持。");
				webView.loadUrl(retryUrl);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// -100000001 means no pending result; any other value is a payment result, where 0 loads
		// fallbackUrl and anything else loads retryUrl. The value is then set back so each result
		// is used only once.
		if (WXPayEntryActivity.payResultCode != -100000001) {
			webView.loadUrl(WXPayEntryActivity.payResultCode == 0 ? fallbackUrl : retryUrl);
			WXPayEntryActivity.payResultCode = -100000001;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The waiting page is reloaded only after a successful return from the login screen.
		if (requestCode == IntentHelper.REQUEST_SWITCH_LOGIN && resultCode == RESULT_OK && pendingUrl != null) {
			webView.loadUrl(pendingUrl);
		}
	}
}
