/*
 * Adds pull-to-refresh to a ListView. A header inflated from a layout sits above the first row,
 * hidden by a negative top padding equal to its measured height, and onTouchEvent reveals it as
 * the finger drags down from the top. The drag moves state among done, pull-to-refresh and
 * release-to-refresh, and refreshHeaderView redraws the arrow, progress bar and texts for whatever
 * state is current. onScroll supplies the first visible position that decides whether a pull may
 * start. Releasing in release-to-refresh switches to refreshing and calls the
 * OnPullRefreshListener. The caller must then call refreshComplete to hide the header and record
 * the update time, and nothing happens until setOnPullRefreshListener has been called.
 */
package com.weltarex.bus.hn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weltarex.bus.hn.R;
import com.weltarex.bus.hn.util.CommonUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 自定义下拉刷新ListView
 */
public class PullDownListView extends ListView implements AbsListView.OnScrollListener {
    private static final String TAG = "listview";
    /**
     * State values kept in state. refreshHeaderView has a branch for each of the first four, and
     * the touch code ignores moves and releases while state is REFRESHING or FOOTER.
     */
    private static final int STATE_RELEASE_TO_REFRESH = 0;
    private static final int STATE_PULL_TO_REFRESH = 1;
    private static final int STATE_REFRESHING = 2;
    private static final int STATE_DONE = 3;
    private static final int STATE_FOOTER = 4;
    /**
     * 默认状态，尚未进行刷新
     */
    private static final int STATE_IDLE = 3;

    private LinearLayout headerView;//下拉刷新头部View

    private ImageView arrowImageView;
    private ProgressBar progressBar;

    private TextView tipsTextView;
    private TextView lastUpdatedTextView;

    private RotateAnimation rotateUpAnimation;
    private RotateAnimation rotateDownAnimation;

    private LayoutInflater inflater;

    /**
     * Measured once in initView. It serves both as the hidden offset (padding of -headerHeight)
     * and as the pull threshold, compared against the drag distance divided by 3.
     */
    private int headerHeight; // 下拉刷新头部View高
    private int headerWidth; //下拉刷新头部View宽
    /**
     * Set by onScroll. 0 means the header row is the first visible position, which is the only
     * case in which a pull may start.
     */
    private int firstVisibleItem;
    private int state;
    /**
     * True from the touch that started, or reached, the top of the list until ACTION_UP or
     * ACTION_CANCEL. Moves are ignored while it is false.
     */
    private boolean isPulling;

    // 是否由松开刷新状态退回到下拉刷新状态
    private boolean flipped;

    private OnPullRefreshListener listener;

    private boolean refreshEnabled;// 是否允许下拉刷新 ，如果设置过listener则可以

    /**
     * Y of the touch that began the pull, in view coordinates; each move measures its drag as
     * currentY - startY.
     */
    private int startY;

    /**
     * 最后一次刷新时间，在第一次刷新前置为空
     */
    private Date lastUpdateTime = null;

    public PullDownListView(Context context) {
        super(context);
        this.initView(context);
    }

    public PullDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    /**
     * 初始化View
     *
     * @param context
     */
    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        headerView = (LinearLayout) inflater.inflate(
                R.layout.listview_header, null);

        arrowImageView = (ImageView) headerView
                .findViewById(R.id.head_arrowImageView);
        arrowImageView.setMinimumWidth(70);
        arrowImageView.setMinimumHeight(50);
        progressBar = (ProgressBar) headerView
                .findViewById(R.id.head_progressBar);
        tipsTextView = (TextView) headerView
                .findViewById(R.id.head_tipsTextView);
        lastUpdatedTextView = (TextView) headerView
                .findViewById(R.id.head_lastUpdatedTextView);

        // 测量下拉刷新头部View的高度，以及宽度
        measureView(headerView);
        // measureView must run first. The header is not yet attached, so without an explicit
        // measure its measured height would be 0 and the negative padding would not hide it.
        headerHeight = headerView.getMeasuredHeight();
        headerWidth = headerView.getMeasuredWidth();

        // Shifting the header up by its full height keeps it in the list but out of sight;
        // onTouchEvent later shrinks this negative padding to reveal it.
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        headerView.invalidate();

        // 向ListView添加 头部View，即下拉刷新界面
        addHeaderView(headerView, null, false);
        // 设置滚动监听事件
        setOnScrollListener(this);

        // 初始下拉箭头动画
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        // The up animation turns the arrow linearly from 0 to -180 degrees about its centre in 250
        // ms when release-to-refresh is reached, and fillAfter keeps it turned.
        // rotateDownAnimation below undoes this in 200 ms.
        rotateUpAnimation.setInterpolator(new LinearInterpolator());
        rotateUpAnimation.setDuration(250);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateDownAnimation.setInterpolator(new LinearInterpolator());
        rotateDownAnimation.setDuration(200);
        rotateDownAnimation.setFillAfter(true);

        // STATE_IDLE has the same value 3 as STATE_DONE, so the list starts in the done state the
        // touch code expects.
        state = STATE_IDLE;
        // Pulling stays off until setOnPullRefreshListener is called.
        refreshEnabled = false;
    }

    /**
     * 滚动时执行回调函数
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Cached for onTouchEvent, which only starts a pull while the first visible position is 0.
        this.firstVisibleItem = firstVisibleItem;
    }

    /**
     * 滚动状态改变时执行
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 当滚动状态改变时，并不需要实现什么操作，所以只需写空方法即可
    }

    /**
     * 重写onTouchEvent方法为listview添加“下拉刷新”的处理逻辑
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every path below still ends in super.onTouchEvent, so normal list scrolling goes on
        // alongside the pull handling.
        if (!refreshEnabled) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            // 用户手指按到ListView后，进行后续处理
            case MotionEvent.ACTION_DOWN:
                // 列表位于顶部时，记录按下的位置
                if (firstVisibleItem == 0 && !isPulling) {
                    isPulling = true;
                    startY = (int) ev.getY();//获取按下的Y坐标
                    // Redraws the header for the current state, which is normally done at this
                    // point.
                    refreshHeaderView();//刷新头部视图
                }
                break;
            // A cancel (a parent took the gesture) ends the pull as a release does.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A release below the threshold collapses the header without refreshing, and a
                // release past it starts the refresh. The second check is a separate if, but the
                // first branch only ever sets DONE, so it cannot trigger the second.
                if (state == STATE_REFRESHING || state == STATE_FOOTER) {
                    //不执行任何动作
                } else if (state == STATE_PULL_TO_REFRESH) {
                    state = STATE_DONE;
                    refreshHeaderView();
                }
                if (state == STATE_RELEASE_TO_REFRESH) {
                    state = STATE_REFRESHING;
                    refreshHeaderView();
                    // The listener is called after the header is shown in refreshing mode, and
                    // state stays REFRESHING until refreshComplete.
                    notifyRefresh();
                }
                // Clearing isPulling means the next pull must again begin at the top. Clearing
                // flipped stops a later pull-to-refresh redraw from playing the down rotation.
                isPulling = false;
                flipped = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int currentY = (int) ev.getY();
                // Handles a drag that began mid-list and scrolled up to the top: the pull is
                // measured from this point, not from the original touch.
                if (!isPulling && firstVisibleItem == 0) {
                    isPulling = true;
                    startY = currentY;
                }
                if (state == STATE_REFRESHING || !isPulling || state == STATE_FOOTER) {
                    break;
                }
                //松开刷新状态下，根据拖动距离切换到下拉刷新或完成状态
                if (state == STATE_RELEASE_TO_REFRESH) {
                    // setSelection(0) pins the list at its top while the header grows, so the drag
                    // reveals the header instead of scrolling rows.
                    setSelection(0);
                    // With headerHeight 60, a 150 px drag gives 150 / 3 = 50 < 60, so the state
                    // falls back to pull-to-refresh. A drag of 0 or less collapses to done.
                    if (((currentY - startY) / 3 < headerHeight) && currentY - startY > 0) {
                        state = STATE_PULL_TO_REFRESH;
                        refreshHeaderView();
                    } else if (currentY - startY <= 0) {
                        state = STATE_DONE;
                        refreshHeaderView();
                    }
                }
                //下拉刷新状态下，拖过头部高度后切换到松开刷新状态
                if (state == STATE_PULL_TO_REFRESH) {
                    setSelection(0);
                    // Crossing needs a drag of at least 3 × headerHeight, for example 180 px for a
                    // 60 px header. flipped is set so that a later fall back below the threshold
                    // plays the arrow's down rotation.
                    if (((currentY - startY) / 3) >= headerHeight) {
                        state = STATE_RELEASE_TO_REFRESH;
                        flipped = true;
                        refreshHeaderView();
                    } else if (currentY - startY <= 0) {
                        state = STATE_DONE;
                        refreshHeaderView();
                    }
                }
                // Restarts a pull from done as soon as the finger is below startY, for example on
                // the first move after touch down.
                if (state == STATE_DONE && currentY - startY > 0) {
                    state = STATE_PULL_TO_REFRESH;
                    refreshHeaderView();
                }
                if (state == STATE_PULL_TO_REFRESH) {
                    // The padding rises from -headerHeight toward 0 as the drag lengthens. With
                    // headerHeight 60, a 90 px drag gives -60 + 30 = -30, showing half the header.
                    headerView.setPadding(0, -1 * headerHeight + ((currentY - startY) / 3), 0, 0);
                }
                if (state == STATE_RELEASE_TO_REFRESH) {
                    // Past the threshold the padding becomes positive, so the header drops below
                    // its natural place. A 210 px drag with headerHeight 60 gives 70 - 60 = 10.
                    headerView.setPadding(0, (currentY - startY) / 3 - headerHeight, 0, 0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 测量headView的宽高
     *
     * @param child
     */
    private void measureView(View child) {
        // A header inflated with a null parent has no layout params, so match-parent width and
        // wrap-content height are used instead.
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 is UNSPECIFIED with size 0, so getChildMeasureSpec leaves the width
        // unconstrained unless p.width is an exact size.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // Only a positive height is exact. WRAP_CONTENT, MATCH_PARENT and 0 all take the
        // unconstrained branch, so the header reports its content height.
        if (lpHeight > 0) {
            //EXACTLY ：按布局参数指定的精确高度测量
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);

        } else {
            //UNSPECIFIED ：不限制高度，子View想要多大就多大
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * 当状态改变时候，更改Header，arrowImageView，progressBar，
     * tipsTextView，lastUpdatedTextView
     */
    private void refreshHeaderView() {
        // Only redraws for the current state and never changes state. The one exception is that
        // the pull branch consumes flipped.
        switch (state) {
            //	RELEASE_To_REFRESH状态
            case STATE_RELEASE_TO_REFRESH:
                arrowImageView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                tipsTextView.setVisibility(View.VISIBLE);
                lastUpdatedTextView.setVisibility(View.VISIBLE);

                arrowImageView.clearAnimation();
                arrowImageView.startAnimation(rotateUpAnimation);

                // The current time is formatted to the second and parsed back, dropping
                // milliseconds, and the gap since the last refresh goes to
                // CommonUtils.formatDurationBefore. Before any refresh the label keeps its
                // previous text.
                if (lastUpdateTime != null) {
                    String currentTime = CommonUtils.formatCalendar(
                            Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss");
                    Date now = CommonUtils.parseDateTime(currentTime);
                    String timeInterval = CommonUtils.formatDurationBefore(now
                            .getTime() - lastUpdateTime.getTime());
                    lastUpdatedTextView.setText("最后更新:" + timeInterval);
                }
                tipsTextView.setText("松开刷新");

                break;
            //PULL_To_REFRESH状态
            case STATE_PULL_TO_REFRESH:
                progressBar.setVisibility(View.GONE);
                tipsTextView.setVisibility(View.VISIBLE);
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(View.VISIBLE);
                // 是由RELEASE_To_REFRESH状态转变来的
                if (flipped) {
                    flipped = false;
                    arrowImageView.clearAnimation();
                    arrowImageView.startAnimation(rotateDownAnimation);
                    tipsTextView.setText("下拉刷新");
                } else {
                    tipsTextView.setText("下拉刷新");
                }
                if (lastUpdateTime != null) {
                    String currentTime = CommonUtils.formatCalendar(
                            Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss");
                    Date now = CommonUtils.parseDateTime(currentTime);
                    String timeInterval = CommonUtils.formatDurationBefore(now
                            .getTime() - lastUpdateTime.getTime());
                    lastUpdatedTextView.setText("最后更新:" + timeInterval);
                }
                break;

            //当前状态，正在刷新...
            case STATE_REFRESHING:
                // Zero padding shows the whole header at its natural height for the whole refresh,
                // whatever the drag distance was.
                headerView.setPadding(0, 0, 0, 0);
                progressBar.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(View.GONE);
                tipsTextView.setText("正在刷新...");
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                break;
            case STATE_DONE:
                // Hides the header again and resets the arrow image. clearAnimation drops any
                // rotation that fillAfter had kept.
                headerView.setPadding(0, -1 * headerHeight, 0, 0);
                progressBar.setVisibility(View.GONE);
                arrowImageView.clearAnimation();
                arrowImageView.setImageResource(R.drawable.arrow_down);
                tipsTextView.setText("下拉刷新");
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 为外部提供一个注册监听器的方法
     *
     * @param onRefreshListener
     */
    public void setOnPullRefreshListener(OnPullRefreshListener onRefreshListener) {
        // Even a null listener turns pulling on; notifyRefresh then just skips the callback.
        listener = onRefreshListener;
        refreshEnabled = true;
    }

    /**
     * 设置更新时间，可以让用户知道上一次更新时间。同时恢复界面属性
     */
    public void refreshComplete() {
        // Must be called once the refresh work ends. Until then state stays REFRESHING, and the
        // pull logic ignores every move and release.
        state = STATE_DONE;
        String currentTime = CommonUtils.formatCalendar(Calendar.getInstance(),
                "yyyy-MM-dd HH:mm:ss");
        // Stored at second precision; the release and pull branches of refreshHeaderView later
        // show the time elapsed since this moment.
        lastUpdateTime = CommonUtils.parseDateTime(currentTime);

        refreshHeaderView();
    }

    /**
     * 通知监听器开始刷新
     */
    private void notifyRefresh() {
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /**
     * 设置列表的Adapter
     */
    public void setBaseAdapter(BaseAdapter adapter) {
        // Passes straight to ListView.setAdapter, and the header added in initView stays in front
        // of the adapter's rows.
        super.setAdapter(adapter);

    }

    /**
     * 下拉刷新回调接口，松开刷新时被调用
     */
    public interface OnPullRefreshListener {
        void onRefresh();
    }
}
