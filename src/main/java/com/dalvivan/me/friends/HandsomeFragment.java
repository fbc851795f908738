/*
 * Ranked user list of type "1", loaded page by page. Callbacks post to the handler, which requests
 * a page on 100, appends the parsed page on 102 and shows a toast on 103. List updates therefore
 * run on the thread that created the fragment. The response is kept in a field between onResponse
 * and updateList.
 */
package com.dalvivan.me.friends;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalvivan.config.AppConfig;
import com.dalvivan.me.R;
import com.dalvivan.me.adapter.RankListAdapter;
import com.dalvivan.me.model.UserListResponse;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.impl.RequestFragment;
import com.dalvivan.net.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帅哥榜: the ranked user list of type "1" (funid 147), page 0 of RankingFragment. Its handler takes
 * 100 request a page, 102 show it, 103 failure, as the sibling pages do.
 */
public class HandsomeFragment extends RequestFragment implements ResponseListener {
	Context context;
	View rootView;
	LinearLayout container;
	ListView listView;
	RankListAdapter adapter;
	UserListResponse response;
	String pi = "1", type = "1", city = "";
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				requestHandsome();
				break;
			case 102:
				updateList();
				break;
			case 103:
				AppUtils.showToast("数据加载失败");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Used when the system recreates the fragment: the fields keep their defaults.
	 */
	public HandsomeFragment() {
	}

	/**
	 * Only pi and city are taken; type stays "1" whatever is passed in.
	 */
	public HandsomeFragment(String pi, String type, String city) {
		this.pi = pi;
		this.city = city;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
		// 只建一次rootView, 重建时换个容器
		if (rootView == null) {
			// The first request is sent only when the root view is built, so showing the view
			// again does not reload or duplicate rows.
			rootView = inflater.inflate(R.layout.layout_nearby, null);
			listView = (ListView) rootView.findViewById(R.id.lv_center);
			handler.sendEmptyMessage(100);
		} else {
			// rootView still sits in the previous wrapper, and a view can have only one parent, so
			// it is detached first.
			container.removeAllViews();
		}
		// A new wrapper each time lets the same rootView be returned again.
		container = new LinearLayout(context);
		container.addView(rootView);
		return container;
	}

	final void requestHandsome() {
		JSONObject job = new JSONObject();
		try {
			job.put("funid", "147");
			job.put("type", type);
			job.put("pi", pi);
			job.put("city", city);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Request body: funid "147" with the current type, page index and city.
		request(job.toString(), false, this);
	}

	@Override
	public void onResponse(int flag, String response) {
		if (response != null)
			try {
				this.response = new UserListResponse(response);
				// A success flag posts 102 and any other flag posts 103. A parse error only shows
				// a toast, and a null response does nothing.
				handler.sendEmptyMessage(this.response.getFlag().equals(AppConfig.FLAG_SUCCESS) ? 102 : 103);
			} catch (Exception e) {
				AppUtils.showToast("数据解析异常!");
			}
	}

	@Override
	public void onError(int flag, Exception e) {
		handler.sendEmptyMessage(103);
	}

	final void updateList() {
		// The next page index comes from the response's extra value, so the next 100 message
		// fetches the following page.
		pi = response.getExtra();
		if (adapter == null) {
			// The first page creates the adapter; later pages are appended to it.
			adapter = new RankListAdapter(context, response.getItems());
			listView.setAdapter(adapter);
		} else {
			adapter.addItems(response.getItems());
		}
	}
}
