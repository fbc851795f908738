/*
 * Lists the given strings as dialog rows. When showCancel is set, one extra cancel row follows
 * them, drawn in a different color.
 */
package com.dalvivan.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvivan.me.R;

public class DialogItemAdapter extends BaseAdapter{

    Context context;
    boolean showCancel = false;
    LayoutInflater inflater;
    String[] items = null;

    public DialogItemAdapter(Context context,boolean showCancel,String[] items) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.showCancel = showCancel;
    }

    @Override
    public int getCount() {
        // With showCancel the count is one more than the array length; for example, three items
        // give four rows. A null array gives zero rows.
        return items == null ? 0:showCancel ? items.length +1:items.length;
    }

    @Override
    public Object getItem(int position) {
        // Rows expose no item object: getItem always returns null and getItemId always returns 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_dialog_item,null);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tv_dialog_item);
        if(showCancel) {
            // The cancel row sits at index items.length, just past the last string.
            if(position == items.length) {
                tv.setText("取消");
                tv.setTextColor(context.getResources().getColor(R.color.color_nearby_merchant));
            }else {
                tv.setText(items[position]);
                tv.setTextColor(context.getResources().getColor(R.color.color_main_title));
            }
        }else {
            // Without showCancel no text color is set, so the row uses the layout's own color.
            tv.setText(items[position]);
        }
        return convertView;
    }



}
