/*
 * Shows a guide made of cached splash images in a ViewFlipper, with one indicator dot per page,
 * and opens the main screen after a five-second countdown. onCreate clears the "showsplash"
 * preference and loads the images for the app's channel. It adds one page and one dot for each
 * image found in the cache. Flings move between pages, show the click area only on the last page,
 * and update the dots through onPageChanged. The back key is consumed, so it cannot close the
 * guide.
 */
package com.weltarex.bus.hn;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.weltarex.bus.hn.helper.PrefsHelper;
import com.weltarex.bus.hn.model.ContactInfo;
import com.weltarex.bus.hn.util.BusAppUtils;
import com.weltarex.bus.hn.util.CommonUtils;
import com.weltarex.bus.hn.widget.ScrollLayout;

import java.util.ArrayList;

public class HelpActivity extends BaseActivity implements
		ScrollLayout.OnPageChangeListener {
	/**
	 * dots[i] is the indicator for page i; the array length equals the page count and bounds every
	 * page-index check below.
	 */
	private ImageView[] dots;
	private ViewFlipper flipper;
	private Countdown countdown;
	private TextView countdownTimer;
	/** 引导页停留时间，结束后自动进入首页 */
	static final long COUNTDOWN_MILLIS = 5000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_help);
		
		// Written as false here; LaunchActivity.prepareSplash starts from this value but sets it
		// back to true when an image code is missing or a date window holds.
		PrefsHelper.putBoolean("showsplash",false);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.dots_layout);
		ArrayList<Bitmap> bitmaps = loadBitmaps(BusAppUtils.getSplashConfig(CommonUtils.getMetaDataString(HelpActivity.this,"UMENG_CHANNEL")));
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		
		for (int index = 0; index < bitmaps.size(); index++) {
			View view = getLayoutInflater().inflate(R.layout.layout_img_dot, null);
			ImageView pageImage =  (ImageView) view.findViewById(R.id.img_item_flipper);

			ImageView dot = new ImageView(this);
			dot.setBackgroundResource(R.drawable.dot);
			linearLayout.addView(dot);
			pageImage.setImageBitmap(bitmaps.get(index));
			// With a single image the only page is also the last one, so its click area is shown
			// at once because no fling can reach it.
			if (bitmaps.size() == 1) {
				LinearLayout dotsClick = (LinearLayout) view.findViewById(R.id.dots_click);
				dotsClick.setVisibility(View.VISIBLE);
				dotsClick.setOnClickListener(new HelpTableButtonListener(this));
			}
			flipper.addView(view);
		}
		
		// The dots are read back from the layout, so the array has exactly one entry per image
		// added above.
		final int len = linearLayout.getChildCount();
		dots = new ImageView[len];
		for (int i = 0; i < len; i++) {
			dots[i] = (ImageView) linearLayout.getChildAt(i);
			dots[i].setTag(i);
		}
		// With no bitmap loaded there is no page and no dot. The disabled dot marks the current page.
		if (dots.length > 0)
			dots[0].setEnabled(false);
		countdownTimer = (TextView) findViewById(R.id.txt_countdown_timer);
		// Ticks every 1000 ms over COUNTDOWN_MILLIS; onFinish fires once the time is up unless
		// onDestroy has cancelled the timer.
		countdown = new Countdown(COUNTDOWN_MILLIS, 1000);
		countdown.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// A guide left through its click area must not open the main screen a second time.
		countdown.cancel();
		super.onDestroy();
	}

	/**
	 * Its callbacks touch views and start an activity; onFinish chooses the main screen class by
	 * device type, starts it and closes the guide.
	 */
	class Countdown extends CountDownTimer {

		public Countdown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			Intent intent = new Intent();
			/** 魅族机型切换首页 **/
			if (CommonUtils.isMeizuDevice()) {
				intent.setClass(HelpActivity.this, TableMainForMX.class);
			} else {
				intent.setClass(HelpActivity.this, TableMain.class);
			}
			startActivity(intent);
			finish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division rounds down, so 4300 ms left shows "4s".
			countdownTimer.setText("倒计时: " + millisUntilFinished / 1000 + "s");
		}

	}
	
	@Override
	public void onPageChanged(int from, int to) {
		// Indexes outside the dots array are ignored; this also covers the case where no image
		// loaded and the array is empty.
		if (from < 0 || from > dots.length - 1 || to < 0
				|| to > dots.length - 1) {
			return;
		}
		if (from == dots.length -1){
			findViewById(R.id.dots_click).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.dots_click).setVisibility(View.GONE);
		}
		// The from index is the page now shown, as passed by onFling, so its dot becomes the
		// disabled one that marks the current page.
		dots[from].setEnabled(false);
		dots[to].setEnabled(true);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is reported as handled and goes no further.
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Splits the config's type field on '|' into image URLs and looks up each image in the cache
	 * by the text after the last '/'. Images that are not cached are skipped, so the list may be
	 * shorter than the URL list, or empty.
	 */
	private ArrayList<Bitmap> loadBitmaps(ContactInfo info) {
		ArrayList<Bitmap> ret = new ArrayList<Bitmap>();
		String[] _urls = info.getType().split("\\|");
		for (String _url : _urls) {
			String _imgName = _url.substring(_url.lastIndexOf("/") + 1);
			Bitmap bmp = BusAppUtils.loadCachedBitmap(
					ARKApplication.imgCachePath, _imgName);
			if (bmp != null) {
				ret.add(bmp);
			}
		}
		return ret;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean isFling = false;
		//set the required Animation type to ViewFlipper
        //The current View will move to left and output computer screen, while the next screen will come from the right to left
		if (e1.getX() > e2.getX()) {
            // Swiping forward on the last page (or with no page) does nothing and returns false.
            if (flipper.getDisplayedChild() >= dots.length-1) {
                flipper.stopFlipping();
                return isFling;
            }
            //Configuring the animation
            flipper.setInAnimation(getApplicationContext(), R.anim.umeng_fb_slide_in_from_right);
            flipper.setOutAnimation(getApplicationContext(), R.anim.umeng_fb_slide_out_from_left);
            //Show The Next Screen
            flipper.showNext();
            // After moving forward, the click area of the page now shown is made visible only when
            // it is the last page; otherwise it is hidden.
            if (flipper.getDisplayedChild() == dots.length-1) {
            	View view = flipper.getCurrentView();
            	LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.dots_click);
            	linearLayout.setVisibility(View.VISIBLE);
            	linearLayout.setOnClickListener(new HelpTableLinkListener(this));
            } else {
            	View view = flipper.getCurrentView();
            	LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.dots_click);
            	linearLayout.setVisibility(View.GONE);
            }
            
            isFling = super.onFling(e1, e2, velocityX, velocityY);
		} else if (e1.getX() < e2.getX()) {
            // On the first page a backward swipe does nothing and returns false.
            if (flipper.getDisplayedChild() == 0) {
                flipper.stopFlipping();
                return isFling;
            }
			//Configuring the animation
            flipper.setInAnimation(getApplicationContext(), R.anim.umeng_fb_slide_in_from_left);
            flipper.setOutAnimation(getApplicationContext(), R.anim.umeng_fb_slide_out_from_right);
            //Show The Previous Screen
            flipper.showPrevious();
            if (flipper.getDisplayedChild() == dots.length-1) {
            	View view = flipper.getCurrentView();
            	LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.dots_click);
            	linearLayout.setVisibility(View.VISIBLE);
            	linearLayout.setOnClickListener(new HelpTableEntryListener(this));
            } else {
            	View view = flipper.getCurrentView();
            	LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.dots_click);
            	linearLayout.setVisibility(View.GONE);
            }
            isFling = super.onFling(e1, e2, velocityX, velocityY);
		}
		// Passes the page now shown as from and its neighbour against the swipe direction as to: a
		// forward swipe onto page 2 gives (2, 1). The early returns above skip this call.
		onPageChanged(flipper.getDisplayedChild(), flipper.getDisplayedChild() + (e1.getX() > e2.getX() ? -1 : 1));
		return isFling;
	}

}
