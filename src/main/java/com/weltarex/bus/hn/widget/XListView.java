/*
 * ListView whose header grows as the list is dragged down at the top. Once the header is taller
 * than headerHeight, releasing starts a refresh. A Scroller then animates the header back to
 * headerHeight or 0 through computeScroll. setPullLoadEnable shows the footer with an
 * XListViewClickListener, and startLoadMore marks the load and calls onLoadMore. stopRefresh ends
 * either operation and can stamp the time shown on the next touch.
 */
package com.weltarex.bus.hn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.weltarex.bus.hn.R;
import com.weltarex.bus.hn.util.CommonUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * ListView with a pull-down refresh header and an optional load-more footer; the ListView twin of
 * PullToRefreshExpandableListView.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    private static final int SCROLL_DURATION = 400; // scroll back duration
    private static final float PULL_RATIO = 1.8f; // drag distance is divided by this ratio

    /**
     * -1 means there is no reference point. The next event then uses its own Y, so the first move
     * after a missed down moves nothing.
     */
    private float lastRawY = -1;
    private Scroller scroller; // used for scroll back
    private OnScrollListener scrollListener; // user's scroll listener
    // the interface to trigger refresh and load more.
    private OnRefreshListener refreshListener;
    // header view
    private XListViewHeader header;
    // header content, hidden when pull refresh is disabled.
    RelativeLayout headerContent;
    private TextView timeTextView;
    /**
     * Height past which a pull counts as ready. It is package-visible and never assigned in this
     * class.
     */
    int headerHeight; // header view's height

    // footer view
    private XListViewFooter footer;
    private boolean footerAdded = false;

    private boolean pullRefreshEnabled = true; // 是否启用顶部刷新
    private boolean pullLoadEnabled = true; // 是否启用底部加载更多
    private boolean refreshing = false; // is refreashing.
    private boolean loadingMore = false;

    /**
     * 最后一次刷新时间，在第一次刷新前置为空
     */
    private Date lastRefreshTime = null;

    public XListView(Context context) {
        super(context);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // The super call registers this list itself. The overridden setOnScrollListener only
        // stores the caller's listener, and onScroll and onScrollStateChanged forward to it.
        super.setOnScrollListener(this);

        // init header view
        header = new XListViewHeader(context);
        headerContent = (RelativeLayout) header.findViewById(R.id.xlistview_header_content);
        timeTextView = (TextView) header.findViewById(R.id.xlistview_header_time);
        // Added as not selectable, with no data object.
        addHeaderView(header, null, false);

        // init footer view
        footer = new XListViewFooter(context);

        // init header height
        header.getViewTreeObserver().addOnGlobalLayoutListener(new ListViewHeightListener(this));
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // the footer is added once, before the adapter is set
        if (!footerAdded) {
            // The flag stops a later setAdapter call from adding the footer a second time.
            footerAdded = true;
            addFooterView(footer);
        }
        super.setAdapter(adapter);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (!pullLoadEnabled) {
            footer.hide();
            footer.setOnClickListener(null);
        } else {
            // Re-enabling always resets the footer to normal, even if a load was running.
            loadingMore = false;
            footer.show();
            footer.setState(XListViewFooter.STATE_NORMAL);
            footer.setOnClickListener(new XListViewClickListener(this));
        }
    }

    public void stopRefresh() {
        stopRefresh(true);
    }

    /**
     * Ends a refresh; the flag says whether the refresh time is recorded for the header.
     */
    public void stopRefresh(boolean autoHeadTime) {
        if (refreshing) {
            refreshing = false;
            resetHeader();
        }
        if (loadingMore) {
            loadingMore = false;
            footer.setState(XListViewFooter.STATE_NORMAL);
        }
        // The time is formatted to seconds and parsed back, then shown as time-ago text on the
        // next touch down.
        if (autoHeadTime) {
            String currentTime = CommonUtils.formatCalendar(Calendar.getInstance(),
                    "yyyy-MM-dd HH:mm:ss");
            lastRefreshTime = CommonUtils.parseDateTime(currentTime);
        }
    }

    public void setHeaderTime(String currentTime) {
        timeTextView.setText(currentTime + "更新");
    }

    private void moveHeader(float delta) {
        // The delta is added to the current visible height, so a negative delta shrinks the
        // header.
        header.setVisibleHeight((int) delta + header.getVisibleHeight());
        if (pullRefreshEnabled && !refreshing) { // 未处于刷新状态，更新箭头
            if (header.getVisibleHeight() > headerHeight) {
                header.setState(XListViewHeader.STATE_READY);
            } else {
                header.setState(XListViewHeader.STATE_NORMAL);
            }
        }
        // Keeps the list pinned to the top while the header changes height.
        setSelection(0); // scroll to top each time
    }

    private void resetHeader() {
        int height = header.getVisibleHeight();
        if (height == 0) {
            return;
        }
        // A running refresh whose header already rests at or below full height is left as it is.
        if (refreshing && height <= headerHeight) {
            return;
        }
        int finalHeight = 0;
        // For example, a 100 px header shown at 150 during a refresh scrolls back to 100. When not
        // refreshing it scrolls to 0. Both take 400 ms.
        if (refreshing && height > headerHeight) {
            finalHeight = headerHeight;
        }
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    void startLoadMore() {
        loadingMore = true;
        footer.setState(XListViewFooter.STATE_LOADING);
        if (refreshListener != null) {
            refreshListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastRawY == -1) {
            lastRawY = ev.getRawY();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = ev.getRawY();
                if (lastRefreshTime != null) {
                    setHeaderTime(CommonUtils.formatTimeAgo(lastRefreshTime.getTime()));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen Y is used, so the delta is not thrown off when the header shifts the
                // list's own coordinates.
                final float deltaY = ev.getRawY() - lastRawY;
                lastRawY = ev.getRawY();
                // The header moves only while the list is at its top and either the header is
                // already open or the finger moves down. A 90 px drag grows it by 50 px.
                if (getFirstVisiblePosition() == 0
                        && (header.getVisibleHeight() > 0 || deltaY > 0)) { // 第一项是否可见，顶部刷新
                    moveHeader(deltaY / PULL_RATIO);
                }
                break;
            default:
                lastRawY = -1; // reset
                // On release, a header taller than headerHeight starts a refresh, then resetHeader
                // brings it to its resting height.
                if (getFirstVisiblePosition() == 0) {
                    // invoke refresh
                    if (pullRefreshEnabled && !refreshing && header.getVisibleHeight() > headerHeight) {
                        refreshing = true;
                        header.setState(XListViewHeader.STATE_REFRESHING);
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
        if (scroller.computeScrollOffset()) {
            // Each frame, the scroller's current Y becomes the header height, and postInvalidate
            // asks for the next frame until the scroll ends.
            header.setVisibleHeight(scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stored rather than passed to super, so this list stays the real scroll listener.
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void setXListViewListener(OnRefreshListener l) {
        refreshListener = l;
    }

    /**
     * implements this listener to get refresh / load more event.
     */
    public interface OnRefreshListener {
        /**
         * Called once per release past the header height; stopRefresh ends the refresh state.
         */
        public void onRefresh();

        /**
         * Called from startLoadMore; stopRefresh sets the footer back to normal.
         */
        public void onLoadMore();
    }
}
