/*
 * Caches a list row view and the lookups of its child views. get() reuses the holder stored in a
 * convertView's tag, or inflates layoutId into a new view and tags it with the new holder.
 * findView memoizes findViewById results in a SparseArray keyed by id, and the setters find a
 * child, cast it and return this so calls can be chained.
 */
package com.my.pulltorefresh.feed;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvivan.me.image.ImageLoader2;

public class ViewHolder
{
  private final SparseArray<View> views;
  private View convertView;
  private int viewType;

  private ViewHolder(Context context, ViewGroup parent, int layoutId, int viewType)
  {
    this.viewType =  viewType;
    this.views = new SparseArray();
    // Inflated against the parent for its layout params but not attached to it; the adapter hands
    // this view back through getRootView.
    this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
    this.convertView.setTag(this);
  }

  public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position)
  {
    ViewHolder holder;
    if (convertView == null) {
      // The fifth argument, position, is what gets stored in viewType.
      holder = new ViewHolder(context, parent, layoutId,position);
    }
    else {
      // A view without a holder tag is not reused; a fresh row is inflated instead. Callers must
      // return getRootView(), not convertView.
      if ((ViewHolder)convertView.getTag() == null) {
        holder = new ViewHolder(context, parent, layoutId,position);
      } else 
        holder = (ViewHolder)convertView.getTag();
    }
    return holder;
  }

  public View getRootView()
  {
    return this.convertView;
  }

  public View findView(int id)
  {
    View view;
    try {
      view = (View)this.views.get(id);
      // A null from findViewById is stored too, so a missing id is looked up again on the next
      // call instead of being cached.
      if (view == null)
      {
        view = this.convertView.findViewById(id);
        this.views.put(id, view);
      }
    } catch (Exception e) {
      // Any exception during lookup yields null, and the setters then throw NullPointerException
      // when they use it.
      return null;
    }
    return view;
  }

  public ViewHolder setText2(int id, CharSequence text)
  {
    ((TextView)findView(id)).setText(text);
    return this;
  }

  public ViewHolder setScaleType2(int id, ImageView.ScaleType scaleType)
  {
    ((ImageView)findView(id)).setScaleType(scaleType);
    return this;
  }

  public ViewHolder setImageResource2(int id, int resId)
  {
    ((ImageView)findView(id)).setImageResource(resId);
    return this;
  }

  public ViewHolder setImage(int id, String url, boolean cache, int placeholder)
  {
    try {
        ImageLoader2.getInstance().displayImage(url, (ImageView)findView(id), cache, placeholder);
    } catch (Exception e) {
        // Any exception from the image loader makes this return null, so callers chaining after
        // setImage must handle a null.
        return null;
    }
    return this;
  }
}
