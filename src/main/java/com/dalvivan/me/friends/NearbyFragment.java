/*
 * Fetches pages of nearby users for a city and shows them in a ListView through RankListAdapter.
 * onCreateView builds the view once and posts code 100 to NearbyHandler, which calls
 * requestNearby. onResponse parses the reply and posts 102 on success or 103 otherwise, and the
 * handler then calls updateList, which creates the adapter or appends to it. pi moves forward from
 * the server's extra value after each success.
 */
package com.dalvivan.me.friends;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalvivan.config.AppConfig;
import com.dalvivan.me.R;
import com.dalvivan.me.adapter.RankListAdapter;
import com.dalvivan.me.model.UserListResponse;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.impl.RequestFragment;
import com.dalvivan.net.ResponseListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbyFragment extends RequestFragment implements
		View.OnClickListener, ResponseListener {
	/**
	 * Cached across onCreateView calls so the list and adapter survive view recreation.
	 */
	View rootView;
	Context context;
	ListView listView;
	RankListAdapter adapter;
	List list;
	UserListResponse response;
	LinearLayout container;
	Handler handler = new NearbyHandler(this);
	/**
	 * Defaults used by the no-argument constructor: first page, type "0", empty city.
	 */
	String pi = "1", type = "0", city = "";

	/**
	 * Used when the system recreates the fragment: the fields keep their defaults.
	 */
	public NearbyFragment() {
	}

	public NearbyFragment(String pi, String type, String city) {
		super();
		this.pi = pi;
		this.type = type;
		this.city = city;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group,
			Bundle savedInstanceState) {
		// Only the first creation inflates the layout and posts the request; later calls reuse
		// rootView.
		if (rootView == null) {
			container = new LinearLayout(context);
			rootView = inflater.inflate(R.layout.layout_nearby, null);
			rootView.setMinimumHeight(((WindowManager) this.getActivity()
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getHeight());// 设置为屏幕高度
			rootView.setMinimumWidth(((WindowManager) this.getActivity()
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getWidth());

			initViews(rootView);
			setListeners(rootView);
			// Posting code 100 sends the request after this method returns, not during view
			// creation.
			Message message = handler.obtainMessage();
			message.what = 100;
			handler.sendMessage(message);
			container.addView(rootView);
		} else {
			// The cached rootView leaves the old wrapper before joining a new one, since a view
			// can have only one parent.
			container.removeAllViews();
			container = new LinearLayout(this.getActivity());
			container.addView(rootView);
		}

		return container;
	}

	private void initViews(View view) {

		listView = (ListView) view.findViewById(R.id.lv_center);

	}

	private void setListeners(View view) {
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * The JSON always carries type "0" and the current pi and city; a JSONException from put
	 * propagates to NearbyHandler.
	 */
	final void requestNearby() throws JSONException {
		JSONObject job = new JSONObject();
		job.put("funid", "147");
		job.put("type", "0");
		job.put("pi", String.valueOf(pi));
		job.put("city", city);
		request(job.toString(), false, this);
	}

	@Override
	public void onResponse(int flag, String response) {
		// A null response is ignored: nothing is posted and the list stays as it is.
		if (response != null)
			try {
				this.response = new UserListResponse(response);

				if (this.response.getFlag().equals(AppConfig.FLAG_SUCCESS)) {

					Message message = handler.obtainMessage();
					message.what = 102;
					handler.sendMessage(message);
				} else {

					String msg = new JSONObject(response).optString("msg",
							"未知类型错误");

					Message message = handler.obtainMessage();
					message.what = 103;
					message.obj = msg;
					handler.sendMessage(message);

				}
			} catch (Exception e) {
				AppUtils.showToast("数据解析异常!");
			}
	}

	@Override
	public void onError(int flag, Exception e) {

	}

	/**
	 * The first success creates the adapter and later ones call addItems; pi takes the server's
	 * extra value, so the next request asks for the page the server named. Exceptions, including a
	 * null list, end in a toast.
	 */
	final void updateList() {
		try {
			if (response.getFlag().equals(AppConfig.FLAG_SUCCESS)) {

				list = response.getItems();
				pi = response.getExtra();
				if (adapter == null) {
					adapter = new RankListAdapter(context, list);
					listView.setAdapter(adapter);
				} else {
					adapter.addItems(list);

				}
			}
		} catch (Exception e) {
			AppUtils.showToast("数据解析异常!");
		}
	}

}
