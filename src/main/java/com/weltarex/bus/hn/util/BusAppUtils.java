/*
 * Static helpers for the bus app that mostly read settings from configuration dictionary rows
 * through ConfigDictDao. A row found there usually overrides an AppConfig value or a hard-coded
 * default. Many rows pack several fields into their type column, separated by '|' or '.', and the
 * methods pick those fields by position. The class also checks booking dates with toast feedback
 * and keeps the chosen payment method in preferences. It builds the confirm, return and cancel
 * dialogs, whose buttons are wired to this package's listener classes, reads device and package
 * details, and wraps string encryption with a key derived from a digest of a secret. The cached*
 * fields are shared mutable statics that this class only declares.
 */
package com.weltarex.bus.hn.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltarex.bus.hn.ARKApplication;
import com.weltarex.bus.hn.R;
import com.weltarex.bus.hn.bean.Contact;
import com.weltarex.bus.hn.database.ConfigDictDao;
import com.weltarex.bus.hn.database.DictDao;
import com.weltarex.bus.hn.helper.FileHelper;
import com.weltarex.bus.hn.helper.PrefsHelper;
import com.weltarex.bus.hn.model.ContactInfo;
import com.weltarex.bus.hn.model.LinkInfo;
import com.weltarex.bus.hn.model.UpdateInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class BusAppUtils {

	public static final String BUILD_TAG = "0d1e0ce9f11";
    /** 标签页：首页 */
    public static final String TAB_HOME = "tab_home";
    /** 标签页：订单 */
    public static final String TAB_ORDER = "tab_order";
    /** 标签页：更多 */
    public static final String TAB_MORE = "tab_more";
    /** 选择的支付方式 */
    public static final String SELECT_PAY_MODEL = "select_pay_model";
    /** 百度推送绑定结果 */
    public static final String BAIDU_PUSH_BIND_RESPONSE = "baidu_push_bind_response";
    /** 首页图片 */
    public static final String HOME_IMAGE = "home_image";
    /** 启动页面图片 */
    public static final String LAUNCH_IMAGE = "launch_image";
    /** 闪屏页面图片 */
    public static final String SPLASH_IMAGE = "splash_image";
    
    /**
     * Process-wide slots shared by every caller; nothing here assigns them, so they stay null
     * until other code sets them.
     */
    public static String cachedFromCity = null;
    public static String cachedToCity = null;
    public static String cachedDeviceId = null;
    public static String cachedChannel = null;
    
    /**
     * 是否显示设置按钮
     * @return
     */
    public static boolean isSettingButtonShown() {
    	
    	boolean result = false;
    	
    	// The result stays false both when the key is absent and when AppConfig throws
    	// ApiException, which is only logged, so a config failure hides the button.
    	try {
			result = AppConfig.getInstance().getBoolean("showSettingButton", false);
		} catch (ApiException e) {
			e.printStackTrace();
		}
		
		return result;
	}
    
    /**
     * 是否调试模式
     * @return
     */
    public static boolean isDebugMode(){
    	
        return ARKApplication.getInstance().isDebugMode();
    }
    
    /**
     * 是否保存错误日志
     * @return
     */
    public static boolean isSaveLogEnabled(){
    	
        return ARKApplication.getInstance().isSaveLogEnabled();
    }
    
    /**
     * 读取BeforePublish配置
     * @return
     */
    public static boolean isBeforePublishEnabled() {
    	
    	boolean result = false;
    	
    	// Same pattern as the setting-button flag: an ApiException is logged and the flag reads as
    	// false.
    	try {
			result = AppConfig.getInstance().getBoolean("BeforePublish", false);
		} catch (ApiException e) {
			e.printStackTrace();
		}
		
		return result;
	}
    
    /**
     * 获取可预订天数
     * @return
     */
    public static int getTicketPeriod() {
        // Only the first row's type column counts, and it is parsed only when CommonUtils.isDigits
        // accepts it; no rows, a blank type or a rejected type all give the default of 30 days.
        ArrayList<ContactInfo> list = new ConfigDictDao().query("android_config", "Bus.TicketPeriod");
        if (list.size() > 0 && CommonUtils.isNotBlank(list.get(0).getType())) {
            String period = list.get(0).getType();
            if (CommonUtils.isDigits(period)) {
                return Integer.parseInt(period);
            }
        }
        return 30;
    }
    
    /**
     * 判断所选日期是否可以购票
     * @param calendar 所选日期
     * @param activity
     * @param days 可预订天数
     * @return
     */
    public static boolean isDateBookable(Calendar calendar, Activity activity, int days) {
        boolean result = false;
        // A past date is refused only when it also falls on an earlier formatted day, so a time
        // earlier today still counts as today and stays bookable.
        if (calendar.before(Calendar.getInstance())
                && !CommonUtils.formatDate(calendar).equals(CommonUtils.formatDate(Calendar.getInstance()))) {
            Toast.makeText(activity, "\u4e0d\u80fd\u8d2d\u4e70\u5f53\u5929\u4ee5\u524d\u7684\u8f66\u7968", Toast.LENGTH_SHORT).show();
        } else {
            // The upper bound is measured from server time via CommonUtils.normalizeDateTime, not
            // from the device clock used in the past-date check above.
            Calendar lastCalendar = CommonUtils.normalizeDateTime(CommonUtils.getServerTime());
            lastCalendar.add(Calendar.DAY_OF_YEAR, days);
            // The last day itself is excluded by the formatted-date equality test: with days = 30
            // and today the 1st, lastCalendar is the 31st, so the 31st is refused and the 30th is
            // the last bookable day.
            if (!calendar.after(lastCalendar)
                    && !CommonUtils.formatDate(calendar).equals(CommonUtils.formatDate(lastCalendar))) {
                result = true;
            } else {
                // This moves the caller's own Calendar back one day before it is formatted into
                // the toast, so the caller sees the changed date after this method returns.
                calendar.add(Calendar.DATE, -1);
                Toast.makeText(activity,
                        String.format("\u4eca\u5929\u4e0d\u80fd\u8d2d\u4e70%s\u4ee5\u540e\u7684\u8f66\u7968",
                        CommonUtils.formatDate(calendar)), Toast.LENGTH_SHORT).show();
            }
        }
        return result;
    }
    
    /**
     * 获取升级信息
     * @return
     */
    public static UpdateInfo getUpdateInfo() {
        UpdateInfo updateInfo = new UpdateInfo();
        // The type column is read as "version|downloadUrl|updateMode" and the number column holds
        // the description; with no row, an empty UpdateInfo is returned rather than null.
        ContactInfo contactInfo = new ConfigDictDao().findFirst("bus.android.config", "update.config.hn");
        if (contactInfo != null) {
            updateInfo.setVersion(contactInfo.getType().split("\\|")[0]);
            updateInfo.setDownloadUrl(contactInfo.getType().split("\\|")[1]);
            updateInfo.setUpdateMode(contactInfo.getType().split("\\|")[2]);
            updateInfo.setDescription(contactInfo.getNumber());
        }
        return updateInfo;
    }
    
    /**
     * 获取链接列表，跳过备注为负数的项
     * @return
     */
    public static ArrayList<LinkInfo> getLinkList() {
        ArrayList<LinkInfo> result = new ArrayList<LinkInfo>();
        for (ContactInfo contactInfo : new ConfigDictDao().findByType("android_link")) {
            try {
                // Rows whose remark parses to a negative number are hidden. A remark that is null
                // or not a number throws NumberFormatException, which is only logged, and the row
                // is kept.
                if (Integer.parseInt(contactInfo.getRemark()) < 0) {
                    continue;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            LinkInfo link = new LinkInfo();
            link.setCode(contactInfo.getCode());
            // Type is split as "title|url|icon": rows with fewer than two parts are dropped, and
            // "A|B" gives title A, url B and an empty icon.
            String[] parts = contactInfo.getType().split("\\|");
            if (parts.length >= 2) {
                link.setTitle(parts[0]);
                link.setUrl(parts[1]);
                link.setDescription(contactInfo.getNumber());
                link.setRemark(contactInfo.getRemark());
                link.setIcon(parts.length >= 3 ? parts[2] : "");
                result.add(link);
            }
        }
        return result;
    }
    
    /**
     * 储存系统配置
     * @param code
     * @param type
     */
    public static void saveSystemConfig(String code, String type) {
    	
		DictDao dao = new DictDao();
		
		// Existence is checked by code alone, and the row is then written under the fixed "System"
		// group with updateDict or replaceDict.
		boolean isExists = dao.existsByCode(code);
		if (isExists) {
			dao.updateDict("System", code, type);
		} else {
			dao.replaceDict("System", code, type);
		}
	}
    
	/**
	 * 读取缓存图片数据
	 * @param dir
	 * @param name
	 * @return
	 */
	public static Bitmap loadCachedBitmap(String dir, String name) {
		
		Bitmap result = null;
		String filename = null;
		
		try {
			// The directory is created first, and the path is plain concatenation, so dir must end
			// with a separator. The result is null when the file is missing, when decoding fails
			// or when anything throws.
			FileHelper.createDirectory(dir);
			filename = dir + name;
			File file = new File(filename);
			if (file.exists()) {
				result = BitmapFactory.decodeFile(filename);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * 获取帮助页面地址
	 * */
	public static String getHelpUrl(){
	    // A help-group row overrides the AppConfig value even when its type is empty; the about,
	    // ticket-description and order-hint getters below follow the same pattern.
	    String helpUrl = AppConfig.getInstance().getString("HelpUrl", "");
	    ContactInfo contactInfo = new ConfigDictDao().findFirst("ark.help","busHelp");
	    if (contactInfo != null) {
	        helpUrl = contactInfo.getType();
	    }
	    return helpUrl;
	}
	
	/**
	 * 获取关于我们页面地址
	 * @return
	 */
	public static String getAboutUrl() {
		
		String aboutUrl = AppConfig.getInstance().getString("AboutUrl", "");
		
		ContactInfo contactInfo = new ConfigDictDao().findFirst("ark.help","busAbout");
		
		if (contactInfo != null) {
			aboutUrl = contactInfo.getType();
		}
		
		return aboutUrl;
	}
	
	public static String getBusTicketDesc(){
	    String bus_desc = AppConfig.getInstance().getString("BusTicketDesc", "");
	    
	    ContactInfo contactInfo = new ConfigDictDao().findFirst("ark.help","bus.ticket.fetchreturn");
	    
	    if (contactInfo != null) {
            bus_desc = contactInfo.getType();
        }
	    
	    return bus_desc;
	}
	
	public static String getOrderInputHint(){
        String bus_desc = AppConfig.getInstance().getString("busHintOrderinput", "");
        
        ContactInfo contactInfo = new ConfigDictDao().findFirst("ark.help","bus.hint.orderinput");
        
        if (contactInfo != null) {
            bus_desc = contactInfo.getType();
        }
        
        return bus_desc;
    }
	
	/**
	 * Returns the raw row, or null when none exists, with no AppConfig fallback.
	 */
	public static ContactInfo getChangeBusHint(){
        return new ConfigDictDao().findFirst("ark.help","bus.hint.changebus");
    }
	
	/**
	 * 获取WAP支付地址
	 * @param payId
	 * @param kind
	 * @param nationPay 网银支付时的银行
	 * @return
	 */
	public static String buildWapPayUrl(String payId, String kind, String nationPay) {
		
		String mobilePayUrl = AppConfig.getInstance().getString("WeltarexBusWapPayUrl", "");
		
		ContactInfo contactInfo = new ConfigDictDao().findFirst("ark.android.config", "bus.wap.pay.url");
		if (contactInfo != null) {//从数据库中取值
		    mobilePayUrl = contactInfo.getType();
		}
		
		// Placeholders are replaced literally; String.replace throws on a null replacement, so
		// payId, kind and nationPay must all be non-null whenever a template is present.
		if (mobilePayUrl != null) {
			mobilePayUrl = mobilePayUrl.replace("$payId$", payId);
			mobilePayUrl = mobilePayUrl.replace("$kind$", kind);
			mobilePayUrl = mobilePayUrl.replace("$bank$", nationPay);
			
			// The tm parameter is appended after '&', so a template "a?id=$payId$" with payId 42
			// becomes "a?id=42&tm=" followed by the server time value.
			mobilePayUrl += "&tm=" + CommonUtils.getServerTime().getTime();
		}
		return mobilePayUrl;
	}
	
	/**
	 * 获取支付宝回调地址
	 * @return
	 */
	public static String getAlipayNotifyUrl() {
		
		String alipayNotifyUrl = AppConfig.getInstance().getString("AlipayNotifyUrl", "");
		
		ContactInfo alipayNotifyUrlInfo = new ConfigDictDao().findFirst("android_config","alipay.notify.url");
		if (alipayNotifyUrlInfo != null) {
			alipayNotifyUrl = alipayNotifyUrlInfo.getType();
		}
		return alipayNotifyUrl;
	}
	
	/**
	 * 获取banner列表
	 * */
	public static ArrayList<ContactInfo> getBannerList(Activity activity){
	    ArrayList<ContactInfo> result = new ArrayList<ContactInfo>();
	    ArrayList<ContactInfo> list = new ConfigDictDao().findByType("bus.config.banner");
	    String channel = CommonUtils.getMetaDataString(activity, "UMENG_CHANNEL");
	    for (int i = 0; i < list.size(); i++) {
	        // Remark "-1" in any letter case hides a banner; type is read as '|' fields, where
	        // field 1 is the channel filter and field 2 the date filter, and field 0 is not used
	        // here.
	        if(!list.get(i).getRemark().equalsIgnoreCase("-1")){
	            String channel_pre = list.get(i).getType().split("\\|")[1];
	            String date = list.get(i).getType().split("\\|")[2];
	            // "all" matches every build; otherwise the filter must contain the build's channel
	            // as a substring, so a filter "c1,c2" matches channel "c1".
	            if(channel_pre.equals("all") || channel_pre.contains(channel)){
	                if(date.equals("all")){
	                    result.add(list.get(i));
	                }else{
	                    // The date filter must be two yyyyMMdd values joined by one comma, or the
	                    // banner is skipped. Today, read with the same pattern, passes when it is
	                    // neither before the first nor after the second, so both end days are
	                    // inclusive.
	                    String[] dates = date.split(",");
	                    if(dates.length == 2){
	                        Calendar beginCalendar = CommonUtils.parseCalendar(dates[0], "yyyyMMdd");
	                        Calendar endCalendar = CommonUtils.parseCalendar(dates[1], "yyyyMMdd");
	                        Calendar nowCalendar = CommonUtils.dateToCalendar(CommonUtils.getServerTime(), "yyyyMMdd");
	                        if(!nowCalendar.before(beginCalendar) && !nowCalendar.after(endCalendar)){
	                            result.add(list.get(i));
	                        }
	                    }
	                }
	            }
	        }
	    }
	    return result;
	}
	
	/**
	 * 获取公告
	 * */
	public static ContactInfo getPublicNotice(){
	    return new ConfigDictDao().findFirst("bus.config","hn.public.notice");
	}
	
	
    
    /**
     * Starts from a ContactInfo holding only the AppConfig value in its type and swaps in the
     * whole database row only when that row's type is non-empty, so the result is never null.
     */
    public static ContactInfo getPayTypeBank(){
        ContactInfo contactInfo = new ContactInfo();
        String payTypeBank = AppConfig.getInstance().getString("PayTypeBank", "");
        contactInfo.setType(payTypeBank);
        ContactInfo contactInfo_db = new ConfigDictDao().findFirst("ark.config", "HnPayTypeBank");
        if(contactInfo_db != null && !contactInfo_db.getType().equals("")){
            contactInfo = contactInfo_db;
        }
        return contactInfo;
    }
	
	/**
	 * Unlike the help getters, an empty database type does not override the AppConfig value here.
	 */
	public static String getPayTypeBankIcon(){
        String payTypeBankIcon = AppConfig.getInstance().getString("PayTypeBankIcon", "");
        
        ContactInfo contactInfo = new ConfigDictDao().findFirst("ark.config", "HnPayTypeBankIcon");
        if(contactInfo != null && !contactInfo.getType().equals("")){
            payTypeBankIcon = contactInfo.getType();
        }
        return payTypeBankIcon;
    }
	
    /**
     * 保存支付方式
     * 
     * @param value
     */
    public static void savePayModel(Contact value) {

        PrefsHelper.putObject(SELECT_PAY_MODEL, value);
    }
    
    /**
     * 获取默认支付方式,在数据库中有定义的情况
     * */
    public static Contact getDefaultPayModel(){
        return getPayModel("");
    }
    
    /**
     * 获取支付方式
     * */
    public static Contact getPayModel(String value){
        // A stored choice with a non-blank name wins. Otherwise a database type "Label.code" sets
        // address "Label" and name "code", and with no usable row the hard-coded alipay pair is
        // used.
        Contact payModel = (Contact) PrefsHelper.getObject(SELECT_PAY_MODEL);
        if(payModel == null || CommonUtils.isBlank(payModel.getName())){
            ContactInfo contactInfo = new ConfigDictDao().findFirst("ark.help","HnBusDefaultPayType");
            payModel = new Contact();
            if(contactInfo != null && !contactInfo.getType().equals("")){
                String payName = contactInfo.getType().split("\\.")[0];
                payModel.setName(contactInfo.getType().split("\\.")[1]);
                payModel.setAddress(payName);
            }else{
                payModel.setName("alipay");
                payModel.setAddress("支付宝支付");
            }
        }
        // The result is always written back to preferences, so a default picked here becomes the
        // stored choice on the next call.
        savePayModel(payModel);
        return payModel;
    }

    /**
     * The shorter overloads fill in defaults: no custom OK text and a visible close button.
     */
    public static void showConfirmDialog(Context context, String title, String content,
                                         DialogInterface.OnClickListener listener) {
        showConfirmDialog(context, title, content, null, listener);
    }

    public static void showConfirmDialog(Context context, String title, String content, String okText,
            DialogInterface.OnClickListener listener) {

        showConfirmDialog(context, title, content, true, okText, listener);
    }
    
    public static void showReturnDialog(Context context, String title, String content, String content2, boolean closeVisible, String okText
            , DialogInterface.OnClickListener listener,int imgStatus) {
        
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(false);
        // The custom layout is installed after show(), because AlertDialog sets up its own content
        // when first shown and would otherwise replace it; findViewById then searches that layout.
        dialog.show();
        final Window window = dialog.getWindow();
        window.setContentView(R.layout.confirm_dialog_return);
        
        ImageView imgStatusView = (ImageView) window.findViewById(R.id.img_status);
        CommonUtils.setBackgroundRes(context, imgStatusView, imgStatus);
        TextView tvTitle = (TextView) window.findViewById(R.id.dialog_title);
        tvTitle.setText(title);
        TextView tvContent = (TextView) window.findViewById(R.id.dialog_content1);
        tvContent.setText(content);
        
        TextView tvContent2 = (TextView) window.findViewById(R.id.dialog_content2);
        tvContent2.setText(content2);

        ImageButton btnClose = (ImageButton) window.findViewById(R.id.dialog_close);
        if (closeVisible) {
            btnClose.setVisibility(View.VISIBLE);
        } else {
            btnClose.setVisibility(View.GONE);
        }
        // Close only dismisses; OK dismisses and then reports button index 0 to the listener, if
        // one was given.
        btnClose.setOnClickListener(new ReturnDialogCloseListener(dialog));

        Button btnOk = (Button) window.findViewById(R.id.btn_ok);
        if (CommonUtils.isNotBlank(okText)) {
            btnOk.setText(okText);
        }
        btnOk.setOnClickListener(new ReturnDialogOkListener(dialog, listener));
    }

    public static void showConfirmDialog(Context context, String title, String content,
            boolean closeVisible, String okText, DialogInterface.OnClickListener listener) {

        AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        final Window window = dialog.getWindow();
        window.setContentView(R.layout.confirm_dialog);

        TextView tvTitle = (TextView) window.findViewById(R.id.dialog_title);
        tvTitle.setText(title);
        TextView tvContent = (TextView) window.findViewById(R.id.dialog_content);
        tvContent.setText(content);

        ImageButton btnClose = (ImageButton) window.findViewById(R.id.dialog_close);
        if (closeVisible) {
            btnClose.setVisibility(View.VISIBLE);
        } else {
            btnClose.setVisibility(View.GONE);
        }
        btnClose.setOnClickListener(new ConfirmDialogCloseListener(dialog));

        Button btnOk = (Button) window.findViewById(R.id.btn_ok);
        if (CommonUtils.isNotBlank(okText)) {
            btnOk.setText(okText);
        }
        btnOk.setOnClickListener(new ConfirmDialogOkListener(dialog, listener));
    }

    /**
     * These overloads cascade to the full version, adding defaults in turn: close visible, default
     * button texts, no weights and a cancelable dialog.
     */
    public static void showCancelDialog(Context context, String title, String content,
            DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {

        showCancelDialog(context, title, content, null, okListener, null, cancelListener);
    }

    public static void showCancelDialog(Context context, String title, String content, String okText,
            DialogInterface.OnClickListener okListener, String cancelText, DialogInterface.OnClickListener cancelListener) {

        showCancelDialog(context, title, content, true, okText, okListener, cancelText, cancelListener);
    }

    public static void showCancelDialog(Context context, String title, String content,
            boolean closeVisible, String okText, DialogInterface.OnClickListener okListener,
            String cancelText, DialogInterface.OnClickListener cancelListener) {

        showCancelDialog(context, title, content, closeVisible, okText, okListener, cancelText, cancelListener, null);
    }

    public static void showCancelDialog(Context context, String title, String content,
            boolean closeVisible, String okText, DialogInterface.OnClickListener okListener,
            String cancelText, DialogInterface.OnClickListener cancelListener, int[] weight) {

        showCancelDialog(context, title, content, closeVisible, okText, okListener, cancelText, cancelListener, weight, true);
    }

    public static void showCancelDialog(Context context, String title, String content,
            boolean closeVisible, String okText, DialogInterface.OnClickListener okListener,
            String cancelText, DialogInterface.OnClickListener cancelListener, int[] weight, boolean cancelable) {

        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(false);
        // With cancelable false the back key cannot dismiss the dialog; a touch outside never
        // dismisses it either way.
        dialog.setCancelable(cancelable);
        dialog.show();
        final Window window = dialog.getWindow();
        window.setContentView(R.layout.confirm_cancel_dialog);

        TextView tvTitle = (TextView) window.findViewById(R.id.dialog_title);
        tvTitle.setText(title);
        TextView tvContent = (TextView) window.findViewById(R.id.dialog_content);
        tvContent.setText(content);

        ImageButton btnClose = (ImageButton) window.findViewById(R.id.dialog_close);
        if (closeVisible) {
            btnClose.setVisibility(View.VISIBLE);
        } else {
            btnClose.setVisibility(View.GONE);
        }
        btnClose.setOnClickListener(new CancelDialogCloseListener(dialog));

        Button btnOk = (Button) window.findViewById(R.id.btn_ok);
        if (CommonUtils.isNotBlank(okText)) {
            btnOk.setText(okText);
        }
        // OK reports which = 0 and Cancel reports which = 1 after dismissing; the close button
        // dismisses without calling either listener.
        btnOk.setOnClickListener(new CancelDialogOkListener(dialog, okListener));

        Button btnCancel = (Button) window.findViewById(R.id.btn_cancel);
        if (CommonUtils.isNotBlank(cancelText)) {
            btnCancel.setText(cancelText);
        }
        btnCancel.setOnClickListener(new CancelDialogCancelListener(dialog, cancelListener));
        
        // A two-element weight array gives both buttons zero width and shares the row by weight,
        // so {1, 2} makes Cancel twice as wide as OK, with 16dip text; null or any other length
        // keeps the layout widths and uses 18dip.
        if (weight != null && weight.length == 2) {
        	btnOk.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, weight[0]));
        	btnCancel.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, weight[1]));
        	btnOk.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        	btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        } else {
        	btnOk.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        	btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        }
    }
    /**
     * 获取出发城市版本号
     * @return
     */
    public static int getFromCityVersion(){
        // Defaults to 2 without a row; a non-numeric type makes Integer.parseInt throw
        // NumberFormatException out to the caller.
        ContactInfo contactInfo = new ConfigDictDao().findFirst("ark.help","hn.from.city.version");
        if(contactInfo != null){
            return Integer.parseInt(contactInfo.getType());
        }
        else{
            return 2;
        }
    }
    
    /**
     * 获取目的地城市版本号
     * @return
     */
    public static int getToCityVersion(){
        // Same rule as the departure version, but the default is 3.
        ContactInfo contactInfo = new ConfigDictDao().findFirst("ark.help","hn.to.city.version");
        if(contactInfo != null){
            return Integer.parseInt(contactInfo.getType());
        }
        else{
            return 3;
        }
    }
    /**
     * 获取儿童票说明
     * @return
     */
    public static String getChildTicketDesc(){
        // The built-in text is used only when no row exists; an empty type is returned as is.
        ContactInfo contactInfo = new ConfigDictDao().findFirst("ark.help","bus.child.desc");
        if(contactInfo != null){
            return contactInfo.getType();
        }
        else{
            return "儿童票请至出发车站购买";
        }
    }
    /**
     * 获取设备及应用信息
     * @return
     */
    public static String getDeviceInfo() {
        TelephonyManager tm;
        String result = "";
        try {
            tm = (TelephonyManager) ARKApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            PackageInfo pi = ARKApplication.getInstance().getPackageManager().getPackageInfo("com.weltarex.bus.hn", 0);
            // Builds "android|model|release|versionName|versionCode|channel|deviceId"; any
            // exception, such as a missing package or a SecurityException from getDeviceId, leaves
            // the empty string.
            result= String.format("android|%s|%s|%s|%s|%s|%s", Build.MODEL,Build.VERSION.RELEASE, pi.versionName, pi.versionCode,CommonUtils.getUmengChannel(), tm.getDeviceId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /***
     * 获取应用版本号
     * 
     * @return
     */
    public static String getAppVersionName() {
        PackageInfo pi = null;
        try {
            
            pi = ARKApplication.getInstance().getPackageManager().getPackageInfo("com.weltarex.bus.hn",
                    0);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi.versionName;
    }
    
    /**
     * 获取应用版本号
     * 
     * @return
     */
    public static String getAppVersionNameChecked(){
        PackageInfo pi = null;
        try {
            
            // Unlike getAppVersionName, only NameNotFoundException is caught here, so other
            // exceptions reach the caller.
            pi = ARKApplication.getInstance().getPackageManager().getPackageInfo("com.weltarex.bus.hn",
                    0);
            
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi.versionName;
    }
    
    /***
     * 获取设备号
     * 
     * @return
     */
    public static String getDeviceId() {
        // There is no exception handling, so a SecurityException from TelephonyManager propagates
        // to the caller.
        TelephonyManager tm = (TelephonyManager) ARKApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }
    
    /*******************************************************************
     * 网络操作
     ******************************************************************/
	/**
	 * 判断是否可以连接网络
	 * 
	 * @return 结果
	 */
	public static boolean isNetworkConnected(Context context) {
		
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		ConnectivityManager appManager = (ConnectivityManager) ARKApplication
				.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The answer comes from the application-wide ConnectivityManager: no active network gives
		// false, otherwise the active network's isAvailable().
		NetworkInfo activeNetwork = appManager.getActiveNetworkInfo();
		return activeNetwork != null ? activeNetwork.isAvailable() : false;
	}
	
	/**
     * 获取闪屏配置
     * @param number
     * @return
     */
    public static ContactInfo getSplashConfig(String number){
        ConfigDictDao configDictDao = new ConfigDictDao();
        ContactInfo contactInfo = configDictDao.findFirst("bus.splash.config", "splash."+number);
        // A missing "splash."+number row, or one with remark "-1", falls back to "splash.base",
        // which may itself be null.
        if(contactInfo == null || contactInfo.getRemark().equals("-1")){
            contactInfo = configDictDao.findFirst("bus.splash.config", "splash.base");
        }
        return contactInfo;
    }
    
    /**
     * 获取不显示的渠道
     * @return
     */
    public static String getUndisplayChannel(){
        // The built-in channel name applies unless the config row has a non-empty type.
        String undisplayChannel = "ark_android_anzhi";
        
        ContactInfo contactInfo = new ConfigDictDao().findFirst("ark.android.config", "UndisplayChannel");
        if (contactInfo != null && !contactInfo.getType().equals("")) {
            undisplayChannel = contactInfo.getType();
        }
        
        return undisplayChannel;
    }
    
    /**
     * 加密
     * @param secretKey 加密密钥
     * @param value 内容
     * @return
     */
    public static String encryptValue(String secretKey, String value){
        try {
            // Blank values come back unchanged; any failure is logged and the plaintext input is
            // returned. getBytes() uses the platform default charset, so encryption and decryption
            // need the same one.
            if(CommonUtils.isNotBlank(value)){
                // 密钥摘要的前24位作key，24到32位作iv
                String digest = Md5Util.md5(secretKey).toLowerCase();
                value = Base64Util.encode(TripleDesUtil.encryptCbc(digest.substring(0, 24).getBytes(),
                        digest.substring(24, 32).getBytes(), value.getBytes()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    
    /**
     * 解密
     * @param secretKey 加密密钥
     * @param value 内容
     * @return
     */
    public static String decryptValue(String secretKey, String value){
        try {
            if(CommonUtils.isNotBlank(value)){
                // The key and IV are derived exactly as in encryptValue, so only values encrypted
                // with the same secretKey round-trip; on failure the Base64 input itself is
                // returned.
                String digest = Md5Util.md5(secretKey).toLowerCase();
                byte[] bytes = TripleDesUtil.decryptCbc(digest.substring(0, 24).getBytes(),
                        digest.substring(24, 32).getBytes(), Base64Util.decode(value));
                value = new String(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
