/*
 * Shows a raw list of GoodsItem entries in goods_griditem cells, each with its image loaded
 * through ImageLoader2 and its price text. The list can only be set at construction.
 */
package com.dalvivan.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvivan.me.R;
import com.dalvivan.me.image.ImageLoader2;
import com.dalvivan.me.model.GoodsItem;

import java.util.List;

/**
 * 商品网格: picture and price of each goods item.
 */
public class GoodsListAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	List goods;

	public GoodsListAdapter(Context context, List goods) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.goods = goods;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid.
		return goods == null ? 0 : goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Cells are inflated once and then reused, with image and price rebound on every call.
			convertView = inflater.inflate(R.layout.goods_griditem, null);
		}
		// Elements must be GoodsItem, or the cast throws when the cell is drawn.
		GoodsItem item = (GoodsItem) goods.get(position);
		ImageLoader2.getInstance().displayImage(item.getGoodsImg(), (ImageView) convertView.findViewById(R.id.goods_img), true,
				R.drawable.bg_default_listitem_icon);
		((TextView) convertView.findViewById(R.id.tv_price)).setText(item.getGoodsPrice());
		return convertView;
	}
}
