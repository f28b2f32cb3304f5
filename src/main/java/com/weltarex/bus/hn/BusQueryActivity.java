/*
 * Runs the home screen for searching bus trips: the user picks an origin city, a destination city
 * and a departure date, and a search saves the route to a history file and opens the results
 * screen. On creation, initComponents binds the views, shows either a public notice or an image
 * banner, requests a launcher shortcut on first run and restores the newest saved route;
 * restoreCities may then replace that route. City choices return through onActivityResult and
 * recent routes are rebuilt on every resume. While the activity is started, a scheduled task picks
 * the next banner page every five seconds and posts a message to refreshHandler.
 */
package com.weltarex.bus.hn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.weltarex.bus.hn.bean.TripKey;
import com.weltarex.bus.hn.database.CityDao;
import com.weltarex.bus.hn.helper.BusNavigator;
import com.weltarex.bus.hn.helper.FileHelper;
import com.weltarex.bus.hn.helper.IntentHelper;
import com.weltarex.bus.hn.model.ContactInfo;
import com.weltarex.bus.hn.util.BusAppUtils;
import com.weltarex.bus.hn.util.CommonUtils;
import com.weltarex.bus.hn.util.ImageFileCache;
import com.weltarex.bus.hn.util.ImageLoader;
import com.weltarex.bus.hn.util.ImageMemoryCache;
import com.weltarex.bus.hn.widget.CalendarDialog;
import com.weltarex.bus.hn.widget.DurationScroller;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BusQueryActivity extends BaseActivity {

	/**
	 * Appended to ARKApplication.dataDirPath with no separator added, and read and written by
	 * readHistory and saveHistory.
	 */
	public static final String HISTORY_FILE_NAME = "busoftenLine";
	public static final String ADD_PIC_LIST_CACHE = "addPic_List_Cache";
	/**
	 * Built from the server time using the yyyy-MM-dd pattern; setupBanner adds one day to it, so
	 * the default search date is tomorrow.
	 */
	Calendar selectedDate = CommonUtils.dateToCalendar(CommonUtils.getServerTime(), "yyyy-MM-dd");

	RelativeLayout dateLayout;
	RelativeLayout fromCityLayout;
	RelativeLayout toCityLayout;

	Button searchButton;

	TextView fromCityText;
	TextView dateText;
	TextView weekText;
	TextView toCityText;

	String fromCity;
	String toCity;
	String pendingCity;

	private LinearLayout historyLayout;
	private LinearLayout historyListLayout;

	// 广告轮播
	ViewPager bannerPager;
	private List<ImageView> bannerViews;
	ArrayList<ContactInfo> bannerList;
	private ImageView dotView;
	private ImageView[] dotViews;
	private ViewGroup dotsGroup;

	/**
	 * Set by the first back press; while it is true, the next back press exits the app.
	 */
	private boolean exitPending = false;
	ImageMemoryCache memoryCache;
	ImageFileCache fileCache;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private FrameLayout bannerContainer;
	private TripKey tripKey;

	/* 公告 */
	private RelativeLayout noticeLayout;
	private TextView noticeText;

	/**
	 * Shared by the scheduler thread in SlideTask and the UI thread in PageChangeListener, so
	 * auto-sliding continues from whichever page was last shown.
	 */
	int currentPage = 0;
	boolean autoScroll = true;
	private ScheduledExecutorService scheduler;
	private SlideTask slideTask;
	private DurationScroller durationScroller;
	/**
	 * Page change time in milliseconds, handed to the DurationScroller installed in
	 * setupBannerPager.
	 */
	private int scrollDuration = 500;

	/**
	 * Gets an empty message from SlideTask on each five-second tick.
	 */
	Handler refreshHandler = new BusQueryRefreshHandler(this);

	@Override
	public void onBackPressed() {
		if (!exitPending) {
			exitPending = true;
			showMessage(getResources().getString(R.string.esc_application));
		}
		else {
			IntentHelper.exitApp(BusQueryActivity.this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bus_query);

		// Only one of the two dialogs can appear, and debug mode takes precedence.
		if (BusAppUtils.isDebugMode()) {
			BusAppUtils.showConfirmDialog(this, "提 示", getResources().getString(R.string.debug_hint), null);
		}
		else if (BusAppUtils.isBeforePublishEnabled()) {
			BusAppUtils.showConfirmDialog(this, "提 示", getResources().getString(R.string.beforepublish_hint), null);
		}

		// Must run before restoreCities, because restoreCities writes to the text views that
		// findViews binds inside initComponents.
		initComponents();
		// Runs after initComponents, so a pair left in cachedFromCity and cachedToCity overrides
		// the route restored from history.
		restoreCities();

		// 友盟检查更新-Begin
		if (ARKApplication.loggingEnabled) {
			// The flag is cleared after the check, so later creations skip the update check while
			// it stays false.
			com.umeng.update.UmengUpdateAgent.setDefault();
			com.umeng.update.UmengUpdateAgent.setUpdateOnlyWifi(false);
			com.umeng.update.UmengUpdateAgent.update(this);
			ARKApplication.loggingEnabled = false;
		}
		// 友盟检查更新-End
		
		trackEvent("home_busTAB");
	}
	
	/**
	 * Applies only when both cached cities are non-blank, and then clears both so the pair is used
	 * once; if either is blank, both stay as they are.
	 */
	private void restoreCities() {
		if (CommonUtils.isNotBlank(BusAppUtils.cachedFromCity)
				&& CommonUtils.isNotBlank(BusAppUtils.cachedToCity)) {
			fromCity = BusAppUtils.cachedFromCity;
			toCity = BusAppUtils.cachedToCity;
			fromCityText.setText(fromCity);
			toCityText.setText(toCity);
			
			BusAppUtils.cachedFromCity = null;
			BusAppUtils.cachedToCity = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 推送统计 开始
		JPushInterface.onResume(this);
		// 推送统计 结束
		// 设置 是否有新的字典表版本
		com.weltarex.bus.hn.helper.DictUpdater.getInstance().checkUpdate(false);

		// Runs on every resume, so a route saved by a search appears at the top of the list after
		// returning from the results screen.
		refreshHistory();
	}

	/**
	 * findViews must come before setupBanner and restoreLastRoute, since both use the view fields
	 * it assigns.
	 */
	private void initComponents() {
		initPush();
		findViews();
		setupBanner();
		checkFirstRun();
		restoreLastRoute();
	}

	@Override
	public void onStart() {
		// A new executor is made on each start because onStop shuts down the old one. The first
		// tick comes five seconds after start, then every five seconds.
		scheduler = Executors.newSingleThreadScheduledExecutor();
		slideTask = new SlideTask();
		scheduler.scheduleAtFixedRate(slideTask, 5, 5, TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	public void onStop() {
		// Stops further ticks, so no page changes are posted while the activity is stopped.
		this.scheduler.shutdown();
		super.onStop();
	}

	private void setupBannerPager() {
		bannerPager.setOnPageChangeListener(new PageChangeListener());

		bannerPager.setOnTouchListener(new BusQueryTouchListener(this));

		// Swaps the pager's scroller, held in the field mScroller, for a DurationScroller so a
		// page change takes scrollDuration (500 ms). If the field is not found or cannot be set,
		// the error is printed and the pager keeps its default scroller.
		try {
			// 替换 ViewPager 的滚动器以控制切换时长
			Field mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			durationScroller = new DurationScroller(bannerPager.getContext(), new AccelerateInterpolator());
			durationScroller.setDefaultDuration(scrollDuration);
			mField.set(bannerPager, durationScroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The flag defaults to true and is committed as false before the shortcut broadcast, so the
	 * shortcut is requested only once while these preferences are kept.
	 */
	private void checkFirstRun() {
		SharedPreferences pres = getSharedPreferences("share", Context.MODE_PRIVATE);
		boolean isFirstRun = pres.getBoolean("isFirstRun", true);
		SharedPreferences.Editor editor = pres.edit();
		if (isFirstRun) {
			editor.putBoolean("isFirstRun", false);
			editor.commit();
			createShortcut();
		}
	}

	private void createShortcut() {
		Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
		// Asks the launcher not to add a second copy if this shortcut already exists.
		shortcutIntent.putExtra("duplicate", false);
		Intent intent = new Intent(getApplicationContext(), LaunchActivity.class);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(this, R.drawable.ark_icon);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
		sendBroadcast(shortcutIntent);
	}

	/**
	 * Sets the default date first, then chooses the header: a notice whose remark is "1" replaces
	 * the banner, otherwise the banner shows only if there are items, the channel is not the one
	 * named here, and the display is taller than 480 px.
	 */
	void setupBanner() {
		// 默认日期设置为明天
		selectedDate.add(Calendar.DATE, 1);
		updateDateDisplay();

		// 获取公告
		ContactInfo notice = BusAppUtils.getPublicNotice();
		if (notice != null && notice.getRemark().equals("1")) {
			bannerContainer.setVisibility(View.GONE);
			noticeLayout.setVisibility(View.VISIBLE);
			
			trackEvent("HOME_ad");

			noticeText.setText(notice.getType());
			noticeLayout.setOnClickListener(new BusQueryNoticeClickListener(this, notice));
			// Returning here skips building the banner, so bannerViews, dotViews and the custom
			// scroller stay unset.
			return;
		}

		bannerList = BusAppUtils.getBannerList(this);
		
		Display display = getWindowManager().getDefaultDisplay();
		int windowHeight = display.getHeight();
		
		if (bannerList.size() <= 0 || (CommonUtils.getMetaDataString(BusQueryActivity.this, "UMENG_CHANNEL").equals("ark_android_LeShiTV")) || windowHeight <= 480) {
			bannerContainer.setVisibility(View.GONE);
			return;
		}
		
		trackEvent("HOME_ad");
		
		// These image views are used only for their count, which sets the number of dots and the
		// modulus in SlideTask; the adapter inflates its own page views.
		bannerViews = new ArrayList<ImageView>();
		
		for (int i = 0; i < bannerList.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			bannerViews.add(imageView);
		}

		bannerPager.setAdapter(new ItemAdapter());
		// Dots are built only for two or more pages, so with a single banner dotViews stays null.
		if (bannerViews.size() > 1) {
			// 选中点设置
			dotViews = new ImageView[bannerViews.size()];
			for (int i = 0; i < bannerViews.size(); i++) {
				dotView = new ImageView(this);
				// Each dot is 15 by 15 px. The white dot marks page 0, which the pager shows
				// first.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(15, 15);
				dotView.setLayoutParams(lp);
				dotView.setPadding(5, 5, 5, 5);
				dotViews[i] = dotView;
				if (i == 0) {
					dotViews[i].setBackgroundResource(R.drawable.dot_white);
				}
				else {
					dotViews[i].setBackgroundResource(R.drawable.dot_black);
				}

				dotsGroup.addView(dotViews[i]);
			}
		}
		setupBannerPager();
	}

	void findViews() {
		inflater = getLayoutInflater();

		fromCityText = (TextView) findViewById(R.id.choose_fromStation_bus);
		toCityText = (TextView) findViewById(R.id.choose_toStation_bus);
		dateLayout = (RelativeLayout) findViewById(R.id.ly_fromdate_bus);
		dateText = (TextView) findViewById(R.id.choose_fromDate_bus);
		weekText = (TextView) findViewById(R.id.choose_fromWeek_bus);
		searchButton = (Button) findViewById(R.id.btn_search_bus);

		fromCityLayout = (RelativeLayout) findViewById(R.id.rl_from_city);
		toCityLayout = (RelativeLayout) findViewById(R.id.rl_to_city);
		historyLayout = (LinearLayout) findViewById(R.id.ll_search_his);
		historyListLayout = (LinearLayout) findViewById(R.id.ll_search_list);

		fromCityLayout.setOnClickListener(this);
		toCityLayout.setOnClickListener(this);
		dateLayout.setOnClickListener(this);
		searchButton.setOnClickListener(this);

		bannerPager = (ViewPager) findViewById(R.id.vp);
		dotsGroup = (ViewGroup) findViewById(R.id.viewGroup_Dots);

		imageLoader = new ImageLoader();

		bannerContainer = (FrameLayout) findViewById(R.id.viewPager_add);
		noticeLayout = (RelativeLayout) findViewById(R.id.rl_public_notice);
		noticeText = (TextView) findViewById(R.id.txt_public_notice);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The destination picker opens only after an origin is chosen and receives that origin. A
		// search is checked in this order: origin present, destination present, then origin and
		// destination different.
		switch (v.getId()) {
		case R.id.rl_from_city:
			BusNavigator.startCityChoose(this, null);
			trackEvent("bus_home_fromcity");
			break;
		case R.id.rl_to_city:
			if (CommonUtils.isBlank(fromCity)) {
				BusAppUtils.showConfirmDialog(this, "提示", "请先选择出发城市", null);
			}
			else {
				BusNavigator.startCityChoose(this, fromCity);
				trackEvent("bus_home_tocity");
			}
			break;
		case R.id.ly_fromdate_bus:
			new CalendarDialog(this, 1, selectedDate, new BusQueryDateListener(this)).show();
			trackEvent("bus_home_time");
			break;
		case R.id.btn_search_bus:
			if (CommonUtils.isBlank(fromCity)) {
				showMessage("请选择出发城市");
			}
			else if (CommonUtils.isBlank(toCity)) {
				showMessage("请选择到达城市");
			}
			else if (fromCity.equals(toCity)) {
				showMessage("出发城市与到达城市不能相同");
			}
			else {
				// Saving the history before navigating means refreshHistory shows this route on
				// return; recordCity then stores the pair through CityDao.
				saveHistory();
				
				recordCity();
				
				BusNavigator.startBusSelect(BusQueryActivity.this, fromCity, toCity, selectedDate);
				trackEvent("bus_home_search");
			}
			break;
		}
	}

	private void recordCity() {
		CityDao dao = new CityDao();
		dao.recordCommonCity(fromCity, toCity);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Handles the city picker's result. A blank extra keeps the current city. If CityDao has
		// no service from the resulting origin to the destination, the destination is cleared; for
		// example, a new origin with no route to the old destination leaves the destination empty.
		case 999:
			if (resultCode == Activity.RESULT_OK) {
				Bundle bundle = data.getExtras();
				String _fromCity = bundle.getString("fromCity");
				String _toCity = bundle.getString("toCity");
				if (CommonUtils.isNotBlank(_fromCity)) {
					fromCity = _fromCity;
					fromCityText.setText(fromCity);
				}
				if (CommonUtils.isNotBlank(_toCity)) {
					toCity = _toCity;
					toCityText.setText(toCity);
				}
				
				CityDao dao = new CityDao();
				//如果之前选择的到达城市，数据库里没有从该城市到那个城市的班次，默认选择的到达城市为空。
				if (!dao.containsToCity(fromCity, toCity)) {
					toCity = "";
					toCityText.setText(toCity);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The gap is the selected date minus today in milliseconds. Below 1 ms, which includes past
	 * dates, it reads today. At exactly 86400000 it reads tomorrow, and at twice that it reads the
	 * day after. Any other gap uses the weekday array indexed by DAY_OF_WEEK minus 1, so Sunday
	 * (1) maps to index 0; for example, a date three days ahead (259200000) shows its weekday
	 * name.
	 */
	final void updateDateDisplay() {
		Calendar todayCal = CommonUtils.dateToCalendar(CommonUtils.getServerTime(), "yyyy-MM-dd");
		long gap = selectedDate.getTimeInMillis() - todayCal.getTimeInMillis();
		dateText.setText(new StringBuilder().append(selectedDate.get(Calendar.MONTH) + 1).append("月").append(selectedDate.get(Calendar.DATE)).append("日")
				.toString());
		String text = null;
		if (gap < 1L) {
			text = "今天";
		}
		else if (gap == 86400000L) {
			text = "明天";
		}
		else if (gap == (86400000L * 2L)) {
			text = "后天";
		}
		else {
			text = getResources().getStringArray(R.array.day_of_week)[selectedDate.get(Calendar.DAY_OF_WEEK) - 1];
		}

		weekText.setText(text);
	}

	/**
	 * Uses the last list entry because saveHistory appends each search at the end. If there is no
	 * history, both cities and fields are set to empty strings.
	 */
	private void restoreLastRoute() {
		try {
			ArrayList<TripKey> tripKeys = readHistory();
			if (tripKeys != null && tripKeys.size() > 0) {
				int idx = tripKeys.size() - 1;
				fromCity = tripKeys.get(idx).getOrigin();
				fromCityText.setText(fromCity);
				toCity = tripKeys.get(idx).getDestination();
				toCityText.setText(toCity);
			}
			else {
				fromCity = "";
				toCity = "";
				fromCityText.setText(fromCity);
				toCityText.setText(toCity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the history file does not exist or the directory step throws. It returns
	 * an empty list when the file exists but fails to load, and otherwise the deserialized list.
	 */
	private ArrayList<TripKey> readHistory() {
		try {
			FileHelper.createDirectory(ARKApplication.dataDirPath);
			File f = new File(ARKApplication.dataDirPath + HISTORY_FILE_NAME);
			ArrayList<TripKey> tripKeys = new ArrayList<TripKey>();
			if (f.isFile()) {
				try {
					tripKeys = (ArrayList<TripKey>) FileHelper.loadObjectFromFile(ARKApplication.dataDirPath + HISTORY_FILE_NAME);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return tripKeys;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * A repeated route, found through TripKey.equals, is removed before appending so it moves to
	 * the end. Otherwise, with 10 or more entries the oldest at index 0 is dropped first; for
	 * example, 10 entries plus a new route become 9 and then 10 again.
	 */
	private void saveHistory() {
		try {
			ArrayList<TripKey> tripKeys = readHistory();
			tripKey = new TripKey();
			tripKey.setOrigin(fromCity);
			tripKey.setDestination(toCity);
			if (tripKeys == null || tripKeys.size() == 0) {
				ArrayList<TripKey> list = new ArrayList<TripKey>();
				list.add(tripKey);
				FileHelper.createDirectory(ARKApplication.dataDirPath);
				FileHelper.saveObjectToFile(list, ARKApplication.dataDirPath + HISTORY_FILE_NAME);
			}
			else {
				if (tripKeys.contains(tripKey)) {
					tripKeys.remove(tripKey);
				}
				if (tripKeys.size() >= 10) {
					// 保持最多存储10条历史记录
					tripKeys.remove(0);
				}
				tripKeys.add(tripKey);
				FileHelper.createDirectory(ARKApplication.dataDirPath);
				FileHelper.saveObjectToFile(tripKeys, ARKApplication.dataDirPath + HISTORY_FILE_NAME);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null for a null drawable; any drawable that is not a BitmapDrawable fails the cast.
	 */
	public Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = null;
		if (drawable != null) {
			BitmapDrawable bd = (BitmapDrawable) drawable;
			bitmap = bd.getBitmap();
		}
		return bitmap;
	}

	// 显示最近的搜索记录，最多5条
	private void refreshHistory() {
		// The list is reversed so the newest entry comes first. Of up to 10 saved routes, at most
		// 5 are shown, and the section is hidden when the list is null or empty.
		ArrayList<TripKey> tripKeys = readHistory();
		if (tripKeys != null && tripKeys.size() != 0) {
			Collections.reverse(tripKeys);
			historyLayout.setVisibility(View.VISIBLE);
			// Clears the rows from the previous resume so entries are not added twice.
			historyListLayout.removeAllViews();
			int size = tripKeys.size();
			int count = size >= 5 ? 5 : size;
			for (int i = 0; i < count; i++) {
				TripKey item = tripKeys.get(i);
				View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.bus_search_history_item, null);
				TextView fromText = (TextView) view.findViewById(R.id.station_from);
				TextView toText = (TextView) view.findViewById(R.id.station_to);
				fromText.setText(item.getOrigin());
				toText.setText(item.getDestination());
				view.setOnClickListener(new BusQueryRecentClickListener(this, item));
				historyListLayout.addView(view);
			}
		}
		else {
			historyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs on the scheduler thread and only advances the index and posts a message, leaving view
	 * changes to the handler; with 3 pages, page 2 wraps to 0.
	 */
	private class SlideTask implements Runnable {

		@Override
		public void run() {
			synchronized (bannerPager) {
				currentPage = (currentPage + 1) % bannerViews.size();
				refreshHandler.obtainMessage().sendToTarget();
			}
		}
	}

	/**
	 * Page count comes from bannerList, which matches the size of bannerViews because setupBanner
	 * creates one image view per item.
	 */
	class ItemAdapter extends PagerAdapter {
		final BusQueryActivity activity = BusQueryActivity.this;

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getCount() {
			return bannerList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			View view = inflater.inflate(R.layout.item_viewpager_image, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.image);

			// The image URL is the part of the item's type string before the first "|"; "a|b"
			// gives "a".
			String imageUrl = bannerList.get(position).getType().split("\\|")[0];
			imageView.setOnClickListener(new BusQueryBannerClickListener(this, position));

			// Both caches are replaced on every page build, and the fields keep the most recent
			// pair.
			memoryCache = new ImageMemoryCache(BusQueryActivity.this);
			fileCache = new ImageFileCache();

			// Looks up the image in memory first, then in the file cache (copying a hit into
			// memory), and only on two misses loads it asynchronously into this image view.
			Bitmap bitmap = memoryCache.get(imageUrl);
			if (bitmap == null) {
				Bitmap img = fileCache.getBitmap(imageUrl);
				if (img == null) {
					imageLoader.loadImage(imageUrl, new BusQueryImageCallback(this, imageView, imageUrl));
				}
				else {
					imageView.setImageBitmap(img);
					memoryCache.put(imageUrl, img);
				}
			}
			else {
				imageView.setImageBitmap(bitmap);
			}
			
			((ViewPager) container).addView(view, 0);
			// The same view is returned as the page key, which isViewFromObject matches by
			// equality.
			return view;
		}
	}

	/**
	 * Keeps currentPage in step with manual swipes and makes the dot for the selected page white
	 * and all the others black.
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			currentPage = position;
			for (int i = 0; i < dotViews.length; i++) {
				dotViews[position].setBackgroundResource(R.drawable.dot_white);
				if (position != i) {
					dotViews[i].setBackgroundResource(R.drawable.dot_black);
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/**
	 * 初始化极光推送
	 */
	private void initPush() {
		JPushInterface.init(getApplicationContext());
	}
}
