package com.weltarex.bus.hn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.weltarex.bus.hn.model.CityModel;

class BusCityItemClickListener implements
        android.widget.AdapterView.OnItemClickListener {

    BusCityItemClickListener(BusCityChooseActivity buscitychooseactivity) {
        activity = buscitychooseactivity;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i,
            long l) {
        // Marking the list ready stops the text watcher from refiltering when the field is set
        // below.
        activity.cityListReady = true;
        String city = ((CityModel) activity.allCities.get(i)).getName();
        activity.cityEditText.setText(city);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Picking a departure city returns only fromCity; picking a destination returns the stored
        // fromCity with it.
        if (activity.isFromCity)
            bundle.putString("fromCity", city);
        else {
            bundle.putString("fromCity", activity.fromCity);
            bundle.putString("toCity", city);
        }
        intent.putExtras(bundle);
        activity.hideKeyboard();
        // -1 is RESULT_OK, telling the caller a city was chosen.
        activity.setResult(-1, intent);
        activity.finish();
    }

    final BusCityChooseActivity activity;
}
