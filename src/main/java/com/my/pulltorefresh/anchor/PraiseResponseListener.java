/*
 * Handles the praise response. ApiRequest.parseResponse fills its class-level msg and flag. When
 * flag is "1", the praised item's count becomes the pre-click count plus one and the adapter is
 * refreshed. The message is shown as a toast in every case.
 */
package com.my.pulltorefresh.anchor;

import com.android.volley.Response;
import com.my.pulltorefresh.feed.ListChunk;
import com.dalvivan.log.Logger;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.utils.ApiRequest;
import com.dalvivan.me.utils.AppUtils;

class PraiseResponseListener implements Response.Listener<String> {
    final NearbyEncounterPairFragment fragment;
    private final int rowIndex;
    private final int itemIndex;//0左Item，1右item
    private final int praiseCount;

    PraiseResponseListener(NearbyEncounterPairFragment pairFragment, int i,int linearItem, int j)
    {
        fragment = pairFragment;
        rowIndex = i;
        itemIndex = linearItem;
        praiseCount = j;
    }

    @Override
    public void onResponse(String responseStr)
    {
        Logger.logTag("yy", (new StringBuilder("赞onResponse:")).append(responseStr).toString());
        ApiRequest.parseResponse(responseStr);
        // msg and flag are read right after parseResponse, because they are shared class-level
        // fields.
        String msg = ApiRequest.msg;
        String responseFlag = ApiRequest.flag;
        if("1".equals(responseFlag))
        {
            MoodItem moodItem = (MoodItem)((ListChunk)fragment.adapter.items.get(rowIndex)).items.get(itemIndex);
            // Uses the count captured at click time, e.g. 7 becomes "8", rather than re-reading
            // the item.
            moodItem.setPraisedAmount((new StringBuilder(String.valueOf(praiseCount+1))).toString());
            fragment.adapter.notifyDataSetChanged();
        }
        AppUtils.showToast(msg);
    }
}
