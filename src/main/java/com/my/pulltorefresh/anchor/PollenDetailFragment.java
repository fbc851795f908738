/*
 * Lists pollen records: parseItem builds a PollenDetail from each JSON object with its activity
 * info, time and pollen amount, and bindItem casts each list item to PollenDetail and fills the
 * three text views of the listitem_pollen_detail row.
 */
package com.my.pulltorefresh.anchor;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.my.pulltorefresh.feed.BaseFeedFragment;
import com.my.pulltorefresh.feed.ViewHolder;
import com.dalvivan.me.R;
import com.dalvivan.me.model.PollenDetail;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.PrefUtils;

import org.json.JSONObject;

public class PollenDetailFragment extends BaseFeedFragment {
	@Override
	public void bindItem(ViewHolder holder, View convertView, Object item,
			int position) {
		bindPollenItem(holder, convertView, (PollenDetail) item, position);
	}

	public static PollenDetailFragment newInstance(String funid,
			String userId) {
		// No arguments bundle is set here; the values reach the fragment only through the
		// constructor call.
		return new PollenDetailFragment(funid, userId);
	}

	public PollenDetailFragment(String funid, String userId) {
		super(funid, userId, "", "", "", "");
	}

	public PollenDetailFragment() {
		// Fixed function id "145" with the user id from preferences, used when no values are
		// passed.
		super("145", PrefUtils.getString("userid"), "", "", "", "");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			Bundle args = getArguments();
		}
	}

	@Override
	public Object parseItem(JSONObject jresult) {
		// Missing keys become empty strings through optString's default.
		PollenDetail item = new PollenDetail();
		item.setActInfo(jresult.optString("actInfo", ""));
		item.setTime(jresult.optString("time", ""));
		item.setPollen(jresult.optString("pollen", ""));

		return item;
	}

	@Override
	public void setItemConfig(Context context, int resid) {
		// Ignores the given context and layout id and always uses the activity with the
		// listitem_pollen_detail layout.
		super.setItemConfig(getActivity(), R.layout.listitem_pollen_detail);
	}

	public void bindPollenItem(ViewHolder holder, View convertView,
			PollenDetail PollenDetail, int position) {
		holder.setText2(R.id.tv_content, PollenDetail.getActInfo());// 内容

		String pubDate = PollenDetail.getTime();
		// The raw time is turned into a relative time text by AppUtils.getTimeAgo before it is
		// shown.
		String dateTime = AppUtils.getTimeAgo(pubDate);
		holder.setText2(R.id.tv_time, dateTime);// 时间

		holder.setText2(R.id.tv_pollean, PollenDetail.getPollen());// 花粉

	}
}
