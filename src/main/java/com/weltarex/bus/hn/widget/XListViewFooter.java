/*
 * Footer view that puts the inflated footer layout inside itself and shows either a hint text or a
 * progress bar, chosen by an int state. The constructor must run before any other call, because
 * setState, hide and show all use the child views it looks up. hide and show change only the
 * content view's height. They leave the visibility that setState chose untouched, so a hidden
 * footer keeps its state for when it is shown again.
 */
package com.weltarex.bus.hn.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltarex.bus.hn.R;

/**
 * Load-more footer of XListView; state 0 = normal, 1 = ready, 2 = loading.
 */
public class XListViewFooter extends LinearLayout {
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;

    private View contentView;
    private View progressBar;
    private TextView hintView;

    public XListViewFooter(Context context) {
        super(context);
        // The layout is inflated with a null parent, so the root's own layout params are not
        // applied. The params set just after addView are what make the footer full width and only
        // as tall as its content.
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
        addView(moreView);
        moreView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        contentView = moreView.findViewById(R.id.xlistview_footer_content);
        progressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
        hintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
    }

    /**
     * Both views are made invisible first, so each branch turns on exactly one of them. Any value
     * other than STATE_READY or STATE_LOADING, including an unknown one such as 7, shows the
     * normal hint.
     */
    public void setState(int state) {
        hintView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        if (state == STATE_READY) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.xlistview_footer_hint_ready);
        } else if (state == STATE_LOADING) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    /**
     * hide footer when disable pull load more
     */
    public void hide() {
        // The cast expects the content view's parent to be a LinearLayout. A height of 0 keeps the
        // footer row in the list but gives it nothing to draw.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        lp.height = 0;
        contentView.setLayoutParams(lp);
    }

    /**
     * show footer
     */
    public void show() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);
    }
}
