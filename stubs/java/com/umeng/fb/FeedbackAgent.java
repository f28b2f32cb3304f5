// Stand-in for UMeng's feedback agent (com.umeng.fb.FeedbackAgent): no feedback service here,
// sync does nothing and the conversation screen is not available.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {
	protected Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void sync() {
	}

	public void startFeedbackActivity() {
	}
}
