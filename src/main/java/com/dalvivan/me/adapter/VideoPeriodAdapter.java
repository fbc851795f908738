/*
 * Shows the periodList of a ListResult as rows with a thumbnail, a time and a duration. Row views
 * are reused through a ViewHolder kept in the view's tag, so findViewById runs only when a row is
 * first inflated. Each bind loads the thumbnail through ImageLoader2 and reformats the time and
 * duration strings. Either text is cleared when its value cannot be parsed.
 */
package com.dalvivan.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.my.pulltorefresh.feed.ListResult;
import com.dalvivan.me.R;
import com.dalvivan.me.customview.CustomStrokeTextView;
import com.dalvivan.me.image.ImageLoader2;
import com.dalvivan.me.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class VideoPeriodAdapter extends BaseAdapter {

    LayoutInflater inflater;
    Context context;
    ListResult dataSource;
    ArrayList items;

    public VideoPeriodAdapter(Context context, ListResult dataResource) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dataSource = dataResource;
        // A null ListResult leaves items null, which getCount reports as zero rows.
        this.items = dataResource == null ? null :
                (ArrayList) dataResource.periodList;

    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Elements are cast to ListResult, so periodList is expected to hold ListResult objects.
        return dataSource == null ? null : (ListResult) items.get(position);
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
            // Inflating with the parent and attachToRoot set to false applies the parent's layout
            // params to the row without adding the row to the list.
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
        // Both formatters are created on every bind and use the default locale.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        ImageLoader2.getInstance().displayImage(bean.thumbnail, viewHolder.thumb, true, R.drawable.bg_default_listitem_icon);
        try {
            // time must match "yyyy-MM-dd HH:mm:ss" and is shown without seconds. If parsing
            // fails, the time view is cleared.
            Date d = sd.parse(bean.time);
            // For an empty time, the parse above has already thrown, so the catch clears the view
            // rather than this branch.
            viewHolder.timeView.setText("".equals(bean.time) ? "" : sdd.format(d));
        } catch (Exception e) {
            viewHolder.timeView.setText("");
            e.printStackTrace();
        }
        // Unlike the time, an empty duration is checked before parsing, so it sets blank text
        // without an exception.
        try {
            // The number in videoDuration is scaled by 1000 before formatting, so "90.5" passes
            // 90500.0. A null or non-numeric value throws and clears the text.
            viewHolder.durationView.setText("".equals(bean.videoDuration) ? "" : AppUtils.formatDuration(1000 * Float.parseFloat(bean.videoDuration)));
        } catch (Exception e) {
            viewHolder.durationView.setText("");
        }
        return convertView;

    }

    /**
     * Holds the three views of a row so that recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView thumb;
        CustomStrokeTextView timeView;
        CustomStrokeTextView durationView;
    }


}
