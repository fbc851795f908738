package com.my.pulltorefresh.feed;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvivan.me.image.ImageLoader2;

/**
 * Caches the child views of one inflated row. The holder is stored in the row view's tag.
 */
public class ViewHolder
{
  private final SparseArray<View> views;
  private View convertView;
  private int viewType;

  private ViewHolder(Context paramContext, ViewGroup paramViewGroup, int paramInt1, int paramInt2)
  {
    this.viewType =  paramInt2;
    this.views = new SparseArray();
    // Inflated against the parent to get its layout params but not attached, since the list
    // attaches the row itself.
    this.convertView = LayoutInflater.from(paramContext).inflate(paramInt1, paramViewGroup, false);
    this.convertView.setTag(this);
  }

  public static ViewHolder get(Context paramContext, View paramView, ViewGroup paramViewGroup, int paramInt1, int paramInt2)
  {
    ViewHolder localSwipeViewHolder;
    if (paramView == null) {
      localSwipeViewHolder = new ViewHolder(paramContext, paramViewGroup, paramInt1,paramInt2);
    }
    else {
      // A view without a holder tag is not reused; a fresh row is inflated instead. Callers must
      // return getRootView(), not paramView.
      if ((ViewHolder)paramView.getTag() == null) {
        localSwipeViewHolder = new ViewHolder(paramContext, paramViewGroup, paramInt1,paramInt2);
      } else 
        localSwipeViewHolder = (ViewHolder)paramView.getTag();
    }
    return localSwipeViewHolder;
  }

  public View getRootView()
  {
    return this.convertView;
  }

  public View findView(int paramInt)
  {
    View localView;
    try {
      localView = (View)this.views.get(paramInt);
      if (localView == null)
      {
        localView = this.convertView.findViewById(paramInt);
        // A missing id caches null, so it is looked up again on the next call.
        this.views.put(paramInt, localView);
      }
    } catch (Exception e) {
      return null;
    }
    return localView;
  }

  /**
   * The id must name a TextView in this row, or a cast or null error is thrown. The other setters
   * follow the same rule for ImageView.
   */
  public ViewHolder setText2(int paramInt, CharSequence paramCharSequence)
  {
    ((TextView)findView(paramInt)).setText(paramCharSequence);
    return this;
  }

  public ViewHolder setScaleType2(int paramInt, ImageView.ScaleType paramScaleType)
  {
    ((ImageView)findView(paramInt)).setScaleType(paramScaleType);
    return this;
  }

  public ViewHolder setImageResource2(int paramInt1, int paramInt2)
  {
    ((ImageView)findView(paramInt1)).setImageResource(paramInt2);
    return this;
  }

  /**
   * Returns null instead of this when displayImage throws, so calls chained after it can fail.
   */
  public ViewHolder setImage(int paramInt1, String paramString, boolean paramBoolean, int paramInt2)
  {
    try {
        ImageLoader2.getInstance().displayImage(paramString, (ImageView)findView(paramInt1), paramBoolean, paramInt2);
    } catch (Exception e) {
        return null;
    }
    return this;
  }
}
