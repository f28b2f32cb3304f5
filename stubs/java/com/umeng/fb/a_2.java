// Stand-in for UMeng's feedback agent under its obfuscated name com.umeng.fb.a_2 (same as FeedbackAgent).
package com.umeng.fb;

import android.content.Context;

public class a_2 extends FeedbackAgent {
	public a_2(Context context) {
		super(context);
	}
}
