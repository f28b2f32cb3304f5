/*
 * Draws a vertical wheel of adapter strings with the selected item centred, a selection band, top
 * and bottom shading and an optional label, and handles drags through a GestureDetector. Measuring
 * builds cached StaticLayouts: itemsLayout holds the rows around currentItem as newline-separated
 * text, currentItemLayout holds the selected row while at rest, and labelLayout holds the label.
 * resetLayouts drops the first two and zeroes scrollOffset, so the next draw rebuilds them from
 * the current state. scrollByPixels moves scrollOffset and changes currentItem whenever the offset
 * passes whole rows. snapToItem and smoothScrollByItems start the scroller and post
 * MESSAGE_JUSTIFY or MESSAGE_SCROLL to scrollHandler, and beginScrolling and endScrolling tell
 * scroll listeners when a scroll starts and ends.
 */
package com.weltarex.bus.hn.widget.wheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.weltarex.bus.hn.R;

import java.util.LinkedList;
import java.util.List;

/**
 * Numeric wheel view.
 */

public class NumberPickerOld extends View {

    /**
     * Scrolling duration
     */
    private static final int SCROLL_DURATION = 400;

    /**
     * Minimum delta for scrolling
     */
    private static final int ITEM_STEP = 1;

    /**
     * Top and bottom shadows colors
     */
    private static final int SHADOW_COLOR = 0xF0000000;

    private static final int TEXT_COLOR_DARK = 0xFF000000;

    /**
     * Additional items height
     */
    private static final int LINE_SPACING = 30;

    /**
     * Default count of visible items
     */
    private static final int DEF_VISIBLE_ITEMS = 5;

    /**
     * Multiplied by the display density in initResources to get pixels; with density 2 both paints
     * use 48 px text.
     */
    private static final int TEXT_SIZE_DP = 24;

    /**
     * textPaint draws the surrounding rows; labelPaint draws both the label and the separately
     * laid out current item.
     */
    private TextPaint textPaint;
    private TextPaint labelPaint;
    // Item height
    private int itemHeight = 0;
    // Cache used text after measure
    private StaticLayout itemsLayout;
    private StaticLayout labelLayout;
    /**
     * Exists only while not scrolling; during a scroll the current row is part of itemsLayout
     * instead.
     */
    private StaticLayout currentItemLayout;
    private String label;
    /**
     * Used by both shadows; the reversed orientation of bottomShadow makes the dark end sit at the
     * outer edge of each one.
     */
    private static final int[] SHADOWS_COLORS = new int[] { 0xFF111111, 0x00AAAAAA, 0x00AAAAAA };
    // Gradient
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;
    // Scrolling
    boolean isScrolling;
    // Cyclic
    boolean wrapEnabled = false;
    // Items counter
    private int visibleItems = DEF_VISIBLE_ITEMS;

    // Values adapter
    WheelViewAdapter adapter = null;

    // Current value
    int currentItem = 0;

    /**
     * onDraw shifts the content up by this amount, and measureHeight subtracts it twice from the
     * natural height.
     */
    private static final int ITEM_OFFSET = 4;

    private int itemWidth = 0;
    private int labelWidth = 0;

    private static final int HORIZONTAL_PADDING = 10;
    private static final int VERTICAL_PADDING = 10;
    private static final int LABEL_OFFSET = 8;

    // Scrolling
    private GestureDetector gestureDetector;
    /**
     * Pixel shift of the rows from their rest position. A positive value moves the display toward
     * lower indices: scrollByPixels sets currentItem to currentItem - scrollOffset / itemHeight.
     */
    int scrollOffset;
    Scroller scroller;
    /**
     * Set to the starting offset by smoothScrollByItems and cleared by snapToItem.
     */
    int lastScrollOffset;

    // Listeners
    public List<ChangeListener> valueChangeListeners = new LinkedList<ChangeListener>();
    private List<OnScrollListener> scrollListeners = new LinkedList<OnScrollListener>();

    // Selection
    private Drawable selectionDrawable;

    /**
     * Each constructor creates it, and postScrollMessage and removeScrollMessages use it with the
     * two tags below.
     */
    Handler scrollHandler;

    /**
     * Scroll message tags: a scroll step, and the justify step that settles onto an item.
     */
    static final int MESSAGE_SCROLL = 0;
    static final int MESSAGE_JUSTIFY = 1;

    public NumberPickerOld(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // All three constructors do the same setup, so a view inflated from XML and one created in
        // code get the same handler and scroller.
        scrollHandler = new ScrollHandler(this);
        initScroller(context);
    }

    public NumberPickerOld(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollHandler = new ScrollHandler(this);
        initScroller(context);
    }

    public NumberPickerOld(Context context) {
        super(context);
        scrollHandler = new ScrollHandler(this);
        initScroller(context);
    }

    private void initScroller(Context context) {
        // gestureListener is initialized in its field declaration, which runs after the super
        // constructor and before this line, so it is already set here. Long-press detection is
        // turned off, so holding a finger still produces only scroll callbacks.
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
    }

    public WheelViewAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelViewAdapter adapter) {
        // Clearing the layouts also zeroes scrollOffset. currentItem keeps its value even if it is
        // out of range for the new adapter.
        this.adapter = adapter;
        resetLayouts();
        invalidate();
    }

    public void setScrollerInterpolator(Interpolator interpolator) {
        // Stops any running animation first, so an animation in progress is abandoned where it is
        // rather than carried over to the new scroller.
        scroller.forceFinished(true);
        scroller = new Scroller(getContext(), interpolator);
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        invalidate();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String newLabel) {
        if (label == null || !label.equals(newLabel)) {
            // Only the label layout is dropped; createLayouts rebuilds it on the next measure or
            // draw.
            label = newLabel;
            labelLayout = null;
            invalidate();
        }
    }

    public void addOnValueChangeListener(ChangeListener listener) {
        valueChangeListeners.add(listener);
    }

    public void removeOnValueChangeListener(ChangeListener listener) {
        valueChangeListeners.remove(listener);
    }

    protected void notifyValueChanged(int oldValue, int newValue) {
        for (ChangeListener listener : valueChangeListeners) {
            listener.onValueChange(this, oldValue, newValue);
        }
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        scrollListeners.remove(listener);
    }

    protected void notifyScrollingStarted() {
        for (OnScrollListener listener : scrollListeners) {
            listener.onScrollingStarted(this);
        }
    }

    protected void notifyScrollingFinished() {
        for (OnScrollListener listener : scrollListeners) {
            listener.onScrollingFinished(this);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index, boolean animateScroll) {
        // With no adapter or no items, the call is ignored.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }

        // With wrapping, index -3 and a count of 10 become 7, and 12 becomes 2. Without wrapping,
        // an out-of-range index is ignored.
        if (index < 0 || index >= adapter.getItemsCount()) {
            if (wrapEnabled) {
                while (index < 0) {
                    index += adapter.getItemsCount();
                }
                index %= adapter.getItemsCount();
            } else {

                return;
            }
        }
        if (index != currentItem) {
            if (animateScroll) {
                // The animated path leaves currentItem unchanged here; it is updated later as the
                // scroll offset passes whole rows.
                smoothScrollByItems(index - currentItem, SCROLL_DURATION);
            } else {
                // resetLayouts runs before the assignment so the cached rows, built around the old
                // item, are rebuilt at the next draw. Listeners get the old and new index.
                resetLayouts();
                int old = currentItem;
                currentItem = index;
                notifyValueChanged(old, currentItem);
                invalidate();
            }
        }
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    public boolean isWrapEnabled() {
        return wrapEnabled;
    }

    public void setWrapEnabled(boolean wrapEnabled) {
        this.wrapEnabled = wrapEnabled;
        invalidate();
        resetLayouts();
    }

    /**
     * Zeroing scrollOffset here is why callers that are in the middle of a scroll save and restore
     * the offset around setCurrentItem.
     */
    private void resetLayouts() {
        itemsLayout = null;
        currentItemLayout = null;
        scrollOffset = 0;
    }

    /**
     * Paints and drawables are created once and reused, but the background resource is set again
     * on every measure pass.
     */
    private void initResources() {
        int textSize = (int) (TEXT_SIZE_DP * getResources().getDisplayMetrics().density);

        if (textPaint == null) {
            textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
            textPaint.setTextSize(textSize);
        }

        if (labelPaint == null) {
            labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
            labelPaint.setTextSize(textSize);
            labelPaint.setShadowLayer(0.1f, 0, 0.1f, 0xFFC0C0C0);
        }

        if (selectionDrawable == null) {
            selectionDrawable = getContext().getResources().getDrawable(R.drawable.wheel_val);
        }

        if (topShadow == null) {
            topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOWS_COLORS);
        }

        if (bottomShadow == null) {
            bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOWS_COLORS);
        }

        setBackgroundResource(R.drawable.wheel_bg);
    }

    private int measureHeight(Layout layout) {
        if (layout == null) {
            return 0;
        }
        // Example with 60 px rows and 5 visible items: 300 - 8 - 30 = 262 px, or the suggested
        // minimum height if that is larger.
        int result = getItemHeight() * visibleItems - ITEM_OFFSET * 2 - LINE_SPACING; // margins for scrolling
        return Math.max(result, getSuggestedMinimumHeight());
    }

    private String getItemText(int item) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return null;
        }

        int count = adapter.getItemsCount();
        // Without wrapping, an index outside the adapter yields null, which buildItemsText turns
        // into an empty row.
        if ((item < 0 || item >= count) && !wrapEnabled) {
            return null;
        } else {
            // With wrapping and a count of 10, item -12 becomes -2 and then 8; an index of count
            // or more is brought into range by the modulo below.
            while (item < 0) {
                item = count + item;
            }
        }

        item %= count;
        return adapter.getItem(item);
    }

    private String buildItemsText(boolean outside) {
        StringBuilder result = new StringBuilder();

        // With 5 visible items, count is 3, so rows currentItem - 3 to currentItem + 3 give 7
        // lines separated by 6 newlines. The extra row at each end is what shows when the wheel is
        // offset by a partial row.
        int count = visibleItems / 2 + 1;
        // when outside is false the current item is left out; it is drawn by its own layout
        for (int i = currentItem - count; i <= currentItem + count; i++) {
            if (outside || i != currentItem) {
                String itemText = getItemText(i);
                if (itemText != null) {
                    result.append(itemText);
                }
            }
            if (i < currentItem + count) {
                result.append("\n");
            }
        }
        return result.toString();
    }

    /**
     * Returns a length in characters, not pixels. A positive value from the adapter is used as is;
     * otherwise the longest item text from currentItem - visibleItems / 2 up to currentItem +
     * visibleItems - 1 is measured, clipped to the adapter range.
     */
    private int computeMaxTextLength() {
        WheelViewAdapter adapter = getAdapter();
        if (adapter == null) {
            return 0;
        }
        int adapterLength = adapter.getMaxTextLength();
        if (adapterLength > 0) {
            return adapterLength;
        }
        String maxText = null;
        int addItems = visibleItems / 2;
        for (int i = Math.max(currentItem - addItems, 0); i < Math.min(currentItem + visibleItems,
                adapter.getItemsCount()); i++) {
            String text = adapter.getItem(i);
            if (text != null && (maxText == null || maxText.length() < text.length())) {
                maxText = text;
            }
        }
        return maxText != null ? maxText.length() : 0;
    }

    /**
     * Returns height of wheel item
     * 
     * @return the item height
     */
    final int getItemHeight() {
        // Once the height has been derived from itemsLayout, it is cached for good.
        if (itemHeight != 0) {
            return itemHeight;
        }
        if (itemsLayout != null && itemsLayout.getLineCount() > 2) {
            // The distance between line tops 1 and 2 is one row including the LINE_SPACING extra,
            // so it is the step that scrolling must move for one item.
            itemHeight = itemsLayout.getLineTop(2) - itemsLayout.getLineTop(1);
            return itemHeight;
        }

        // This fallback is not cached and is 0 before the view has been laid out.
        return getHeight() / visibleItems;
    }

    /**
     * Calculates control width and creates text layouts
     * 
     * @param widthSize the input layout width
     * @param mode the layout mode
     * @return the calculated control width
     */

    private int measureWidth(int widthSize, int mode) {
        initResources();

        int size = computeMaxTextLength();
        if (size > 0) {
            // Every character is sized as the width of "0"; for example 3 characters at 14 px plus
            // padding gives an itemWidth of 52.
            float textWidth = FloatMath.ceil(Layout.getDesiredWidth("0", textPaint));
            itemWidth = (int) (size * textWidth);
        } else {
            itemWidth = 0;
        }
        itemWidth += HORIZONTAL_PADDING; // make it some more

        labelWidth = 0;
        if (label != null && label.length() > 0) {
            labelWidth = (int) FloatMath.ceil(Layout.getDesiredWidth(label, labelPaint));
        }

        boolean recalculate = false;
        if (mode == MeasureSpec.EXACTLY) {
            recalculate = true;
        } else {
            // Continuing the example with a 30 px label: 52 + 30 + 8 + 20 = 110 px is the natural
            // width. Under AT_MOST with less room, the width is recalculated to fit.
            int width = itemWidth + labelWidth;
            if (labelWidth > 0)
                width += LABEL_OFFSET;

            width += HORIZONTAL_PADDING * 2;
            width = Math.max(width, getSuggestedMinimumWidth());

            if (mode == MeasureSpec.AT_MOST && widthSize < width) {
                recalculate = true;
            } else {
                widthSize = width;
            }
        }

        if (recalculate) {
            // recalculate width

            int widthWithoutPadding = widthSize - LABEL_OFFSET - HORIZONTAL_PADDING * 2;
            if (widthWithoutPadding <= 0) {
                itemWidth = labelWidth = 0;
            }
            if (labelWidth > 0) {
                double newWidthItems = (double) itemWidth * widthWithoutPadding / (itemWidth + labelWidth);
                itemWidth = (int) newWidthItems;
                labelWidth = widthWithoutPadding - itemWidth;
            } else {
                // With no label the unused LABEL_OFFSET is given back to the items.
                itemWidth = widthWithoutPadding + LABEL_OFFSET; // no label
            }
        }
        if (itemWidth > 0) {// recalculate the width of all the text messages in accordance with a new configuration
            createLayouts(itemWidth, labelWidth);
        }

        // Under EXACTLY, or when the width was recalculated, the given size is returned unchanged;
        // otherwise the natural width is returned.
        return widthSize;
    }

    private void createLayouts(int widthItems, int widthLabel) {
        // A layout is rebuilt only when it is null or wider than requested; a narrower one is
        // widened in place with increaseWidthTo, which keeps its text. With a label,
        // ALIGN_OPPOSITE pushes the numbers toward the label's side.
        if (itemsLayout == null || itemsLayout.getWidth() > widthItems) {
            // Passing isScrolling as outside means a scrolling wheel puts the current row into
            // itemsLayout, while a wheel at rest leaves it out and draws it through
            // currentItemLayout with labelPaint.
            String itemsText = buildItemsText(isScrolling);
            itemsLayout = new StaticLayout(itemsText, textPaint, widthItems, widthLabel > 0 ? Layout.Alignment.ALIGN_OPPOSITE
                    : Layout.Alignment.ALIGN_CENTER, 1, LINE_SPACING, false);
        } else {
            itemsLayout.increaseWidthTo(widthItems);
        }
        if (!isScrolling && (currentItemLayout == null || currentItemLayout.getWidth() > widthItems)) {
            String currentText = getAdapter() != null ? getAdapter().getItem(currentItem) : null;
            currentItemLayout = new StaticLayout(currentText != null ? currentText : "", labelPaint, widthItems,
                    widthLabel > 0 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER, 1, LINE_SPACING, false);
        } else if (isScrolling) {
            currentItemLayout = null;
        } else {
            currentItemLayout.increaseWidthTo(widthItems);
        }

        if (widthLabel > 0) {
            if (labelLayout == null || labelLayout.getWidth() > widthLabel) {
                labelLayout = new StaticLayout(label, labelPaint, widthLabel, Layout.Alignment.ALIGN_NORMAL, 1, LINE_SPACING,
                        false);
            } else {
                labelLayout.increaseWidthTo(widthLabel);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Determine desired size
        int width = measureWidth(widthSize, widthMode);
        int height;
        // recalculate height here
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // measureHeight returns 0 when measureWidth did not build itemsLayout, for example
            // because there is no adapter and itemWidth stayed at zero.
            height = measureHeight(itemsLayout);

            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // itemsLayout is null on the first draw and after each resetLayouts; if no measure has set
        // itemWidth yet, the view's current width is used as an exact width.
        boolean createItemsLayout = itemsLayout == null;

        if (createItemsLayout) {
            if (itemWidth == 0) {
                measureWidth(getWidth(), MeasureSpec.EXACTLY);
            } else {
                createLayouts(itemWidth, labelWidth);
            }
        }

        if (itemWidth > 0) {
            canvas.save();

            // Shifts the content right by the padding and up by ITEM_OFFSET; the selector and
            // shadows are drawn after restore, in unshifted view coordinates.
            canvas.translate(HORIZONTAL_PADDING, -ITEM_OFFSET);

            drawItems(canvas);
            drawLabels(canvas);

            canvas.restore();
        }

        drawSelector(canvas);
        drawShadows(canvas);
    }

    /**
     * Draws shadows on top and bottom of control
     * 
     * @param canvas the canvas for drawing
     */
    private void drawShadows(Canvas canvas) {
        // Each shadow covers the height of one visible row: for a 300 px view with 5 items, the
        // top one covers 0 to 60 and the bottom one 240 to 300.
        topShadow.setBounds(0, 0, getWidth(), getHeight() / visibleItems);
        topShadow.draw(canvas);

        bottomShadow.setBounds(0, getHeight() - getHeight() / visibleItems, getWidth(), getHeight());
        bottomShadow.draw(canvas);
    }

    /**
     * Draws labels
     * 
     * @param canvas the canvas for drawing
     */

    private void drawLabels(Canvas canvas) {

        labelPaint.setColor(SHADOW_COLOR);
        labelPaint.drawableState = getDrawableState();
        Rect bounds = new Rect();
        // When rows are of equal height, line visibleItems / 2 is where drawItems, shifted up by
        // one line, shows the current row (line visibleItems / 2 + 1), so the label and the
        // separately drawn current item line up with it.
        itemsLayout.getLineBounds(visibleItems / 2, bounds);
        if (labelLayout != null) {
            canvas.save();
            canvas.translate(itemsLayout.getWidth() + LABEL_OFFSET, bounds.top);
            labelLayout.draw(canvas);
            canvas.restore();

        }

        if (currentItemLayout != null) {
            canvas.save();
            // The current item moves with scrollOffset just like the other rows; the label above
            // it does not move.
            canvas.translate(0, bounds.top + scrollOffset);
            currentItemLayout.draw(canvas);
            canvas.restore();

        }
    }

    /**
     * Draws items
     * 
     * @param canvas the canvas for drawing
     */

    private void drawItems(Canvas canvas) {
        canvas.save();

        canvas.translate(0, -itemsLayout.getLineTop(1) + scrollOffset);

        textPaint.setColor(TEXT_COLOR_DARK);
        textPaint.drawableState = getDrawableState();
        itemsLayout.draw(canvas);

        canvas.restore();
    }

    /**
     * Draws rect for current value
     * 
     * @param canvas the canvas for drawing
     */

    private void drawSelector(Canvas canvas) {
        int vCenter = getHeight() / 2;
        // The band is one item tall and centred vertically, matching the centred current row.
        int halfHeight = getItemHeight() / 2;
        selectionDrawable.setBounds(0, vCenter - halfHeight, getWidth(), vCenter + halfHeight);
        selectionDrawable.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no adapter, every event is consumed and ignored.
        if (getAdapter() == null) {
            return true;
        }
        // An ACTION_UP that the gesture detector did not handle ends the drag by snapping to the
        // nearest item.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            snapToItem();
        }

        return true;
    }

    /**
     * Scrolls by pixels.
     * 
     * @param scrolledPixels pixels number to scroll
     */
    void scrollByPixels(int scrolledPixels) {
        scrollOffset += scrolledPixels;
        int itemHeight = getItemHeight();
        // Integer division truncates toward zero. Example with 60 px rows at currentItem 5: an
        // offset of 130 gives items 2 and newCurrent 3, while -130 gives items -2 and newCurrent
        // 7.
        int items = scrollOffset / itemHeight;
        int newCurrent = currentItem - items;
        if (wrapEnabled && adapter.getItemsCount() > 0) {
            while (newCurrent < 0) {
                newCurrent += adapter.getItemsCount();
            }
            newCurrent %= adapter.getItemsCount();
        } else if (isScrolling) {
            // While scrolling without wrapping, the index is clamped and items is reduced to
            // match. Example at currentItem 1 with offset 130: newCurrent becomes 0, items 1, and
            // the remaining offset 70 keeps the pull past the first item.
            if (newCurrent < 0) {
                newCurrent = 0;
                items = currentItem - newCurrent;
            } else if (newCurrent >= adapter.getItemsCount()) {
                newCurrent = adapter.getItemsCount() - 1;
                items = currentItem - newCurrent;
            }
        } else {
            // When not scrolling, the index is clamped but items is not adjusted, so the whole
            // moved distance is removed from the offset below.
            newCurrent = Math.min(Math.max(newCurrent, 0), adapter.getItemsCount() - 1);
        }

        // keep the offset, setting a new item resets it
        int offset = scrollOffset;
        if (newCurrent != currentItem) {
            setCurrentItem(newCurrent, false);
        } else {
            invalidate();
        }

        // Continuing the first example: 130 - 2 * 60 leaves an offset of 10 after currentItem
        // becomes 3.
        scrollOffset = offset - items * itemHeight;
        if (scrollOffset > getHeight()) {
            // Example for a 300 px view: an offset of 650 becomes 50 + 300 = 350.
            scrollOffset = scrollOffset % getHeight() + getHeight();

        }
    }

    final void postScrollMessage(int msgTag) {
        // Both tags are cleared first, so at most one scroll message is queued at a time.
        removeScrollMessages();
        scrollHandler.sendEmptyMessage(msgTag);
    }

    final void removeScrollMessages() {
        scrollHandler.removeMessages(MESSAGE_SCROLL);
        scrollHandler.removeMessages(MESSAGE_JUSTIFY);
    }

    /**
     * Scrolls back to the nearest item
     */
    final void snapToItem() {
        if (adapter == null) {
            return;
        }
        // Example with 60 px rows: an offset of 40 is more than half a row and becomes 40 - 61 =
        // -21, while an offset of 20 stays at 20. The resulting value is the delta the scroller is
        // given from 0.
        lastScrollOffset = 0;
        int scrollValue = scrollOffset;
        int itemHeight = getItemHeight();

        boolean canItemBeScrolled = scrollValue > 0 ? currentItem < adapter.getItemsCount() : currentItem > 0;
        if (wrapEnabled || canItemBeScrolled) {
            if (Math.abs((float) scrollValue) > itemHeight / 2.0F) {
                if (scrollValue < 0) {
                    scrollValue += itemHeight + ITEM_STEP;
                } else {
                    scrollValue -= itemHeight + ITEM_STEP;
                }
            }
        }

        // A leftover of ITEM_STEP or less ends scrolling at once instead of starting an animation.
        if (Math.abs(scrollValue) > ITEM_STEP) {
            scroller.startScroll(0, 0, 0, scrollValue, SCROLL_DURATION);
            postScrollMessage(MESSAGE_JUSTIFY);
        } else {
            endScrolling();
        }

    }

    /**
     * Starts scrolling
     */
    final void beginScrolling() {
        // The flag makes the start notification fire only once for each scroll, however many times
        // this is called.
        if (isScrolling == false) {
            isScrolling = true;
            notifyScrollingStarted();
        }
    }

    /**
     * Finishes scrolling
     */
    void endScrolling() {
        // Resetting the layouts afterwards zeroes scrollOffset and makes the next draw rebuild the
        // rows with the current item in its own layout again.
        if (isScrolling == true) {
            notifyScrollingFinished();
            isScrolling = false;
        }
        resetLayouts();
        invalidate();
    }

    // Listeners
    /**
     * Interface for listening OnWheelChangeListener events
     */
    public interface ChangeListener {
        /**
         * Called from notifyValueChanged, which only the non-animated branch of setCurrentItem
         * calls, with the index before and after the change.
         */
        void onValueChange(NumberPickerOld wheel, int oldValue, int newValue);
    }

    /**
     * Interface for listening wheel scrolling events
     */
    public interface OnScrollListener {
        /**
         * Callback method to be invoked when scrolling started.
         * 
         * @param wheel the wheel view whose state has changed.
         */
        void onScrollingStarted(NumberPickerOld wheel);

        /**
         * Callback method to be invoked when scrolling ended.
         * 
         * @param wheel the wheel view whose state has changed.
         */
        void onScrollingFinished(NumberPickerOld wheel);
    }

    /**
     * Class that listens the wheel gesture
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new ScrollGestureListener(this);

    public void smoothScrollByItems(int itemsCount, int scrollDuration) {
        // Example with 60 px rows and a current offset of 10: moving 2 items scrolls from 10 by a
        // delta of 110, ending at 120, which is exactly two rows.
        scroller.forceFinished(true);
        lastScrollOffset = scrollOffset;
        int itemHeight = getItemHeight();
        int delta = (itemsCount) * itemHeight - lastScrollOffset;
        scroller.startScroll(0, lastScrollOffset, 0, delta, scrollDuration);
        postScrollMessage(MESSAGE_SCROLL);
        beginScrolling();
    }
}
