/*
 * TextView that reads an optional drawable, side and size from its styled attributes and shows the
 * drawable as a compound drawable on that side. Positions 0 to 3 mean left, top, right and bottom,
 * following the argument order of setCompoundDrawables.
 */
package com.weltarex.bus.hn.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.weltarex.bus.hn.R;

public class ArkTextView extends TextView {
	public ArkTextView(Context context) {
		this(context, null);
	}

	public ArkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(context, attrs);
	}

	private void applyAttributes(Context context, AttributeSet attrs) {
		// read attributes
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ArkTextView);

		// get icon drawable and position
		Drawable drawable = a.getDrawable(R.styleable.ArkTextView_text_drawable_src);
		if (drawable != null) {
			int position = a.getInt(R.styleable.ArkTextView_text_drawable_direction, 0);
			// Out-of-range values fall back to 0, the left side.
			if (position < 0 || position > 3) {
				position = 0;
			}
			int width = a.getDimensionPixelSize(R.styleable.ArkTextView_text_drawable_width, 0);
			int height = a.getDimensionPixelSize(R.styleable.ArkTextView_text_drawable_height, 0);
			setDrawable(drawable, position, width, height);
		}

		// release the TypedArray so that it can be reused.
		a.recycle();
	}

	public void setDrawable(Drawable drawable) {
		setDrawable(drawable, 0, 0, 0);
	}

	public void setDrawable(Drawable drawable, int position, int width,
			int height) {
		if (drawable != null) {
			// A zero size means the intrinsic one, e.g. width 0 with height 24 keeps the natural
			// width at a height of 24.
			if (width == 0) {
				width = drawable.getIntrinsicWidth();
			}
			if (height == 0) {
				height = drawable.getIntrinsicHeight();
			}
			// setCompoundDrawables draws with these bounds, so they must be set first.
			drawable.setBounds(0, 0, width, height);
		}

		// Each case clears the other three sides; a position outside 0 to 3 changes nothing.
		switch (position) {
		case 0:
			setCompoundDrawables(drawable, null, null, null);
			break;
		case 1:
			setCompoundDrawables(null, drawable, null, null);
			break;
		case 2:
			setCompoundDrawables(null, null, drawable, null);
			break;
		case 3:
			setCompoundDrawables(null, null, null, drawable);
			break;
		default:
			break;
		}
	}

}
