package com.dalvivan.me.customview;

import android.annotation.SuppressLint;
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

import java.util.ArrayList;
import java.util.List;

/**
 * A radio group whose RadioButtons may be nested inside child layouts at any depth, not only
 * direct children.
 */
public class MyRadioGroupForAll extends LinearLayout {

	// holds the checked id; the selection is empty by default
	private int checkedId = -1;
	// tracks children radio buttons checked state
	private CompoundButton.OnCheckedChangeListener childOnCheckedChangeListener;
	// when true, childOnCheckedChangeListener discards events
	private boolean protectFromCheckedChange = false;
	private PassThroughHierarchyChangeListener passThroughListener;

	public MyRadioGroupForAll(Context context, AttributeSet attr) {
		super(context, attr);
		// checkedId becomes non-default only when addView sees a checked button, which
		// onFinishInflate then reapplies.
		checkedId = -1;
		setOrientation(VERTICAL);
		init();
	}

	public MyRadioGroupForAll(Context context) {
		super(context);
		setOrientation(VERTICAL);
		init();
	}

	private void init() {
		childOnCheckedChangeListener = new CheckedStateTracker();
		passThroughListener = new PassThroughHierarchyChangeListener();
		// This calls super directly because the override only stores a delegate and would never
		// install the pass-through listener.
		super.setOnHierarchyChangeListener(passThroughListener);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
		// the user listener is delegated to our pass-through listener
		passThroughListener.delegate = listener;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// checks the appropriate radio button as requested in the XML file
		if (checkedId != -1) {
			// The flag makes CheckedStateTracker ignore this setChecked. setCheckedId then reports
			// the selection once.
			protectFromCheckedChange = true;
			setButtonChecked(checkedId, true);
			protectFromCheckedChange = false;
			setCheckedId(checkedId);
		}
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Scanning happens before super.addView, so checked buttons set the selection before the
		// hierarchy listener attaches trackers.
		collectRadioButtons(child);
		super.addView(child, index, params);
	}

	/**
	 * This list is appended on every scan and never cleared. Each scan returns the whole shared
	 * list, not just the buttons under the scanned view.
	 */
	List radioButtons = new ArrayList();

	// collects radio buttons at any depth and takes over a checked one as the selection
	private List collectRadioButtons(View child) {

		if (child instanceof RadioButton) {
			final RadioButton button = (RadioButton) child;
			if (((RadioButton) child).isChecked()) {
				uncheckAllExcept(button);
				// The flag keeps the previous button's uncheck from being reported as a new
				// selection.
				protectFromCheckedChange = true;
				if (checkedId != -1) {
					setButtonChecked(checkedId, false);
				}
				protectFromCheckedChange = false;
				setCheckedId(((RadioButton) child).getId());
			}
			radioButtons.add((RadioButton) child);
		} else if (child instanceof ViewGroup) {
			// Only direct children are tested here. Deeper groups are handled by the recursive
			// call, which appends to the same list.
			int count = ((ViewGroup) child).getChildCount();
			for (int i = 0; i < count; i++) {
				View hv = ((ViewGroup) child).getChildAt(i);
				if (hv instanceof RadioButton) {
					final RadioButton button = (RadioButton) hv;
					radioButtons.add((RadioButton) hv);
					if (button.isChecked()) {
						uncheckAllExcept(button);
						protectFromCheckedChange = true;
						if (checkedId != -1) {
							setButtonChecked(checkedId, false);
						}
						protectFromCheckedChange = false;
						setCheckedId(button.getId());
					}
				} else if (hv instanceof ViewGroup) {
					collectRadioButtons(((ViewGroup) child).getChildAt(i));
				}
			}
		}
		return radioButtons;
	}

	private void uncheckOthers(View child, RadioButton self) {
		if (child instanceof RadioButton) {
			if (child != self)
				((RadioButton) child).setChecked(false);
		} else if (child instanceof ViewGroup) {
			int count = ((ViewGroup) child).getChildCount();
			for (int i = 0; i < count; i++) {
				View hv = ((ViewGroup) child).getChildAt(i);
				if (hv instanceof RadioButton) {
					if (hv != self)
						((RadioButton) hv).setChecked(false);
				} else if (hv instanceof ViewGroup) {
					uncheckOthers(((ViewGroup) child).getChildAt(i), self);
				}
			}
		}
	}

	private void findRadioButtons(View view, List<RadioButton> out) {
		if (view instanceof RadioButton) {
			out.add((RadioButton) view);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				findRadioButtons(group.getChildAt(i), out);
			}
		}
	}

	private void uncheckAllExcept(RadioButton rb) {
		int size = getChildCount();
		for (int i = 0; i < size; i++) {
			View child = getChildAt(i);
			uncheckOthers(child, rb);
		}
	}

	/**
	 * This is the only place the callback fires, and it fires even when the id is unchanged.
	 */
	private void setCheckedId(int id) {
		checkedId = id;
		if (checkedChangeCallback != null) {
			checkedChangeCallback.onCheckedChanged(this, checkedId);
		}
	}

	private void setButtonChecked(int id, boolean checked) {
		// findViewById searches the whole subtree, so nested buttons are found. A non-RadioButton
		// with that id is ignored.
		View item = findViewById(id);
		if (item != null && item instanceof RadioButton) {
			((RadioButton) item).setChecked(checked);
		}
	}

	/**
	 * <p>
	 * Returns the identifier of the selected radio button in this group. Upon
	 * empty selection, the returned value is -1.
	 * </p>
	 * 
	 * @return the unique id of the selected radio button in this group
	 */
	public int getCheckedRadioButtonId() {
		return checkedId;
	}

	private RadioGroupListener checkedChangeCallback;

	/**
	 * <p>
	 * Register a callback to be invoked when the checked radio button changes
	 * in this group.
	 * </p>
	 * 
	 * @param checkedChangeCallback
	 *            the callback to call on checked state change
	 */
	public void setOnCheckedChangeListener(RadioGroupListener checkedChangeCallback) {
		this.checkedChangeCallback = checkedChangeCallback;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return createLayoutParams(attrs);
	}

	public LayoutParams createLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Plain LinearLayout.LayoutParams fail this check, so the framework converts them before
		// they are added.
		return p instanceof LayoutParams;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressLint("NewApi")
	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
		event.setClassName(MyRadioGroupForAll.class.getName());
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressLint("NewApi")
	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		info.setClassName(MyRadioGroupForAll.class.getName());
	}

	/**
	 * <p>
	 * This set of layout parameters defaults the width and the height of the
	 * children to {@link #WRAP_CONTENT} when they are not specified in the XML
	 * file. Otherwise, this class use the value read from the XML file.
	 * </p>
	 */
	public static class LayoutParams extends LinearLayout.LayoutParams {
		/**
		 * {@inheritDoc}
		 */
		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		/**
		 * {@inheritDoc}
		 */
		public LayoutParams(int w, int h) {
			super(w, h);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {

			// A missing width or height falls back to WRAP_CONTENT instead of failing.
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

	private class CheckedStateTracker implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// prevents from infinite recursion
			if (!protectFromCheckedChange && isChecked) {
				protectFromCheckedChange = true;
				if (checkedId != -1) {
					setButtonChecked(checkedId, false);
				}
				protectFromCheckedChange = false;
				int id = buttonView.getId();
				setCheckedId(id);
			}
		}
	}

	public interface RadioGroupListener {
		public void onCheckedChanged(MyRadioGroupForAll radioGroup, int checkId);
	}

	private class PassThroughHierarchyChangeListener implements ViewGroup.OnHierarchyChangeListener {

		private ViewGroup.OnHierarchyChangeListener delegate;

		@Override
		public void onChildViewAdded(View parent, View child) {
			if (parent == MyRadioGroupForAll.this) {
				if (child instanceof RadioButton) {
					// hashCode only serves as an id when none was set.
					if (child.getId() == View.NO_ID) {
						// Generate an unique ID for radio buttons that
						// prevents them from being checked by default
						child.setId(child.hashCode());
					}
					((RadioButton) child).setOnCheckedChangeListener(childOnCheckedChangeListener);
				} else if (parent == MyRadioGroupForAll.this && child instanceof ViewGroup) {
					// This scans the subtree again and attaches the tracker to every button in the
					// shared list.
					List<RadioButton> child_children = new ArrayList<RadioButton>();
					child_children = collectRadioButtons(child);
					int size = child_children != null ? child_children.size() : 0;
					for (int j = 0; j < size; j++) {
						((RadioButton) child_children.get(j)).setOnCheckedChangeListener(childOnCheckedChangeListener);
					}
				}
			}

			// The user's listener is called after the group's own handling.
			if (delegate != null) {
				delegate.onChildViewAdded(parent, child);
			}
		}

		@Override
		public void onChildViewRemoved(View parent, View child) {
			if (parent == MyRadioGroupForAll.this && child instanceof RadioButton) {
				((RadioButton) child).setOnCheckedChangeListener(null);

			} else if (parent == MyRadioGroupForAll.this && child instanceof ViewGroup) {
				List<RadioButton> child_children = new ArrayList<RadioButton>();
				findRadioButtons(child, child_children);
				int size = child_children != null ? child_children.size() : 0;
				for (int j = 0; j < size; j++) {
					((RadioButton) child_children.get(j)).setOnCheckedChangeListener(null);
				}
			}

			if (delegate != null) {
				delegate.onChildViewRemoved(parent, child);
			}
		}
	}
}
