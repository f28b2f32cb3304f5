/*
 * Wraps one content view under a header that negative top padding hides and that is pulled into
 * view while the scroll view is at the top. Touch events drive four states. Pulling moves the
 * header and switches between the pull and release hints. Releasing past the header height enters
 * refreshing and calls the listener, and onRefreshComplete returns to done. Only mode 1 handles
 * pulls; any other mode scrolls as a plain ScrollView.
 */
package com.weltarex.bus.hn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.weltarex.bus.hn.R;
import com.weltarex.bus.hn.util.CommonUtils;

import java.util.Date;

/**
 * 下拉刷新ScrollView: setContent(content, mode) hosts the content under a pull-down header,
 * setOnRefreshListener(listener) sets the refresh listener and onRefreshComplete() finishes the
 * refresh. The states follow PullDownListView.
 */
public class PullToRefreshScrollView extends ScrollView {
    private static final int STATE_RELEASE_TO_REFRESH = 0;
    private static final int STATE_PULL_TO_REFRESH = 1;
    private static final int STATE_REFRESHING = 2;
    private static final int STATE_DONE = 3;
    /**
     * Finger travel is divided by this ratio, as in PullDownListView.
     */
    private static final int RATIO = 3;

    private LinearLayout headerView;
    private ImageView arrowImageView;
    private ProgressBar progressBar;
    private TextView tipsTextView;
    private TextView lastUpdatedTextView;

    /**
     * Measured once in setContent. The header is fully shown at top padding 0 and fully hidden at
     * -headerHeight.
     */
    private int headerHeight;
    private int state = STATE_DONE;
    private int mode = 0;
    /**
     * True once a gesture has started at, or come back to, scrollY 0; only then does movement pull
     * the header.
     */
    private boolean isPulling;
    private int startY;
    private OnRefreshListener listener;
    private Date lastUpdateTime = null;

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts the header and the content into the scroll view; mode 1 enables the pull-down refresh.
     */
    public void setContent(View content, int mode) {
        this.mode = mode;
        LinearLayout body = new LinearLayout(getContext());
        body.setOrientation(LinearLayout.VERTICAL);

        headerView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.pull_to_refresh_header, null);
        arrowImageView = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
        progressBar = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);
        tipsTextView = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
        lastUpdatedTextView = (TextView) headerView.findViewById(R.id.pull_to_refresh_updated_at);

        // Measured unconstrained before it is attached, since it has no layout yet and its height
        // would read 0.
        headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = headerView.getMeasuredHeight();
        // For example, a 60 px header gets top padding -60 and takes no visible space.
        headerView.setPadding(0, -1 * headerHeight, 0, 0);

        body.addView(headerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        body.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        removeAllViews();
        addView(body);
        refreshHeaderView();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * 刷新完成: collapses the header and records the time.
     */
    public void onRefreshComplete() {
        // The time is recorded only when a refresh actually ran; in any other state this call just
        // collapses the header.
        if (state == STATE_REFRESHING) {
            lastUpdateTime = CommonUtils.getServerTime();
        }
        state = STATE_DONE;
        refreshHeaderView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // There is no header before setContent, and outside mode 1 pulls are not handled.
        if (mode != 1 || headerView == null) {
            return super.onTouchEvent(ev);
        }
        int currentY = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getScrollY() == 0 && !isPulling) {
                    isPulling = true;
                    startY = currentY;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // If the content was scrolled at the down event, the pull starts at the first move
                // that finds scrollY back at 0.
                if (!isPulling && getScrollY() == 0) {
                    isPulling = true;
                    startY = currentY;
                }
                // During a refresh the header stays in place and movement scrolls the content as
                // usual.
                if (state == STATE_REFRESHING || !isPulling) {
                    break;
                }
                // Travel since startY is divided by RATIO. With a 60 px header, a 240 px drag
                // gives 80, which is past the header height, so the state becomes
                // release-to-refresh and the top padding becomes 20.
                int pulled = (currentY - startY) / RATIO;
                // Pushing back above the start point returns to done, which hides the header again
                // through refreshHeaderView.
                if (pulled <= 0) {
                    if (state != STATE_DONE) {
                        state = STATE_DONE;
                        refreshHeaderView();
                    }
                    break;
                }
                int newState = pulled >= headerHeight ? STATE_RELEASE_TO_REFRESH : STATE_PULL_TO_REFRESH;
                if (newState != state) {
                    state = newState;
                    refreshHeaderView();
                }
                headerView.setPadding(0, pulled - headerHeight, 0, 0);
                // Consuming the move stops the ScrollView from scrolling the content while the
                // header is pulled.
                return true;
            // Up, cancel and any other action end the pull: short of the header height the header
            // snaps back, and past it the refresh starts.
            default:
                isPulling = false;
                if (state == STATE_PULL_TO_REFRESH) {
                    state = STATE_DONE;
                    refreshHeaderView();
                } else if (state == STATE_RELEASE_TO_REFRESH) {
                    state = STATE_REFRESHING;
                    refreshHeaderView();
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void refreshHeaderView() {
        // Shows the time since the last refresh, measured on the server clock.
        if (lastUpdateTime != null) {
            lastUpdatedTextView.setText("最后更新:" + CommonUtils.formatDurationBefore(
                    CommonUtils.getServerTime().getTime() - lastUpdateTime.getTime()));
        }
        switch (state) {
            case STATE_RELEASE_TO_REFRESH:
                arrowImageView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                tipsTextView.setText(R.string.pull_to_refresh_release_label);
                break;
            case STATE_PULL_TO_REFRESH:
                arrowImageView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                tipsTextView.setText(R.string.pull_to_refresh_pull_label);
                break;
            case STATE_REFRESHING:
                // Padding 0 keeps the whole header visible for as long as the refresh runs.
                headerView.setPadding(0, 0, 0, 0);
                arrowImageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                tipsTextView.setText(R.string.pull_to_refresh_refreshing_label);
                break;
            default:
                headerView.setPadding(0, -1 * headerHeight, 0, 0);
                arrowImageView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                tipsTextView.setText(R.string.pull_to_refresh_pull_label);
                break;
        }
    }

    /**
     * 下拉刷新回调接口，松开刷新时被调用
     */
    public interface OnRefreshListener {
        void onRefresh();
    }
}
