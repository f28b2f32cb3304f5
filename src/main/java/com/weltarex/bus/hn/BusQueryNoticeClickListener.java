/*
 * Click handler for a notice item on the query page; it reads the item's number string and either
 * opens a web page or shows the text.
 */
package com.weltarex.bus.hn;

import android.view.View;

import com.weltarex.bus.hn.helper.IntentHelper;
import com.weltarex.bus.hn.model.ContactInfo;

class BusQueryNoticeClickListener implements View.OnClickListener {
	final BusQueryActivity activity;
	private final ContactInfo item;
	BusQueryNoticeClickListener(BusQueryActivity activity, ContactInfo item){
		this.activity = activity;
		this.item = item;
	}
	@Override
	public void onClick(View view) {
		// The number is expected as "title|content". Content starting with "http" opens a web
		// page; anything else, a number without "|" too, shows the whole string.
		String str = item.getNumber();
		String[] parts = str.split("\\|");
		// For "Fare|plain text" the parts are "Fare" and "plain text"; the content does not start
		// with "http", so showContent gets the whole "Fare|plain text".
		String content = parts.length > 1 ? parts[1] : "";
		String title = parts[0];
		if (content.startsWith("http"))
			IntentHelper.showWebPage(activity, title, content
					);
		else
			IntentHelper.showContent(activity, str);
	}
}
