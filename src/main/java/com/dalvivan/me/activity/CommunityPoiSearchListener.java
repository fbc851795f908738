/*
 * Turns Baidu POI search results into the community chooser's map overlay and address list. A null
 * result clears the addresses and shows the no-data view. Otherwise, the previous overlay is
 * replaced with one drawn for the new result, and up to 20 address strings are built. The address
 * list then gets a new adapter and an item listener that hands the chosen address back to the
 * caller.
 */
package com.dalvivan.me.activity;

import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.dalvivan.log.Logger;

class CommunityPoiSearchListener implements OnGetPoiSearchResultListener {
    final GroupCreateChooseCommunityActivity activity;
    /**
     * Overlay from the last search, kept so that the next result can remove it from the map before
     * adding its own.
     */
    private PoiOverlay overlay;

    CommunityPoiSearchListener(GroupCreateChooseCommunityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult detailResult) {
        Logger.log(activity.logTag, "kplkpl22");
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // Sets addresses to null, notifies any existing adapter, and swaps the list for the
        // no-data view.
        if (result == null) {
            Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_LONG)
                    .show();
            activity.addresses = null;
            if (activity.addressAdapter != null)
                activity.addressAdapter.notifyDataSetChanged();
            activity.addressListView.setVisibility(View.GONE);
            activity.noDataView.setVisibility(View.VISIBLE);
            return;
        }
        if (overlay != null)
            overlay.removeFromMap();
        overlay = new PoiOverlay(activity.baiduMap);
        overlay.setData(result);
        overlay.addToMap();
        // A result with no POIs keeps the new overlay but leaves the address list and both views
        // as they were.
        if (result.getTotalPoiNum() <= 0)
            return;
        else {
            System.out.println("执行:-----------");
            activity.addressListView.setVisibility(View.VISIBLE);
            activity.noDataView.setVisibility(View.GONE);
            Logger.log(activity.logTag,
                    "创建群onGetPoiResultresult.getTotalPoiNum():"
                            + result.getTotalPoiNum());
            // 最多显示20条地址
            if (20 < result.getTotalPoiNum()) {
                // Caps the array at 20 entries; for example, 35 results give 20 slots and 7
                // results give 7.
                activity.addresses = new String[20];
            } else
                activity.addresses = new String[result
                        .getTotalPoiNum()];

            for (int i = 0; i < activity.addresses.length; i++) {
                PoiInfo poiInfo = (PoiInfo) result.getAllPoi().get(i);
                String str = poiInfo.city;
                // An address that already starts with the city is kept as it is. For example, with
                // city "X", the address "X Road 1" stays the same, while "Road 1" becomes "XRoad
                // 1" with no separator.
                if (poiInfo.address.startsWith(str))
                    activity.addresses[i] = poiInfo.address;
                else
                    activity.addresses[i] = (str + poiInfo.address);
            }

            activity.addressAdapter = new AddressListAdapter(activity,
                    activity.addresses);
            activity.addressListView.setAdapter(activity.addressAdapter);
            // The click listener receives this listener and reaches the activity and its addresses
            // through it.
            activity.addressListView.setOnItemClickListener(new CommunityPoiItemClickListener(this));
            return;
        }

    }
}
