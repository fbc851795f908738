/*
 * Shows a ranked list of users for a city, loaded once when the view is first built. onCreateView
 * posts message 100 to TalentHandler, which calls requestTalents. The reply comes back to
 * onResponse, is parsed into response, and becomes message 102 on success or 103 with the server's
 * msg otherwise. Message 102 runs refreshList, which creates RankListAdapter for the first result
 * and appends later results to it.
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
import com.dalvivan.net.ResponseListener;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.adapter.RankListAdapter;
import com.dalvivan.me.model.UserListResponse;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.impl.RequestFragment;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TalentFragment extends RequestFragment implements View.OnClickListener,
		ResponseListener {

	View rootView;
	LinearLayout container;
	Context context;
	ListView listView;
	RankListAdapter adapter;
	List talents;
	UserListResponse response;
	String tag = "Fragment_talent";
	/**
	 * Page value sent as pi; refreshList replaces it with the reply's extra value.
	 */
	String page = "1";
	String talentType = "2";
	String city = "";
	Handler handler = new TalentHandler(this);

	/**
	 * Used when the system recreates the fragment: the fields keep their defaults.
	 */
	public TalentFragment() {
	}

	/**
	 * Sets the starting page and the city that each request sends.
	 */
	public TalentFragment(String page, String type, String city) {
		this.page = page;
		this.talentType = type;
		this.city = city;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The request is posted only on the first inflation, so recreating the view reuses the
		// cached rows without asking the server again.
		if (rootView == null) {
			this.container = new LinearLayout(context);
			rootView = inflater.inflate(R.layout.layout_talent, null);
			rootView
					.setMinimumHeight(((WindowManager) getActivity()
							.getSystemService(Context.WINDOW_SERVICE))
							.getDefaultDisplay().getHeight());
			rootView.setMinimumWidth(((WindowManager) getActivity()
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getWidth());
			initListView(rootView);
			initListeners(rootView);
			Message message = handler.obtainMessage();
			message.what = 100;
			handler.sendMessage(message);
			this.container.addView(rootView);
		} else {
			// rootView must leave its old wrapper before it joins a new one, since a view may have
			// only one parent.
			this.container.removeAllViews();
			this.container = new LinearLayout(getActivity());
			this.container.addView(this.rootView);
		}
		return this.container;
	}

	private void initListView(View rootView) {

		listView = (ListView) rootView.findViewById(R.id.lv_center);

	}

	private void initListeners(View rootView) {

	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	final void requestTalents() throws JSONException {
		JSONObject object = new JSONObject();
		object.put("funid", "147");
		object.put("type", "2");
		object.put("pi", String.valueOf(page));
		object.put("city", city);
		Logger.log(tag, object.toString());
		// This fragment is the listener, so the reply lands in onResponse.
		this.request(object.toString(), false, this);

	}

	@Override
	public void onError(int arg0, Exception arg1) {

	}

	@Override
	public void onResponse(int type, String data) {
		// A null reply posts nothing, and a parse failure shows a toast but posts no message
		// either.
		if (data != null) {

			try {
				response = new UserListResponse(data);
				if (response.getFlag().equals(AppConfig.SUCCESS_FLAG)) {
					Message message = handler.obtainMessage();
					message.what = 102;
					handler.sendMessage(message);
				} else {
					String msg = new JSONObject(data).optString("msg", "未知类型错误");
					Message message = handler.obtainMessage();
					message.what = 103;
					message.obj = msg;
					handler.sendMessage(message);
				}

			} catch (Exception e) {
				AppUtils.showToast("数据解析异常!");
			}
		}
	}

	final void refreshList() {

		try {
			if (response.getFlag().equals(AppConfig.SUCCESS_FLAG)) {
				talents = response.getItems();
				// The page for the next request comes from the reply's extra field, not from a
				// count kept here.
				page = response.getExtra();
				if (adapter == null) {
					adapter = new RankListAdapter(context, talents);
					this.listView.setAdapter(adapter);

				} else {
					adapter.addItems(talents);
				}

			}
		} catch (Exception e) {
			AppUtils.showToast("数据解析异常!");
		}

	}
}
