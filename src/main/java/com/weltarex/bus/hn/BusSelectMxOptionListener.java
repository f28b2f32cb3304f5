/*
 * Keeps the activity's set of chosen stations in step with the station filter check boxes and
 * reapplies the filters after each change.
 */
package com.weltarex.bus.hn;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class BusSelectMxOptionListener implements CompoundButton.OnCheckedChangeListener {

    final BusSelectActivityForMX activity;

    BusSelectMxOptionListener(BusSelectActivityForMX bsa) {
        this.activity = bsa;
    }

    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        try {
            CheckBox checkBox = (CheckBox) buttonView;

            String value = checkBox.getText().toString();

            // Checking the "不限" box empties the set, meaning no station restriction; unchecking
            // that box falls to the else branch and removes its label from the set.
            if (value.equals("不限") && isChecked) {
                activity.selectedStations.clear();
                activity.refreshStationFilterViews();
            } else {
                if (isChecked) {
                    activity.selectedStations.add(value);
                } else {
                    activity.selectedStations.remove(value);
                }

                // Both branches refresh the station views before the filters are applied, so the
                // boxes match the set when the list is filtered.
                activity.refreshStationFilterViews();
            }

            activity.applyFilters();
        } catch (Exception e) {
            // A failed cast or any other exception is only printed, and the filters are then not
            // reapplied.
            e.printStackTrace();
        }
    }
}
