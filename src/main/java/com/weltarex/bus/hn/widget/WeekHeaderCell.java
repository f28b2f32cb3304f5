/*
 * A fixed-size view that draws one weekday name, fetched from WeekLabelProvider by the index set
 * through setDay, centred in its bounds in the colour TrainCalendarView.weekFontColor. The size is
 * fixed by the LinearLayout.LayoutParams that the constructor sets.
 */
package com.weltarex.bus.hn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;

import com.weltarex.bus.hn.R;

public class WeekHeaderCell extends View {

    private static final int DEFAULT_TEXT_SIZE = 22;
    private RectF bounds; // bounds of cell
    private Paint paint; // paint to draw cell information
    private int day; // day of week shown in this cell

    public WeekHeaderCell(Context context, int width, int height) {
        super(context);
        paint = new Paint();

        bounds = new RectF();
        day = -1;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        setLayoutParams(params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bounds.set(0, 0, getWidth(), getHeight());
        // Insetting by one pixel on each side keeps the text centred in a rectangle one pixel
        // inside the cell edges.
        bounds.inset(1, 1);

        drawDayText(canvas);
    }

    private void drawDayText(Canvas canvas) {
        paint.setColor(TrainCalendarView.weekBgColor);

        // draw week day name
        paint.setTypeface(null);
        paint.setTextSize(getResources().getDimension(R.dimen.calender_cell_riqi));
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);
        paint.setColor(TrainCalendarView.weekFontColor);
        String wName = WeekLabelProvider.getWeekName(day);
        // Example for horizontal centring with a 100 px cell and 20 px of text: the bounds are
        // left 1 and width 98, so x = 1 + 49 - 10 = 40. The y is a baseline: with height 60 and
        // text height 30 it is 60 - 15 - bottom, which puts the text block in the middle of the
        // cell.
        canvas.drawText(wName,
                (int) bounds.left + ((int) bounds.width() >> 1) - ((int) paint.measureText(wName) >> 1),
                (int) (getHeight() - (getHeight() - getTextHeight()) / 2 - paint.getFontMetrics().bottom),
                paint);
    }

    /**
     * Text height is ascent plus descent; ascent() is negative, so its sign is flipped.
     */
    private int getTextHeight() {
        return (int) (-paint.ascent() + paint.descent());
    }

    public void setDay(int day) {
        this.day = day;
    }



}
