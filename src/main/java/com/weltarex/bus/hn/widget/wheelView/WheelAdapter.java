/*
 * Adapts an array for NumberPickerOld, turning each element into text with toString. Out-of-range
 * indices give null. UNSET_LENGTH, returned by getMaxTextLength, is not positive, so the picker
 * measures item text itself instead of using a preset length.
 */
package com.weltarex.bus.hn.widget.wheelView;

public class WheelAdapter<T> implements WheelViewAdapter {
    public static final int UNSET_LENGTH = -1;

    private T[] items;
    private int maxTextLength;

    public WheelAdapter(T[] items, int maxTextLength) {
        this.items = items;
        this.maxTextLength = maxTextLength;
    }

    public WheelAdapter(T[] items) {
        this(items, UNSET_LENGTH);
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < items.length)
            return items[index].toString();
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public int getMaxTextLength() {
        return maxTextLength;
    }
}
