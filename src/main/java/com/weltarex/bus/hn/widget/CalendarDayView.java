/*
 * Draws one day cell of a calendar grid and turns touches and center or enter key presses on it
 * into day-click callbacks. setDayData fills in the cell's date, flags and texts. The day-info
 * label comes from a map that each instance builds in its constructor from the CalendarJSON.txt
 * asset. onDraw paints a filled circle when the cell is selected, focused or pressed, then draws
 * the day number, a lunar line and an optional info label, coloured by the state from getState.
 * All colours are read from static fields of TrainCalendarView.
 */
package com.weltarex.bus.hn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.weltarex.bus.hn.R;
import com.weltarex.bus.hn.text.CalendarDate;
import com.weltarex.bus.hn.util.CommonUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarDayView extends View {
    // Defaults
    private static final int DEFAULT_RADIUS = 16;

    /**
     * Fade-in length in milliseconds for playFadeIn; it is public, static and mutable, so changing
     * it affects every cell.
     */
    public static int ANIM_DURATION = 100;

    /**
     * State codes that getState derives from the enabled, today and selected flags; drawDayText
     * uses them to pick text colours and labels.
     */
    private final int STATE_DISABLED = 0;
    private final int STATE_TODAY_SELECTED = 1;
    private final int STATE_SELECTED = 2;
    private final int STATE_TODAY = 3;
    private final int STATE_ENABLED = 4;

    // Listener for day clicks
    private OnDayClickListener listener = null;

    // Painting properties
    private Paint paint = new Paint();

    /**
     * View rectangle inset by one pixel and recomputed on every onDraw; drawDayText and
     * drawCornerMark read it, so its values are only meaningful after a draw pass.
     */
    private RectF bounds = new RectF();

    // Private data
    private String dayText = "";

    private String dayInfo = "";

    private Calendar date = null;

    /**
     * Text for the line under the day number; built from CalendarDate when a date is set, and
     * emptied by drawDayText in the today states, which lasts until setDayData runs again.
     */
    private String lunarDate = null;

    private boolean enabled = false;

    private int paddingTop = 0;

    private int paddingBottom = 0;

    private int gravityOffset = 0;

    private boolean selected = false;

    private boolean clickable = false;

    private boolean today = false;

    private boolean pressed = false;

    private boolean markedHoliday = false;

    private boolean markedWork = false;

    private boolean showLunar = false;

    /**
     * Keys are the "val" strings from the asset and values are their "cap" labels; the first entry
     * read for a key wins, and getDayInfo matches by substring, so one key can cover several
     * dates.
     */
    private Map<String /* date yyyyMMdd */, String /* info */> dayInfoMap = new HashMap<String, String>();

    /**
     * Fixes the cell to the given pixel size through LinearLayout parameters and parses the
     * day-info asset for this instance.
     */
    public CalendarDayView(Context context, int width, int height) {
        super(context);
        setFocusable(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        setLayoutParams(params);
        loadDayInfo();
    }

    private boolean isSelectedState() {
        return selected;
    }

    /**
     * The states encode only the enabled, today and selected flags.
     */
    private int getState() {
        // Disabled takes priority over every other flag: a disabled cell reports STATE_DISABLED
        // even when it is today or selected.
        if (!enabled) {
            return STATE_DISABLED;
        } else {
            if (today) {
                return selected ? STATE_TODAY_SELECTED : STATE_TODAY;
            } else {
                return selected ? STATE_SELECTED : STATE_ENABLED;
            }
        }
    }

    // Programmatic interface
    public Calendar getDate() {
        return date;
    }

    /**
     * Replaces all cell data at once. A null date blanks the three texts and makes onTouchEvent
     * and setSelected ignore the cell. It does not call invalidate, so the new data shows only on
     * the next redraw.
     */
    public void setDayData(Calendar date, boolean today, boolean enabled, boolean showLunar, boolean selected) {
        this.date = date;
        this.enabled = enabled;
        this.showLunar = showLunar;
        this.today = today;
        this.selected = selected;
        if (date == null) {
            this.dayText = "";
            this.lunarDate = "";
            this.dayInfo = "";
        } else {
            this.lunarDate = new CalendarDate(date).toString();
            // Calendar.DATE is the day of the month, so the fifth day of any month gives "5".
            this.dayText = Integer.toString(date.get(Calendar.DATE));
            this.dayInfo = getDayInfo(date);
        }
        // Accessibility services read the day number, or an empty description for a blank cell.
        setContentDescription(this.dayText);
    }

    /**
     * Formats the date as an eight-digit yyyyMMdd string and returns the label of the first map
     * key that contains it. HashMap iteration order is unspecified, so when several keys contain
     * the same date, which label is returned is not fixed. An empty format result returns "".
     */
    private String getDayInfo(Calendar date) {
        String _dateStr = CommonUtils.formatCalendar(date, "yyyyMMdd");
        if (_dateStr == null || _dateStr.equals("")) {
            return "";
        }
        for (String s : dayInfoMap.keySet()) {
            if (s.contains(_dateStr)) {
                return dayInfoMap.get(s);
            }
        }
        return "";
    }

    /**
     * Expects a "dayInfo" array of objects with "cap" and "val"; optString turns missing fields
     * into empty strings. A malformed element throws JSONException, which ends the loop and keeps
     * the entries already read. Only JSONException is caught.
     */
    private void loadDayInfo() {
        JSONObject jsonObject = CommonUtils.loadJsonAsset("CalendarJSON.txt");
        try {
            JSONArray jsonArray = jsonObject.optJSONArray("dayInfo");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject _jsonObject = jsonArray.getJSONObject(i);
                String cap = _jsonObject.optString("cap");
                String val = _jsonObject.optString("val");
                if (!dayInfoMap.containsKey(val)) {
                    dayInfoMap.put(val, cap);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Rendering stuff
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Insetting by one pixel keeps anything drawn on bounds inside the view edges.
        bounds.set(0, 0, getWidth(), getHeight());
        bounds.inset(1, 1);

        // Draw the background - if any
        drawCircleBackground(canvas, isActive());

        // Draw the text
        drawDayText(canvas);
    }

    public boolean isActive() {
        // Focus counts as active, so keyboard navigation highlights the cell the same way a touch
        // press does.
        return (isFocused() || pressed);
    }

    // Private helper stuff
    private void drawCircleBackground(Canvas canvas, boolean active) {
        // Selected, focused or pressed cells get a filled circle centred in the view, with a
        // radius of half the width minus 4 dp in pixels; for example, if 4 dp is 8 px, a 48 px
        // wide cell gets radius 24 − 8 = 16 px.
        if (isSelectedState() || active) {
            paint.setLinearText(true);
            paint.setAntiAlias(true);
            paint.setColor(TrainCalendarView.selectBgColor);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - CommonUtils.dpToPx(getContext(), 4.0F), paint);
            paint.setShader(null);
        }
    }

    /**
     * Uses three paints: the shared paint field for the day number, and two per-call paints at the
     * smaller cell dimension for the lunar line and the info label.
     */
    public void drawDayText(Canvas canvas) {
        // Paint the text
        paint.setTypeface(null);
        paint.setAntiAlias(true);
        paint.setShader(null);
        paint.setFakeBoldText(false);
        paint.setTextSize(getResources().getDimension(R.dimen.calender_cell_yangli));
        paint.setUnderlineText(false);

        Paint lunarPaint = new Paint();
        lunarPaint.setTypeface(null);
        lunarPaint.setAntiAlias(true);
        lunarPaint.setShader(null);
        lunarPaint.setFakeBoldText(true);
        lunarPaint.setTextSize(getResources().getDimension(R.dimen.calender_cell_nongli));
        lunarPaint.setUnderlineText(false);

        Paint infoPaint = new Paint();
        infoPaint.setTypeface(null);
        infoPaint.setAntiAlias(true);
        infoPaint.setShader(null);
        infoPaint.setFakeBoldText(true);
        infoPaint.setTextSize(getResources().getDimension(R.dimen.calender_cell_nongli));
        infoPaint.setUnderlineText(false);

        if (showLunar) {
            // Integer addition happens before string concatenation, so the zero-based month plus
            // one is joined with "·1"; March (month 2) gives "3·1".
            dayText = date.get(Calendar.MONTH) + 1 + "·1";
        }
        // Multiplies the font-metrics bottom offset that lifts the day number. The today states
        // set it to 1 and empty the lunar line, so their label sits lower than the 1.2 used
        // otherwise.
        float yRatio = 1.2f;
        switch (getState()) {
            case STATE_TODAY_SELECTED:
                paint.setColor(TrainCalendarView.selectFontColor);
                infoPaint.setColor(TrainCalendarView.selectFontColor);
                lunarPaint.setColor(TrainCalendarView.selectFontColor);
                dayText = "今天";
                lunarDate = "";
                yRatio = 1f;
                break;
            case STATE_SELECTED:
                paint.setColor(TrainCalendarView.selectFontColor);
                lunarPaint.setColor(TrainCalendarView.selectFontColor);
                infoPaint.setColor(TrainCalendarView.selectFontColor);
                break;
            case STATE_ENABLED:
                paint.setColor(TrainCalendarView.effectFontColor);
                lunarPaint.setColor(TrainCalendarView.effectFontColor);
                // The info label gets the work colour only when the text is exactly 班; any other
                // text gets the holiday colour.
                if (dayInfo.equals("班")) {
                    infoPaint.setColor(getResources().getColor(R.color.dayinfo_work_color));
                } else {
                    infoPaint.setColor(getResources().getColor(R.color.dayinfo_holiday_color));
                }
                break;
            case STATE_TODAY:
                paint.setColor(TrainCalendarView.effectFontColor);
                lunarPaint.setColor(TrainCalendarView.effectFontColor);
                if (dayInfo.equals("班")) {
                    infoPaint.setColor(getResources().getColor(R.color.dayinfo_work_color));
                } else {
                    infoPaint.setColor(getResources().getColor(R.color.dayinfo_holiday_color));
                }
                // The today state replaces the day number with a fixed label and drops the lunar
                // line; both changes are written to the fields, not only to this draw.
                dayText = "今天";
                lunarDate = "";
                yRatio = 1f;
                break;
            case STATE_DISABLED:
            default:
                // Disabled cells, and any unexpected state, draw all three texts in the same
                // colour.
                paint.setColor(TrainCalendarView.effectNotFontColor);
                lunarPaint.setColor(TrainCalendarView.effectNotFontColor);
                infoPaint.setColor(TrainCalendarView.effectNotFontColor);
        }

        // Each text is centred horizontally as left edge + half the bounds width − half its
        // measured width, using int shifts; with bounds from 1 to 47 (width 46) and a 20 px text,
        // this gives 1 + 23 − 10 = 14.
        int dayX = (int) bounds.left + ((int) bounds.width() >> 1) - ((int) paint.measureText(dayText) >> 1);
        // All three baselines are measured from base = height − (height − textHeight) / 2, using
        // the day paint's metrics. The day number sits bottom·yRatio above base, the lunar line
        // bottom below it, and the info label top·1.2 from it (top is negative, so it moves up).
        // With height 60 and textHeight 20, base is 40.
        int dayY = (int) (getHeight() - (getHeight() - getTextHeight()) / 2 - paint.getFontMetrics().bottom * yRatio);
        int lunarX = (int) bounds.left + ((int) bounds.width() >> 1) - ((int) lunarPaint.measureText(lunarDate) >> 1);
        int lunarY = (int) (getHeight() - (getHeight() - getTextHeight()) / 2 + paint.getFontMetrics().bottom);
        int dayInfoX = (int) bounds.left + ((int) bounds.width() >> 1) - ((int) infoPaint.measureText(dayInfo) >> 1);
        int dayInfoY = (int) (getHeight() - (getHeight() - getTextHeight()) / 2 + paint.getFontMetrics().top * 1.2);
        canvas.drawText(dayText, dayX, dayY, paint);
        canvas.drawText(lunarDate, lunarX, lunarY, lunarPaint);
        // A blank info label is skipped, while the day and lunar texts are drawn even when empty.
        if (CommonUtils.isNotBlank(dayInfo)) {
            canvas.drawText(dayInfo, dayInfoX, dayInfoY, infoPaint);
        }

        paint.setUnderlineText(false);
    }

    private int getTextHeight() {
        // ascent is negative, so −ascent + descent is the full text height of the day paint at its
        // current size, which drawDayText sets before calling this.
        return (int) (-paint.ascent() + paint.descent());
    }

    @Override
    public void setSelected(boolean selected) {
        // Ignores empty or disabled cells and requests that change nothing, and redraws only on a
        // real change. It does not call View.setSelected, so the framework's own selected state
        // stays unchanged.
        if (getDate() != null && enabled && this.selected != selected) {
            this.selected = selected;
            invalidate();
        }
    }

    public boolean isChosen() {
        // Reads this class's own flag, which setSelected and setDayData change, rather than
        // View.isSelected.
        return selected;
    }

    // Click event handler
    public interface OnDayClickListener {
        void onDayClick(CalendarDayView view);
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shared by the touch and key paths; nothing happens when no listener is set.
     */
    public void notifyClick() {
        if (listener != null) {
            listener.onDayClick(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false; // was the click handled

        // Empty or disabled cells return false, so the touch is not consumed.
        if (getDate() == null || !enabled) {
            return false;
        }

        // Returning true on DOWN keeps the rest of the gesture coming to this view. The pressed
        // flag makes isActive draw the highlight circle, and the fade runs from half opacity.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ret = true;
            pressed = true;
            invalidate();
            playFadeIn(this);
        }
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            ret = true;
            pressed = false;
            invalidate();
        }
        // UP fires the click with no check of where the finger was lifted; CANCEL only clears the
        // pressed highlight.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            ret = true;
            pressed = false;
            invalidate();
            notifyClick();
        }

        return ret;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The super result is returned unchanged, so whether the key counts as handled does not
        // depend on the click being sent.
        boolean ret = super.onKeyDown(keyCode, event);

        // Center and enter keys count as a click on the day
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER)) {
            notifyClick();
        }

        return ret;
    }

    // Associated animation handling
    public static void playFadeIn(View view) {
        // Apply the fade and start the animation
        AlphaAnimation pressedInterpolate = new AlphaAnimation(0.5f, 1f);
        pressedInterpolate.setDuration(ANIM_DURATION);
        pressedInterpolate.startNow();
        view.startAnimation(pressedInterpolate);
    }

    /**
     * Fills a right triangle in the top-right corner whose legs are a quarter of the bounds width.
     * It leaves the shared paint set to FILL_AND_STROKE and the given colour, so later draws with
     * that paint keep both settings.
     */
    public void drawCornerMark(Canvas canvas, int color) {
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(color);
        Path path = new Path();
        // start on the top edge, a quarter width left of the right edge
        path.moveTo(bounds.right - bounds.width() / 4, bounds.top);
        // line to top right corner
        path.lineTo(bounds.right, bounds.top);
        // line down the right edge
        path.lineTo(bounds.right, bounds.top + bounds.width() / 4);
        // line back to the start
        path.lineTo(bounds.right - bounds.width() / 4, bounds.top);
        path.close();
        canvas.drawPath(path, paint);
    }
}
