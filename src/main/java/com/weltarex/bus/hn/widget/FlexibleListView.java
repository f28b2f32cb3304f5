/*
 * ListView that lets the list be dragged past its first or last item and then springs back. A down
 * event records the start Y, and a move at an end of the list scrolls the view by half the drag.
 * An up event with an offset posts this Runnable, which steps back toward zero with a growing
 * step.
 */
package com.weltarex.bus.hn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 支持上下拉弹性划动的ListView 实现方式：
 * 当开始手指点击的时候，如果手指滚动时有向上或向下的动作，偏移ListView
 * 当抬起手指的时候，如果ListView发生过偏移，则回弹ListView;
 * 弹回ListView采用的是动画
 * 
 * 
 */
public class FlexibleListView extends ListView implements Runnable {

	public FlexibleListView(Context context) {
		super(context);
	}

	public FlexibleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlexibleListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 手指点击时Y坐标
	 */
	private float touchStartY = 0;

	/**
	 * Y轴的偏移
	 */
	private int scrollOffset = 0;

	/**
	 * 弹回时步长
	 */
	private int scrollStep = 10;

	/**
	 * ListView是否向上滚动
	 */
	private boolean scrollingUp = false;

	/**
	 * 滚动间隔
	 */
	private static final long SCROLL_DURING = 5;

	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 未在回弹时记录起始Y坐标并消费事件
			if (touchStartY == 0 && scrollOffset == 0) {
				touchStartY = ev.getY();
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			Log.e("test", "MotionEvent.ACTION_UP:" + scrollOffset);
			// 如果进行了偏移，则启动定时器，弹回ListView
			if (scrollOffset != 0) {
				// Steps grow by one each frame: an offset of 30 goes 29, 27, 24, 20, 15, 9, 2, -6,
				// then snaps to 0.
				scrollStep = 1;
				scrollingUp = scrollOffset >= 0;
				post(this);
				return true;
			} else {
				touchStartY = 0;
				scrollOffset = 0;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			Log.e("test", "MotionEvent.ACTION_MOVE:" + touchStartY);
			if (touchStartY != 0) {
				// Positive when the finger moves up, negative when it moves down.
				scrollOffset = (int) (touchStartY - ev.getY());

				// 如果垂直偏移不是0，并且滚到到列表头，或列表未，则滚动
				if ((scrollOffset < 0
						&& (getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0)
								.getTop() == 0)) || scrollOffset > 0
						&& (getLastVisiblePosition() == getCount() - 1))) {
					// Halving gives resistance: an 80 pixel drag scrolls 40.
					scrollOffset = scrollOffset / 2;
					scrollTo(0, scrollOffset);
					return true;
				}
			}
			// Cleared when not past an end, so a later up does not spring back.
			scrollOffset = 0;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void run() {
		scrollOffset += (scrollOffset > 0 ? -scrollStep : scrollStep);
		scrollTo(0, scrollOffset);

		// Stops once the offset reaches or crosses zero in the starting direction.
		if ((scrollingUp && scrollOffset <= 0)
				|| (!scrollingUp && scrollOffset >= 0)) {
			scrollTo(0, 0);
			scrollOffset = 0;
			touchStartY = 0;
		} else {
			scrollStep++;
			postDelayed(this, SCROLL_DURING);
		}
	}

}
