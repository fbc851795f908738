/*
 * Shows the imagePeriodList of a ListResult as rows with a thumbnail, a time and a duration. It
 * uses the same row layout and ViewHolder reuse as the video period list. Thumbnails come from a
 * universal image loader set up through ImageLoaderHelper, and only the first ";"-separated
 * thumbnail address is used. The thumbnail, time and duration are each set in their own try block,
 * so a failure in one does not stop the rest of the row from binding.
 */
package com.dalvivan.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.my.pulltorefresh.feed.ListResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvivan.me.R;
import com.dalvivan.me.customview.CustomStrokeTextView;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ImageLoaderHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class VideoPeriodImageAdapter extends BaseAdapter {

    LayoutInflater inflater;
    Context context;
    ListResult dataSource;
    ArrayList items;
    ImageLoader imageLoader;

    public VideoPeriodImageAdapter(Context context, ListResult dataResource) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dataSource = dataResource;
        this.items = dataResource == null ? null :
                (ArrayList) dataResource.imagePeriodList;
        // One loader is built per adapter in the constructor and reused for every row.
        imageLoader = ImageLoaderHelper.initImageLoader(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike VideoPeriodAdapter, this method checks items itself, so a null source or a null
        // list returns null.
        return items == null ? null : (ListResult) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.inflater_video_period,
                    parent, false);
            viewHolder.thumb = (ImageView) convertView
                    .findViewById(R.id.iv_show_thumb);
            viewHolder.timeView = (CustomStrokeTextView) convertView
                    .findViewById(R.id.tv_show_time);
            viewHolder.durationView = (CustomStrokeTextView) convertView
                    .findViewById(R.id.tv_duration);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ListResult bean = (ListResult) items.get(position);
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // A null thumbnail makes split throw. The exception is caught, the row shows the placeholder,
        // and it still gets its time and duration.
        try {
            // only the first of the ";"-separated image urls is shown
            String v[] = ((ListResult) items.get(position)).thumbnail.split(";");
            imageLoader.displayImage(v[0], viewHolder.thumb, ImageLoaderHelper.createDisplayOptions(R.drawable.bg_default_listitem_icon,
                    R.drawable.bg_default_listitem_icon,
                    R.drawable.bg_default_listitem_icon));

        } catch (Exception e) {
            // Cancelling the pending load stops an earlier request on this recycled view from
            // replacing the placeholder later.
            imageLoader.cancelDisplayTask(viewHolder.thumb);
            viewHolder.thumb.setImageResource(R.drawable.bg_default_listitem_icon);
        }
        try {
            // time must match "yyyy-MM-dd HH:mm:ss" and is shown to the minute. If parsing
            // fails, the view keeps its previous text.
            Date d = "".equals(bean.time) ? null : sd.parse(bean.time);
            // An empty time skips parsing, leaves d null and sets blank text, so sdd.format is
            // never given null.
            viewHolder.timeView.setText("".equals(bean.time) ? "" : sdd.format(d));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // videoDuration is multiplied by 1000 before formatting, so "12" passes 12000.0. Bad input
            // keeps the old text.
            viewHolder.durationView.setText("".equals(bean.videoDuration) ? "" : AppUtils.formatDuration(1000 * Float.parseFloat(bean.videoDuration)));
        } catch (Exception e) {
            // A failed duration parse sets blank text, so no duration from a recycled row remains.
            viewHolder.durationView.setText("");
        }
        return convertView;

    }

    class ViewHolder {
        ImageView thumb;
        CustomStrokeTextView timeView;
        CustomStrokeTextView durationView;
    }


}
