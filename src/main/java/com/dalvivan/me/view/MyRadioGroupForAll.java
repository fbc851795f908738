/*
 * Vertical LinearLayout that acts as a radio group for RadioButtons placed directly in it or
 * nested inside child layouts at any depth. Buttons are gathered into a shared list as views are
 * added. Each button gets one shared CheckedChangeListener, which unchecks the previously recorded
 * button and stores the new id. The isUpdating flag marks changes the group makes itself, so that
 * listener ignores them. checkedId (-1 for none) changes only through setCheckedId, which also
 * notifies the OnRadioCheckedListener, and a caller's hierarchy listener is chained behind the
 * internal one instead of replacing it.
 */
package com.dalvivan.me.view;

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

public class MyRadioGroupForAll extends LinearLayout {
	 /**
	  * Id of the button treated as checked, or -1 for none; findViewById looks it up when that
	  * button must be unchecked.
	  */
	 private int                    checkedId = -1;
	 private CompoundButton.OnCheckedChangeListener checkedChangeListener;
	 private OnRadioCheckedListener checkedListener;
	  /**
	   * True while the group calls setChecked itself, so CheckedChangeListener returns early
	   * instead of reacting to the group's own changes.
	   */
	  private boolean                isUpdating    = false;
	  private MyRadioGroupForAll.HierarchyChangeListener hierarchyListener;
	  public interface OnRadioCheckedListener {
	        /**
	         * Called from setCheckedId with the newly recorded id, even when the id is unchanged,
	         * and again after inflation finishes.
	         */
	        public void onCheckedChanged2(MyRadioGroupForAll group, int checkedId);
	    }
	 
	  /**
	   * Filled by collectRadioButtons, which returns this same list. It shrinks only when a child
	   * layout is removed.
	   */
	  List radioButtons=new ArrayList();
	  public MyRadioGroupForAll(Context context) {
		  super(context);
		  this.setOrientation(VERTICAL);
		  init();
	  }

	  public MyRadioGroupForAll(Context context, AttributeSet attrs) {
		  super(context, attrs);
		  checkedId = -1;
		  this.setOrientation(VERTICAL);
		  init();
	  }
	  
	  private void init(){
		  checkedChangeListener = new CheckedChangeListener();
	      hierarchyListener = new HierarchyChangeListener();
	      // Installed on the superclass directly; the public setter below only sets the delegate,
	      // so a caller cannot displace this internal listener.
	      super.setOnHierarchyChangeListener(hierarchyListener);
	  }
	  public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
	        hierarchyListener.delegate=listener;
	    }
	 
	  protected void onFinishInflate() {
		  super.onFinishInflate();
		  // checks the appropriate radio button as requested in the XML file
		  if (checkedId != -1) {
			  // Guarded so that re-checking the button does not run the group's own listener;
			  // setCheckedId then notifies with the id found while the children were added.
			  isUpdating = true;
			  setButtonChecked(checkedId, true);
			  isUpdating = false;
			  setCheckedId(checkedId);
		  }
	  }
	  

	  public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
		 // Runs before super.addView, so when a checked button is found, uncheckOthers walks only
		 // the children already in the group.
		 collectRadioButtons(child);
		  super.addView(child, index, params);
	  }
	  
	  // collects radio buttons (also nested ones) and keeps at most one of them checked
	  private List collectRadioButtons(View child){
		  // Adds into the shared radioButtons field and returns that field, so callers get every
		  // button collected so far, not only the buttons of this child.
		  List result=radioButtons;
		  if(child instanceof RadioButton){
			  if (((RadioButton)child).isChecked()) {
				  // Each checked button found becomes the selection: the group's other buttons are
				  // unchecked, the previously recorded one is unchecked silently, and its own id
				  // is recorded. With several checked buttons, the last one reached wins.
				  uncheckOthers((RadioButton) child);
				  isUpdating = true;
				  if (checkedId != -1) {
					  setButtonChecked(checkedId, false);
				  }
				  isUpdating = false;
				  setCheckedId(((RadioButton)child).getId());
			  }
			  result.add((RadioButton)child);
		  }else if(child instanceof ViewGroup){
			  int childCount = ((ViewGroup)child).getChildCount();
			  for(int i=0;i<childCount;i++){
				  View view= (View)((ViewGroup)child).getChildAt(i);
				  if(view instanceof RadioButton){
					  RadioButton radioButton=(RadioButton)view;
					  result.add(radioButton);
					  if (radioButton.isChecked()) {
						  uncheckOthers(radioButton);
						  isUpdating = true;
						  if (checkedId != -1) {
							  setButtonChecked(checkedId, false);
						  }
						  isUpdating = false;
						  setCheckedId(radioButton.getId());
					  }
				  }else if(view instanceof ViewGroup){
					  // Recursing on a nested layout reuses the ViewGroup branch above, so buttons
					  // at any depth are found.
					  collectRadioButtons(((ViewGroup)child).getChildAt(i));
				  }
			  }
		  }
		  return result;
	   }
	  
	  
		/**
		 * Appends every RadioButton under view to out without checking, unchecking or touching
		 * listeners; the removal path uses it so that only the removed subtree is affected.
		 */
		private List radioButtonsIn(View view, List out){
			if(view instanceof RadioButton){
				out.add(view);
			}else if(view instanceof ViewGroup){
				for(int i=0;i<((ViewGroup)view).getChildCount();i++){
					radioButtonsIn(((ViewGroup)view).getChildAt(i), out);
				}
			}
			return out;
		}

		/**
		 * Unchecks every RadioButton in this subtree except buttonView; these setChecked calls are
		 * not guarded by isUpdating, so any button carrying the group's listener reports the
		 * change.
		 */
		private void uncheckSiblings(View group,RadioButton buttonView){  
			if(group instanceof RadioButton){
				if(group!=buttonView)
				((RadioButton)group).setChecked(false);
				return;
			}
			if(!(group instanceof ViewGroup))
				return;
			int childCount = ((ViewGroup)group).getChildCount();
			for(int i=0;i<childCount;i++){
				View view= (View)((ViewGroup)group).getChildAt(i);
				if(view instanceof RadioButton){
					if(view!=buttonView)
					((RadioButton)view).setChecked(false);
				}else if(view instanceof ViewGroup){
					uncheckSiblings(((ViewGroup)group).getChildAt(i),buttonView);
				}
		   }
	    }
	    private void uncheckOthers(RadioButton buttonView){	    	  
	    	int childCount = this.getChildCount();
	    	for(int i=0;i<childCount;i++){
				uncheckSiblings(this.getChildAt(i),buttonView);
			}
	    }
	  
	  
	  /**
	   * There is no equality check, so setting the same id again still notifies the listener.
	   */
	  private void setCheckedId(int id) {
	        checkedId = id;
	        if (checkedListener != null) {
	        	checkedListener.onCheckedChanged2(this, checkedId);
	        }
	    }
	  /**
	     * <p>Sets the checked state of the RadioButton with the given id, if there is one.</p>
	     *
	     * @param id The id of a RadioButton in this group.
	     * @param checked The checked state that should be set to the RadioButton.
	     */
	    private void setButtonChecked(int id, boolean checked) {
	        // findViewById searches this view and its descendants, so nested buttons are found; an
	        // id held by a view that is not a RadioButton is ignored.
	        View radioButton = this.findViewById(id);
	        if (radioButton != null && radioButton instanceof RadioButton) {
	            ((RadioButton) radioButton).setChecked(checked);
	        }
	    }
	    
	    public int getCheckedRadioButtonId() {
	        return checkedId;
	    }
	    
	    
	    private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	            // prevents from infinite recursion
	            if (isUpdating) {
	                return;
	            }

	            // Unchecks the previously recorded button silently. For example, with A (id 1)
	            // checked, the user checks B (id 2): A is unchecked, A's own change event is
	            // ignored, then checkedId becomes 2 and the listener receives 2.
	            isUpdating = true;
	            if (checkedId != -1) {
	            	setButtonChecked(checkedId, false); 
	            	
	            }
	            isUpdating = false;

	            // The sender's id is recorded only when it is checked.
	            int id = buttonView.getId();
	            if (isChecked) setCheckedId(id);
	        }
	    }
	    public void setOnCheckedChangeListener(OnRadioCheckedListener listener) {
	        checkedListener = listener;
	    }
	    
	    
	    /**
	     * <p>This set of layout parameters defaults the width and the height of
	     * the children to {@link #WRAP_CONTENT} when they are not specified in the
	     * XML file. Otherwise, this class use the value read from the XML file.</p>
	     */
	    public static class LayoutParams extends LinearLayout.LayoutParams {
	        public LayoutParams(Context c, AttributeSet attrs) {
	            super(c, attrs);
	        }

	        public LayoutParams(int w, int h) {
	            super(w, h);
	        }

	        @Override
	        protected void setBaseAttributes(TypedArray a,
	                int widthAttr, int heightAttr) {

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
	    
	    public LayoutParams createLayoutParams(AttributeSet attrs) {
	        return new LayoutParams(getContext(), attrs);
	    }
    
    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        // Children added without params get WRAP_CONTENT for both width and height.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
    @Override
    public android.widget.LinearLayout.LayoutParams generateLayoutParams(
    		AttributeSet attrs) {
    	
        return createLayoutParams(attrs);
    }

  
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's LayoutParams pass; a plain LinearLayout.LayoutParams does not.
        return p instanceof MyRadioGroupForAll.LayoutParams;
    }
    
    @Override
    @SuppressLint("NewApi")
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Reports this class's name rather than LinearLayout's.
        event.setClassName(MyRadioGroupForAll.class.getName());
    }

    @Override
    @SuppressLint("NewApi")
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(MyRadioGroupForAll.class.getName());
    }
   
	  private class HierarchyChangeListener implements OnHierarchyChangeListener {
	        private OnHierarchyChangeListener delegate;
		  public void onChildViewAdded(View parent, View child) {
	            // Only direct RadioButton children get a generated id; nested buttons keep
	            // whatever id they already have.
	            if (parent == MyRadioGroupForAll.this && (child instanceof RadioButton)) {
	            	
	                int id = ((RadioButton) child).getId();
	                // generates an id if it's missing
	                if (id == View.NO_ID) {
	                    // When no id is set, hashCode becomes the id, so findViewById can locate
	                    // the button later.
	                    id = child.hashCode();
	                    child.setId(id);
	                }
	                
	                ((RadioButton) child).setOnCheckedChangeListener(checkedChangeListener);
	            }else if(parent == MyRadioGroupForAll.this && (child instanceof ViewGroup)){
	            	
	            	// Collects the new layout's buttons into the shared list, then sets the
	            	// listener on every entry, including buttons collected earlier.
	            	List list=collectRadioButtons(child);
	            	int nsiblings =list!=null?list.size():0;
	            	 for (int i=0; i<nsiblings; i++) {	                 
		                  ((RadioButton) list.get(i)).setOnCheckedChangeListener(checkedChangeListener);
		             }
	            }
	            // The caller's listener runs after the group's own bookkeeping.
	            if (delegate != null) {
	            	delegate.onChildViewAdded(parent, child);
	            }
	        }
	        public void onChildViewRemoved(android.view.View parent,
	        		android.view.View child) {
	        	  if (parent == MyRadioGroupForAll.this && (child instanceof RadioButton)) {
	                  
	                  ((RadioButton) child).setOnCheckedChangeListener(null);
	              }else if(parent == MyRadioGroupForAll.this && (child instanceof ViewGroup)){	            	
	              	// A fresh list is used so that only the removed subtree's buttons lose the
	              	// listener and leave the shared list; removeAll drops every occurrence of
	              	// them.
	              	List list=radioButtonsIn(child, new ArrayList());
	              	int nsiblings =list!=null?list.size():0;
	              	 for (int i=0; i<nsiblings; i++) {
			                  ((RadioButton) list.get(i)).setOnCheckedChangeListener(null);
			             }
	              	 radioButtons.removeAll(list);
	              }
	        	  if (delegate != null) {
	                  delegate.onChildViewRemoved(parent, child);
	              }
			}
	    }
}
