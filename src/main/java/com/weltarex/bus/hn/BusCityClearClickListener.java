package com.weltarex.bus.hn;

import android.view.View;

class BusCityClearClickListener implements android.view.View.OnClickListener {

    BusCityClearClickListener(BusCityChooseActivity buscitychooseactivity) {
        activity = buscitychooseactivity;
    }

    /**
     * Empties the search field and hides the clear button (8 is View.GONE).
     */
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.city_clear_ib:
            activity.cityEditText.setText("");
            activity.clearLayout.setVisibility(8);
            break;

        default:
            break;
        }
    }

    final BusCityChooseActivity activity;
}
