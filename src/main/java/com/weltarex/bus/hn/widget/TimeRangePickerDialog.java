/*
 * Dialog with two wheel pickers for choosing a whole-hour range from 00:00 to 24:00. onCreate
 * inflates the layout, fills both pickers with the same 25 labels and then moves them to the
 * indexes given to the constructor. Confirm checks that the start is earlier than the end; if so
 * it reports both labels and closes, otherwise it shows a toast and stays open. Cancel only
 * dismisses.
 */
package com.weltarex.bus.hn.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.weltarex.bus.hn.R;
import com.weltarex.bus.hn.widget.wheelView.NumberPicker;

public class TimeRangePickerDialog extends Dialog implements View.OnClickListener {
   private static int theme = R.style.numberPickerTheme;

   private TextView cancelButton;

   private TextView confirmButton;

   /**
    * Hour indexes from 0 to 24, applied to the pickers in onCreate.
    */
   private int startIndex;

   private int endIndex;

   /**
    * 25 slots, one for each hour from 0 through 24 inclusive.
    */
   private String[] startLabels = new String[25];

   private String[] endLabels = new String[25];

   private NumberPicker startPicker;

   private NumberPicker endPicker;

   private OnTimeSelectedListener listener;

   private Context context;

   private TimeRangePickerDialog self;

   /**
    * This constructor sets no listener and leaves both indexes at 0. Both pickers start at 00:00,
    * and confirming without moving them shows the range toast.
    */
   public TimeRangePickerDialog(Context context) {
      super(context);
      this.context = context;
   }

   public TimeRangePickerDialog(Context context, OnTimeSelectedListener listener, int startIndex, int endIndex) {
      super(context, theme);
      self = this;
      this.startIndex = startIndex;
      this.endIndex = endIndex;
      this.listener = listener;
      this.context = context;
      self.setCanceledOnTouchOutside(true);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_time_picker_wheel);
      initViews();
      // Must follow initViews, which creates the pickers and sets the ranges that setValue depends
      // on.
      setSelectedTimes(startIndex, endIndex);
   }

   private void initViews() {
      startPicker = (NumberPicker) findViewById(R.id.start_time);
      endPicker = (NumberPicker) findViewById(R.id.end_time);
      confirmButton = (TextView) findViewById(R.id.txt_set);
      cancelButton = (TextView) findViewById(R.id.txt_cancel);
      confirmButton.setOnClickListener(this);
      cancelButton.setOnClickListener(this);
      initPickers();
   }

   private void initPickers() {
      for (int i = 0; i <= 24; i++) {
         // Hours below 10 get a leading zero, so 5 becomes "05:00" while 13 becomes "13:00".
         if (i < 10) {
            startLabels[i] = "0" + i + ":00";
         } else {
            startLabels[i] = i + ":00";
         }
      }
      // endLabels is a separate array copy, so the two pickers do not share one array.
      endLabels = startLabels.clone();
      startPicker.setDisplayedValues(startLabels);
      startPicker.setMinValue(0);
      startPicker.setMaxValue(24);
      startPicker.setFocusable(false);
      // Turns off focus on the picker's first child as well; the picker must already have a child
      // here, or getChildAt(0) returns null.
      startPicker.getChildAt(0).setFocusable(false);
      endPicker.setDisplayedValues(endLabels);
      endPicker.setMinValue(0);
      endPicker.setMaxValue(24);
      endPicker.setFocusable(false);
      endPicker.getChildAt(0).setFocusable(false);
   }

   /**
    * Package-private; the pickers are null until onCreate has run initViews.
    */
   void setSelectedTimes(int startIndex, int endIndex) {
      startPicker.setValue(startIndex);
      endPicker.setValue(endIndex);
   }

   public void onClick(View v) {
      switch (v.getId()) {
         case R.id.txt_cancel:
            dismiss();
            break;
         case R.id.txt_set:
            // The picker values index straight into the label arrays, because both the pickers and
            // the arrays run from 0 to 24.
            int startTime = startPicker.getValue(), endTime = endPicker.getValue();
            String firstLabel = startLabels[startTime], lastLabel = endLabels[endTime];
            // Compares as numbers after removing the colon, for example "08:00" becomes 800 and
            // "24:00" becomes 2400; only if start < end is the listener told and the dialog closed.
            if (Integer.parseInt(firstLabel.replace(":", "")) < Integer.parseInt(lastLabel
                  .replace(":", ""))) {
               if (listener != null) {
                  listener.onTimeSelected(firstLabel, lastLabel);
               }
               dismiss();
            } else {
               // Equal or reversed times leave the dialog open so the user can adjust them.
               Toast.makeText(context, "时间范围错误", Toast.LENGTH_SHORT).show();
            }
            break;
      }
   }

   /**
    * Receives labels such as "08:00" and "18:00", not hour numbers.
    */
   public interface OnTimeSelectedListener {
      void onTimeSelected(String startTime, String endTime);
   }
}
