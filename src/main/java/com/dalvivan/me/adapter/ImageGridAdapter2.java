/*
 * Grid adapter of square image thumbnails whose size and click target depend on the column count:
 * 1 column gives 160dp cells, 2 gives 110dp, and 3 or more give 90dp. Each cell loads the first
 * ";"-separated URL of imageUrls at its position through the Universal Image Loader. It also gets
 * a click listener that opens ImageDetailMeActivity at that position over the items array. The
 * cell count follows items, so imageUrls needs at least as many entries.
 */
package com.dalvivan.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvivan.me.R;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ImageLoaderHelper;

public class ImageGridAdapter2 extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	/**
	 * Sets the cell count and is handed whole to the detail screen as its URL list by the click
	 * listeners.
	 */
	String[] items;
	/**
	 * A value below 1 matches no branch in getView, so the cell is returned without size, image or
	 * listener.
	 */
	int columns;// 显示的列数
	ImageLoader imageLoader;
	/**
	 * Only the text before the first ";" of each entry is shown, e.g. "a.jpg;b.jpg" loads "a.jpg".
	 */
	String[] imageUrls;

	public ImageGridAdapter2(Context context, String[] items,
			String[] imageUrls, int columns) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = items;
		this.imageUrls = imageUrls;
		this.columns = columns;
		this.imageLoader = ImageLoaderHelper.initImageLoader(context);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.listitem_gridview_item,
					null);
		}
		// The four conditions do not overlap, so exactly one branch runs for any columns of 1 or
		// more.
		if (1 == columns) {// 显示一列
			LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
					AppUtils.dip2px(context, 160.0F), AppUtils.dip2px(context, 160.0F));
			ImageView iv = (ImageView) convertView
					.findViewById(R.id.iv_gridview_item);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setLayoutParams(imgParams);
			// An index past the end of imageUrls or a null entry throws inside this try; the
			// exception is printed and the listener is still attached below.
			try {
				imageLoader.displayImage(
						imageUrls[position].split(";")[0],
						iv,
						ImageLoaderHelper.createDisplayOptions(
								R.drawable.bg_default_listitem_icon,
								R.drawable.bg_default_listitem_icon,
								R.drawable.bg_default_listitem_icon));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The listener captures this position, and a recycled cell gets a fresh one on each
			// bind.
			iv.setOnClickListener(new LargeImageClickListener(this, position));
		}

		// Two columns: 110dp squares, e.g. for a row of two thumbnails.
		if (2 == columns) {// 显示两列
			LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
					AppUtils.dip2px(context, 110.0F), AppUtils.dip2px(context, 110.0F));
			ImageView iv = (ImageView) convertView
					.findViewById(R.id.iv_gridview_item);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setLayoutParams(imgParams);
			try {
				imageLoader.displayImage(
						imageUrls[position].split(";")[0],
						iv,
						ImageLoaderHelper.createDisplayOptions(
								R.drawable.bg_default_listitem_icon,
								R.drawable.bg_default_listitem_icon,
								R.drawable.bg_default_listitem_icon));
			} catch (Exception e) {
				e.printStackTrace();
			}
			iv.setOnClickListener(new MediumImageClickListener(this, position));
		}
		// Three or four columns share the 90dp size.
		if (columns > 2 && columns <= 4) {
			LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
					AppUtils.dip2px(context, 90.0F), AppUtils.dip2px(context, 90.0F));
			ImageView iv = (ImageView) convertView
					.findViewById(R.id.iv_gridview_item);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setLayoutParams(imgParams);
			try {
				imageLoader.displayImage(
						imageUrls[position].split(";")[0],
						iv,
						ImageLoaderHelper.createDisplayOptions(
								R.drawable.bg_default_listitem_icon,
								R.drawable.bg_default_listitem_icon,
								R.drawable.bg_default_listitem_icon));
			} catch (Exception e) {
				e.printStackTrace();
			}
			iv.setOnClickListener(new SmallImageClickListener(this, position));
		}
		// Same 90dp size as three or four columns; only the listener class differs.
		if (columns > 4) {
			LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
					AppUtils.dip2px(context, 90.0F), AppUtils.dip2px(context, 90.0F));
			ImageView iv = (ImageView) convertView
					.findViewById(R.id.iv_gridview_item);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setLayoutParams(imgParams);
			try {
				imageLoader.displayImage(
						imageUrls[position].split(";")[0],
						iv,
						ImageLoaderHelper.createDisplayOptions(
								R.drawable.bg_default_listitem_icon,
								R.drawable.bg_default_listitem_icon,
								R.drawable.bg_default_listitem_icon));
			} catch (Exception e) {
				e.printStackTrace();
			}
			iv.setOnClickListener(new TinyImageClickListener(this, position));
		}

		return convertView;
	}
}
