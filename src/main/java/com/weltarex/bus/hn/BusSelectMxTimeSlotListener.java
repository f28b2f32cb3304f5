/*
 * Keeps the activity's set of chosen departure time ranges in step with the time filter check
 * boxes. It logs an event for each newly checked range and reapplies the filters after each
 * change.
 */
package com.weltarex.bus.hn;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class BusSelectMxTimeSlotListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Picks the event sent when a box is checked: each of 0 through 3 maps to one event name, and
     * any other value sends none.
     */
    private final int type;
    final BusSelectActivityForMX activity;

    BusSelectMxTimeSlotListener(BusSelectActivityForMX bsa, int type) {
        this.activity = bsa;
        this.type = type;
    }

    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        try {
            CheckBox checkBox = (CheckBox) buttonView;

            String value = checkBox.getText().toString();

            // Checking the "不限" box clears every chosen range and sends no event.
            if (value.equals("不限") && isChecked) {
                activity.selectedTimeRanges.clear();
                activity.refreshTimeFilterViews();
            } else {
                if (isChecked) {
                    // The box's own label is stored, so the filter works from the displayed text
                    // of each range.
                    activity.selectedTimeRanges.add(value);

                    switch (type) {
                        case 0:
                            activity.trackEvent("bus_result_morning");
                            break;
                        case 1:
                            activity.trackEvent("bus_result_am");
                            break;
                        case 2:
                            activity.trackEvent("bus_result_afternoon");
                            break;
                        case 3:
                            activity.trackEvent("bus_result_night");
                            break;
                        default:
                            break;
                    }
                } else {
                    // Unchecking removes that label and sends no event; unchecking "不限" also lands
                    // here.
                    activity.selectedTimeRanges.remove(value);
                }
                activity.refreshTimeFilterViews();
            }

            activity.applyFilters();
        } catch (Exception e) {
            // A failed cast or any other exception is only printed, and the filters are then not
            // reapplied.
            e.printStackTrace();
        }
    }
}
