/*
 * Adapter for a city picker whose entries are either cities or index-letter headers, told apart by
 * a leading "-" in the name. Headers show only the letter and are disabled so they can't be
 * picked; cities show their name with pinyin in full-width brackets.
 */
package com.weltarex.bus.hn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltarex.bus.hn.R;
import com.weltarex.bus.hn.model.CityModel;

import java.util.ArrayList;

public class StationListAdapter extends BaseAdapter {
    private ArrayList<CityModel> cities;
    private LayoutInflater inflater;
    public Context context;
    public StationListAdapter(Context context, ArrayList<CityModel> cities){
        this.cities = cities;
        this.context = context;
        inflater =  (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityModel city = (CityModel)getItem(position);
        // Row views are found once, kept in a StationViewHolder tag and reused when the row is
        // recycled.
        StationViewHolder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.station_list_item2, null);
            holder = new StationViewHolder();
            holder.alphaView = (TextView)convertView.findViewById(R.id.alpha);
            holder.nameView = (TextView)convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        }
        else{
            holder = (StationViewHolder)convertView.getTag();
        }
        // Set for every row, e.g. name 北京 with pinyin beijing gives 北京（beijing）; header rows hide
        // it below.
        holder.nameView.setText(city.getName()+"（"+city.getPinyin() + "）");
        // Names starting with "-" are section headers showing the index letter
        if(city.getName().startsWith("-")){
            // Both visibilities are set in each branch because a recycled row may have been the
            // other kind.
            holder.alphaView.setVisibility(View.VISIBLE);
            // Drops the leading "-", e.g. "-B" shows as "B".
            holder.alphaView.setText(city.getName().substring(1, city.getName().length()));
            holder.nameView.setVisibility(View.GONE);
        }
        else{
            holder.alphaView.setVisibility(View.GONE);
            holder.nameView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    @Override
    public boolean isEnabled(int position) {
        CityModel city = cities.get(position);
        // A null entry stays enabled; any other entry is enabled unless it is a header.
        if(city != null)
            return city.getName().startsWith("-") ? false : true;
        else
            return true;
    }
    private class StationViewHolder{
        TextView alphaView;
        TextView nameView;
    }
}
