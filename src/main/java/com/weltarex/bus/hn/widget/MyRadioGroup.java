/*
 * Vertical LinearLayout acting as a radio group for RadioButtons placed directly in it or one
 * level down inside a LinearLayout child. The hierarchy listener gives each added button an id,
 * records a checked one in checkedId and attaches CheckedChangeListener. That listener unchecks
 * the previously recorded button and records the new id, and setCheckedId does the same on
 * request. isUpdating marks changes made by the group itself so their callbacks are ignored, and
 * updateCheckedId is the single place that notifies onCheckedIdChangeListener.
 */
package com.weltarex.bus.hn.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

public class MyRadioGroup extends LinearLayout {
	private int checkedId = View.NO_ID;
	private CompoundButton.OnCheckedChangeListener checkedListener;

	private boolean isUpdating = false;

	private HierarchyChangeListener hierarchyListener;

	OnCheckedIdChangeListener onCheckedIdChangeListener;
	
	@Override
	public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
		// Inflated children thus get MyRadioGroup.LayoutParams, which checkLayoutParams requires.
		return createLayoutParams(attrs);
	}

	public MyRadioGroup(Context context) {
		super(context);
		checkedId = View.NO_ID;
		setOrientation(LinearLayout.VERTICAL);
		initListeners();
	}

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		checkedId = View.NO_ID;
		setOrientation(LinearLayout.VERTICAL);
		initListeners();
	}

	private void initListeners() {
		checkedListener = new CheckedChangeListener();
		hierarchyListener = new HierarchyChangeListener();
		// Calls super directly because the override below only stores a delegate.
		super.setOnHierarchyChangeListener(hierarchyListener);
	}

	@Override
	public void setOnHierarchyChangeListener(
			ViewGroup.OnHierarchyChangeListener listener) {
		// Outside listeners become the delegate, so the internal bookkeeping listener stays
		// installed and forwards to them.
		hierarchyListener.delegate = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// checkedId may have been set during inflation by a child declared checked; it is applied
		// under isUpdating, and updateCheckedId then sees no change, so no notification is sent.
		if (checkedId != View.NO_ID) {
			isUpdating = true;
			setChildChecked(checkedId, true);
			isUpdating = false;
			updateCheckedId(checkedId);
		}
	}

	@Override
	public void addView(View child, int index,
			android.view.ViewGroup.LayoutParams params) {
		// Touch listeners are installed only at add time; buttons added later inside a nested
		// layout get none.
		if (child instanceof RadioButton) {
			((RadioButton) child).setOnTouchListener(new RadioButtonTouchListener(this,
					child));

		} else if (child instanceof LinearLayout) {
			int pChildCount = ((LinearLayout) child).getChildCount();
			for (int k = 0; k < pChildCount; k++) {
				View pChild = ((LinearLayout) child).getChildAt(k);
				if (pChild instanceof RadioButton) {
					((RadioButton) pChild).setOnTouchListener(new NestedRadioButtonTouchListener(this,
							(RadioButton) pChild));
				}
			}
		}
		super.addView(child, index, params);
	}

	/**
	 * Compares by identity across direct children and one nested level; isUpdating is not set
	 * here, so each state change reaches CheckedChangeListener.
	 */
	void clearOtherChecked(RadioButton button) {
		int count = getChildCount();
		for (int k = 0; k < count; k++) {
			View child = getChildAt(k);
			if (child instanceof RadioButton) {
				if (child != button) {
					((RadioButton) child).setChecked(false);
				}
			} else if (child instanceof LinearLayout) {
				int pChildCount = ((LinearLayout) child).getChildCount();
				for (int j = 0; j < pChildCount; j++) {
					View pChild = ((LinearLayout) child).getChildAt(j);
					if (pChild instanceof RadioButton) {
						if (pChild != button) {
							((RadioButton) pChild).setChecked(false);
						}
					}
				}
			}
		}
	}

	public void setCheckedId(int id) {
		// Re-selecting the recorded id does nothing, but NO_ID always passes, so clearCheck runs
		// even with nothing checked.
		if (id != View.NO_ID && id == checkedId) {
			return;
		}

		// For buttons A and B of the group with A checked, setCheckedId(B) unchecks A, whose
		// callback re-records A without notifying; checking B then records B and notifies once, so
		// the call below finds no change.
		if (checkedId != View.NO_ID) {
			setChildChecked(checkedId, false);
		}

		if (id != View.NO_ID) {
			setChildChecked(id, true);
		}

		updateCheckedId(id);
	}

	private void updateCheckedId(int id) {
		int oldId = checkedId;
		checkedId = id;
		// Notifies only on a real change, with the new id, which may be NO_ID.
		if (id != oldId && onCheckedIdChangeListener != null) {
			onCheckedIdChangeListener.onCheckedIdChanged(this, id);
		}
	}

	private void setChildChecked(int id, boolean checked) {
		// findViewById searches the whole subtree, so nested buttons are found; ids of other view
		// types are ignored.
		View checkedView = findViewById(id);
		if (checkedView != null && checkedView instanceof RadioButton) {
			((RadioButton) checkedView).setChecked(checked);
		}
	}

	public int getCheckedId() {
		return checkedId;
	}

	public void clearCheck() {
		setCheckedId(View.NO_ID);
	}

	public void setOnCheckedIdChangeListener(OnCheckedIdChangeListener listener) {
		onCheckedIdChangeListener = listener;
	}

	public MyRadioGroup.LayoutParams createLayoutParams(AttributeSet attrs) {
		return new MyRadioGroup.LayoutParams(getContext(), attrs);
	}

	@Override
	protected boolean checkLayoutParams(android.view.ViewGroup.LayoutParams p) {
		return p instanceof MyRadioGroup.LayoutParams;
	}

	@Override
	protected android.widget.LinearLayout.LayoutParams generateDefaultLayoutParams() {
		return new MyRadioGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
		event.setClassName(MyRadioGroup.class.getName());
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		info.setClassName(MyRadioGroup.class.getName());
	}

	private class CheckedChangeListener implements
			CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Skips callbacks caused by the group's own setChildChecked calls.
			if (isUpdating) {
				return;
			}

			isUpdating = true;
			// The previous button is unchecked even when this callback reports an uncheck. The new
			// id is recorded either way; updateCheckedId tells onCheckedIdChangeListener of a change.
			if (checkedId != View.NO_ID) {
				setChildChecked(checkedId, false);
			}

			isUpdating = false;

			// The id of whichever button changed, checked or not.
			int id = buttonView.getId();
			updateCheckedId(id);
		}
	}

	public static class LayoutParams extends LinearLayout.LayoutParams {
		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(int w, int h) {
			super(w, h);
		}

		public LayoutParams(int w, int h, float initWeight) {
			super(w, h, initWeight);
		}

		public LayoutParams(ViewGroup.LayoutParams p) {
			super(p);
		}

		public LayoutParams(MarginLayoutParams source) {
			super(source);
		}

		@Override
		protected void setBaseAttributes(TypedArray a, int widthAttr,
				int heightAttr) {

			// A missing layout_width or layout_height becomes WRAP_CONTENT instead of failing
			// inflation.
			if (a.hasValue(widthAttr)) {
				width = a.getLayoutDimension(widthAttr, "layout_width");
			} else {
				width = WRAP_CONTENT;
			}

			if (a.hasValue(heightAttr)) {
				height = a.getLayoutDimension(heightAttr, "layout_height");
			} else {
				height = WRAP_CONTENT;
			}
		}
	}

	public static interface OnCheckedIdChangeListener {
		public void onCheckedIdChanged(MyRadioGroup group, int checkedId);
	}

	private class HierarchyChangeListener implements
			ViewGroup.OnHierarchyChangeListener {
		private ViewGroup.OnHierarchyChangeListener delegate;

		@Override
		public void onChildViewAdded(View parent, View child) {
			// Only children added directly to the group are handled; a LinearLayout child is
			// scanned one level deep at the moment it is added.
			if (parent == MyRadioGroup.this
					&& child instanceof RadioButton) {
				int id = child.getId();
				if (id == View.NO_ID) {
					// A button without an id gets its hashCode as id so that checkedId and
					// findViewById can refer to it.
					id = child.hashCode();
					child.setId(id);
				}

				// If several added buttons are checked, the last one added wins.
				if (((RadioButton) child).isChecked()) {
					checkedId = id;
				}

				((RadioButton) child)
						.setOnCheckedChangeListener(checkedListener);
				if (delegate != null) {
					delegate.onChildViewAdded(parent, child);
				}
			} else if (parent == MyRadioGroup.this
					&& child instanceof LinearLayout) {
				int pChildCount = ((LinearLayout) child).getChildCount();
				for (int j = 0; j < pChildCount; j++) {
					View pChild = ((LinearLayout) child).getChildAt(j);
					if (pChild instanceof RadioButton) {
						int id = ((RadioButton) pChild).getId();
						if (id == View.NO_ID) {
							id = pChild.hashCode();
							pChild.setId(id);
						}

						if (((RadioButton) pChild).isChecked()) {
							checkedId = id;
						}

						((RadioButton) pChild)
								.setOnCheckedChangeListener(checkedListener);
						// The delegate is called once per nested RadioButton, each time with the
						// LinearLayout as child, and not at all for a layout with no buttons.
						if (delegate != null) {
							delegate.onChildViewAdded(parent, child);
						}
					}
				}

			}
		}

		@Override
		public void onChildViewRemoved(View parent, View child) {
			// Detaching stops callbacks from removed buttons; checkedId is left unchanged.
			if (parent == MyRadioGroup.this
					&& child instanceof RadioButton) {
				((RadioButton) child).setOnCheckedChangeListener(null);
			} else if (parent == MyRadioGroup.this
					&& child instanceof LinearLayout) {
				int pChildCount = ((LinearLayout) child).getChildCount();
				for (int k = 0; k < pChildCount; k++) {
					View pChild = ((LinearLayout) child).getChildAt(k);
					if (pChild instanceof RadioButton) {
						((RadioButton) pChild).setOnCheckedChangeListener(null);
					}
				}
			}
			// The delegate hears every removal, whatever the child type.
			if (delegate != null) {
				delegate.onChildViewRemoved(parent, child);
			}
		}
	}

}
