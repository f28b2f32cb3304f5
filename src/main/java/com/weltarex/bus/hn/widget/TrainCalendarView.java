/*
 * Builds a calendar panel as a RelativeLayout holding one vertical LinearLayout: a title with the
 * month number and a close button, a weekday header, rowCount rows of seven CalendarDayView cells
 * and a legend line. The constructors build nothing; initCalendar must be called once with an
 * Activity context. It sizes cells, builds the views, computes the dates, starts a
 * CalendarLoadThread and fills the cells. fillDayCells walks the static cursor one day per cell,
 * leaving blanks before a later month and marking today, the selected date and the dates inside
 * the bookable window. Cell clicks go to one shared DayCellSelectListener and the close button to
 * a CalendarClickListener.
 */
package com.weltarex.bus.hn.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltarex.bus.hn.R;
import com.weltarex.bus.hn.util.BusAppUtils;
import com.weltarex.bus.hn.util.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

public class TrainCalendarView extends RelativeLayout {
	public static interface OnDateSelectedListener {
		void onDateSelected(Calendar calendar);
	}
	
	public static interface OnCloseListener {
		void onClose();
	}

	private int rowCount;
	ArrayList<Date> dateList;
	private LinearLayout monthLayout = null;
	private ArrayList<CalendarDayView> dayViews = new ArrayList<CalendarDayView>();
	/**
	 * The date the grid is built around; initCalendar replaces it with computeTodayDate after the
	 * title has already been built from this initial value.
	 */
	Calendar referenceDate = CommonUtils.dateToCalendar(CommonUtils.getServerTime(), "yyyy-MM-dd");
	private Calendar anchorDate = CommonUtils.dateToCalendar(CommonUtils.getServerTime(), "yyyy-MM-dd");
	
	/**
	 * Matched against each cell by day of month and month only, not by year.
	 */
	Calendar selectedDate = CommonUtils.dateToCalendar(CommonUtils.getServerTime(), "yyyy-MM-dd");
	
	Calendar gridStart = null;
	private Calendar gridEnd = null;
	int selectedIndex = -1;
	private Boolean[] dayFlags = null;
	private String placeholder = "";
	ArrayList<String> dateLabels = null;
	Hashtable<Integer, Integer> countMap = new Hashtable<Integer, Integer>();
	private int currentMonth = 0;
	private int offset = 0;
	private int labelStyle = 1;
	private int scrollY = 0;
	private int cellWidth = 0;
	private Context context = null;
	/**
	 * Number of days ahead, counted from the server date, that isSelectable still accepts.
	 */
	private int maxDaysAhead = BusAppUtils.getTicketPeriod();
	/**
	 * Server date and its formatted string; cells are compared with today through this string.
	 */
	private Calendar todayDate = CommonUtils.normalizeDateTime(CommonUtils.getServerTime());
	private String todayString = CommonUtils.formatDate(todayDate);

	public TrainCalendarView(Context context) {
		super(context);
	}
	
	public TrainCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public TrainCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	

	/**
	 * Colour values read from resources at the end of initCalendar and stored statically, so every
	 * instance shares the values loaded last.
	 */
	public static int weekBgColor = 0;
	public static int weekFontColor = 0;
	public static int selectBgColor = 0;
	public static int selectNotBgColor = 0;
	public static int effectFontColor = 0;
	public static int effectNotFontColor = 0;
	public static int selectFontColor = 0;

	CalendarDayView selectedCell = null;
	OnDateSelectedListener dateSelectedListener = null;
	OnCloseListener closeListener;
	private CalendarDayView.OnDayClickListener cellClickListener = new DayCellSelectListener(this);

	/**
	 * The walking date used by fillDayCells; it is static, so all instances share and move the
	 * same Calendar.
	 */
	public static Calendar cursor = CommonUtils.dateToCalendar(CommonUtils.getServerTime(), "yyyy-MM-dd");

	public void initCalendar(Context context, int rowCount) {
		this.context = context;
		this.rowCount = rowCount;
		// The cast requires an Activity context; each cell is a seventh of the default display
		// width, and day cells are square.
		this.cellWidth = ((Activity) context).getWindowManager().getDefaultDisplay()
				.getWidth()
				/ 7;

		// rowCount and cellWidth must be set before buildMonthView, which creates the cells with
		// them.
		this.addView(buildMonthView());
		gridStart = computeGridStart();
		referenceDate = computeTodayDate();
		gridEnd = computeGridEnd(gridStart);

		// The loader thread starts before the cells are filled on this thread.
		Thread thread = new CalendarLoadThread(this);
		thread.start();
		// Returns the cell that shows the selected date, which then takes focus.
		selectedCell = fillDayCells();
		if (selectedCell != null) {
			selectedCell.requestFocus();
		}

		TrainCalendarView.weekBgColor = getResources().getColor(R.color.week_bg_color);
		TrainCalendarView.weekFontColor = getResources().getColor(R.color.week_font_color);
		TrainCalendarView.selectBgColor = getResources().getColor(R.color.select_bg_color);
		TrainCalendarView.selectNotBgColor = getResources().getColor(R.color.select_not_bg_color);
		TrainCalendarView.effectFontColor = getResources().getColor(R.color.effect_font_color);
		TrainCalendarView.effectNotFontColor = getResources().getColor(R.color.effect_not_font_color);
		TrainCalendarView.selectFontColor = getResources().getColor(R.color.select_font_color);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	private LinearLayout createRow(int orientation) {
		LinearLayout row = new LinearLayout(context);
		LayoutParams layoutParams = new LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		row.setLayoutParams(layoutParams);
		row.setOrientation(orientation);
		return row;
	}

	private View createWeekHeader() {
		LinearLayout header = createRow(LinearLayout.HORIZONTAL);
		header.setBackgroundColor(Color.argb(255, 239, 239, 239));
		// One header cell per column, labelled through WeekLabelProvider from the column index and
		// labelStyle.
		for (int i = 0; i < 7; i++) {
			WeekHeaderCell cell = new WeekHeaderCell(context, cellWidth, CommonUtils.dpToPx(context, 30));
			cell.setDay(WeekLabelProvider.shiftWeekDay(i, labelStyle));
			header.addView(cell);
		}
		return header;
	}

	private View buildMonthView() {
		monthLayout = createRow(LinearLayout.VERTICAL);
		monthLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));
		RelativeLayout titleLayout = new RelativeLayout(context);
		LayoutParams titleLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		titleLayout.setLayoutParams(titleLayoutParams);
		titleLayout.setBackgroundColor(Color.argb(255, 239, 239, 239));
		// 加入当前月
		TextView monthText = new TextView(context);
		monthText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);

		// Calendar.MONTH is zero-based, hence the + 1.
		String monthStr = String.valueOf(referenceDate.get(Calendar.MONTH) + 1) + "月";
		monthText.setText(monthStr);

		RelativeLayout.LayoutParams monthTextLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		monthTextLayoutParams.setMargins(0, CommonUtils.dpToPx(context, 10), 0, 0);
		monthTextLayoutParams.addRule(CENTER_IN_PARENT);
		titleLayout.addView(monthText, monthTextLayoutParams);

		// 关闭按钮
		ImageView closeBtn = new ImageView(context);
		CommonUtils.setBackgroundRes(context, closeBtn, R.drawable.ico_calender_close);

		RelativeLayout.LayoutParams closeBtnLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		closeBtnLayoutParams.addRule(ALIGN_PARENT_RIGHT);
		closeBtnLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeBtnLayoutParams.setMargins(0, 0, CommonUtils.dpToPx(context, 20), 0);
		titleLayout.addView(closeBtn, closeBtnLayoutParams);

		closeBtn.setOnClickListener(new CalendarClickListener(this));

		monthLayout.addView(titleLayout);
		monthLayout.addView(createWeekHeader());
		// Clearing first keeps dayViews in row-major order, index 0 at top left, which is the
		// order fillDayCells assigns dates in.
		dayViews.clear();

		for (int i = 0; i < rowCount; i++) {
			View row = createWeekRow();
			LinearLayout.LayoutParams rowLayoutParams = null;
			// The first row gets 5 dp above it and the last row 5 dp below; with a single row only
			// the top margin applies.
			if (i == 0) {
				rowLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				rowLayoutParams.setMargins(0, CommonUtils.dpToPx(context, 5), 0, 0);
			} else if (i == rowCount - 1) {
				rowLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				rowLayoutParams.setMargins(0, 0, 0, CommonUtils.dpToPx(context, 5));
			} else {
				rowLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				rowLayoutParams.setMargins(0, 0, 0, 0);
			}
			monthLayout.addView(row, rowLayoutParams);
		}

		TextView labelText = new TextView(context);
		// Legend line under the grid, coloured with HTML font tags.
		labelText.setText(Html.fromHtml("<font color='#14B9D6'>蓝色标注</font><font color='#666666'>的是可选择的日期</font>"));
		labelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		LinearLayout.LayoutParams labelTextLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		labelTextLayoutParams.setMargins(CommonUtils.dpToPx(context, 15), CommonUtils.dpToPx(context, 10), 0, CommonUtils.dpToPx(context, 10));
		labelText.setLayoutParams(labelTextLayoutParams);

		monthLayout.addView(labelText);

		return monthLayout;
	}

	private View createWeekRow() {
		LinearLayout monthRow = createRow(LinearLayout.HORIZONTAL);
		for (int i = 0; i < 7; i++) {
			// Cells are cellWidth square, and all of them share cellClickListener.
			CalendarDayView dayCell = new CalendarDayView(context, cellWidth, cellWidth);
			dayCell.setOnDayClickListener(cellClickListener);
			dayViews.add(dayCell);
			monthRow.addView(dayCell);
		}
		return monthRow;
	}

	public void setOnDateSelectedListener(OnDateSelectedListener listener) {
		dateSelectedListener = listener;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		closeListener = listener;
	}

	private CalendarDayView fillDayCells() {
		resetCursor();
		ArrayList<Date> dates = new ArrayList<Date>();
		CommonUtils.dateToCalendar(CommonUtils.getServerTime(), "yyyy-MM-dd");

		CalendarDayView selectedCell = null;
		// Local count of blank cells, separate from the field of the same name; at most seven are
		// inserted.
		int offset = 0;
		// Month of the first grid date; any cursor date with a larger month number counts as a
		// later month.
		int curMonth = cursor.get(Calendar.MONTH);

		for (int i = 0; i < dayViews.size(); i++) {
			CalendarDayView cell = dayViews.get(i);

			boolean isSelected = false;
			if (cursor.get(Calendar.DAY_OF_MONTH) == selectedDate.get(Calendar.DAY_OF_MONTH) && cursor.get(Calendar.MONTH) == selectedDate.get(Calendar.MONTH)) {
				isSelected = true;
			}

			Calendar calendar = (Calendar) cursor.clone();
			boolean isLaterMonth = cursor.get(Calendar.MONTH) > curMonth;
			int dayInWeek = cursor.get(Calendar.DAY_OF_WEEK);
			// Before a later-month date that is not a Friday, the cell is left blank and the
			// cursor is stepped back, so the advance below nets zero and the same date is tried in
			// the next cell. The date's weekday never changes, so this repeats until seven blanks
			// are used; e.g. a later month starting on a Wednesday gets a full blank row, and its
			// first day lands in the Wednesday column one row down.
			if (isLaterMonth && dayInWeek != Calendar.FRIDAY && offset < 7) {
				offset++;
				cursor.add(Calendar.DAY_OF_MONTH, -1);
				calendar = null;
			}
			cursor.add(Calendar.DAY_OF_MONTH, 1);

			// A blank cell never becomes the selected cell, even when the date matched.
			if (isSelected && calendar != null) {
				selectedCell = cell;
			}

			// isNewMonth marks the first of a month; blank cells get null and false for everything
			// else.
			boolean isNewMonth = calendar == null ? false : calendar.get(Calendar.DAY_OF_MONTH) == 1;
			if (calendar != null) {
				String calendarStr = CommonUtils.formatDate(calendar);
				boolean isToday = todayString.equals(calendarStr);
				boolean isSelectable = isSelectable(calendar);
				cell.setDayData(calendar, isToday, isSelectable, isNewMonth, isSelected);
			} else {
				cell.setDayData(null, false, false, isNewMonth, false);
			}
		}
		monthLayout.invalidate();
		return selectedCell;
	}

	
	private void resetCursor() {
		cursor.set(Calendar.DAY_OF_MONTH, referenceDate.getTime().getDate());
		cursor.set(referenceDate.get(Calendar.YEAR), referenceDate.get(Calendar.MONTH), referenceDate.get(Calendar.DAY_OF_MONTH));

		// 回退到参考日期所在周的周一，再往前一天
		currentMonth = cursor.get(Calendar.MONTH);
		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting 2 gives a Monday-based
		// index with Monday 0 and Sunday wrapping from -1 to 6. E.g. Thursday (5) gives 3, so the
		// cursor ends on the Sunday before that Monday; fillDayCells reads the cursor before
		// advancing it, so that Sunday is the first cell's date.
		int dayOfWeek = cursor.get(Calendar.DAY_OF_WEEK) - 2;
		dayOfWeek = dayOfWeek >= 0 ? dayOfWeek : 6;

		cursor.add(Calendar.DAY_OF_WEEK, - dayOfWeek);
		cursor.add(Calendar.DAY_OF_MONTH, -1);
		
	}

	int daysBetween(Calendar fromDate, Calendar toDate) {
		Calendar from = (Calendar) fromDate.clone();
		Calendar to = (Calendar) toDate.clone();
		// Times are zeroed on copies, so the callers' Calendars are left untouched.
		clearTime(from);
		clearTime(to);
		// Positive when fromDate is later than toDate.
		return millisToDays(from.getTimeInMillis() - to.getTimeInMillis());
	}

	private int millisToDays(long millis) {
		// millis / 86400000L is long integer division, so partial days are dropped before
		// Math.round: 2 days 5 hours gives 2.
		return Math.round(millis / 86400000L);
	}

	private void clearTime(Calendar calendar) {
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}

	public Calendar computeTodayDate() {
		Calendar calendar = CommonUtils.normalizeDateTime(CommonUtils.getServerTime());
		// Hour, minute and second are zeroed; milliseconds are not touched here.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		return calendar;
	}

	public Calendar computeGridStart() {
		// Uses the device clock, not server time, starting from the 1st of the current month.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		// Same Monday-based index as resetCursor: a month starting on a Sunday (1) gives -1, which
		// wraps to 6, so the grid starts six days earlier, on a Monday.
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 2;
		dayOfWeek = dayOfWeek >= 0 ? dayOfWeek : 6;
		calendar.add(Calendar.DAY_OF_WEEK, - dayOfWeek);
		return calendar;
	}

	public Calendar computeGridEnd(Calendar start) {
		Calendar calendar = (Calendar) start.clone();
		// 41 days after the start makes 42 days inclusive: six weeks of seven.
		calendar.add(Calendar.DAY_OF_MONTH, 41);
		return calendar;
	}

	public int getMaxDaysAhead() {
		return maxDaysAhead;
	}

	public void setMaxDaysAhead(int maxDaysAhead) {
		this.maxDaysAhead = maxDaysAhead;
	}

	public Calendar getSelectedDate() {
		return selectedDate;
	}

	public void setSelectedDate(Calendar selectedDate) {
		this.selectedDate = selectedDate;
	}

	private boolean isSelectable(Calendar calendar) {
		boolean ret = false;
		String calendarStr = CommonUtils.formatDate(calendar);
		// A null or empty formatted date is never selectable.
		if(calendarStr == null || calendarStr.equals("")) return ret;
		Calendar validDate = CommonUtils.dateToCalendar(CommonUtils.getServerTime(), "yyyy-MM-dd");
        validDate.add(Calendar.DAY_OF_YEAR, maxDaysAhead);
		// Selectable when strictly after todayDate and before the server date plus maxDaysAhead,
		// or when it formats the same as today; the upper bound is exclusive.
		if ((calendar.before(validDate) && calendar.after(todayDate)) || todayString.equals(calendarStr)) {
			ret = true;
		} else {
			ret = false;
		}

		return ret;
	}

}
