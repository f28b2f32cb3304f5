/*
 * Wraps one private SharedPreferences file, ark_sharedPreferences, with typed get and put helpers.
 * The file is opened once from the application and cached, and each write is committed at once.
 * The other helpers build on getString and putString: objects stored as Base64 serialised text,
 * values encrypted through BusAppUtils, moving plain userName12306, password and phone values to
 * their Encoded keys, booking fields under a TicketBookingInfo_ prefix, and a pipe-separated list
 * of pages whose guide was shown.
 */
package com.weltarex.bus.hn.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltarex.bus.hn.ARKApplication;
import com.weltarex.bus.hn.util.Base64Util;
import com.weltarex.bus.hn.util.BusAppUtils;
import com.weltarex.bus.hn.util.CommonUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

public class PrefsHelper {

    /**
     * Key names shared with other classes; the *Encoded keys hold the encrypted values written by
     * migrateCredentials.
     */
    public static final String selectPayType = "select_pay_type";
    public static final String selectPayTypeText = "select_pay_type_text";

    public static final String selectPayBank = "select_pay_bank";
    public static final String selectPayBankText = "select_pay_bank_text";
    public static final String userName12306 = "userName_12306";
    public static final String userPwd12306 = "userPwd_12306";
    public static final String userName12306Encoded = "userName_12306_encoded";
    public static final String userPwd12306Encoded = "userPwd_12306_encoded";
    public static final String userPhone12306 = "userphone_12306";
    public static final String userPhone12306Encoded = "userphone_12306_encoded";
    public static final String boundStatus = "boundStatus";
    public static final String alias = "Alias";
    public static final String encodeKey = "encodekey";
    public static final String showSplash = "showsplash";
    public static final String prefFileName = "my_pref";
    public static final String selectedService = "selecetedService";

    private static final String sharedPrefsName = "ark_sharedPreferences";
    private static final String guideActivityKey = "guide_activity";

    /**
     * Set on the first getPrefs call; every helper goes through getPrefs, so
     * ARKApplication.getInstance must be available before the first one.
     */
    private static SharedPreferences sharedPrefs = null;

    public static SharedPreferences getPrefs() {
        if (sharedPrefs == null) {
            sharedPrefs = ARKApplication.getInstance().getSharedPreferences(sharedPrefsName,
                    Context.MODE_PRIVATE);
        }
        return sharedPrefs;
    }

    public static String getString(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // commit writes synchronously on the calling thread, so each put blocks until the file is
        // written.
        getPrefs().edit().putString(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).commit();
    }

    /**
     * 保存序列化对象
     * 
     * @param key
     * @param value
     */
    public static void putObject(String key, Object value) {
        // The value must be Serializable; otherwise writeObject throws, the error is printed and
        // nothing is stored.
        try {
            ByteArrayOutputStream byos = new ByteArrayOutputStream();
            ObjectOutputStream outputStream = new ObjectOutputStream(byos);
            outputStream.writeObject(value);
            putString(key, Base64Util.encode(byos.toByteArray()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获得序列化对象
     * 
     * @param key
     * @return
     */
    public static Object getObject(String key) {
        Object obj = null;
        // Any failure while decoding or deserialising returns null.
        try {
            String bs = PrefsHelper.getString(key, "");
            byte[] sub = Base64Util.decode(bs);
            ByteArrayInputStream is = new ByteArrayInputStream(sub);
            ObjectInputStream inputStream = new ObjectInputStream(is);
            obj = inputStream.readObject();
        } catch (Exception e) {
        }
        return obj;
    }

    /**
     * 保存加密数据
     * 
     * @param key
     * @param value
     */
    public static void putEncrypted(String key, String value) {
        // Both directions pass the constant encodeKey, so getEncrypted reads back only values
        // stored by putEncrypted.
        value = BusAppUtils.encryptValue(PrefsHelper.encodeKey, value);
        putString(key, value);

    }

    /**
     * 获取加密数据
     * 
     * @param key
     * @return
     */
    public static String getEncrypted(String key) {
        String s = PrefsHelper.getString(key, "");
        s = BusAppUtils.decryptValue(PrefsHelper.encodeKey, s);
        return s;
    }

    public static void remove(String key) {
        getPrefs().edit().remove(key).commit();
    }

    /**
     * 将默认的明文存储的12306账号密码改为加密存储
     */
    public static void migrateCredentials() {
        // Two independent steps: a non-blank user name moves both name and password, the password
        // copied as read even when null; a non-blank phone moves the phone. Plain keys are removed
        // only after their encoded copies are written, so repeated calls find nothing to move.
        String userName = PrefsHelper.getString(userName12306, null);
        String phone = PrefsHelper.getString(userPhone12306, null);

        if (CommonUtils.isNotBlank(userName)) {
            String pwd = PrefsHelper.getString(userPwd12306, null);
            PrefsHelper.putEncrypted(userName12306Encoded, userName);
            PrefsHelper.putEncrypted(userPwd12306Encoded, pwd);
            remove(userName12306);
            remove(userPwd12306);
        }
        if (CommonUtils.isNotBlank(phone)) {
            PrefsHelper.putEncrypted(userPhone12306Encoded, phone);
            remove(userPhone12306);
        }

    }

    /**
     * 保存选票信息以供验证码登录或者登录成功后进行订票
     * 
     * @param bookingInfo
     */
    public static void saveTicketBookingInfo(HashMap<String, String> bookingInfo) {
        // Each entry is committed on its own under TicketBookingInfo_ plus its key; stored keys
        // absent from the map keep their old values.
        for (Map.Entry<String, String> entry : bookingInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            PrefsHelper.putString("TicketBookingInfo_" + key, value);
        }
    }

    public static HashMap<String, String> getTicketBookingInfo() {
        // Reads only nine fixed fields and omits blank ones, so a value saved under any other key
        // is never returned.
        HashMap<String, String> bookingInfo = new HashMap<String, String>();
        String choose_fromDate = PrefsHelper.getString("TicketBookingInfo_choose_fromDate",
                "");// 出发日期
        if (CommonUtils.isNotBlank(choose_fromDate)) {
            bookingInfo.put("choose_fromDate", choose_fromDate);
        }
        String train_type = PrefsHelper.getString("TicketBookingInfo_train_type", "");// 车次类型
        if (CommonUtils.isNotBlank(train_type)) {
            bookingInfo.put("train_type", train_type);
        }
        String seat_type = PrefsHelper.getString("TicketBookingInfo_seat_type", "");// 座位类型
        if (CommonUtils.isNotBlank(seat_type)) {
            bookingInfo.put("seat_type", seat_type);
        }
        String train_no = PrefsHelper.getString("TicketBookingInfo_train_no", "");// 车次号
        if (CommonUtils.isNotBlank(train_no)) {
            bookingInfo.put("train_no", train_no);
        }
        String from_station = PrefsHelper.getString("TicketBookingInfo_from_station", "");// 出发站
        if (CommonUtils.isNotBlank(from_station)) {
            bookingInfo.put("from_station", from_station);
        }
        String to_station = PrefsHelper.getString("TicketBookingInfo_to_station", "");// 到达站
        if (CommonUtils.isNotBlank(to_station)) {
            bookingInfo.put("to_station", to_station);
        }
        String from_time = PrefsHelper.getString("TicketBookingInfo_from_time", "");// 发车时间
        if (CommonUtils.isNotBlank(from_time)) {
            bookingInfo.put("from_time", from_time);
        }
        String passengers = PrefsHelper.getString("TicketBookingInfo_passengers", "");// 乘车人
        if (CommonUtils.isNotBlank(passengers)) {
            bookingInfo.put("passengers", passengers);
        }
        String t6_username = PrefsHelper.getString("TicketBookingInfo_t6_username", "");// 登录用户名
        if (CommonUtils.isNotBlank(t6_username)) {
            bookingInfo.put("t6_username", t6_username);
        }
        return bookingInfo;
    }

    /**
     * 清除选票信息
     */
    public static void clearTicketBookingInfo() {
        // Also removes choose_fromWeek, which getTicketBookingInfo does not read.
        PrefsHelper.remove("TicketBookingInfo_choose_fromDate");
        PrefsHelper.remove("TicketBookingInfo_choose_fromWeek");
        PrefsHelper.remove("TicketBookingInfo_train_type");
        PrefsHelper.remove("TicketBookingInfo_seat_type");
        PrefsHelper.remove("TicketBookingInfo_train_no");
        PrefsHelper.remove("TicketBookingInfo_from_station");
        PrefsHelper.remove("TicketBookingInfo_to_station");
        PrefsHelper.remove("TicketBookingInfo_from_time");
        PrefsHelper.remove("TicketBookingInfo_passengers");
        PrefsHelper.remove("TicketBookingInfo_t6_username");
    }

    /**
     * 某个activity的新手指引是否已显示过
     * 
     * @param activity
     * @param page
     * @return
     */
    public static boolean isGuideShown(Context activity, String page) {
        // A null context, null page or empty page gives false; otherwise page is compared,
        // ignoring case, with each stored name.
        if (activity != null && page != null && !"".equalsIgnoreCase(page)) {
            String pages = getString(guideActivityKey, "");
            // split takes a regex, so the pipe is escaped; e.g. "|Main|Order" gives "", "Main" and
            // "Order", and the empty element never matches a non-empty page.
            String[] pageArr = pages.split("\\|");
            for (String p : pageArr) {
                if (page.equalsIgnoreCase(p)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 标识某个activity的新手指引已显示
     * 
     * @param activity
     * @param page
     */
    public static void markGuideShown(Context activity, String page) {
        if (activity != null && page != null && !"".equalsIgnoreCase(page)) {
            // Appends even when the page is already listed; the first call stores "|Main", whose
            // leading pipe isGuideShown's split tolerates.
            String pages = getString(guideActivityKey, "");
            StringBuilder sb = new StringBuilder(pages);
            sb.append("|").append(page);
            putString(guideActivityKey, sb.toString());
        }
    }
}
