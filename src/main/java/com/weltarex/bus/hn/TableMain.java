/*
 * Main tab screen that hosts three child activities in a TabHost, one for each entry of the
 * parallel TAGS, SCREENS, TAB_IDS, ICONS and ICONS_SELECTED arrays. The visible tab buttons get
 * their click listeners from createTabListener, which subclasses override. openTab picks the tab
 * from the intent, both on create and on every new intent. A guide image covers the layout until
 * it is tapped, once per screen class.
 */
package com.weltarex.bus.hn;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.weltarex.bus.hn.helper.BusNavigator;
import com.weltarex.bus.hn.helper.PrefsHelper;
import com.weltarex.bus.hn.util.BusAppUtils;

/**
 * 主界面：汽车票查询、订单、个人中心三个标签页
 */
public class TableMain extends TabActivity {
	TabHost tabHost;

	/**
	 * These five arrays are indexed together and must keep the same length and order.
	 */
	private static final String[] TAGS = { BusAppUtils.TAB_HOME, BusAppUtils.TAB_ORDER, BusAppUtils.TAB_MORE };
	private static final Class<?>[] SCREENS = { BusQueryActivity.class, OrderListActivity.class,
			PersonalCenterActivity.class };
	private static final int[] TAB_IDS = { R.id.tab_home, R.id.tab_order, R.id.tab_more };
	private static final int[] ICONS = { R.drawable.ico_bus, R.drawable.ico_order, R.drawable.ico_pcenter };
	private static final int[] ICONS_SELECTED = { R.drawable.ico_bus_selected, R.drawable.ico_order_selected,
			R.drawable.ico_pcenter_selected };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.table_main);
		tabHost = getTabHost();
		for (int i = 0; i < TAGS.length; i++) {
			// The indicator is only the tag; the visible tab is the TextView at TAB_IDS[i].
			tabHost.addTab(tabHost.newTabSpec(TAGS[i]).setIndicator(TAGS[i])
					.setContent(new Intent(this, SCREENS[i])));
			// Created through an overridable method so a subclass can supply its own listener
			// type.
			findViewById(TAB_IDS[i]).setOnClickListener(createTabListener(TAGS[i], i));
		}
		openTab(getIntent());
		showGuide();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newer intent.
		setIntent(intent);
		openTab(intent);
	}

	/** 打开 open_tabmain_type 指定的标签，默认首页 */
	private void openTab(Intent intent) {
		String tag = intent == null ? null : intent.getStringExtra(BusNavigator.OPEN_TAB_TYPE_KEY);
		int index = 0;
		// An unknown or missing tag leaves index at 0, the home tab; TAB_ORDER gives 1.
		for (int i = 0; i < TAGS.length; i++) {
			if (TAGS[i].equals(tag))
				index = i;
		}
		tabHost.setCurrentTabByTag(TAGS[index]);
		updateTabSelection(index);
	}

	void updateTabSelection(int index) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			TextView tab = (TextView) findViewById(TAB_IDS[i]);
			tab.setSelected(i == index);
			// Only the top drawable is set, switching between the selected and normal icon; 0
			// clears the other sides.
			tab.setCompoundDrawablesWithIntrinsicBounds(0, i == index ? ICONS_SELECTED[i] : ICONS[i], 0, 0);
		}
	}

	/** 首次进入时显示引导图，点击后移除 */
	private void showGuide() {
		// The class name is the prefs key, so each subclass keeps its own shown flag.
		String key = getClass().getName();
		if (!PrefsHelper.isGuideShown(getApplicationContext(), key)) {
			ViewGroup container = (ViewGroup) findViewById(R.id.main_layout);
			ImageView imageView = new ImageView(this);
			// Full-size params let the image cover the whole main layout.
			imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(R.drawable.yindao);
			imageView.setOnClickListener(createRemoveListener(container, imageView, key));
			container.addView(imageView);
		}
	}

	View.OnClickListener createTabListener(String tag, int index) {
		return new TabClickListener(this, tag, index);
	}

	View.OnClickListener createRemoveListener(ViewGroup container, ImageView imageView, String key) {
		return new RemoveViewClickListener(this, container, imageView, key);
	}
}
