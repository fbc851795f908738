/*
 * Fills a list with rows that each show up to two commodity pictures with prices, taken from the
 * picList of the AllPictorial item at that position. Each built row is stored in a map keyed by
 * position. Later calls for that position return the stored view without binding it again, so a
 * position is bound only once while its stored view is non-null. Taps on the two icons go to
 * LeftIconClickListener and RightIconClickListener. addItems appends to the same list the adapter
 * was given and does not notify the list view.
 */
package com.dalvivan.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.entity.AllPictorial;
import com.dalvivan.me.image.ImageLoader2;
import com.dalvivan.me.model.CommodityInfoList;

import java.util.HashMap;
import java.util.List;

public class CommodityAdapter extends BaseAdapter {

    static String TAG = "CommodityAdapter";
    /**
     * Maps a position to the row view built for it. Nothing here removes entries, so every
     * position that has been shown keeps its view alive.
     */
    private HashMap viewCache = null;
    Context context;
    LayoutInflater inflater;
    List items;



    /**
     * Keeps a reference to the caller's list, so both addItems and changes made by the caller
     * alter what is shown.
     */
    public CommodityAdapter(Context context, List items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        viewCache = new HashMap();
    }

    /**
     * Each element is cast to AllPictorial as it is iterated, so an element of another type throws
     * ClassCastException.
     */
    public void addItems(List items) {
        for (AllPictorial photo : (List<AllPictorial>) items) {
            this.items.add(photo);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Binds only when no non-null view is stored for this position. Otherwise the stored view
        // is returned as is and convertView is ignored.
        if (!viewCache.containsKey(position) || viewCache.get(position) == null) {
            // A recycled view that is already in the map belongs to another position, so a fresh
            // row is inflated rather than overwriting that view.
            if (convertView == null || viewCache.containsValue(convertView)) {
                convertView = inflater.inflate(R.layout.listitem_commodity_details, null);
            }
            ImageView iconLeft = (ImageView) convertView.findViewById(R.id.listitem_icon_left);
            ImageView iconRight = (ImageView) convertView.findViewById(R.id.listitem_icon_right);
            TextView textViewLeft = (TextView) convertView.findViewById(R.id.listitem_tv_left);
            TextView textViewRight = (TextView) convertView.findViewById(R.id.listitem_tv_right);
            LinearLayout linearLayoutLeft = (LinearLayout) convertView.findViewById(R.id.listitem_linear_left);
            LinearLayout linearLayoutRight = (LinearLayout) convertView.findViewById(R.id.listitem_linear_right);
            AllPictorial allPictorial = (AllPictorial) items.get(position);
            // The loop runs once per picture, and the visibility switch repeats with the same size
            // each time. Only f values 0 and 1 fill the left and right slots, so pictures after
            // the second are not shown.
            for (int f = 0; f < allPictorial.picList.size(); f++) {
                int b = allPictorial.picList.size();
                // Visibility values 0 and 4 are VISIBLE and INVISIBLE. One picture shows only the
                // left block, two show both blocks, and three or more hide both blocks while their
                // icons are still filled.
                switch (b) {
                    case 1:
                        linearLayoutLeft.setVisibility(0);
                        linearLayoutRight.setVisibility(4);
                        break;
                    case 2:
                        linearLayoutLeft.setVisibility(0);
                        linearLayoutRight.setVisibility(0);
                        break;
                    default:
                        linearLayoutLeft.setVisibility(4);
                        linearLayoutRight.setVisibility(4);
                        break;
                }
                if (allPictorial.picList != null && allPictorial.picList.size() > 0) {
                    Logger.log(TAG, "allPictorial.piclist.size:" + allPictorial.picList.size());
                    CommodityInfoList commodityInfoList = (CommodityInfoList) allPictorial.picList.get(f);
                    switch (f) {
                        case 0:
                            textViewLeft.setText(commodityInfoList.getGoodsPrice());
                            ImageLoader2.getInstance().displayImage(commodityInfoList.getGoodsImg(), iconLeft, true, R.drawable.bg_default_listitem_icon);
                            iconLeft.setVisibility(View.VISIBLE);
                            // A new listener holding this adapter is attached on each bind of the
                            // left icon.
                            iconLeft.setOnClickListener(new LeftIconClickListener(this));
                            break;
                        case 1:
                            textViewRight.setText(commodityInfoList.getGoodsPrice());
                            ImageLoader2.getInstance().displayImage(commodityInfoList.getGoodsImg(), iconRight, true, R.drawable.bg_default_listitem_icon);
                            iconRight.setVisibility(View.VISIBLE);
                            iconRight.setOnClickListener(new RightIconClickListener(this));
                            break;
                    }
                }
            }

            // The row is stored even when picList is empty, so that position keeps an unbound row
            // from then on.
            viewCache.put(position, convertView);
        }
        // Returns the stored view, which is convertView when this call did the binding.
        return ((View) this.viewCache.get(position));
    }
}
