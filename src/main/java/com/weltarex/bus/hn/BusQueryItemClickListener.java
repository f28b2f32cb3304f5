package com.weltarex.bus.hn;

import android.view.View;

import com.weltarex.bus.hn.helper.IntentHelper;
import com.weltarex.bus.hn.model.ContactInfo;

class BusQueryItemClickListener implements View.OnClickListener {
	final BusQueryActivity activity;
	private final ContactInfo item;
	BusQueryItemClickListener(BusQueryActivity activity, ContactInfo item){
		this.activity = activity;
		this.item = item;
	}
	@Override
	public void onClick(View arg0) {
		// The number is expected as "title|content". Content starting with "http" opens a web
		// page; anything else shows the whole string.
		String str = item.getNumber();
		String content = str.split("\\|")[1];
		String title = str.split("\\|")[0];
		if (content.startsWith("http"))
			IntentHelper.showWebPage(activity, title, content
					);
		else
			IntentHelper.showContent(activity, str);
	}
}
