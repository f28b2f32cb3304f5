/*
 * Routes an incoming link: if the intent's data, lower-cased, starts with the bus home scheme, it
 * opens TableMainForMX on Meizu devices and TableMain elsewhere. Any other link, or any exception,
 * falls back to LaunchActivity, and the activity finishes after either start.
 */
package com.weltarex.bus.hn;

import android.content.Intent;
import android.os.Bundle;

import com.weltarex.bus.hn.util.CommonUtils;

public class ChannelQueryByUrlActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openFromLink();
    }

    void openFromLink() {
        try {
            String schemeForBus = "tieyouark_bus://weltarex/home";
            Intent intent = getIntent();
            // A missing data URI becomes the text "null", which fails the prefix check and leads
            // to the launch screen.
            String link = String.valueOf(intent.getData());

            if (link.toLowerCase().startsWith(schemeForBus)) {
                if (CommonUtils.isMeizuDevice()) {
                    startActivity(new Intent(ChannelQueryByUrlActivity.this, TableMainForMX.class));
                } else {
                    startActivity(new Intent(ChannelQueryByUrlActivity.this, TableMain.class));
                }
                finish();
            } else {
                openLaunch();
            }
        } catch (Exception e) {
            openLaunch();
        }
    }

    void openLaunch() {
        startActivity(new Intent(ChannelQueryByUrlActivity.this, LaunchActivity.class));
        finish();
    }
}
