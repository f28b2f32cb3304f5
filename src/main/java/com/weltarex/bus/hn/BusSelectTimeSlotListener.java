/*
 * Keeps the activity's set of chosen departure time ranges in step with the time filter check
 * boxes. It logs an event for each newly checked range and reapplies the filters after each
 * change.
 */
package com.weltarex.bus.hn;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class BusSelectTimeSlotListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Chooses the event sent on check: values 0 through 3 each map to one event name, and any
     * other value sends nothing.
     */
    private final int type;
    final BusSelectActivity activity;

    BusSelectTimeSlotListener(BusSelectActivity bsa, int type) {
        this.activity = bsa;
        this.type = type;
    }

    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        try {
            CheckBox checkBox = (CheckBox) buttonView;

            String value = checkBox.getText().toString();

            // Checking the "不限" box clears all chosen ranges and sends no event.
            if (value.equals("不限") && isChecked) {
                activity.selectedTimeRanges.clear();
                activity.refreshTimeFilterViews();
            } else {
                if (isChecked) {
                    // The box label itself is stored, so the filter matches ranges by their
                    // displayed text.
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
                    // Unchecking removes the label and sends no event; unchecking "不限" also comes
                    // here.
                    activity.selectedTimeRanges.remove(value);
                }
                activity.refreshTimeFilterViews();
            }

            activity.applyFilters();
        } catch (Exception e) {
            // Any exception, including a failed cast, is only printed, and applyFilters is then
            // skipped.
            e.printStackTrace();
        }
    }
}
