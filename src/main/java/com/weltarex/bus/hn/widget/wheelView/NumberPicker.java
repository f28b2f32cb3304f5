/*
 * Number picker that keeps its value inside minValue..maxValue through setValue. Every change is
 * written back into the input field, either as a label from displayedValues (offset by minValue)
 * or as the plain number. The arrow buttons' click and long-click listeners and the field's focus
 * listener are created with this picker. The package-level static helpers step the value or read
 * typed text back in. Each min or max setter re-clamps the current value, so the value may move
 * when the bounds change.
 */
package com.weltarex.bus.hn.widget.wheelView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.weltarex.bus.hn.R;

/**
 * Picks one value from min to max, shown through its displayed labels: an input field (child 0)
 * with an increment and a decrement button.
 */
public class NumberPicker extends LinearLayout {

    /**
     * Milliseconds between repeated steps while an arrow stays pressed.
     */
    private static final long LONG_PRESS_STEP_DELAY = 300;

    EditText inputText;

    private String[] displayedValues;

    private int minValue = 0;

    private int maxValue = 0;

    private int value = 0;

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.number_picker_with_selector_wheel, this, true);
        inputText = (EditText) findViewById(R.id.np__numberpicker_input);
        inputText.setOnFocusChangeListener(new EditFocusListener(this));
        View.OnClickListener clickListener = new ArrowClickListener(this);
        View.OnLongClickListener longClickListener = new ArrowLongClickListener(this);
        findViewById(R.id.np__increment).setOnClickListener(clickListener);
        findViewById(R.id.np__increment).setOnLongClickListener(longClickListener);
        findViewById(R.id.np__decrement).setOnClickListener(clickListener);
        findViewById(R.id.np__decrement).setOnLongClickListener(longClickListener);
    }

    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        updateInputTextView();
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        setValue(value);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        setValue(value);
    }

    public void setValue(int value) {
        // max is applied before min, so with minValue 1 and maxValue 12 a value of 15 becomes 12
        // and -3 becomes 1. If minValue is above maxValue, the result is maxValue.
        this.value = Math.min(Math.max(value, minValue), maxValue);
        updateInputTextView();
    }

    public int getValue() {
        return value;
    }

    /**
     * Hides the soft keyboard when an arrow is used.
     */
    void onButtonPressed() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only if it is serving the input field, and the picker's own
        // window token is used to hide it.
        if (imm != null && imm.isActive(inputText)) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    private void updateInputTextView() {
        // value - minValue is the label index, so with minValue 1 a value of 3 shows
        // displayedValues[2]. Values beyond the end of the labels, or values with no labels at
        // all, show as numbers.
        if (displayedValues != null && value - minValue < displayedValues.length) {
            inputText.setText(displayedValues[value - minValue]);
        } else {
            inputText.setText(String.valueOf(value));
        }
    }

    /** Steps the value one up or down. */
    static void changeValueByOne(NumberPicker picker, boolean increment) {
        // The step goes through setValue, so at either bound it stays on the bound rather than
        // wrapping.
        picker.setValue(picker.value + (increment ? 1 : -1));
    }

    /** Steps the value after the delay, and again while the pressed arrow stays down. */
    static void postChangeValueByOneFromLongPress(final NumberPicker picker, final boolean increment, long delayMillis) {
        // The arrow is looked up once, so every repeat of the runnable checks the same button.
        final View arrow = picker.findViewById(increment ? R.id.np__increment : R.id.np__decrement);
        picker.postDelayed(new Runnable() {
            public void run() {
                changeValueByOne(picker, increment);
                // The runnable posts itself again only while the arrow is pressed, so stepping
                // stops at the first run after release. The first step always happens, even after
                // a quick release.
                if (arrow.isPressed()) {
                    picker.postDelayed(this, LONG_PRESS_STEP_DELAY);
                }
            }
        }, delayMillis);
    }

    /** Takes the typed text as the value when it is one of the labels or numbers, else shows the value again. */
    static void validateInputTextView(NumberPicker picker, View v) {
        // Surrounding spaces are dropped before matching, so " May " matches the label "May".
        String text = ((EditText) v).getText().toString().trim();
        int selected = picker.value;
        if (picker.displayedValues != null) {
            for (int i = 0; i < picker.displayedValues.length; i++) {
                // The loop does not break, so with duplicate labels the last match wins. With no
                // match, the current value stays.
                if (picker.displayedValues[i].equalsIgnoreCase(text)) {
                    selected = picker.minValue + i;
                }
            }
        } else {
            try {
                // Unparseable text keeps the current value. setValue then clamps it and rewrites
                // the field in every case, so the typed text is always replaced by the accepted
                // value.
                selected = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        picker.setValue(selected);
    }
}
