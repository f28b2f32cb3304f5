/*
 * Picking a city from the filtered list puts its name in the search field, returns it to the
 * caller in a result bundle, and closes the picker.
 */
package com.weltarex.bus.hn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class BusCityItemClickListener implements
        android.widget.AdapterView.OnItemClickListener {

    BusCityItemClickListener(BusCityChooseActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Setting cityListReady first makes BusCitySearchTextWatcher skip refiltering when setText
        // below fires afterTextChanged. Position is read from allCities, the filtered list.
        activity.cityListReady = true;
        String city = activity.allCities.get(position).getName();
        activity.cityEditText.setText(city);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // In from-city mode only fromCity is returned; in to-city mode the earlier fromCity is
        // sent back together with the chosen toCity.
        if (activity.isFromCity)
            bundle.putString("fromCity", city);
        else {
            bundle.putString("fromCity", activity.fromCity);
            bundle.putString("toCity", city);
        }
        intent.putExtras(bundle);
        activity.hideKeyboard();
        // RESULT_OK tells the caller a city was chosen.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    final BusCityChooseActivity activity;
}
