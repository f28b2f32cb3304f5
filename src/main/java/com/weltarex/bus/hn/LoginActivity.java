/*
 * Runs a two-page login screen: page 0 logs in with a mobile number and an SMS code, and page 1
 * logs in with a user name and password. onCreate inflates both pages into a ViewPager, wires
 * their views and listeners, reads intent extras, then prefills the fields from the app's user
 * info, the "LoginInfo" preferences or a mobile number passed in the intent. Buttons start named
 * background tasks through startTaskWithDialog; doTaskInBackground calls AccountApi and stores the
 * ApiResult in the VersionInfo, and onTaskResult reads it back to finish the login or show the
 * server's message. loginType, username and password are fields shared between the click handler
 * and the background task, so doLogin sets them before the task starts. A successful login is
 * stored in the app object and in preferences, and the activity finishes with RESULT_OK.
 */
package com.weltarex.bus.hn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltarex.bus.hn.api.UserApi;
import com.weltarex.bus.hn.api.AccountApi;
import com.weltarex.bus.hn.bean.OrderInfo;
import com.weltarex.bus.hn.bean.Passenger;
import com.weltarex.bus.hn.database.DictDao;
import com.weltarex.bus.hn.database.PassengerDao;
import com.weltarex.bus.hn.helper.PrefsHelper;
import com.weltarex.bus.hn.helper.VersionInfo;
import com.weltarex.bus.hn.model.ApiResult;
import com.weltarex.bus.hn.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Activity for user login
 */
public class LoginActivity extends BaseActivity {
	public LoginActivity() {
		super();
	}

	/**
	 * Task names are compared case-insensitively in doTaskInBackground and onTaskResult to route each
	 * background result to its handler.
	 */
	private final String loginTaskName = "task_login_12306";
	private final String rangcodeTaskName = "task_rangcode_weltarex";

	/**
	 * 登录方式切换页
	 */
	ViewPager loginViewPager;
	/**
	 * Both pages are inflated on their own in initViewPager, so every view lookup in initViews and
	 * initUsernameLoginViews must go through these roots and must run after initViewPager.
	 */
	private RelativeLayout phoneLoginView;
	private RelativeLayout usernameLoginView;
	/**
	 * tab标签切换
	 */
	RadioGroup loginRadioGroup;

	private LayoutInflater inflater;

	/**
	 * 0 selects the phone-code page and 1 the username page, matching the order the pages are
	 * added to the adapter; the intent sets it first and doLogin overwrites it.
	 */
	private int loginType;

	LinearLayout backLayout;

	Button loginButton;

	Button sendRangcodeButton;

	Button extraButton;

	/**
	 * 使用用户名密码登录button
	 */
	Button loginByUsernameButton;

	/**
	 * 验证码图片刷新
	 */
	ImageButton refreshRangcodeButton;

	ProgressBar refreshProgress;

	/**
	 * 手机号输入框
	 */
	EditText mobileEdit;

	/**
	 * 短信验证码输入框
	 */
	EditText rangcodeEdit;

	/**
	 * 使用用户名密码登录的用户名输入框
	 */
	EditText usernameEdit;

	/**
	 * 使用用户名密码登录的密码输入框
	 */
	EditText passwordEdit;

	/**
	 * 手机号输入框的清空按钮
	 */
	ImageButton mobileClearButton;

	ImageButton usernameClearButton;

	/**
	 * Dictionary code that saveUserInfo pairs with a user's order number to record that this
	 * user's passengers are already cached.
	 */
	private final String passengerCacheKey = "weltarexPassenger";

	/**
	 * restoreSavedLogin replaces this with app.getUserInfo(), which can be null, so readers check
	 * for null; finishLogin stores its fromStation as the phone number and its orderNo as the user
	 * name.
	 */
	private OrderInfo userInfo = new OrderInfo();

	private TextView registView;

	private TextView forgetPwdView;

	/**
	 * 绑定提示
	 */
	LinearLayout boundHintLayout;

	/**
	 * 从intent传入的手机号，用于预填输入框
	 */
	private String presetMobile = "";

	/**
	 * Order matters: pages must exist before their views are found, registView must be found
	 * before handleIntentExtras hides it, and fillDefaultValues runs last so presetMobile wins
	 * over saved values.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initViewPager();
		initViews();
		initUsernameLoginViews();
		bindPagerListeners();
		handleIntentExtras();
		fillDefaultValues();
	}

	/**
	 * 初始化各个组件
	 */
	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.ly_back);
		loginButton = (Button) phoneLoginView.findViewById(R.id.btn_login);
		sendRangcodeButton = (Button) phoneLoginView
				.findViewById(R.id.btn_send_rangcode);
		refreshRangcodeButton = (ImageButton) phoneLoginView
				.findViewById(R.id.img_refresh_rangcode);
		refreshProgress = (ProgressBar) phoneLoginView
				.findViewById(R.id.pgb_refresh);
		mobileEdit = (EditText) phoneLoginView
				.findViewById(R.id.ed_weltarex_mobile);
		rangcodeEdit = (EditText) phoneLoginView
				.findViewById(R.id.ed_weltarex_rangcode);
		mobileClearButton = (ImageButton) phoneLoginView
				.findViewById(R.id.ed_weltarex_mobile_clear);
		// Passing this routes the click to onClick, which clears the mobile field.
		mobileClearButton.setOnClickListener(this);

		mobileEdit.addTextChangedListener(mobileTextWatcher);
		mobileEdit.setOnFocusChangeListener(mobileFocusListener);
		// The code field shares the mobile field's focus listener, so focus changes on either
		// field go through the same handler.
		rangcodeEdit.setOnFocusChangeListener(mobileFocusListener);
		rangcodeEdit.setOnKeyListener(keyListener);
	}

	/**
	 * 初始化各个用户名密码登录组件
	 */
	private void initUsernameLoginViews() {
		loginByUsernameButton = (Button) usernameLoginView
				.findViewById(R.id.btn_login_by_username);
		usernameEdit = (EditText) usernameLoginView
				.findViewById(R.id.ed_weltarex_username);
		passwordEdit = (EditText) usernameLoginView
				.findViewById(R.id.ed_weltarex_password);
		usernameClearButton = (ImageButton) usernameLoginView
				.findViewById(R.id.ed_weltarex_username_clear);
		registView = (TextView) usernameLoginView
				.findViewById(R.id.tv_regist);
		forgetPwdView = (TextView) usernameLoginView
				.findViewById(R.id.tv_forget_pwd);

		registView.setOnClickListener(this);
		forgetPwdView.setOnClickListener(this);

		passwordEdit.setOnKeyListener(keyListener);
		usernameClearButton.setOnClickListener(new LoginClearListener(this));
		loginByUsernameButton.setOnClickListener(new LoginClickListener(this));
		usernameEdit.addTextChangedListener(usernameTextWatcher);
		usernameEdit.setOnFocusChangeListener(new UsernameFocusListener(this));
		passwordEdit.setOnFocusChangeListener(new PasswordFocusListener(this));
	}

	/**
	 * 初始化viewpager
	 */
	private void initViewPager() {
		loginViewPager = (ViewPager) findViewById(R.id.login_viewpager);
		loginRadioGroup = (RadioGroup) findViewById(R.id.login_radiogroup);
		// The list order fixes the page indexes: phone page at 0, username page at 1, which
		// loginType, doLogin and the forgot-password branch rely on.
		List<View> loginView = new ArrayList<View>();
		inflater = getLayoutInflater();
		// Inflated with a null parent because LoginPagerAdapter adds each page to the pager
		// itself.
		phoneLoginView = (RelativeLayout) inflater.inflate(
				R.layout.activity_login_by_phonenumber, null);
		usernameLoginView = (RelativeLayout) inflater.inflate(
				R.layout.activity_login_by_username, null);
		loginView.add(phoneLoginView);
		loginView.add(usernameLoginView);
		LoginPagerAdapter adapter = new LoginPagerAdapter(loginView);
		loginViewPager.setAdapter(adapter);
	}

	/**
	 * 绑定各个tab监听器
	 */
	private void bindPagerListeners() {
		// Page swipes and radio-button checks are handled by separate listener objects that each
		// hold this activity.
		loginViewPager.setOnPageChangeListener(new LoginTabPageListener(this));
		loginRadioGroup.setOnCheckedChangeListener(new LoginTypeCheckListener(
				this));
	}

	/**
	 * 处理intent跳转过程中的一些标记
	 */
	private void handleIntentExtras() {
		if (getIntent() != null) {
			// Without a "loginType" extra the pager opens on page 0, the phone-code page.
			loginType = getIntent().getIntExtra("loginType", 0);
			loginViewPager.setCurrentItem(loginType);
			// The extra is read as a plain Object and turned into text with toString, so a number
			// passed as the mobile still prefills the fields.
			Object mobileObj = getIntent().hasExtra("mobile") ? getIntent().getExtras().get("mobile") : null;

			boolean isFromOrder = getIntent().getBooleanExtra("isFromOrder",
					false);
			boolean isShowBoundHint = getIntent().getBooleanExtra(
					"isShowBoundHint", false);
			// 如果是从订单页面跳转过来
			if (isFromOrder) {
				registView.setVisibility(View.GONE);
			} else {
				registView.setVisibility(View.VISIBLE);
			}
			if (mobileObj != null) {
				presetMobile = mobileObj.toString();
			}

			// The bound hint uses INVISIBLE, which keeps the register link's space in the layout,
			// and it overrides the visibility chosen from isFromOrder.
			if (isShowBoundHint) {
				boundHintLayout = (LinearLayout) findViewById(R.id.ly_bound_hint);
				boundHintLayout.setVisibility(View.VISIBLE);
				registView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 填充各个默认值、绑定按钮
	 */
	private void fillDefaultValues() {
		backLayout.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		sendRangcodeButton.setOnClickListener(this);
		// Prefill precedence: saved preferences (only when the app has no user info), then the app
		// user's fromStation, then presetMobile, which is written last and so wins for both
		// fields.
		restoreSavedLogin();

		if (userInfo != null && CommonUtils.isNotBlank(userInfo.getFromStation())) {
			mobileEdit.setText(userInfo.getFromStation());
		}
		if (CommonUtils.isNotBlank(presetMobile)) {
			mobileEdit.setText(presetMobile);
			usernameEdit.setText(presetMobile);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_send_rangcode:
			requestRangcode();
			break;
		case R.id.btn_login:// 点击登录按钮
			doLogin();
			break;
		case R.id.ed_weltarex_mobile_clear:
			mobileEdit.setText("");
			break;
		case R.id.tv_regist:
			// Tapping register only shows a dialog; both buttons are handled by listener classes
			// given this activity.
			AlertDialog.Builder aDialog = new AlertDialog.Builder(this);
			aDialog.setMessage("畅行无需注册，即可买票，直接进入首页开始订票。");
			aDialog.setPositiveButton("好的", new LoginDialogConfirmListener(
					LoginActivity.this));
			aDialog.setNegativeButton("取消", new LoginDialogDismissListener(
					LoginActivity.this));
			aDialog.create().show();
			break;
		case R.id.tv_forget_pwd:
			// Forgot password moves the user to the phone-code page and checks the matching radio
			// button so the tab and page agree.
			loginViewPager.setCurrentItem(0);
			loginRadioGroup.check(R.id.radio_phoneNumber);
			showMessage("请使用手机验证码登录");
			break;
		default:
			break;
		}
	}

	/**
	 * 请求手机验证码
	 */
	private void requestRangcode() {
		// The same checks as validatePhoneLogin for the number alone; only a valid number disables
		// the button, starts the countdown and sends the request.
		if (CommonUtils.isBlank(mobileEdit.getText().toString())) {
			showMessage("请输入手机号");
		} else if (!CommonUtils.isMobilePhone(mobileEdit.getText().toString())) {
			showMessage(getResources().getString(
					R.string.login_mobile_fromat_error));
		} else {
			sendRangcodeButton.setEnabled(false);
			// The countdown starts before the request returns; onTaskResult cancels it and
			// re-enables the button if sending fails.
			startCountdown();
			startTaskWithDialog(rangcodeTaskName);
		}
	}

	/**
	 * 响应点击登录事件
	 */
	final void doLogin() {
		boolean isOk = false;
		// loginType is taken from the visible page, not from the intent, so doTaskInBackground and
		// finishLogin follow what the user sees.
		loginType = loginViewPager.getCurrentItem();
		switch (loginType) {
		case 0:
			isOk = validatePhoneLogin();
			break;
		case 1:
			// Stored in fields because doTaskInBackground reads them for the username login;
			// trimming means input of only spaces counts as empty.
			username = usernameEdit.getText().toString().trim();
			password = passwordEdit.getText().toString().trim();
			if (username == null || username.length() <= 0) {
				Toast.makeText(this, "用户名不能为空！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (password == null || password.length() <= 0) {
				Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
				return;
			}
			isOk = true;
			break;
		default:
			break;
		}
		if (isOk) {
			// Only a page that passed its checks starts the login task.
			startTaskWithDialog(loginTaskName);
		}
	}

	@Override
	public void onResult(String taskName) {
		super.onResult(taskName);
		showProgressMessage(taskName);
	}

	/**
	 * 校验手机验证码登录
	 *
	 * @return 输入是否有效
	 */
	private boolean validatePhoneLogin() {
		boolean isOk = false;
		if (CommonUtils.isBlank(mobileEdit.getText().toString())) {
			Toast.makeText(this, "请输入您的手机号", Toast.LENGTH_SHORT).show();
		} else if (!CommonUtils.isMobilePhone(mobileEdit.getText().toString())) {
			showMessage(getResources().getString(
					R.string.login_mobile_fromat_error));
		} else if (CommonUtils.isBlank(rangcodeEdit.getText().toString())) {
			Toast.makeText(this, "请输入您收到的验证码", Toast.LENGTH_SHORT).show();
		} else {
			isOk = true;
		}
		return isOk;
	}

	@Override
	protected void doTaskInBackground(String taskName, VersionInfo info) {
		super.doTaskInBackground(taskName, info);
		try {
			if (taskName.equalsIgnoreCase(loginTaskName)) {
				showProgressMessage(getResources().getString(
						R.string.message_login));
				// Runs as a background task; the result is handed to onTaskResult through
				// info.setData, and exceptions leave the data null.
				AccountApi userApi = new AccountApi();
				// An empty result is the fallback when loginType is neither 0 nor 1, so isSuccess
				// is still called on an object.
				ApiResult<OrderInfo> result = new ApiResult<OrderInfo>();
				switch (loginType) {
				case 0:// 手机号验证码
					result = userApi.loginWithCode(mobileEdit.getText()
							.toString(), rangcodeEdit.getText().toString());
					if (result.isSuccess()) {
						trackEvent("validatecode_login");
					}
					break;
				case 1:// 12306
					result = userApi.login(username, password);
					if (result.isSuccess()) {
						trackEvent("username_login");
					}
					break;
				default:
					break;
				}
				// On success the passenger list is cached, and when payStatus is not blank the
				// bound flag is set; the encrypted credentials are written only when none are
				// saved yet, so an existing saved name is never overwritten.
				if (result.isSuccess()) {
					OrderInfo userinfo = result.getData();
					saveUserInfo(userinfo);

					PrefsHelper.getBoolean("boundStatus", false);
					// 12306登录用户名
					String bounded_12306_user_username = PrefsHelper
							.getEncrypted("userName_12306_encoded");

					if (CommonUtils.isNotBlank(userinfo.getPayStatus())) {
						PrefsHelper.putBoolean("boundStatus", true);
						if (CommonUtils.isBlank(bounded_12306_user_username)) {
							PrefsHelper.putEncrypted(
									"userName_12306_encoded",
									userinfo.getPayStatus());
							PrefsHelper.putEncrypted(
									"userPwd_12306_encoded",
									userinfo.getPayTime());
						}
					}

				}
				info.setData(result);
			} else if (taskName.equalsIgnoreCase(rangcodeTaskName)) {
				showProgressMessage(getResources().getString(
						R.string.message_get_weltarex_rangcode));
				AccountApi userApi = new AccountApi();
				// The send-code call's result is handed over as-is; onTaskResult checks its
				// status.
				ApiResult<Integer> result = userApi.sendLoginCode(mobileEdit
						.getText().toString());
				info.setData(result);
			}
		} catch (Exception e) {
			// Any failure leaves null data: the login branch then shows a data format error, while
			// the code branch has no else and shows nothing.
			e.printStackTrace();
			info.setData(null);
		}
	}

	void initGestureDetector() {
	}

	/**
	 * Handles both successful and failed task results and branches on status 1.
	 */
	@Override
	protected void onTaskResult(String taskName, VersionInfo info) {
		super.onTaskResult(taskName, info);
		ApiResult<OrderInfo> result = null;
		try {
			if (taskName.equalsIgnoreCase(loginTaskName)) {
				if (info != null && info.getData() != null) {
					result = (ApiResult<OrderInfo>) info.getData();
					if (result == null) {
						showDataFormatError();
					}
					if (result.getStatus() == 1) {
						userInfo = result.getData();
						finishLogin();
					} else {
						showMessage(result.getMessage());
						app.setLoggedIn(false);
					}
				} else {
					showDataFormatError();
				}
			} else if (taskName.equalsIgnoreCase(rangcodeTaskName)) {
				if (info != null && info.getData() != null) {
					ApiResult<Integer> rangcodeResult = (ApiResult<Integer>) info
							.getData();
					if (rangcodeResult != null) {
						// On failure the send button is restored to its idle text and colour and
						// the countdown timer is cancelled so the user can ask again at once.
						if (rangcodeResult.getStatus() == 1) {
							showMessage("验证码已发送");
						} else {
							showMessage(rangcodeResult.getMessage());
							sendRangcodeButton.setEnabled(true);
							sendRangcodeButton.setText("发送验证码");
							sendRangcodeButton.setTextColor(Color.WHITE);
							if (rangcodeTimer != null) {
								rangcodeTimer.cancel();
							}
						}
					} else {
						showDataFormatError();
					}

				}
			}
		} catch (Exception e) {
			showUnknownError();
		}
	}

	/**
	 * 当用户登录成功后，将登录信息传给其他Activity
	 */
	private void finishLogin() {
		Intent intent = new Intent();
		if (CommonUtils.isBlank(userInfo.getOrderNo())) {
			String value = null;
			switch (loginType) {
			case 0:
				value = mobileEdit.getText().toString();
				break;
			case 1:
				value = usernameEdit.getText().toString();
				break;
			default:
				break;
			}
			if (value != null && !value.equals("")) {
				userInfo.setOrderNo(value);
			}
		}

		app.setUserInfo(userInfo);
		// Same file and keys that restoreSavedLogin reads, so the next visit prefills from them.
		SharedPreferences sp = getSharedPreferences("LoginInfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("phoneNumber", userInfo.getFromStation());
		editor.putString("userName", userInfo.getOrderNo());
		// commit writes synchronously, so the values are saved before the activity finishes.
		editor.commit();
		app.setLoggedIn(true);
		Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * Preferences are read only when the app has no user info; the username field prefers the
	 * saved user name and falls back to the saved phone number.
	 */
	private void restoreSavedLogin() {
		if (app != null) {
			userInfo = app.getUserInfo();
			if (userInfo == null) {
				SharedPreferences sp = getSharedPreferences("LoginInfo",
						Context.MODE_PRIVATE);
				String phoneNumber = sp.getString("phoneNumber", null);
				String userName = sp.getString("userName", null);
				if (phoneNumber != null && !phoneNumber.equals("")
						&& phoneNumber.length() > 0) {
					mobileEdit.setText(phoneNumber);
				}
				if (userName != null && !userName.equals("")
						&& userName.length() > 0) {
					usernameEdit.setText(userName);
				} else if (phoneNumber != null && !phoneNumber.equals("")
						&& phoneNumber.length() > 0) {
					usernameEdit.setText(phoneNumber);
				}
			}
		}
	}

	/**
	 * Shared with LoginCountdownTask; onTaskResult cancels the timer when sending the code fails.
	 */
	Timer rangcodeTimer = null;
	int countdownSeconds = 0;

	private void startCountdown() {
		rangcodeTimer = new Timer();
		// 120 seconds, with the first tick after 1000 ms and then one every 1000 ms.
		countdownSeconds = 120;
		rangcodeTimer.schedule(new LoginCountdownTask(this), 1000, 1000);
	}

	/**
	 * Called from doTaskInBackground, so it runs off the UI thread; the passenger list is fetched
	 * only when the dictionary has no entry for this order number, and the entry is written after
	 * the merge so a failed fetch is retried on the next login. Exceptions are only printed, so
	 * login continues either way.
	 */
	private void saveUserInfo(OrderInfo userInfo) {
		if (userInfo != null) {
			try {
				DictDao dictDao = new DictDao();
				if (!dictDao.existsByCodeAndValue(passengerCacheKey,
						userInfo.getOrderNo())) {
					UserApi userApi = new UserApi();
					ApiResult<ArrayList<Passenger>> result = userApi
							.getCommonUsers(userInfo.getOrderNo(),
									userInfo.getOrderDate());
					if (result.isSuccess() && result.getData() != null) {
						PassengerDao passengerDao = new PassengerDao();
						passengerDao.mergePassengers(result.getData());
						dictDao.replaceDict("passenger", passengerCacheKey,
								userInfo.getOrderNo());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Field initializers run before onCreate, so these listeners already exist when initViews and
	 * initUsernameLoginViews attach them.
	 */
	private TextWatcher mobileTextWatcher = new MobileTextWatcher(this);

	private TextWatcher usernameTextWatcher = new UsernameTextWatcher(this);

	/**
	 * 当输入手机号时，显示手机号清空的按钮
	 */
	View.OnFocusChangeListener mobileFocusListener = new MobileFocusListener(
			this);

	/**
	 * Shared by the code field and the password field.
	 */
	View.OnKeyListener keyListener = new LoginEnterKeyListener(this);

	private String username;
	private String password;

	/**
	 * Serves a fixed list of prebuilt views: instantiateItem adds the page for a position and
	 * returns the view itself as its key, which is why isViewFromObject compares by identity.
	 */
	private class LoginPagerAdapter extends PagerAdapter {

		private List<View> loginView;

		public LoginPagerAdapter(List<View> loginView) {
			this.loginView = loginView;
		}

		@Override
		public int getCount() {
			return loginView.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * The view is removed from the pager but kept in the list, so the same instance can be
		 * added again later.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(loginView.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(loginView.get(position));
			return loginView.get(position);
		}

	}

	/**
	 * 一键清除两个页面的清空按钮
	 */
	final void hideClearButtons() {
		mobileClearButton.setVisibility(View.GONE);
		usernameClearButton.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
