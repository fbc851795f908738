/*
 * Adapter base that gets a ViewHolder for each row from ViewHolder.get and hands it, with the
 * row's ListResult, to getListItemView. getCount treats a null list as empty. getView casts items
 * to ListResult, so the list must hold only ListResult objects.
 */
package com.dalvivan.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.my.pulltorefresh.feed.ListResult;
import com.my.pulltorefresh.feed.ViewHolder;

import java.util.ArrayList;

/**
 * 列表适配器基类: rows of ListResult in one layout; a subclass binds each row in getListItemView
 * (returning null keeps the holder's own row view).
 */
public abstract class BaseListAdapter extends BaseAdapter {
	protected Context context;
	protected final int layoutId;
	/**
	 * A raw list read by index; getItem assumes the position is within it.
	 */
	protected ArrayList dataSets;

	public BaseListAdapter(Context context, int layoutId, ArrayList dataSets) {
		this.context = context;
		this.layoutId = layoutId;
		this.dataSets = dataSets;
	}

	public abstract View getListItemView(ViewHolder holder, View convertView, ListResult item, int position, ViewGroup parent);

	@Override
	public int getCount() {
		return dataSets == null ? 0 : dataSets.size();
	}

	@Override
	public Object getItem(int position) {
		return dataSets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId, position);
		// The subclass receives the holder's root view to bind into, not the incoming convertView.
		View view = getListItemView(holder, holder.getRootView(), (ListResult) getItem(position), position, parent);
		return view == null ? holder.getRootView() : view;
	}
}
