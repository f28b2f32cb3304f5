/*
 * Shows a year, month and day wheel for choosing a date no later than today's server date.
 * onCreate reads the initial date from the intent extras and fills the wheels with labels: years
 * 1913 up to the server year, months 1 to 12 and days 1 to 31. It then places each wheel on its
 * initial item and calls refreshDays, so the month and day wheels fit the chosen year and month.
 * The label arrays are shared state: refreshDays reads the selected numbers back out of them and
 * replaces them with shorter lists. The year and month wheels share one change listener, and the
 * two buttons get listeners built in the constructor.
 */
package com.weltarex.bus.hn;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.weltarex.bus.hn.util.CommonUtils;
import com.weltarex.bus.hn.widget.wheelView.NumberPickerOld;
import com.weltarex.bus.hn.widget.wheelView.WheelAdapter;

import java.util.Calendar;

public class DatePickerWheelActivity extends BaseActivity {

	/**
	 * Looked up in initViews, which onCreate calls after readExtras has read the extras.
	 */
	NumberPickerOld yearPicker = null;
	NumberPickerOld monthPicker = null;
	NumberPickerOld dayPicker = null;
	private Button confirmButton;
	private Button cancelButton;
	/**
	 * Initial date shown by the wheels, with month and day 1-based; readExtras overwrites each
	 * value only when its extra is present.
	 */
	private int initialYear = 1970;
	private int initialMonth = 1;
	private int initialDay = 1;

	/**
	 * Created in the constructor and added to the year and month wheels only, not to the day
	 * wheel.
	 */
	NumberPickerOld.ChangeListener scrollListener;

	// labels shown by the year, month and day wheels
	String yearLabels[];
	String monthLabels[];
	String dayLabels[];

	View.OnClickListener setClickListener;
	View.OnClickListener cancelClickListener;

	/**
	 * The listeners are built here, before onCreate runs, so initViews and populateWheels can
	 * attach them; each one is given this activity.
	 */
	public DatePickerWheelActivity() {
		yearPicker = null;
		monthPicker = null;
		dayPicker = null;
		initialYear = 1970;
		initialMonth = 1;
		initialDay = 1;
		scrollListener = new DatePickerWheelListener(this);
		setClickListener = new DatePickerConfirmListener(this);
		cancelClickListener = new DatePickerCancelListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_date_picker_wheel);

		readExtras();

		// initialize controls
		initViews();

		// Must run after populateWheels has filled the label arrays, because refreshDays parses
		// the selected year and month out of them.
		refreshDays(yearPicker, monthPicker, dayPicker);
	}

	private void initViews() {
		yearPicker = (NumberPickerOld) findViewById(R.id.year);
		monthPicker = (NumberPickerOld) findViewById(R.id.month);
		dayPicker = (NumberPickerOld) findViewById(R.id.day);

		confirmButton = (Button) findViewById(R.id.btn_set);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		confirmButton.setOnClickListener(setClickListener);
		cancelButton.setOnClickListener(cancelClickListener);

		populateWheels();
	}

	void onWheelValueChanged(String values) {
		
	}
	
	/**
	 * Without extras the date stays at 1970, month 1, day 1; months are taken as 1-based because
	 * populateWheels subtracts one to get the wheel index.
	 */
	private void readExtras() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			initialYear = bundle.getInt("showYear", initialYear);
			initialMonth = bundle.getInt("showMonth", initialMonth);
			initialDay = bundle.getInt("showDay", initialDay);
		}
	}

	/**
	 * A touch that reaches the activity rather than a child view closes the picker, and the event
	 * is reported as handled.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	private void populateWheels() {
		Calendar todayServerTime = CommonUtils
				.normalizeDateTime(CommonUtils.getServerTime());

		int todayYear = todayServerTime.get(Calendar.YEAR);

		// One label per year from 1913 through the server year inclusive; with todayYear 1920 the
		// array holds 8 labels, and index 0 is 1913.
		yearLabels = new String[todayYear - 1913 + 1];

		for (int i = 1913; i <= todayYear; i++) {
			yearLabels[i - 1913] = String.format("%s年", i + "");
		}

		monthLabels = new String[12];
		for (int i = 1; i <= 12; i++)
			monthLabels[i - 1] = i + "月";

		dayLabels = new String[31];
		for (int i = 1; i <= 31; i++)
			dayLabels[i - 1] = i + "日";

		yearPicker.setAdapter(new WheelAdapter(yearLabels));
		yearPicker.setVisibleItems(5);
		yearPicker.setWrapEnabled(true);
		// initialYear defaults to 1970, so without a "showYear" extra the wheel opens on that
		// year.
		yearPicker.setCurrentItem(initialYear - 1913);

		monthPicker.setAdapter(new WheelAdapter(monthLabels));
		monthPicker.setVisibleItems(5);
		monthPicker.setWrapEnabled(true);
		monthPicker.setCurrentItem(initialMonth - 1);

		dayPicker.setAdapter(new WheelAdapter(dayLabels));
		dayPicker.setVisibleItems(5);
		dayPicker.setWrapEnabled(true);
		dayPicker.setCurrentItem(initialDay - 1);

		yearPicker.addOnValueChangeListener(scrollListener);
		monthPicker.addOnValueChangeListener(scrollListener);
	}

	/**
	 * Strips the 年 and 月 suffixes from the selected labels to get the year and the 0-based month,
	 * and sets a calendar to the first of that month to get its length. It rebuilds dayLabels to
	 * that length and then cuts the month and day lists at the server date.
	 */
	void refreshDays(NumberPickerOld yearWheel,
			NumberPickerOld monthWheel, NumberPickerOld dayWheel) {
		Calendar serverTime_calendar = CommonUtils
				.normalizeDateTime(CommonUtils.getServerTime());
		int serverTime_year = serverTime_calendar.get(Calendar.YEAR);
		int serverTime_month = 1 + serverTime_calendar.get(Calendar.MONTH);
		int serverTime_day = serverTime_calendar.get(Calendar.DATE);
		int year = Integer
				.parseInt(yearLabels[yearWheel.getCurrentItem()].replace("年", ""));
		int month = Integer.parseInt((monthLabels[monthWheel.getCurrentItem()]
				.replace("月", ""))) - 1;
		// Day 1 is set before the month so the date cannot roll over: day 31 combined with
		// February would otherwise carry into March and give that month's length.
		serverTime_calendar.set(Calendar.DAY_OF_MONTH, 1);
		serverTime_calendar.set(Calendar.MONTH, month);
		serverTime_calendar.set(Calendar.YEAR, year);
		// For example, February 1916 gives 29 and February 1917 gives 28.
		int dayMaxValue = serverTime_calendar
				.getActualMaximum(Calendar.DAY_OF_MONTH);
		dayLabels = new String[dayMaxValue];
		for (int i = 1; i <= dayMaxValue; i++)
			dayLabels[i - 1] = i + "日";

		// In the current server year the month wheel is cut to the months elapsed so far, so no
		// future month can be chosen; an earlier year gets all twelve back.
		if (year == serverTime_year || monthLabels.length < 12) {
			// The month list is rebuilt when the year is the server year, or when it was cut
			// earlier and the full twelve must be restored.
			int monthCount = year == serverTime_year ? serverTime_month : 12;
			monthLabels = new String[monthCount];
			for (int i = 1; i <= monthCount; i++)
				monthLabels[i - 1] = i + "月";
			this.monthPicker.setAdapter(new WheelAdapter(monthLabels));
			this.monthPicker.setVisibleItems(5);
			this.monthPicker.setWrapEnabled(true);
			// The clamp keeps the selection inside the new list: item 10 (November) with only 4
			// months becomes item 3 (April).
			this.monthPicker.setCurrentItem(Math.min(this.monthPicker.getCurrentItem(), monthLabels.length - 1));
		}

		// In the server's current month the days stop at today: on day 15 there are 15 labels.
		if ((year == serverTime_year)
				&& (month + 1 == serverTime_month)) {
			dayLabels = new String[serverTime_day];
			for (int i = 1; i <= serverTime_day; i++)
				dayLabels[i - 1] = i + "日";
		}
		this.dayPicker.setAdapter(new WheelAdapter(dayLabels));
		// The clamp moves a selected 31st to the 30th in a 30-day month.
		this.dayPicker.setCurrentItem(Math.min(this.dayPicker.getCurrentItem(), dayLabels.length - 1));
		this.dayPicker.setVisibleItems(5);
		this.dayPicker.setWrapEnabled(true);
	}

}
