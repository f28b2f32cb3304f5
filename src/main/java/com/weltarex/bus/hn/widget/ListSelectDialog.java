/*
 * Dialog that shows one button per item string in a vertical list, plus a cancel button. Each
 * button gets the listener at the same index in clickListeners, so that list needs at least as
 * many entries as there are items. Rows are inflated and wired in onCreate, and the item listeners
 * set here do not dismiss the dialog.
 */
package com.weltarex.bus.hn.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.weltarex.bus.hn.R;
import com.weltarex.bus.hn.util.CommonUtils;

import java.util.ArrayList;

public class ListSelectDialog extends Dialog {
	private Context context;

	private String[] items;

	private ArrayList<View.OnClickListener> clickListeners;

	private LinearLayout listLayout;
	private Button cancelButton;
	
	private ListSelectDialog self = this;

	public ListSelectDialog(Context context, String[] items, ArrayList<View.OnClickListener> clickListeners) {
		super(context, R.style.numberPickerTheme);
		this.context = context;
		this.items = items;
		this.clickListeners = clickListeners;
		// Touches outside the dialog do not close it.
		self.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
		buildItems();
	}
	
	private void buildItems() {
		listLayout = (LinearLayout) findViewById(R.id.ly_list);
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The container is cleared first, so a rebuild starts from an empty list.
		listLayout.removeAllViews();
		View currentItemLayout;
		Button button;
		View grayLine;
		for(int i=0;i<items.length;i++){
			currentItemLayout = layoutInflater.inflate(R.layout.item_alert_dialog, null);
			button = (Button)currentItemLayout.findViewById(R.id.btn_item);
			grayLine = currentItemLayout.findViewById(R.id.gray_line);
			// The first row hides its separator and gets the top-rounded background, and the last
			// row gets the bottom-rounded one. With a single item, only the top style is applied
			// because the else-if branch is skipped.
			if(i == 0){
				grayLine.setVisibility(View.GONE);
				CommonUtils.setBackgroundRes(context, button, R.drawable.white_top_corner_selector);
			} else if(i == items.length - 1){
				CommonUtils.setBackgroundRes(context, button, R.drawable.white_bottom_corner_selector);
			}
			button.setText(items[i]);
			button.setOnClickListener(clickListeners.get(i));
			listLayout.addView(currentItemLayout);
		}
		cancelButton = (Button)findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new ListCancelClickListener(this));
	}

}
