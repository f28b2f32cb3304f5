/*
 * Backs the passenger list. getView builds a fresh row per position, checks selectedSeats to
 * decide whether the row is checked, and checks passengerTypes to decide whether it may be picked.
 * It then attaches click listeners that depend on mode and chooseFetcher. A passenger is
 * identified by its seat text, and selectPassenger updates the shared list, checkStates and the
 * row checkbox before redrawing. The listener classes receive this adapter.
 */
package com.weltarex.bus.hn.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.weltarex.bus.hn.R;
import com.weltarex.bus.hn.bean.Passenger;
import com.weltarex.bus.hn.util.BusAppUtils;
import com.weltarex.bus.hn.util.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Saved passengers for the select-passenger screen. Mode 0 picks (several passengers, or one
 * fetcher); mode 1 edits, with swipe to delete. A row can be picked only when its document type is
 * one the bus supports.
 */
public class PassengerAdapter extends BaseAdapter {

  Context context;

  private LayoutInflater inflater;

  List<Passenger> passengers = new ArrayList<Passenger>();

  /** The activity's selectedNames list itself, so its OK reads what the rows picked. */
  List<String> selectedSeats = new ArrayList<String>();

  /**
   * Maps position to checked state. It is rewritten from selectedSeats each time a row is built,
   * so it only covers rows drawn so far.
   */
  Map<Integer, Boolean> checkStates = new HashMap<Integer, Boolean>();

  /**
   * Document types that may be picked, matched against getIdNumber; null lets every passenger be
   * picked.
   */
  private List<String> passengerTypes;

  private boolean chooseFetcher;

  /**
   * Package-visible and never read within this class.
   */
  int maxCount;

  /**
   * 0 picks passengers and 1 edits them. The value is read only while rows are built, so the list
   * must be refreshed after setMode.
   */
  private int mode = 0;

  OnSelectListener selectListener;

  OnDeleteListener deleteListener;

  public PassengerAdapter(Context context) {
    this.context = context;
    inflater = LayoutInflater.from(context);
  }

  public void updateData(ArrayList<Passenger> passengers, ArrayList<String> selectedNames,
      ArrayList<String> passengerTypes, boolean chooseFetcher, int maxCount) {
    this.passengers = passengers;
    this.selectedSeats = selectedNames;
    this.passengerTypes = passengerTypes;
    this.chooseFetcher = chooseFetcher;
    this.maxCount = maxCount;
    notifyDataSetChanged();
  }

  public int getMode() {
    return mode;
  }

  public void setMode(int mode) {
    this.mode = mode;
  }

  public void setPassengerDeleteListener(OnDeleteListener listener) {
    this.deleteListener = listener;
  }

  public void setPassengerSelectListener(OnSelectListener listener) {
    this.selectListener = listener;
  }

  @Override
  public int getCount() {
    return passengers == null ? 0 : passengers.size();
  }

  @Override
  public Object getItem(int position) {
    return passengers.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  /**
   * Born less than 30 days before the server date, the same rule the date picker applies.
   */
  boolean isWithin30DaysOfBirth(Passenger passenger) {
    String birth = passenger.getDecodedIdNumber();
    if (CommonUtils.isBlank(birth)) {
      return false;
    }
    // The cutoff is the server time, passed through normalizeDateTime and moved back 30 days. A
    // birth strictly after it counts, so a birth 29 days before counts and one 31 days before does
    // not.
    Calendar endDay = CommonUtils.normalizeDateTime(CommonUtils.getServerTime());
    endDay.add(Calendar.DAY_OF_MONTH, -30);
    return CommonUtils.parseDate(birth).after(endDay);
  }

  /**
   * Picks the passenger; a child ticket is picked only once its notice is confirmed.
   */
  void selectPassenger(int position, Passenger passenger, CheckBox checkBox) {
    // Child tickets wait for the confirm dialog, which gets a PassengerConfirmListener holding
    // this passenger and position. This call returns without marking anything.
    if ("儿童票".equals(passenger.getTicketType())) {
      BusAppUtils.showConfirmDialog(context, "提示", BusAppUtils.getChildTicketDesc(), "确定",
          new PassengerConfirmListener(this, passenger, position));
      return;
    }
    // Uses the seat text, the same key getView uses for the checked state, so the row stays
    // checked when it is redrawn.
    selectedSeats.add(passenger.getSeatText());
    checkStates.put(position, true);
    checkBox.setChecked(true);
    notifyDataSetChanged();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Rows are not recycled: the swipe state of one row must not carry over to another.
    View view = inflater.inflate(R.layout.select_passenger_item, null);
    Passenger passenger = passengers.get(position);
    SwipeLayout swipe = (SwipeLayout) view.findViewById(R.id.swipe);
    LinearLayout trash = (LinearLayout) view.findViewById(R.id.trash);
    LinearLayout item = (LinearLayout) view.findViewById(R.id.ly_item_passenger);
    ImageView delIcon = (ImageView) view.findViewById(R.id.img_del);
    CheckBox check = (CheckBox) view.findViewById(R.id.chk_passenger);
    ImageView unselectable = (ImageView) view.findViewById(R.id.ico_unselectable);
    ((TextView) view.findViewById(R.id.txt_passenger_name)).setText(passenger.getPhone());
    ((TextView) view.findViewById(R.id.text_passenger)).setText(passenger.getIdNumber() + " " + passenger.getIdCode());
    ((TextView) view.findViewById(R.id.passenger_buyFlagDesc)).setText(passenger.getTicketType());

    // The checked state is derived, not stored: a passenger counts as picked when its seat text is
    // in selectedSeats.
    boolean checked = selectedSeats.contains(passenger.getSeatText());
    checkStates.put(position, checked);
    check.setChecked(checked);
    // The checkbox does not respond to taps itself; only the row listener changes selection.
    check.setClickable(false);
    // The value tested is getIdNumber, the first part of the row's document text.
    boolean supported = passengerTypes == null || passengerTypes.contains(passenger.getIdNumber());
    // Edit mode has no picking: the trash area, swipe close, delete-icon visibility and row expand
    // each get their own listener bound to this row.
    if (mode == 1) {
      check.setVisibility(View.GONE);
      unselectable.setVisibility(View.GONE);
      trash.setOnClickListener(new DeletePassengerClickListener(this, position, swipe));
      swipe.setOnClickListener(new SwipeCloseListener(this, swipe));
      swipe.addSwipeListener(new SwipeVisibilityListener(this, delIcon));
      item.setOnClickListener(new PassengerExpandListener(this, trash, position));
    } else {
      delIcon.setVisibility(View.GONE);
      // Swiping is off while picking, so the delete area cannot be revealed.
      swipe.setEnabled(false);
      check.setVisibility(supported ? View.VISIBLE : View.GONE);
      unselectable.setVisibility(supported ? View.GONE : View.VISIBLE);
      // Fetcher mode uses PassengerSingleSelectListener; otherwise PassengerCheckListener receives
      // the row's checkbox. An unsupported row gets no click listener.
      if (supported && chooseFetcher) {
        item.setOnClickListener(new PassengerSingleSelectListener(this, passenger));
      } else if (supported) {
        item.setOnClickListener(new PassengerCheckListener(this, position, passenger, check));
      }
    }
    return view;
  }

  public interface OnDeleteListener {
    void onPassengerDelete(Passenger passenger);
  }

  public interface OnSelectListener {
    void onPassengerSelect(Passenger passenger);
  }
}
