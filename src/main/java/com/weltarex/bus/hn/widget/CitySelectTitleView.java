/*
 * Title bar with a from station, a to station and an exchange button. Exchanging flips the swapped
 * flag, rebinds the click listeners and runs slide animations on both text views plus a rotation
 * on the button. While swapped the two views trade roles: text for the from station goes to the to
 * view and the listeners follow, so callers keep addressing the logical from and to. Layout is
 * skipped while swapped.
 */
package com.weltarex.bus.hn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltarex.bus.hn.ARKApplication;
import com.weltarex.bus.hn.R;

/**
 * 顶部城市选择控件
 * 
 */
public class CitySelectTitleView extends LinearLayout {
	private TextView fromStationView;
	private TextView toStationView;
	private ImageButton exchangeButton;

	private SwitchListener switchListener;
	/**
	 * True after an odd number of exchanges; decides which view plays the from role.
	 */
	private boolean swapped = false;
	private OnClickListener swappedClickListener;
	private OnClickListener defaultClickListener;
	/**
	 * This listener is replaced right away by updateClickListeners. Listeners set later take effect
	 * at once, because the setters call updateClickListeners.
	 */
	private OnClickListener stationClickListener = new CitySelectTitleEmptyClickListener(
			this);

	public CitySelectTitleView(Context context) {
		super(context);
		initViews();
	}

	public CitySelectTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public void initViews() {
		// inflate ui;
		View layout = inflate(getContext(), R.layout.train_city_select_layout,
				this);

		fromStationView = (TextView) layout.findViewById(R.id.txt_from_station);
		fromStationView.setOnClickListener(stationClickListener);
		toStationView = (TextView) layout.findViewById(R.id.txt_to_station);
		toStationView.setOnClickListener(stationClickListener);
		exchangeButton = (ImageButton) layout.findViewById(R.id.imgbtn_exchang);
		exchangeButton.setOnClickListener(new CitySelectTitleClickListener(this));

		updateClickListeners();
	}

	@Override
	public void invalidate() {
		super.invalidate();
	}

	/**
	 * swapped from and to stations
	 */
	protected void exchangeStations() {
		fromStationView.clearAnimation();
		toStationView.clearAnimation();
		// Positions are read before anything moves; with from at 0 and to at 300, a1 gets 300 and
		// a2 gets -300.
		final int l1 = fromStationView.getLeft();
		int l2 = toStationView.getLeft();
		swapped = !swapped;
		// Listeners are rebound at once, before the animations run.
		updateClickListeners();
		SlideAnimation a1 = new SlideAnimation(l2 - l1, fromStationView,
				toStationView);
		a1.setDuration(500);
		SlideAnimation a2 = new SlideAnimation(l1 - l2, toStationView,
				fromStationView);
		a2.setDuration(500);
		// Only the second animation carries switchListener.
		a2.setListener(switchListener);

		// The rotation is loaded with the application context from ARKApplication.
		Animation anim = AnimationUtils.loadAnimation(
				ARKApplication.getInstance(), R.anim.anim_rotate);
		anim.setInterpolator(new LinearInterpolator());
		exchangeButton.startAnimation(anim);

		fromStationView.startAnimation(a1);
		toStationView.startAnimation(a2);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// While swapped the children are not laid out again, so they keep whatever positions they
		// have.
		if (!swapped) {
			super.onLayout(changed, l, t, r, b);
		}
	}

	/**
	 * defaultClickListener always sits on the view holding the logical from station, and
	 * swappedClickListener on the to station.
	 */
	public void updateClickListeners() {
		if (swapped) {
			fromStationView.setOnClickListener(swappedClickListener);
			toStationView.setOnClickListener(defaultClickListener);
		} else {
			fromStationView.setOnClickListener(defaultClickListener);
			toStationView.setOnClickListener(swappedClickListener);
		}
	}

	public View.OnClickListener getDefaultClickListener() {
		return defaultClickListener;
	}

	public void setDefaultClickListener(
			View.OnClickListener defaultClickListener) {
		this.defaultClickListener = defaultClickListener;
		updateClickListeners();
	}

	public View.OnClickListener getSwappedClickListener() {
		return swappedClickListener;
	}

	public void setSwappedClickListener(
			View.OnClickListener swappedClickListener) {
		this.swappedClickListener = swappedClickListener;
		updateClickListeners();
	}

	public void setFromStationText(String text) {
		// Writes to whichever view currently holds the from role.
		if (swapped) {
			toStationView.setText(text);
			applyText(toStationView, text);
		} else {
			fromStationView.setText(text);
			applyText(fromStationView, text);
		}
	}

	public void setToStationText(String text) {
		if (swapped) {
			fromStationView.setText(text);
			applyText(fromStationView, text);
		} else {
			toStationView.setText(text);
			applyText(toStationView, text);
		}
	}

	private void applyText(TextView tv, String text) {
	}

	public SwitchListener getSwitchListener() {
		return switchListener;
	}

	public void setSwitchListener(SwitchListener switchListener) {
		// Read in exchangeStations, so a new listener applies from the next exchange.
		this.switchListener = switchListener;
	}

	public interface SwitchListener {
		void onSwitchFinished();
	}

	public void setExchangeEnabled(boolean enabled) {
		// Only the button is disabled; both station views stay clickable.
		exchangeButton.setEnabled(enabled);
	}

}
