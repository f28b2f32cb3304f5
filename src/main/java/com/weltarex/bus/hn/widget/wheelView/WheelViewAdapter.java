/*
 * Gives a wheel its item count, the text at each index and a length hint for sizing the wheel.
 */
package com.weltarex.bus.hn.widget.wheelView;

/**
 * Items shown by a {@link NumberPickerOld} wheel.
 */
public interface WheelViewAdapter {

    String getItem(int index);

    int getItemsCount();

    /**
     * A value that is not positive makes the picker measure the items itself.
     */
    int getMaxTextLength();
}
