/*
 * Loads a page of commodities for a city and shows them in a ListView through CommodityAdapter.
 * Unlike the other list fragments here, it sends the request through CommodityRequest and
 * RequestProvider straight from onCreateView and handles the reply directly in onResponse, with no
 * Handler. Each success either creates the adapter or appends to it, and stores the next page
 * number.
 */
package com.dalvivan.me.friends;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import com.dalvivan.config.AppConfig;
import com.dalvivan.me.R;
import com.dalvivan.me.adapter.CommodityAdapter;
import com.dalvivan.me.model.CommodityListResponse;
import com.dalvivan.me.model.CommodityRequest;
import com.dalvivan.net.RequestManager;
import com.dalvivan.net.ResponseListener;
import com.dalvivan.net.RequestProvider;

import java.util.List;

import org.json.JSONException;

public class NearbyListFragment extends Fragment implements
		View.OnClickListener, ResponseListener {
	View rootView;
	Context context;
	ListView listView;
	CommodityAdapter adapter;
	private List list;
	/**
	 * Sent as the request's extra value and replaced by the server's extra value parsed as an int
	 * after each success.
	 */
	private int page = 1;
	/**
	 * Passed into the request through setUserId.
	 */
	String city="";
	
	public NearbyListFragment(String city){
		this.city=city;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is rebuilt on every call, and each rebuild sends a new request for the current
		// page.
		rootView = inflater.inflate(R.layout.layout_nearby, null);
		rootView.setMinimumHeight(((WindowManager) this.getActivity()
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getHeight());// 设置为屏幕高度
		rootView.setMinimumWidth(((WindowManager) this.getActivity()
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth());

		initListView();
		try {
			requestList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rootView;
	}

	private void requestList() throws JSONException {
		CommodityRequest request = new CommodityRequest(context);// 请求参数的封装
		request.setExtra(String.valueOf(page));
		request.setUserId(city);
		RequestProvider.start(this, request);// 启动网络请求
	}

	private void initListView() {
		listView = (ListView) rootView.findViewById(R.id.lv_center);
		// On recreation the existing adapter is reattached so pages loaded earlier show again; on
		// first creation it is null and onResponse sets it.
		if (adapter != null) {
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View view) {
		// The switch has no cases, so clicks have no effect.
		switch (view.getId()) {
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onResponse(int flag, String response) {
		if (response != null) {

			// Only flag 1 is parsed; other flags fall through to finish without changing the list.
			switch (flag) {
			case 1:
				try {
					CommodityListResponse result = new CommodityListResponse(
							response);
					if (result.getFlag().equals(AppConfig.FLAG_SUCCESS)) {
						list = result.getGoods();
						// If the extra value is not numeric, parseInt throws after list has been
						// set, and the adapter is left unchanged.
						page = Integer.parseInt(result.getExtra());
						if (adapter == null) {
							adapter = new CommodityAdapter(context, list);
							listView.setAdapter(adapter);
						} else {
							adapter.addItems(list);
						}
					}

				} catch (Exception e) {

				}

				break;

			default:
				break;
			}
		}
		// Runs after every response, including null ones and parse failures.
		RequestManager.getInstance(context).finish();

	}

	@Override
	public void onError(int flag, Exception e) {
	}

}
