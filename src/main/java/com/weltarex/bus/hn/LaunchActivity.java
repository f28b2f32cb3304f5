/*
 * Shows the launch screen and starts the floating settings service when the setting button is
 * enabled. Startup is driven through a LaunchHandler: onStart posts message 1 at once and message
 * 22 after 2500 ms. Beside that, the class offers startup steps. prepareSplash decides whether the
 * splash guide is shown and starts downloads of images missing from the cache. syncLoginInfo logs
 * a stored user in again, and updateToCities refreshes the destinations of each departure city.
 * resetCache reloads the departure cities, and startBackgroundSync runs LaunchInitThread.
 */
package com.weltarex.bus.hn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.weltarex.bus.hn.api.ProductApi;
import com.weltarex.bus.hn.api.AccountApi;
import com.weltarex.bus.hn.bean.OrderInfo;
import com.weltarex.bus.hn.database.CityDao;
import com.weltarex.bus.hn.database.DictDao;
import com.weltarex.bus.hn.helper.FileHelper;
import com.weltarex.bus.hn.helper.PrefsHelper;
import com.weltarex.bus.hn.model.ApiResult;
import com.weltarex.bus.hn.model.CityModel;
import com.weltarex.bus.hn.model.ContactInfo;
import com.weltarex.bus.hn.util.BusAppUtils;
import com.weltarex.bus.hn.util.CommonUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

public class LaunchActivity extends BaseActivity {

    final private int launchMode = 1;

    private Handler launchHandler;

    private Bitmap splashBitmap;

    /**
     * Channel name from the manifest meta-data; downloaded images are recorded under
     * "splash_image_" + channel + "_" + file name.
     */
    private String channel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launch);
        channel = (CommonUtils.getMetaDataString(LaunchActivity.this, "UMENG_CHANNEL"));
        //开启日志
        ARKApplication.loggingEnabled = true;
        new com.umeng.fb.FeedbackAgent(this).sync();
        //启动悬浮按钮
        if (BusAppUtils.isSettingButtonShown()) {
            Intent intent = new Intent(this, FloatingService.class);
            startService(intent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Created once and reused when the activity is started again.
        if (launchHandler == null) {
            launchHandler = new LaunchHandler(this);
        }
        // Message 1 is sent now and message 22 after 2500 ms. Both go out on every onStart;
        // onStop drops those still pending, so returning to this activity queues them once again.
        launchHandler.sendEmptyMessage(1);
        launchHandler.sendEmptyMessageDelayed(22, 2500);
    }

    @Override
    public void onStop() {
        super.onStop();
        launchHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns true only when the splash config is present, every image is already cached, and any
     * date window holds. An exception inside leaves ready false.
     */
    final boolean prepareSplash() {
        // Starts from the value HelpActivity writes, and is true when that value has never been
        // written.
        boolean showSplash = PrefsHelper.getBoolean("showsplash", true);
        boolean ready = false;
        boolean isPick = true;
        try {
            String channelName = CommonUtils.getMetaDataString(LaunchActivity.this, "UMENG_CHANNEL");
            ContactInfo info =
                    BusAppUtils.getSplashConfig(channelName);
            if (info == null) {
                return false;
            }
            DictDao dictDao = new DictDao();
            String[] urls = info.getType().split("\\|");
            for (String url : urls) {
                // A blank entry for an image code means the image has not been recorded, so the
                // stored flag is removed and the splash is allowed again.
                String val = dictDao.getValueByCode("splash_image_" + channelName + "_" + url.substring(url.lastIndexOf("/") + 1));
                if (CommonUtils.isBlank(val)) {
                    showSplash = true;
                    PrefsHelper.remove("showsplash");
                }
            }
            //获取bitmap
            ArrayList<Bitmap> tempBitmap = loadBitmaps(info);
            // Without a date field, readiness needs a cached bitmap for every URL; a cache miss
            // makes it false while its download is running.
            if (CommonUtils.isBlank(info.getNumber())) {
                if (tempBitmap.size() == urls.length && urls.length != 0) {
                    isPick = true;
                } else {
                    isPick = false;
                }
            } else {
                // With one entry it is an end date; with two it is begin|end, and both bounds are
                // exclusive: begin yesterday and end tomorrow passes, while an end equal to today
                // fails.
                String[] strArr = info.getNumber().split("\\|");
                Calendar today = CommonUtils.normalizeDateTime(CommonUtils.getServerTime());
                if (strArr.length == 1) {
                    Calendar end = CommonUtils.parseDate(strArr[0]);
                    isPick = end.after(today);
                } else if (strArr.length == 2) {
                    Calendar begin = CommonUtils.parseDate(strArr[0]);
                    Calendar end = CommonUtils.parseDate(strArr[1]);
                    isPick = end.after(today) && begin.before(today);
                } else {
                    // Three or more entries count as no valid window.
                    isPick = false;
                }
                if (tempBitmap.size() == urls.length && urls.length != 0 && isPick) {
                    isPick = true;
                } else {
                    isPick = false;
                }
                // A valid window with all images cached forces showing and clears the flag
                // HelpActivity stored.
                if (isPick) {
                    ready = true;
                    showSplash = true;
                    PrefsHelper.remove("showsplash");
                }
            }
            if (isPick) {
                ready = true;
            } else {
                ready = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both must hold: if all images are cached and every code is present but the stored flag
        // is false, the result is false.
        return ready && showSplash;
    }

    /**
     * Uses the same cache lookup as HelpActivity.loadBitmaps, but starts a download for each
     * missing image; the download finishes later, so the list returned here still lacks that
     * image.
     */
    private ArrayList<Bitmap> loadBitmaps(ContactInfo info) {
        ArrayList<Bitmap> ret = new ArrayList<Bitmap>();
        String[] _urls = info.getType().split("\\|");
        for (String _url : _urls) {
            String _imgName = _url.substring(_url.lastIndexOf("/") + 1);
            Bitmap bmp = BusAppUtils.loadCachedBitmap(ARKApplication.imgCachePath, _imgName);
            if (bmp != null) {
                ret.add(bmp);
            } else {
                new ImageDownloadTask(_url).execute();
            }
        }
        return ret;
    }


    /**
     * Downloads one splash image on a background thread; the URL comes from the constructor, and
     * the params passed to execute are not read.
     */
    private class ImageDownloadTask extends AsyncTask<String, Void, String> {

        String imageUrl = null;

        ImageDownloadTask(String url) {
            imageUrl = url;
        }

        @Override
        protected String doInBackground(String... params) {
            return downloadSplash(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onResult(result);
        }

        protected String downloadSplash(String... params) {
            try {
                URL url = new URL(imageUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Only the connect timeout is set to 10 seconds; no read timeout is set.
                conn.setConnectTimeout(10 * 1000);
                conn.setRequestMethod("GET");
                // Only an HTTP 200 response is decoded and saved; the config key is written only
                // after the bitmap has been saved to the cache.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = conn.getInputStream();
                    byte[] data = FileHelper.readAllBytes(inputStream);
                    if (data != null) {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        String _imgName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
                        if (FileHelper.saveBitmap(bitmap, ARKApplication.imgCachePath, _imgName)) {
                            BusAppUtils.saveSystemConfig("splash_image_" + channel + "_" + _imgName, imageUrl);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns "success" on every path; exceptions are printed and not passed on.
            return "success";
        }

        protected void onResult(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * When a user is stored, marks the app as logged in and logs in again with the order number
     * and order date, saving the returned user on success. Fills the phone number and user name in
     * the "LoginInfo" preferences only while no phone number is stored. The network call blocks,
     * and any exception is printed and ignored.
     */
    final void syncLoginInfo() {
        try {
            OrderInfo orderInfo = app.getUserInfo();
            if (orderInfo != null) {
                app.setLoggedIn(true);
                AccountApi userApi = new AccountApi();
                ApiResult<OrderInfo> apiResult = new ApiResult<OrderInfo>();
                apiResult = userApi.login(orderInfo.getOrderNo(), orderInfo.getOrderDate());
                if (apiResult.isSuccess() && apiResult.getData() != null) {
                    orderInfo = apiResult.getData();
                    app.saveUser(orderInfo);
                }
                SharedPreferences prefs = getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
                String phoneNumber = prefs.getString("phoneNumber", null);
                if (phoneNumber == null || phoneNumber.equals("")) {
                    SharedPreferences.Editor editor = prefs.edit();
                    // If the login did not succeed, the stored orderInfo supplies these values.
                    editor.putString("phoneNumber", orderInfo.getFromStation());
                    editor.putString("userName", orderInfo.getOrderNo());
                    editor.commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 更新每个出发城市的到达城市列表
    public void updateToCities() {
        ProductApi productApi = null;
        ArrayList<CityModel> fromCtys;
        CityDao cityDao = new CityDao();
        fromCtys = cityDao.getFromCityList();
        productApi = new ProductApi();
        for (int i = 0; i < fromCtys.size(); i++) {
            String from = fromCtys.get(i).getName();
            ApiResult<ArrayList<CityModel>> tos = null;
            try {
                tos = productApi.getToCityList(from);
                if (tos.isSuccess()) {
                    cityDao.saveToCities(tos.getData(), from, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 后台任务初始化
     */
    final void startBackgroundSync() {
        // Returns at once; the work runs on the new thread, which receives this activity.
        new LaunchInitThread(this).start();
    }

    /**
     * Reloads the departure cities from the CityDao; any failure is printed and ignored.
     */
    final void resetCache() {
        try {
            CityDao cityDao = new CityDao();
            cityDao.loadFromCities(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
