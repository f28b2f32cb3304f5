package com.weltarex.bus.hn;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weltarex.bus.hn.model.LinkInfo;
import com.weltarex.bus.hn.util.BusAppUtils;
import com.weltarex.bus.hn.util.CommonUtils;
import com.weltarex.bus.hn.util.ImageLoader;
import com.weltarex.bus.hn.util.NumericCodeComparator;

import java.util.ArrayList;
import java.util.Collections;

public class AppCommendListActivity extends BaseActivity {

	private LinearLayout backLayout;
	private ListView appListView;
	private AppRecommendAdapter adapter;
	com.weltarex.bus.hn.util.ImageMemoryCache memoryCache;
	com.weltarex.bus.hn.util.ImageFileCache fileCache;
	private ImageLoader imageDownloader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_recommend);
		findViews();
		initViews();
		loadApps();
	}

	public void findViews() {
		backLayout = (LinearLayout) findViewById(R.id.ly_back);
		appListView = (ListView) findViewById(R.id.list_app_recommend);
	}

	public void initViews() {
		backLayout.setOnClickListener(this);
		appListView.setOnItemClickListener(new AppCommendItemClickListener(this));
	}

	/**
	 * The list is sorted in place and the same list object goes to the adapter, so row positions
	 * follow the comparator's order.
	 */
	private void loadApps() {
		ArrayList<LinkInfo> appLinks = BusAppUtils.getLinkList();
		Collections.sort(appLinks, new NumericCodeComparator());
		adapter = new AppRecommendAdapter(appLinks);
		appListView.setAdapter(adapter);
	}

	/**
	 * Opens the app's download link outside this app.
	 */
	void handleItemClick(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * 推荐应用列表适配器
	 */
	public class AppRecommendAdapter extends BaseAdapter {

		private ArrayList<LinkInfo> apps;

		final AppCommendListActivity owner = AppCommendListActivity.this;

		public AppRecommendAdapter(ArrayList<LinkInfo> apps) {
			this.apps = apps;
		}

		@Override
		public int getCount() {
			return apps.size();
		}

		@Override
		public Object getItem(int position) {
			return apps.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so only the position identifies a row.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A row view is inflated and its child views looked up only when no recycled view is
			// given. The holder kept in the view's tag lets a reused row skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.list_app_recommend_item, null);
				holder.icon = (ImageView) convertView.findViewById(R.id.app_ico);
				holder.name = (TextView) convertView.findViewById(R.id.app_name);
				holder.description = (TextView) convertView.findViewById(R.id.app_desc);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			LinkInfo appLink = apps.get(position);
			// The title is shown as the app name, with its description below.
			holder.name.setText(appLink.getTitle());
			holder.description.setText(appLink.getDescription());
			// A reused row drops the image of the row it showed before; a download started for that
			// row finds another icon in the tag and leaves this row alone.
			holder.icon.setImageDrawable(null);
			holder.icon.setTag(appLink.getIcon());
			
			if (appLink.getIcon().startsWith("local://")) {
				holder.icon.setBackgroundResource(CommonUtils.getDrawableResId(appLink.getIcon()
						.replace("local://", "").replace(".png", "")));
			} else {
				// A recycled row may still carry a local icon's background, so it is made
				// transparent before a remote icon is set as the image.
				holder.icon.setBackgroundColor(Color.TRANSPARENT);
				ImageView imageView = holder.icon;
				Bitmap bitmap = null;

				// Both caches are created anew on every bind of a remote row.
				memoryCache = new com.weltarex.bus.hn.util.ImageMemoryCache(AppCommendListActivity.this);
				fileCache = new com.weltarex.bus.hn.util.ImageFileCache();

				// 读内存缓存
				bitmap = memoryCache.get(appLink.getIcon());
				// The lookup order is memory, then file, then network. A file-cache hit is copied
				// into the memory cache so the next bind finds it there.
				if (bitmap == null) {
					// 读文件缓存
					bitmap = fileCache.getBitmap(appLink.getIcon());
					if (bitmap == null) {
						// A new loader is made for each download. The callback gets the row's
						// ImageView and link so it can set the image once the download finishes.
						imageDownloader = new ImageLoader();
						// 异步加载
						imageDownloader.loadImage(appLink.getIcon(),
								new AppCommendImageCallback(this, imageView, appLink));
					} else {
						holder.icon.setImageBitmap(bitmap);
						// 写内存缓存
						memoryCache.put(appLink.getIcon(), bitmap);
					}
				} else {
					holder.icon.setImageBitmap(bitmap);
				}
			}
			return convertView;
		}

		/**
		 * Holds a row's child views so they are found once per inflated row.
		 */
		public final class ViewHolder {
			public ImageView icon;
			public TextView name;
			public TextView description;
		}
	}

}
