/*
 * Pull-down header whose inflated container starts at height 0. Callers grow or shrink the
 * container through setVisibleHeight. setState swaps the arrow, the progress bar and the hint text
 * among three states and records the last state it applied, so a repeated call with the same state
 * changes nothing. Both constructors share initView, so the header is built the same way whether
 * or not attributes are given.
 */
package com.weltarex.bus.hn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weltarex.bus.hn.R;

/**
 * Pull-down header of XListView and PullToRefreshExpandableListView. The visible height follows
 * the finger; state 0 = 下拉刷新, 1 = 松开刷新, 2 = 正在刷新.
 */
public class XListViewHeader extends LinearLayout {
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;

    private LinearLayout container;
    private ImageView arrowImageView;
    private ProgressBar progressBar;
    private TextView hintTextView;
    private int state = STATE_NORMAL;

    public XListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public XListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // 初始情况，设置下拉刷新view高度为0
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        addView(container, lp);
        // Bottom gravity keeps the arrow and hint at the lower edge while only part of the
        // container's height is shown.
        setGravity(Gravity.BOTTOM);

        arrowImageView = (ImageView) findViewById(R.id.xlistview_header_arrow);
        hintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
        progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);
    }

    public void setState(int state) {
        // The field starts at STATE_NORMAL, so a first call with STATE_NORMAL returns here. The
        // texts from the layout file then stay until another state is set.
        if (state == this.state) {
            return;
        }
        if (state == STATE_REFRESHING) {
            arrowImageView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            hintTextView.setText(R.string.xlistview_header_hint_loading);
        } else {
            arrowImageView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            if (state == STATE_READY) {
                hintTextView.setText(R.string.xlistview_header_hint_ready);
            } else {
                hintTextView.setText(R.string.xlistview_header_hint_normal);
            }
        }
        // The field is stored only after the views are updated, and it is the value the early
        // return compares against on the next call.
        this.state = state;
    }

    public void setVisibleHeight(int height) {
        // A negative request such as -15 becomes 0, so the container is never given a negative
        // height.
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    public int getVisibleHeight() {
        // This returns the height last set in the layout params, 0 at first, not the measured
        // height.
        return container.getLayoutParams().height;
    }
}
