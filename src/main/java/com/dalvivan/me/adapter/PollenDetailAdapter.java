/*
 * Shows PollenDetail records in rows of listitem_pollen_detail as activity text, relative time and
 * pollen value. Rows are recycled without a holder, so each getView call finds the three text
 * views again and overwrites all of them. addItems appends to the list given at construction.
 */
package com.dalvivan.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvivan.me.R;
import com.dalvivan.me.model.PollenDetail;
import com.dalvivan.me.utils.AppUtils;

import java.util.List;

public class PollenDetailAdapter extends BaseAdapter {
	Context context;
	List items;

	LayoutInflater inflater;

	public PollenDetailAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Mutates the constructor's list in place; the caller must call notifyDataSetChanged
	 * afterwards for the list view to pick up the new rows.
	 */
	public void addItems(List items) {
		for (PollenDetail o : (List<PollenDetail>) items) {
			this.items.add(o);
		}
	}

	@Override
	public int getCount() {
		
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.listitem_pollen_detail, null);
		}

		// Each element must be a PollenDetail, since the raw list is cast without checking.
		PollenDetail item = (PollenDetail) items.get(position);
		
		TextView tv_content = (TextView)convertView.findViewById(R.id.tv_content);
		TextView tv_time = (TextView)convertView.findViewById(R.id.tv_time);
		TextView tv_pollean = (TextView)convertView.findViewById(R.id.tv_pollean);
		
		
		tv_content.setText(item.getActInfo());
		tv_time.setText(AppUtils.getTimeAgo(item.getTime()));
		tv_pollean.setText(item.getPollen());
		
		return convertView;
	}

}
