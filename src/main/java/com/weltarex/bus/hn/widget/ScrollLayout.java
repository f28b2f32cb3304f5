/*
 * A horizontal pager that lays its children side by side and scrolls its own content between them,
 * one child width per page. onTouchEvent drags the content with the finger. On release it picks a
 * page from the fling velocity or the nearest page and passes it to scrollToPage, which starts a
 * Scroller. computeScroll applies the scroller's position each frame and reports page changes to
 * the OnPageChangeListener. currentPage holds the last target page and is the base for flings.
 */
package com.weltarex.bus.hn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 焦点图片幕布
 */
public class ScrollLayout extends ViewGroup {

	private Scroller scroller;

	/**
	 * 页面切换监听接口
	 */
	public interface OnPageChangeListener {
		void onPageChanged(int currentPageIndex, int lastPageIndex);
	}

	private int currentPage = 0;

	private float lastX;
	private OnPageChangeListener pageListener;

	private static final int VELOCITY_UNITS = 1000;
	private VelocityTracker velocityTracker;
	/**
	 * 0.6 × 1000 = 600 pixels per second, since velocity is computed per 1000 ms.
	 */
	private static final float SNAP_VELOCITY = VELOCITY_UNITS * 0.6f;// 快速移动的速度

	public ScrollLayout(Context context, AttributeSet attr) {
		super(context, attr);
		scroller = new Scroller(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			// 按子View的测量宽度横向依次排列
			int childWidth = childView.getMeasuredWidth();
			// Child i starts at i times its own measured width, so page i begins at scroll offset
			// i × width when all children share one width.
			childView.layout(i * childWidth, 0, childWidth * (i + 1),
					childView.getMeasuredHeight());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 按父容器的测量规格测量每个子View
		int count = getChildCount();
		for (int index = 0; index < count; index++) {
			// Each child gets the layout's own specs, so with an exact width spec every page is as
			// wide as the layout.
			getChildAt(index).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float x = event.getX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastX = x;
			// A tracker is obtained on each down and recycled on up. abortAnimation stops any page
			// animation so the finger takes over at the current offset.
			velocityTracker = VelocityTracker.obtain();
			velocityTracker.addMovement(event);
			scroller.abortAnimation();
			break;
		case MotionEvent.ACTION_UP: {
			velocityTracker.addMovement(event);
			velocityTracker.computeCurrentVelocity(VELOCITY_UNITS);
			float xVelocity = velocityTracker.getXVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			// A positive X velocity is a swipe to the right, which goes back one page; a fast
			// leftward swipe goes forward.
			if (xVelocity > SNAP_VELOCITY) {
				scrollToPage(currentPage - 1);
			} else if (xVelocity < -SNAP_VELOCITY) {
				scrollToPage(currentPage + 1);
			} else {
				// Nearest page by rounding: width 480 and scrollX 250 give (250 + 240) / 480 = 1.
				scrollToPage((getScrollX() + getMeasuredWidth() / 2)
						/ getMeasuredWidth());
			}
			// If the offset is at or past the last page, or below 0, the target is forced to that
			// end page.
			if (getScrollX() >= (getChildCount() - 1)
					* getMeasuredWidth()) {
				scrollToPage(getChildCount() - 1);
			}
			if (getScrollX() < 0) {
				scrollToPage(0);
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			int detaX = (int) (lastX - x);
			// left is the offset of the last page and right that of the first. A drag past either
			// returns false without scrolling, and lastX keeps its old value.
			int left = (getChildCount() - 1) * getMeasuredWidth();
			int right = 0;
			if (detaX>0 && getScrollX() >= left || detaX<0
					&& getScrollX() <= right) {
				return false;
			}
			lastX = x;
			scrollBy(detaX, 0);
			break;
		}
		}
		return true;
	}

	// 翻到某页
	public void scrollToPage(int page) {
		// Pages outside 0 to childCount - 1 are ignored, leaving currentPage unchanged.
		if (page < 0 || page > getChildCount() - 1)
			return;
		
		int dx = getMeasuredWidth() * page - getScrollX();
		// The duration is 2 ms per pixel, so a full 480 px page takes 960 ms.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 2);
		currentPage = page;
		// computeScroll is called at once so the first step is applied before the next draw.
		computeScroll();
		postInvalidate();
	}

	@Override
	public void computeScroll() {

		if (scroller.computeScrollOffset()) {
			int currentX = scroller.getCurrX();
			int descX = scroller.getFinalX();

			// This local currentPage, rounded from the scroller's X, hides the field, which is not
			// changed here. The last index passed is the neighbour being left: when moving toward
			// a smaller X, it is page + 1.
			int currentPage = (currentX + getMeasuredWidth() / 2)
					/ getMeasuredWidth();
			// Called on every animation frame while the scroller runs, so the same pair of pages
			// can be reported repeatedly.
			if (pageListener != null) {
				if (descX - currentX < 0) {
					pageListener.onPageChanged(currentPage, currentPage + 1);
				} else {
					pageListener.onPageChanged(currentPage, currentPage - 1);
				}
			}

			scrollTo(currentX, 0);
			postInvalidate();
		}
	}

	public void setOnPageChangeListener(OnPageChangeListener pageListener) {
		this.pageListener = pageListener;
	}

	public float getLastX() {
		return lastX;
	}

	public void setLastX(float lastX) {
		this.lastX = lastX;
	}

	public VelocityTracker getVelocityTracker() {
		return velocityTracker;
	}

	public void setVelocityTracker(VelocityTracker velocityTracker) {
		this.velocityTracker = velocityTracker;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public Scroller getScroller() {
		return scroller;
	}

	public void setScroller(Scroller scroller) {
		this.scroller = scroller;
	}

	public OnPageChangeListener getPageListener() {
		return pageListener;
	}

	public void setPageListener(OnPageChangeListener pageListener) {
		this.pageListener = pageListener;
	}

}
