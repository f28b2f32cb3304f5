/*
 * List adapter that shows one check-box row for each string in items. A row is checked when its
 * text equals selected, so marking is done by value. selected changes only through setSelected,
 * and the rows reflect the new value only after the list is refreshed. Rows are recycled, and each
 * bind resets the check state, text, line and tag.
 */
package com.weltarex.bus.hn.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltarex.bus.hn.R;

public class TypeListAdapter extends BaseAdapter {

  private LayoutInflater inflater;

  private String[] items;

  private String selected;

  private CompoundButton.OnCheckedChangeListener checkListener;

  @Override
  public Object getItem(int position) {
    // Returns the row's string, so getItem and getItemText give the same value.
    return getItemText(position);
  }

  public String getSelected() {
    return selected;
  }

  public void setSelected(String selected) {
    this.selected = selected;
  }

  public CompoundButton.OnCheckedChangeListener getCheckListener() {
    return checkListener;
  }

  public void setCheckListener(CompoundButton.OnCheckedChangeListener listener) {
    this.checkListener = listener;
  }

  /**
   * items is stored as given and read on every getCount and getView call, so changes to the array
   * show after a refresh.
   */
  public TypeListAdapter(Context context, String[] items) {
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.items = items;
  }

  @Override
  public int getCount() {
    return items.length;
  }

  public String getItemText(int position) {
    return items[position];
  }

  @Override
  public long getItemId(int position) {
    // Every row reports id 0, so item ids cannot tell rows apart.
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A row is inflated only when no convertView is offered; everything below is reset so a reused
    // row keeps no earlier state.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.type_item, null);
    }
    CheckBox chkBox = (CheckBox) convertView.findViewById(R.id._chkBox);
    TextView text = (TextView) convertView.findViewById(R.id.type_name);
    // Making the check box unfocusable keeps it from taking focus away from the row, so the list
    // still receives item clicks.
    chkBox.setFocusable(false);
    String itemText = getItemText(position);
    // Matching is by text: all rows with equal strings are checked together, and a null selected
    // checks none.
    if (selected != null && itemText.equals(selected)) {
      chkBox.setChecked(true);
    } else {
      chkBox.setChecked(false);
    }
    text.setText(itemText);
    LinearLayout line = (LinearLayout) convertView.findViewById(R.id.line);

    // Visibility is set again on every bind because a recycled row may have had its line hidden
    // before.
    line.setVisibility(View.VISIBLE);

    // A list of exactly one row hides the line.
    if (getCount() == 1) {
      line.setVisibility(View.GONE);
    } else if (position != 0 && position == (getCount() - 1)) {
    }

    // The tag is "check_" plus the position, for example "check_2" for the third row.
    chkBox.setTag("check_" + position);

    return convertView;
  }
}
