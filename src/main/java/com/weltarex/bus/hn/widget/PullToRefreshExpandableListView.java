/*
 * Adds pull-to-refresh to an ExpandableListView, using an XListViewHeader added as its first,
 * non-selectable row. onTouchEvent turns downward drags at the top into growth of the header's
 * visible height, scaled down by PULL_RATIO. On release it starts a refresh when the header is
 * open past refreshHeight, and resetHeader then animates the height with a Scroller that
 * computeScroll applies frame by frame. The view registers itself as its own scroll listener and
 * forwards events to the listener given to setOnScrollListener, also reporting header motion when
 * that listener is an OnHeaderScrollListener. Callers end a refresh with stopRefresh or
 * finishRefresh, which collapse the header and may record the time shown on the next touch.
 */
package com.weltarex.bus.hn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.weltarex.bus.hn.R;
import com.weltarex.bus.hn.util.CommonUtils;

import java.util.Calendar;
import java.util.Date;

public class PullToRefreshExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {
    private static final int STATE_NORMAL = 0;
    private static final int SCROLL_DURATION = 400; // scroll back duration
    private static final float PULL_RATIO = 1.8f; // drag distance is divided by this ratio
    /**
     * -1 means no touch position is held, and onTouchEvent reseeds it from the next event.
     */
    private float lastRawY = -1;
    private Scroller scroller; // used for scroll back
    private OnScrollListener scrollListener; // user's scroll listener
    // the interface to trigger refresh.
    private OnRefreshListener refreshListener;
    // header view
    private XListViewHeader header;
    // header content, hidden when pull refresh is disabled.
    RelativeLayout headerContent;
    private TextView timeTextView;
    /**
     * Height the visible header must exceed to arm a refresh. It is package-visible and not
     * assigned in this class; while it is 0, any visible header height arms a refresh.
     */
    int refreshHeight; // header view's height
    private int totalItemCount;

    // scroll back mode of scroller
    private int scrollMode;
    private boolean pullRefreshEnabled = true; // 是否启用顶部刷新
    private boolean pullLoadEnabled = true; // 是否启用底部加载更多
    private boolean refreshing = false; // is refreashing.
    private boolean hasMoreItems = true; // whether the items fill more than one screen

    /**
     * 最后一次刷新时间，在第一次刷新前置为空
     */
    private Date lastRefreshTime = null;

    public PullToRefreshExpandableListView(Context context) {
        super(context);
        initView(context);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public boolean getPullLoadEnabled() {
        return pullLoadEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        this.pullLoadEnabled = pullLoadEnabled;
    }

    private void initView(Context context) {
        // XListView need the scroll event, and it will dispatch the event to
        // user's listener (as a proxy).
        scroller = new Scroller(context, new DecelerateInterpolator());
        // super.setOnScrollListener is used because the override below only stores the caller's
        // listener; calling it here would register nothing.
        super.setOnScrollListener(this);

        // init header view
        header = new XListViewHeader(context);
        //header setting
        headerContent = (RelativeLayout) header.findViewById(R.id.xlistview_header_content);
        timeTextView = (TextView) header.findViewById(R.id.xlistview_header_time);
        // Added with no data and not selectable, as the first header, so it occupies list position
        // 0.
        addHeaderView(header, null, false);

        // init header height
        header.getViewTreeObserver().addOnGlobalLayoutListener(new ExpandableListHeightListener(this));
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        this.pullRefreshEnabled = pullRefreshEnabled;
        if (!this.pullRefreshEnabled) {
            // INVISIBLE keeps the content's space. Dragging still opens the header, but moveHeader
            // and the release branch check pullRefreshEnabled, so no refresh is triggered.
            headerContent.setVisibility(View.INVISIBLE);
        } else {
            headerContent.setVisibility(View.VISIBLE);
        }
    }


    public void stopRefresh() {
        finishRefresh(true);

    }

    public void finishRefresh(boolean autoHeadTime) {
        // Collapses the header only if a refresh was running. The time stamp, at second precision,
        // is recorded whenever autoHeadTime is true and is shown on the next ACTION_DOWN.
        if (refreshing) {
            refreshing = false;
            resetHeader();
        }
        if (autoHeadTime) {
            String currentTime = CommonUtils.formatCalendar(Calendar.getInstance(),
                    "yyyy-MM-dd HH:mm:ss");
            lastRefreshTime = CommonUtils.parseDateTime(currentTime);
        }
    }

    public void setHeaderTime(String currentTime) {
        timeTextView.setText(currentTime + "更新");
    }

    private void notifyScrollChanged() {
        // Header motion is reported only to a listener that also implements
        // OnHeaderScrollListener; plain OnScrollListeners see only list scrolls.
        if (scrollListener instanceof OnHeaderScrollListener) {
            ((OnHeaderScrollListener) scrollListener).onHeaderScroll(this);
        }
    }

    /**
     * Adjust header's height
     */
    private void moveHeader(float delta) {
        // delta is negative when the finger moves up, which shrinks the header.
        header.setVisibleHeight((int) delta + header.getVisibleHeight());

        if (pullRefreshEnabled && !refreshing) { // 未处于刷新状态，更新箭头
            // Above refreshHeight the header shows ready (release to refresh), otherwise normal.
            // While refreshing, its refreshing state is left alone.
            if (header.getVisibleHeight() > refreshHeight) {
                header.setState(XListViewHeader.STATE_READY); // 松开刷新
            } else {
                header.setState(XListViewHeader.STATE_NORMAL); // 下拉刷新
            }
        }
        setSelection(0); // scroll to top each time
    }

    /**
     * reset header view's height.
     */
    private void resetHeader() {
        int height = header.getVisibleHeight();
        if (height == 0) { // not visible.
            return;
        }

        // refreshing and header isn't shown fully. do nothing.
        if (refreshing && height <= refreshHeight) {
            return;
        }
        int scrolling = 0;
        if (refreshing && height > refreshHeight) {
            scrolling = refreshHeight;
        }
        // Mode 0 tells computeScroll to apply the scroller's Y as the header height.
        scrollMode = 0;

        scroller.startScroll(0, height, 0, scrolling - height, SCROLL_DURATION);
        // invalidate leads to a draw, whose computeScroll call drives the animation.
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final float deltaY;
        // Seeds the last position when the sequence's ACTION_DOWN never reached this view.
        if (lastRawY == -1) {
            lastRawY = ev.getRawY();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = ev.getRawY();
                if (lastRefreshTime != null) {
                    // The time-ago text is rebuilt on each touch, because the label does not
                    // update by itself as time passes.
                    setHeaderTime(CommonUtils.formatTimeAgo(lastRefreshTime.getTime()));

                }

                break;
            case MotionEvent.ACTION_MOVE:
                deltaY = ev.getRawY() - lastRawY;
                lastRawY = ev.getRawY();
                // A move counts as a pull only while position 0 is visible and the header is
                // already open or the finger moves down. With PULL_RATIO 1.8, a 36 px move adds 20
                // px of header height.
                if (getFirstVisiblePosition() == 0
                        && (header.getVisibleHeight() > 0 || deltaY > 0)) { // 第一项是否可见，顶部刷新
                    moveHeader(deltaY / PULL_RATIO);
                    notifyScrollChanged();
                }
                break;
            default:
                // Every action other than DOWN and MOVE, including UP and CANCEL, ends the drag.
                lastRawY = -1; // reset
                if (getFirstVisiblePosition() == 0) {
                    // invoke refresh
                    if (pullRefreshEnabled && !refreshing && header.getVisibleHeight() > refreshHeight) {
                        refreshing = true;
                        header.setState(XListViewHeader.STATE_REFRESHING); // 正在刷新
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }
                    resetHeader();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Runs on each draw. While the scroller is still moving, postInvalidate asks for another
        // frame.
        if (scroller.computeScrollOffset()) { // 还处于滚动状态
            if (scrollMode == 0) {
                header.setVisibleHeight(scroller.getCurrY());
            }
            postInvalidate();
            notifyScrollChanged();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stored only, not registered: this view remains the list's real scroll listener and
        // forwards each call.
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // pass to user's listener
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.totalItemCount = totalItemCount;
        // send to user's listener
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // hasMoreItems is true when not all items fit on screen at once.
        if (totalItemCount > visibleItemCount) {
            hasMoreItems = true;
        } else {
            hasMoreItems = false;
        }

    }

    /**
     * set refresh listener
     *
     * @param l
     */
    public void setRefreshListener(OnRefreshListener l) {
        refreshListener = l;
    }

    /**
     * implements this listener to get refresh event.
     */
    public interface OnRefreshListener {
        public void onRefresh();
    }

    /**
     * you can listen ListView.OnScrollListener or this one. it will invoke
     * onHeaderScroll when the header scrolls.
     */
    public interface OnHeaderScrollListener extends OnScrollListener {
        public void onHeaderScroll(View view);
    }
}
