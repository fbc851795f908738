/*
 * Adapter that shows each string in items as the text of one row, reusing a recycled row view when
 * the list offers one.
 */
package com.dalvivan.me.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvivan.me.R;

class AddressListAdapter extends BaseAdapter {

	Context context;
	String[] items;
	LayoutInflater inflater;

	public AddressListAdapter(Context context,String[] items) {
		this.context= context;
		this.items=items;
		this.inflater=LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// A null array counts as an empty list, so getView is never asked for a row of a null
		// array.
		return items == null? 0 : items.length; 
	}

	@Override
	public Object getItem(int position) {
		// There is no item lookup and every id is 0, so callers must read items[position]
		// themselves.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		
		if(convertView == null) {
			// Inflating with a null root means the layout params on the row's root element are not
			// applied from the parent.
			view =this.inflater.inflate(R.layout.listitem_lv_address_item, null);
		} else {
			view = convertView;
		}
		// Recycled rows must show the text of their new position
		TextView textView = (TextView) view.findViewById(R.id.tv_lv_item);
		textView.setText(items[position]);
		return view;
	}

}
