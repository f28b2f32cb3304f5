/*
 * Keeps the activity's set of chosen stations in step with the station filter check boxes and
 * reapplies the filters after each change.
 */
package com.weltarex.bus.hn;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class BusSelectOptionListener implements CompoundButton.OnCheckedChangeListener {

    final BusSelectActivity activity;

    BusSelectOptionListener(BusSelectActivity bsa) {
        this.activity = bsa;
    }

    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        try {
            CheckBox checkBox = (CheckBox) buttonView;

            String value = checkBox.getText().toString();

            // Checking "不限" empties the set, meaning no station restriction; unchecking it takes
            // the else branch and removes its label from the set.
            if (value.equals("不限") && isChecked) {
                activity.selectedStations.clear();
                activity.refreshStationFilterViews();
            } else {
                if (isChecked) {
                    activity.selectedStations.add(value);
                } else {
                    activity.selectedStations.remove(value);
                }

                // The station views are refreshed in both branches before filtering, so the boxes
                // match the set.
                activity.refreshStationFilterViews();
            }

            activity.applyFilters();
        } catch (Exception e) {
            // Any exception, such as a failed cast, is printed, and the filter step is skipped.
            e.printStackTrace();
        }
    }
}
