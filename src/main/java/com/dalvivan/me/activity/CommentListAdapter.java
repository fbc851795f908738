/*
 * Binds comment rows for VideoDetail on top of BaseListAdapter. Each row gets its display text, a
 * thumbnail loaded through VideoDetail's imageLoader, a shortened time and a formatted duration.
 * Tapping the thumbnail opens the linked video through CommentItemClickListener.
 */
package com.dalvivan.me.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.my.pulltorefresh.feed.ListResult;
import com.my.pulltorefresh.feed.ViewHolder;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.adapter.BaseListAdapter;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ImageLoaderHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

class CommentListAdapter extends BaseListAdapter {

	final VideoDetail videoDetail;

	CommentListAdapter(VideoDetail videoDetail,Context context, int layoutId,
			ArrayList dataSets) {
		super(context, layoutId, dataSets);
		this.videoDetail = videoDetail;
	}

	@Override
	public View getListItemView(ViewHolder holder, View converView,
			final ListResult item, int position, ViewGroup parent) {
		Logger.log("getListItemview1");
		holder.setText2(R.id.tv_content, item.displayText);
		Logger.log("getListItemview2");

		// Time is parsed with seconds and printed again without them, so a value in yyyy-MM-dd
		// HH:mm:ss form loses its seconds. An empty time shows as empty. An unparseable time is
		// printed and leaves tv_show_time unchanged.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		final SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");

		// 视频缩略图
		try {
			// Only the first URL of a semicolon-separated list is loaded, and one placeholder
			// drawable covers loading, empty and failed images. A null imageUrl throws here and
			// the empty catch absorbs it.
			videoDetail.imageLoader.displayImage(item.imageUrl.split(";")[0],(ImageView) holder
					.findView(R.id.iv_show_thumb), ImageLoaderHelper
					.createDisplayOptions(R.drawable.bg_default_listitem_icon,
							R.drawable.bg_default_listitem_icon,
							R.drawable.bg_default_listitem_icon));
		} catch (Exception e) {

		}

		((ImageView) holder.findView(R.id.iv_show_thumb))
				.setOnClickListener(new CommentItemClickListener(this, item));

		// 时间
		try {
			holder.setText2(
					R.id.tv_show_time,
					"".equals(item.time) ? ""
							: simpleDateFormat2.format(simpleDateFormat.parse(item.time)));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 视频时长
		try {
			// Duration is read as seconds and scaled by 1000 before formatting, so "12.5" is
			// passed as 12500. A non-numeric value clears the field.
			holder.setText2(
					R.id.tv_duration,
					"".equals(item.duration) ? "" : AppUtils.formatDuration(Float.parseFloat(item.duration) *1000));
		} catch (Exception e) {
			holder.setText2(R.id.tv_duration, "");
		}

		Logger.log("getListItemview3");

		return null;
	}
}
