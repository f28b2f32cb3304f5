package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SwipeLayout library (com.daimajia.swipe.SwipeLayout), which no registry here
 * serves. A row whose top view (the last child) slides left on a horizontal swipe to show the view
 * beneath it (the first child, invisible while closed), and slides back on a swipe right or through
 * close(). Only the members the app calls.
 */
public class SwipeLayout extends FrameLayout {

    private final List<SwipeListener> swipeListeners = new ArrayList<SwipeListener>();

    private final int touchSlop;

    private float downX;

    private boolean dragging;

    private boolean open;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getChildAt(0).setVisibility(INVISIBLE);
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop) {
                    dragging = true;
                }
                if (!open && dx < -touchSlop) {
                    open();
                } else if (open && dx > touchSlop) {
                    close();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                dragging = false;
                for (SwipeListener l : swipeListeners) {
                    l.onHandRelease(this, 0, 0);
                }
                break;
        }
        return true;
    }

    /** Slides the top view left by the width of the view beneath it. */
    public void open() {
        if (open || getChildCount() < 2) {
            return;
        }
        for (SwipeListener l : swipeListeners) {
            l.onStartOpen(this);
        }
        getChildAt(0).setVisibility(VISIBLE);
        View surface = getChildAt(getChildCount() - 1);
        surface.setTranslationX(-getChildAt(0).getWidth());
        open = true;
        for (SwipeListener l : swipeListeners) {
            l.onUpdate(this, (int) surface.getTranslationX(), 0);
            l.onOpen(this);
        }
    }

    /** Closes the row. */
    public void close() {
        if (!open) {
            return;
        }
        for (SwipeListener l : swipeListeners) {
            l.onStartClose(this);
        }
        getChildAt(getChildCount() - 1).setTranslationX(0);
        getChildAt(0).setVisibility(INVISIBLE);
        open = false;
        for (SwipeListener l : swipeListeners) {
            l.onUpdate(this, 0, 0);
            l.onClose(this);
        }
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }
}
