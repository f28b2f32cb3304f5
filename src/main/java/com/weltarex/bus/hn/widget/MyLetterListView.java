/*
 * Vertical index bar that splits its height evenly among the labels and paints each one centered
 * in its slot, with the touched slot highlighted. Touch Y is mapped to a slot. The listener fires
 * only when the finger enters a different slot, and lifting or cancelling clears the highlight.
 */
package com.weltarex.bus.hn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.weltarex.bus.hn.R;

/**
 * Index bar beside the city list: draws its labels ("热门", "A", ...) top to bottom and reports
 * the label under the finger on touch and drag.
 */
public class MyLetterListView extends View {

    public interface OnLetterChangedListener {
        void onLetterSelected(String s);
    }

    private String[] letters;
    private OnLetterChangedListener listener;
    /**
     * Index of the highlighted label, or -1 when no finger is down.
     */
    private int chosen = -1;
    private Paint paint = new Paint();

    public MyLetterListView(Context context, String[] letters) {
        super(context);
        this.letters = letters;
        setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT));
        // Twice the label text size, so a wrap_content bar keeps room for its labels.
        setMinimumWidth((int) (getResources().getDimension(R.dimen.alphabet_size) * 2));
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.length == 0) {
            return;
        }
        // Integer slot height: with 270 px and 27 labels each slot is 10 px, and label i gets
        // baseline 10*(i+1), the bottom of its slot.
        int singleHeight = getHeight() / letters.length;
        paint.setAntiAlias(true);
        paint.setTextSize(getResources().getDimension(R.dimen.alphabet_size));
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == chosen ? Color.parseColor("#14B9D6") : Color.parseColor("#666666"));
            float x = getWidth() / 2 - paint.measureText(letters[i]) / 2;
            canvas.drawText(letters[i], x, singleHeight * i + singleHeight, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.length == 0 || getHeight() == 0) {
            return false;
        }
        // Y as a fraction of the height picks the slot: y=135 of 270 with 27 labels gives 13. A
        // drag above or below the view gives an index outside 0..length-1, which is ignored.
        int index = (int) (event.getY() / getHeight() * letters.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != chosen && index >= 0 && index < letters.length) {
                    chosen = index;
                    if (listener != null) {
                        listener.onLetterSelected(letters[index]);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                chosen = -1;
                invalidate();
                break;
        }
        // Consuming every event keeps the MOVE and UP events coming to this view.
        return true;
    }
}
