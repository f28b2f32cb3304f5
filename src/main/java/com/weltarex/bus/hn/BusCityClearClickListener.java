/*
 * Clear button handler for the city search field: empties the text and hides the clear button,
 * which the search text watcher shows again when text is typed.
 */
package com.weltarex.bus.hn;

import android.view.View;

class BusCityClearClickListener implements android.view.View.OnClickListener {

    BusCityClearClickListener(BusCityChooseActivity activity) {
        this.activity = activity;
    }

    /**
     * Empties the search field and hides the clear button.
     */
    public void onClick(View view) {
        // Only the clear button's id does anything; any other id falls through with no effect.
        switch (view.getId()) {
        case R.id.city_clear_ib:
            activity.cityEditText.setText("");
            activity.clearLayout.setVisibility(View.GONE);
            break;

        default:
            break;
        }
    }

    final BusCityChooseActivity activity;
}
