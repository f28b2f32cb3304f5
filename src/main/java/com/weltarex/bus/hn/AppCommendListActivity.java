package com.weltarex.bus.hn;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weltarex.bus.hn.model.RouteInfo;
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
	com.weltarex.bus.hn.util.ImageMemoryCache imageDiskCache;
	com.weltarex.bus.hn.util.ImageFileCache imageMemoryCache;
	private ImageLoader imageDownloader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_recommend);
		initGestureDetector();
		initViews();
		loadApps();
	}

	public void initGestureDetector() {
		backLayout = (LinearLayout) findViewById(R.id.ly_back);
		appListView = (ListView) findViewById(R.id.list_app_recommend);
	}

	public void initViews() {
		backLayout.setOnClickListener(this);
		appListView.setOnItemClickListener(new AppCommendItemClickListener(this));
	}

	private void loadApps() {
		ArrayList<RouteInfo> appLinks = BusAppUtils.getLinkList();
		// Sorted in place before the adapter wraps the same list, so rows appear in comparator
		// order.
		Collections.sort(appLinks, new NumericCodeComparator());
		adapter = new AppRecommendAdapter(appLinks);
		appListView.setAdapter(adapter);
	}

	/**
	 * 推荐应用列表适配器
	 */
	public class AppRecommendAdapter extends BaseAdapter {

		private ArrayList<RouteInfo> apps;

		public AppRecommendAdapter(ArrayList<RouteInfo> apps) {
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
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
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
			RouteInfo appLink = apps.get(position);
			// The end city is shown as the app name and the start station as its description.
			holder.name.setText(appLink.getEndCity());
			holder.description.setText(appLink.getStartStation());
			
			if (appLink.getStartCity().startsWith("local://")) {
				if (appLink.getStartCity().endsWith("xc_wx.png")) {
					holder.icon.setBackgroundResource(CommonUtils.getDrawableResId(appLink.getStartCity()
							.replace("local://", "").replace(".png", "")));
				}
			} else {
				holder.icon.setBackgroundColor(android.R.color.transparent);
				ImageView imageView = holder.icon;
				Bitmap bitmap = null;

				// Both caches are created anew on every bind of a remote row. The field named
				// imageDiskCache holds the ImageMemoryCache and imageMemoryCache holds the
				// ImageFileCache.
				imageDiskCache = new com.weltarex.bus.hn.util.ImageMemoryCache(AppCommendListActivity.this);
				imageMemoryCache = new com.weltarex.bus.hn.util.ImageFileCache();

				// 读内存缓存
				bitmap = imageDiskCache.getBitmapFromCache(appLink.getStartCity());
				// Images are looked up in the memory cache, then the file cache, then downloaded.
				// A file-cache hit is copied into the memory cache, so later binds of the same URL
				// skip the file read.
				if (bitmap == null) {
					// 读文件缓存
					bitmap = imageMemoryCache.getImage(appLink.getStartCity());
					if (bitmap == null) {
						imageDownloader = new ImageLoader();
						// 异步加载
						imageDownloader.loadImage(appLink.getStartCity(),
								new AppCommendImageCallback(this, imageView, appLink));
					} else {
						holder.icon.setImageBitmap(bitmap);
						// 写内存缓存
						imageDiskCache.addBitmapToCache(appLink.getStartCity(), bitmap);
					}
				} else {
					holder.icon.setImageBitmap(bitmap);
				}
			}
			return convertView;
		}

		public final class ViewHolder {
			public ImageView icon;
			public TextView name;
			public TextView description;
		}
	}

}
