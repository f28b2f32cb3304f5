/*
 * Draws an image-based on/off switch on top of CheckBox, keeping its own checked field and
 * painting a thumb that slides between two horizontal centre positions. A finger drag moves the
 * thumb directly through onTouchEvent. On release, a short tap calls performClick; any other
 * release animates the thumb toward the nearer end. AnimationRunnable advances position once per
 * frame, and when it reaches an end it posts a SwitchCheckRunnable carrying the resulting state
 * after 10 ms. setChecked moves position and thumbX together and notifies up to two listeners,
 * while onDraw only reads thumbX, activeBitmap and alpha.
 */
package com.weltarex.bus.hn.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.weltarex.bus.hn.R;

public class SwitchButton extends CheckBox {
	private int touchSlop;
	private PerformClickRunnable pendingClick;
	/**
	 * targetChecked records which half the thumb was dragged into; notifying blocks re-entrant
	 * listener calls; animating keeps AnimationRunnable re-posting itself.
	 */
	private boolean targetChecked, notifying, animating;
	/**
	 * position is the thumb's centre in view pixels, kept between checkedPosition (left end) and
	 * uncheckedPosition (right end); thumbX is the matching left edge from positionToThumbX.
	 */
	private float downX, downY, startPosition, thumbX, animVelocity, animPosition, uncheckedPosition, checkedPosition, position, maskWidth, maskHeight, thumbWidth;
	private Bitmap thumbBitmap, pressedBitmap, activeBitmap, normalBitmap, frameBitmap, maskBitmap;
	private Paint paint;
	private RectF bounds;
	private PorterDuffXfermode xfermode;
	private final int fullAlpha = 255;
	/**
	 * Layer alpha read by onDraw: 255 when enabled, 127 when disabled.
	 */
	private int alpha = fullAlpha;
	private boolean checked = false;
	private CompoundButton.OnCheckedChangeListener checkedListener;
	private CompoundButton.OnCheckedChangeListener secondaryCheckedListener;
	private ViewParent parent;
	/**
	 * Animation speed in pixels per second and vertical drawing offset in pixels, both derived in
	 * init from the dp constants below.
	 */
	private float speedPx;
	private float topOffset;
	private int clickDuration;
	private final float speedDp = 350;
	private final float topOffsetDp = 15;

	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.checkboxStyle);
	}

	public SwitchButton(Context context) {
		this(context, null);
	}

	private void init(Context context) {
		paint = new Paint();
		paint.setColor(Color.WHITE);

		Resources res = context.getResources();
		// A touch counts as a tap only if it ends within this many milliseconds of going down.
		clickDuration = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		thumbBitmap = BitmapFactory.decodeResource(res, R.drawable.bottom);
		pressedBitmap = BitmapFactory.decodeResource(res, R.drawable.btn_pressed);
		normalBitmap = BitmapFactory.decodeResource(res, R.drawable.btn_pressed);
		frameBitmap = BitmapFactory.decodeResource(res, R.drawable.frame);
		maskBitmap = BitmapFactory.decodeResource(res, R.drawable.mask);
		activeBitmap = normalBitmap;

		thumbWidth = pressedBitmap.getWidth();
		maskWidth = maskBitmap.getWidth();
		maskHeight = maskBitmap.getHeight();
		// The thumb centre travels from half a thumb width inside the left edge to half a thumb
		// width inside the right edge of the mask; e.g. thumbWidth 40 and maskWidth 100 give
		// checkedPosition 20 and uncheckedPosition 80.
		checkedPosition = thumbWidth / 2.0F;
		uncheckedPosition = maskWidth - thumbWidth / 2.0F;
		position = checked ? checkedPosition : uncheckedPosition;
		thumbX = positionToThumbX(position);

		float density = getResources().getDisplayMetrics().density;
		// Rounded to whole pixels: at density 2.0, 350 dp gives (int) 700.5 = 700 px/s and 15 dp
		// gives 30 px.
		speedPx = (int) (speedDp * density + 0.5f);
		topOffset = (int) (topOffsetDp * density + 0.5f);

		// The drawing layer covers the mask shifted down by topOffset, which is where onDraw
		// places every bitmap.
		bounds = new RectF(0, topOffset, maskBitmap.getWidth(), maskBitmap.getHeight() + topOffset);
		xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Half alpha fades the whole switch through the layer saved in onDraw.
		alpha = enabled ? fullAlpha : 127;
		super.setEnabled(enabled);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	private void scheduleCheck(boolean check) {
		postDelayed(new SwitchCheckRunnable(this, check), 10);
	}

	@Override
	public void setChecked(boolean checked) {
		// Only a real change moves the thumb and notifies; setting the current value again does
		// nothing.
		if (this.checked != checked) {
			this.checked = checked;
			position = checked ? checkedPosition : uncheckedPosition;
			thumbX = positionToThumbX(position);
			invalidate();

			// If a listener calls setChecked again, that nested change still updates the state and
			// redraws but does not notify, because notifying is still true.
			if (!notifying) {
				notifying = true;
				if (checkedListener != null)
					checkedListener.onCheckedChanged(this, this.checked);
				if (secondaryCheckedListener != null)
					secondaryCheckedListener.onCheckedChanged(this, this.checked);
				notifying = false;
			}
		}
	}

	@Override
	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
		checkedListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();
		// Distances from the last down point; only ACTION_UP uses them, to tell a tap from a drag.
		float dx = Math.abs(x - downX);
		float dy = Math.abs(y - downY);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Keeps scrolling parents from taking over the gesture once the finger is down.
			disallowParentIntercept();
			downX = x;
			downY = y;
			activeBitmap = pressedBitmap;
			startPosition = checked ? checkedPosition : uncheckedPosition;
			break;

		case MotionEvent.ACTION_MOVE:
			// The thumb centre follows the finger's horizontal travel from where the touch
			// started, then is clamped to the two end positions.
			position = startPosition + event.getX() - downX;

			if (position >= uncheckedPosition)
				position = uncheckedPosition;
			if (position <= checkedPosition)
				position = checkedPosition;

			// Midpoint of the ends, e.g. (20 - 80) / 2 + 80 = 50; targetChecked is true when the
			// thumb sits to the right of it.
			targetChecked = position > (checkedPosition - uncheckedPosition) / 2.0F + uncheckedPosition;
			thumbX = positionToThumbX(position);
			break;

		case MotionEvent.ACTION_UP:
			activeBitmap = normalBitmap;

			float upTime = event.getEventTime() - event.getDownTime();
			// A tap means little movement on both axes and a duration shorter than clickDuration.
			if (dy < touchSlop && dx < touchSlop && upTime < clickDuration) {
				if (pendingClick == null)
					pendingClick = new PerformClickRunnable();
				// post returns false when the view is not attached, so the click then runs
				// immediately.
				if (!post(pendingClick)) {
					performClick();
				}
			} else {
				// After a drag the thumb heads for the nearer end: a thumb in the right half gives
				// startAnimation(false), moving toward uncheckedPosition.
				startAnimation(!targetChecked);
			}
			break;
		}

		invalidate();
		// A disabled switch returns false, so after ACTION_DOWN it gets no more events from that
		// gesture.
		return isEnabled();
	}

	@Override
	public boolean performClick() {
		// The toggle starts from the current position and animates toward the opposite end rather
		// than setting the state at once.
		startAnimation(!checked);
		return true;
	}

	private void disallowParentIntercept() {
		parent = getParent();
		if (parent != null)
			parent.requestDisallowInterceptTouchEvent(true);
	}

	private float positionToThumbX(float position) {
		// Converts a centre position to the bitmap's left edge, e.g. centre 20 with thumbWidth 40
		// gives 0.
		return position - thumbWidth / 2.0F;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Everything is drawn into an offscreen layer at the enabled or disabled alpha, then
		// composited on restore.
		canvas.saveLayerAlpha(bounds, alpha, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		canvas.drawBitmap(maskBitmap, 0.0F, topOffset, paint);
		// With SRC_IN the thumb image shows only where the mask just drawn is opaque, which clips
		// it to the switch shape.
		paint.setXfermode(xfermode);
		canvas.drawBitmap(thumbBitmap, thumbX, topOffset, paint);
		paint.setXfermode(null);
		// The frame and the pressed-or-normal knob are drawn over the clipped thumb without the
		// transfer mode.
		canvas.drawBitmap(frameBitmap, 0.0F, topOffset, paint);
		canvas.drawBitmap(activeBitmap, thumbX, topOffset, paint);
		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Size comes from the mask bitmap plus topOffset space above and below; the measure specs
		// are ignored.
		setMeasuredDimension((int) maskWidth, (int) (maskHeight + 2 * topOffset));
	}

	private void startAnimation(boolean newState) {
		animating = true;
		// A negative velocity moves toward checkedPosition, so newState true heads left.
		animVelocity = newState ? -speedPx : speedPx;
		animPosition = position;
		// The first step runs synchronously; later steps come from FrameScheduler re-posting the
		// runnable.
		new AnimationRunnable().run();
	}

	private void stopAnimation() {
		animating = false;
	}

	private void stepAnimation() {
		// advance by one 16 ms frame
		animPosition += animVelocity * FrameScheduler.DEFAULT_DELAY / 1000.0F;
		// Reaching or passing an end clamps to it, stops the loop and schedules the matching
		// checked state.
		if (animPosition <= checkedPosition) {
			stopAnimation();
			animPosition = checkedPosition;
			scheduleCheck(true);
		} else if (animPosition >= uncheckedPosition) {
			stopAnimation();
			animPosition = uncheckedPosition;
			scheduleCheck(false);
		}
		setPosition(animPosition);
	}

	private void setPosition(float position) {
		this.position = position;
		thumbX = positionToThumbX(this.position);
		invalidate();
	}

	private final class PerformClickRunnable implements Runnable {
		@Override
		public void run() {
			performClick();
		}
	}

	private final class AnimationRunnable implements Runnable {
		@Override
		public void run() {
			// Once stopAnimation clears animating, the next run does nothing and the chain ends.
			if (animating) {
				stepAnimation();
				FrameScheduler.post(this);
			}
		}
	}
}
