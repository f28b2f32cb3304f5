/*
 * Switches TableMain to a fixed tab on click. The tag selects the tab-host page and the index goes
 * to updateTabSelection, so both must refer to the same tab.
 */
package com.weltarex.bus.hn;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final TableMain main;

    private final String tag;
    private final int index;

    TabClickListener(TableMain main, String tag, int index) {
        this.main = main;
        this.tag = tag;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        main.tabHost.setCurrentTabByTag(this.tag);
        main.updateTabSelection(this.index);
    }
}
