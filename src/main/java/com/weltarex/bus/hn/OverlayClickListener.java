/*
 * Dismisses a guide overlay added by BaseActivity.showGuideOverlay. A tap removes the image from
 * the decor view and records in PrefsHelper, under the activity's class name, that the guide was
 * seen, so showGuideOverlay skips it next time.
 */
package com.weltarex.bus.hn;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weltarex.bus.hn.helper.PrefsHelper;

class OverlayClickListener implements android.view.View.OnClickListener {

    public void onClick(View view) {
        decorView.removeView(overlayView);
        PrefsHelper.markGuideShown(activity.getApplicationContext(), activity
                .getClass().getName());
    }

    OverlayClickListener(BaseActivity activity, ViewGroup decorView,
            ImageView overlayView) {
        this.activity = activity;
        this.decorView = decorView;
        this.overlayView = overlayView;
    }

    final BaseActivity activity;
    private final ViewGroup decorView;
    private final ImageView overlayView;
}
