/*
 * Dismisses a guide image on the TableMainForMX screen when tapped. The image view is removed from
 * its container, and PrefsHelper.markGuideShown records the guide's url using the application
 * context, so the dismissal is remembered by url.
 */
package com.weltarex.bus.hn;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weltarex.bus.hn.helper.PrefsHelper;

class MXRemoveViewClickListener implements View.OnClickListener {
    final TableMainForMX main;
    private final ViewGroup container;
    private final ImageView imageView;
    private final String url;

    MXRemoveViewClickListener(TableMainForMX main, ViewGroup container, ImageView imageView, String url) {
        this.main = main;
        this.container = container;
        this.imageView = imageView;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        container.removeView(imageView);
        PrefsHelper.markGuideShown(main.getApplicationContext(), url);
    }
}
