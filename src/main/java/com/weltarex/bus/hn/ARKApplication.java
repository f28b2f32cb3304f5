/*
 * Application subclass that stores itself in a static field on creation and holds app-wide state.
 * Static path fields are computed by initPaths, and the user file paths among them are used to
 * serialize the logged-in OrderInfo, which is also cached in memory. On startup it also sets up
 * the push library, posting a version tag set and, once per install, a random alias to a Handler.
 * Debug and log flags are read and written through the ConfigFile singleton. Small text caches
 * live in the app's private files.
 */
package com.weltarex.bus.hn;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.weltarex.bus.hn.bean.OrderInfo;
import com.weltarex.bus.hn.helper.ConfigFile;
import com.weltarex.bus.hn.helper.FileHelper;
import com.weltarex.bus.hn.helper.PrefsHelper;
import com.weltarex.bus.hn.util.AppInitHelper;
import com.weltarex.bus.hn.util.BusAppUtils;
import com.weltarex.bus.hn.util.CommonUtils;
import com.weltarex.bus.hn.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

public class ARKApplication extends Application {
	private OrderInfo userInfo;
	private boolean loggedIn = false;

	private WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();

	/**
	 * Null until onCreate runs, so getInstance must not be relied on before then.
	 */
	private static ARKApplication instance = null;

	public WindowManager.LayoutParams getWindowParams() {
		return windowParams;
	}

	public static ARKApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// A failure here is only printed, so the push setup below still runs.
		try {
			AppInitHelper.init(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		initVersionTags();

		initAlias();
	}

	/**
	 * Static; AppInitHelper.init runs it from onCreate, and LaunchHandler and the DB helpers run it
	 * again.
	 */
	public static void initPaths() {
		// External storage is used only when it is both mounted and writable; otherwise the
		// internal app directories are used.
		if(FileHelper.isExternalStorageMounted() && !FileHelper.isExternalStorageReadOnly()) {
			dbDirPath =  Environment.getExternalStorageDirectory().getAbsolutePath() + "/ark_bus_hn/data/db/sqlite";
			dataDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ark_bus_hn/data/";
		}else {
			dbDirPath =  "/data/data/com.weltarex.bus.hn/databases";
			dataDirPath = "data/data/com.weltarex.bus.hn/data/";
		}
		
		// Derived from dataDirPath, so these must follow the branch above; e.g. an external root
		// of "/sd" gives "/sd/ark_bus_hn/data/imgCach/".
		imgCachePath = dataDirPath + "imgCach/";
		cachePath = dataDirPath + "cache/";

		// For example, dbDirPath "/data/data/com.weltarex.bus.hn/databases" gives
		// ".../databases/ark11.db".
		dbPath = dbDirPath + File.separator + dbName;
		cityDbPath = dbDirPath + File.separator + cityDbName;

		userFilePath = dataDirPath + "_user";
		tempUserFilePath = dataDirPath + "_t_user";
		secureUserFilePath = dataDirPath + "_t_user__sec__";
	}

	/**
	 * The logged-in user: the one in memory, else the stored one, else null.
	 */
	public OrderInfo getUserInfo() {
		// When nothing is stored, the field stays null and the file is checked again on every
		// call.
		if (userInfo == null) {
			userInfo = loadUser();
		}
		return userInfo;
	}

	/**
	 * A fresh login is also stored, so it is kept across restarts.
	 */
	public void setUserInfo(OrderInfo userInfo) {
		this.userInfo = userInfo;
		// Passing null clears only the memory copy; the stored file remains, so the next
		// getUserInfo reloads it.
		if (userInfo != null) {
			saveUser(userInfo);
		}
	}

	/**
	 * Deletes the stored user and forgets the one in memory.
	 */
	public boolean logout() {
		// The memory copy and login flag are cleared even when deleting the file fails; only the
		// return value reports that.
		boolean res = deleteUser();
		userInfo = null;
		setLoggedIn(false);
		return res;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}
	
	public boolean isLoggedIn() {
		return loggedIn;
	}

	public OrderInfo loadUser() {
		OrderInfo user = null;
		try {
			File f = new File(secureUserFilePath);
			// A missing file returns null; a read or cast failure is logged with the path and also
			// returns null.
			if (f.exists() && f.isFile()) {
				user = (OrderInfo) FileHelper.loadObjectFromFile(secureUserFilePath);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CommonUtils.logLong(secureUserFilePath);
		}
		return user;
	}

	public boolean deleteUser() {
		// Starts true, so an absent file counts as a successful delete.
		boolean res = true;
		try {
			File f = new File(secureUserFilePath);
			if (f.exists() && f.isFile()) {
				res = f.delete();
			}
		} catch (Exception e) {
			res = false;
			e.printStackTrace();
		}
		return res;
	}

	public void restoreUser(){
		try {
			// Copies the temp user into the secure file and then deletes the temp file; if loading
			// or saving throws, the temp file is kept.
			File f = new File(tempUserFilePath);
			if (f.exists() && f.isFile()) {
				OrderInfo user = (OrderInfo) FileHelper.loadObjectFromFile(tempUserFilePath);
				FileHelper.saveObjectToFile(user, secureUserFilePath);
				f.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
			CommonUtils.logLong(tempUserFilePath);
		}
	}
	
	public void saveUser(OrderInfo user) {
		// The directory is made first because the object is written into dataDirPath.
		FileHelper.createDirectory(dataDirPath);
		try {
			FileHelper.saveObjectToFile(user, secureUserFilePath);
			// Runs only after the object file is written; if that throws, the LoginInfo
			// preferences are left unchanged.
			SharedPreferences sharePrefrences = getSharedPreferences("LoginInfo", MODE_PRIVATE);
			SharedPreferences.Editor editor = sharePrefrences.edit();
			editor.putString("phoneNumber", user.getFromStation());
			editor.putString("userName",user.getOrderNo());
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean clearUser() {
		FileHelper.createDirectory(dataDirPath);
		boolean res = false;
		try {
			File f = new File(secureUserFilePath);
			// Unlike deleteUser, this returns false when no file exists, because File.delete fails
			// then.
			res = f.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	static public String dbName = "ark11.db";
	static public String dbDirPath;
	static public String dataDirPath;
	static public String imgCachePath;
	static public String cachePath;

	public static String dbPath;
	public static String cityDbPath;
	public static String cityDbName = "ark_buscity.db";
	
	public static String userFilePath;
	private static String tempUserFilePath;
	private static String secureUserFilePath;

	public static boolean loggingEnabled = true;
	public static String extraInfo = "";

	// 设置别名
	static final int MSG_SAVE_ALIAS = 10001;
	// 设置标签
	static final int MSG_SAVE_TAGS = 10002;

	/**
	 * Receives MSG_SAVE_TAGS with a Set of tags and MSG_SAVE_ALIAS with a String alias.
	 */
	private final Handler handler = new PushAliasTagsHandler(this);

	private void initVersionTags() {
		// For example, version name "1.2.3" gives "version1.2.3", which parseTags turns into the
		// single tag "version1_2_3".
		String versionTags = "version" + CommonUtils.getVersionName(getApplicationContext());
		Set<String> set = parseTags(versionTags);
		handler.sendMessage(handler.obtainMessage(MSG_SAVE_TAGS, set));
	}

	private void initAlias() {
		// An alias is made and posted only when none is stored; an existing alias is not posted
		// again.
		String alias = PrefsHelper.getString("Alias", "");
		if (CommonUtils.isBlank(alias)) {
			alias = "android_" + UUID.randomUUID().toString();
			// A UUID string has 36 characters with 4 hyphens, so the result is "android" followed
			// by 32 hex characters.
			alias = alias.replace("-", "").replace("_", "");
			PrefsHelper.putString("Alias", alias);
			if (!TextUtils.isEmpty(alias)) {
				handler.sendMessage(handler.obtainMessage(MSG_SAVE_ALIAS, alias));
			}
		}
	}

	private Set<String> parseTags(String tags) {
		LinkedHashSet<String> linkedHashSet = new LinkedHashSet<String>();
		// The comma index is taken before the dot replacement; the replacement keeps the length
		// and commas, so the index stays valid.
		int index = tags.indexOf(',');
		tags = tags.replace(".", "_");
		while (index != -1) {
			linkedHashSet.add(tags.substring(0, index));
			tags = tags.substring(index + 1);
			index = tags.indexOf(',');
		}
		// Adds the text after the last comma; e.g. "a.b,c" gives {"a_b", "c"}, duplicates collapse
		// and order is kept.
		linkedHashSet.add(tags);
		return linkedHashSet;
	}

	/**
	 * 获取安包信息
	 */
	public PackageInfo getPackageInfoSafe() {
		PackageInfo info = null;
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
		// Never returns null: a failed lookup yields an empty PackageInfo.
		if (info == null) {
			info = new PackageInfo();
		}
		return info;
	}

	public boolean isDebugMode() {
		String isDebug = getProperty("is_debug");
		// An absent or empty property means debug is off.
		if(StringUtils.isEmpty(isDebug)) {
			return false;
		}
		return StringUtils.toBoolean(isDebug);
	}

	public void setDebugMode(boolean isDebug) {
		putProperty("is_debug", String.valueOf(isDebug));
	}

	/**
	 * With no stored value, the default follows whether debug mode is on or the settings button is
	 * shown.
	 */
	public boolean isSaveLogEnabled() {
		String isSaveLog = getProperty("is_save_log");
		if(StringUtils.isEmpty(isSaveLog)) {
			return BusAppUtils.isDebugMode() || BusAppUtils.isSettingButtonShown();
		}
		return StringUtils.toBoolean(isSaveLog);
	}

	public void setSaveLogEnabled(boolean enabled) {
		putProperty("is_save_log", String.valueOf(enabled));
	}

	/**
	 * 删除文件夹和文件夹里面的文件
	 */
	private int deleteFilesOlderThan(File dir, long date) {
		int cntDel = 0;
		// Recurses first, so a directory can be deleted only after its children are gone, since
		// File.delete fails on a non-empty directory.
		if(dir != null && dir.isDirectory()) {
			try {
				File[] files = dir.listFiles();
				// If listFiles returns null, the exception is caught and the count so far is
				// returned.
				for(File file: files) {
					if(file.isDirectory()) {
						cntDel += deleteFilesOlderThan(file, date);
					}
					// date is compared with lastModified, so it is in epoch milliseconds; entries
					// exactly at date are kept.
					if(file.lastModified() < date) {
						if(file.delete()) {
							++cntDel;
						}
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return cntDel;
	}

	public void writeCache(String key, String data) throws IOException {
		FileOutputStream stream = null;
		try {
			// Writes into the app's private file "cache_<key>.data", replacing any earlier
			// content, using the default charset that readCache also uses.
			stream = openFileOutput("cache_" + key + ".data", MODE_PRIVATE);
			stream.write(data.getBytes());
			stream.flush();
		} finally {
			try {
				stream.close();
			} catch (Exception e2) {
			}
		}
	}

	public String readCache(String key) throws IOException {
		FileInputStream stream = null;
		try {
			stream = openFileInput("cache_" + key + ".data");
			// The buffer is sized by available(), which for a local file is its remaining length.
			byte[] bts = new byte[stream.available()];
			stream.read(bts);
			return new String(bts);
		} finally {
			try {
				stream.close();
			} catch (Exception e2) {
			}
		}
	}

	public boolean hasProperty(String key) {
		// Loads the whole property set through ConfigFile just to test one key.
		Properties props = getProperties();
		return props.containsKey(key);
	}

	public void saveProperties(Properties properties) {
		ConfigFile.getInstance(this).updateProperties(properties);
	}

	public Properties getProperties() {
		return ConfigFile.getInstance(this).loadProperties();
	}

	public void putProperty(String key, String value) {
		ConfigFile.getInstance(this).setProperty(key, value);
	}

	public String getProperty(String key) {
		return ConfigFile.getInstance(this).getProperty(key);
	}

	public void removeProperties(String... keys) {
		ConfigFile.getInstance(this).removeProperties(keys);
	}
}
