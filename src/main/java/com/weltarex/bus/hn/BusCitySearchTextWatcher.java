/*
 * Refilters the city picker as the search text changes. It rebuilds allCities from the full
 * cityList, keeps a section header (a name starting with "-") only when a city under it matches,
 * and then notifies cityAdapter. Once cityListReady is set, the list is left unchanged.
 */
package com.weltarex.bus.hn;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.weltarex.bus.hn.model.CityModel;

import java.util.Iterator;

class BusCitySearchTextWatcher implements android.text.TextWatcher {

    BusCitySearchTextWatcher(BusCityChooseActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable editable) {
        // This method only shows the clear button; BusCityClearClickListener is what hides it.
        if (activity.cityEditText.isFocused()
                && !editable.toString().equals(""))
            activity.clearLayout.setVisibility(View.VISIBLE);
        // The key is lowercased here. The upper-case variants below let pinyin stored in capitals
        // still match by prefix, while names match by substring anywhere.
        final String strKey = editable.toString().toLowerCase();
        if (activity.allCities != null && !activity.cityListReady) {
            activity.allCities.clear();
            // With no source cities, the cleared list stays empty and the adapter is not notified.
            if (activity.cityList != null && activity.cityList.size() > 0) {
                String pinyin;
                String shortPinyin;
                String cityName;
                int preIndex;
                int curIndex;

                // preIndex counts matches since the latest header (-1 before the first header),
                // and curIndex is that header's position in allCities. Example with key "bei" over
                // [-A, Anyang, -B, Beijing], where only Beijing's pinyin starts with "bei": -A is
                // added at 0 with preIndex 0. -B then arrives while preIndex is 0, so -A is
                // removed and -B lands at 0. Beijing raises preIndex to 1, giving [-B, Beijing].
                preIndex = -1;
                curIndex = 0;
                for (Iterator iterator = activity.cityList.iterator(); iterator
                        .hasNext();) {
                    CityModel citymodel = (CityModel) iterator.next();
                    pinyin = citymodel.getPinyin();
                    shortPinyin = citymodel.getShortPinyin();
                    cityName = citymodel.getName();

                    if (cityName.startsWith("-")) {
                        // A "-" entry is a section header; drop the previous one if no city matched under it
                        if (preIndex == 0)
                            activity.allCities.remove(curIndex);
                        activity.allCities.add(citymodel);
                        curIndex = activity.allCities.indexOf(citymodel);
                        preIndex = 0;
                    } else if (pinyin.startsWith(strKey)
                            || pinyin.startsWith(strKey.toLowerCase())
                            || pinyin.startsWith(strKey.toUpperCase())
                            || shortPinyin.startsWith(strKey)
                            || shortPinyin.startsWith(strKey.toLowerCase())
                            || shortPinyin.startsWith(strKey.toUpperCase())
                            || cityName.indexOf(strKey) != -1) {
                        activity.allCities.add(citymodel);
                        preIndex++;
                    }
                }

                // The same check for the last header, which has no later header to trigger its
                // removal.
                if (preIndex == 0)
                    activity.allCities.remove(curIndex);
                // An empty key matches every entry, since startsWith("") is true, and it also
                // calls refreshCityList.
                if ("".equals(strKey))
                    activity.refreshCityList();
                activity.cityAdapter.notifyDataSetChanged();
            }
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    final BusCityChooseActivity activity;
}
