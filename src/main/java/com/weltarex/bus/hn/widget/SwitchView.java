/*
 * Draws a toggle from an off image, an on image and a round thumb, and handles its own touches as
 * its OnTouchListener. While pressed, the thumb follows the finger. On release, the side the
 * finger is on decides checked, the thumb snaps to an end and the listener is told. onDraw picks
 * the background from thumbX, and places the thumb from pressed, thumbX and checked.
 */
package com.weltarex.bus.hn.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.weltarex.bus.hn.R;
import com.weltarex.bus.hn.util.CommonUtils;

public class SwitchView extends View implements View.OnTouchListener {
	private Context context;
	private Bitmap onBitmap;
	private Bitmap offBitmap;
	private Bitmap thumbBitmap;

	private boolean pressed = false;
	private boolean checked = false;
	private float thumbX;
	private float downX;
	private OnSwitchChangeListener listener;

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SwitchView(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {
		onBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.btn_switch_on);
		offBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.btn_switch_off);
		thumbBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.btn_circle);
		setOnTouchListener(this);
		
		this.context = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float scroller = 0;
		float offx = 0;
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		// The background changes when thumbX crosses half the on image width (integer division),
		// and the thumb is nudged 5 dp inward from the side it rests on.
		if (thumbX < onBitmap.getWidth() / 2) {
			canvas.drawBitmap(offBitmap, matrix, paint);
			offx = CommonUtils.dpToPx(context, 5);
		} else {
			canvas.drawBitmap(onBitmap, matrix, paint);
			offx = CommonUtils.dpToPx(context, -5);
		}

		if (pressed) {
			if (thumbX >= onBitmap.getWidth()) {
				scroller = onBitmap.getWidth() - thumbBitmap.getWidth() / 2;
			} else {
				// While pressed, the thumb is centred on the finger; e.g. on width 100, thumb 40,
				// finger at 90 gives 70, which the clamp below lowers to 60.
				scroller = thumbX - thumbBitmap.getWidth() / 2;
			}
		} else {
			if (checked) {
				scroller = onBitmap.getWidth() - thumbBitmap.getWidth();
			} else {
				scroller = 0;
			}
		}

		// 防止出现开关移动过头的情况
		if (scroller < 0) {
			scroller = 0;
		} else if (scroller > onBitmap.getWidth() - thumbBitmap.getWidth()) {
			scroller = onBitmap.getWidth() - thumbBitmap.getWidth();
		}
		// The thumb is drawn 3 dp below the top.
		canvas.drawBitmap(thumbBitmap, scroller + offx, CommonUtils.dpToPx(context, 3), paint);
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 防止在不可点击的部位点击也产生效果
			if (event.getX() > offBitmap.getWidth()
					|| event.getY() > offBitmap.getHeight())
				return false;
			pressed = true;
			downX = event.getX();
			thumbX = downX;
			break;
		case MotionEvent.ACTION_MOVE:
			thumbX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			pressed = false;
			// 确定 Switch 的最终状态
			if (event.getX() >= onBitmap.getWidth() / 2) {
				checked = true;
				thumbX = onBitmap.getWidth() - thumbBitmap.getWidth();
			} else {
				checked = false;
				thumbX = 0;
			}
			// The listener hears every release, even when the state did not change.
			if (listener != null) {
				listener.onToggled(this, checked);
			}
			break;
		}
		invalidate();
		// Once a gesture is accepted it is always consumed, so move and up events keep arriving.
		return true;
	}

	public void setOnToggleListener(OnSwitchChangeListener l) {
		listener = l;
	}

	/**
	 * The listener is not notified; the switch is redrawn in the new state.
	 */
	public void setChecked(boolean newChecked) {
		// offBitmap's width is past the halfway mark, so onDraw shows the on background; with no
		// press, the thumb position depends only on checked.
		if (newChecked)
			thumbX = offBitmap.getWidth();
		else
			thumbX = 0;

		checked = newChecked;
		invalidate();
	}

	public boolean isChecked() {
		return checked;
	}

	public interface OnSwitchChangeListener {
		void onToggled(SwitchView view, boolean newCheck);
	}
}
