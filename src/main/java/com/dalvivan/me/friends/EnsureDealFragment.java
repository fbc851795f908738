/*
 * Loads a paged server list for one publication, shows it in a ListView, and shows a header line
 * whose text depends on the publication type. onCreateView builds the view once and posts code 100
 * to EnsureDealHandler, which calls requestEnsureList; RequestFragment.request sends the JSON and
 * reports back through onResponse or onError. These post 102, 103 or 104, and the handler then
 * calls updateAdapter and notifies the callback. The handler reads and writes this fragment's
 * package-private fields (pi, list, adapter, result, footer, refreshLayout, callback) directly, so
 * renaming or hiding them breaks it. onDone bumps the displayed count by one.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.adapter.EnsureDealAdapter;
import com.dalvivan.me.model.ActivityListResponse;
import com.dalvivan.me.model.PublicationList;
import com.dalvivan.me.listener.OnDoneListener;
import com.dalvivan.me.listener.OnResultListener;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.impl.RequestFragment;
import com.dalvivan.net.RequestManager;
import com.dalvivan.net.ResponseListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EnsureDealFragment extends RequestFragment implements
		View.OnClickListener, ResponseListener, OnDoneListener {
	Context context;
	View rootView, footer;
	LinearLayout container;
	ListView listView;
	/**
	 * Restriction and applied count parsed in initViews for type "1"; both stay 0 if parsing fails
	 * or the type differs.
	 */
	int total;
	int count;
	OnResultListener callback;
	/**
	 * Holds only the most recently loaded page, not everything the adapter shows.
	 */
	List list;
	String tag = "Fragment_ensure_deal";
	EnsureDealAdapter adapter;
	ActivityListResponse result;
	/**
	 * Page index for the next request; it starts at "1" and is replaced by the server's page index
	 * after each successful load, so a failed load retries the same index.
	 */
	String pi = "1";
	String activityId;
	RelativeLayout refreshLayout;
	PublicationList activity;
	private TextView tvShow;
	/**
	 * Created during field initialization with a reference to this fragment, so it exists before
	 * any lifecycle method posts to it.
	 */
	Handler handler = new EnsureDealHandler(this);

	/**
	 * Used when the system recreates the fragment, with an empty activity.
	 */
	public EnsureDealFragment() {
		this(new PublicationList());
	}

	/**
	 * activityId is copied once here, so later changes to the PublicationList do not change the
	 * request's actId.
	 */
	public EnsureDealFragment(PublicationList activity) {
		this.activity = activity;
		this.activityId = activity.getActId();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group,
			Bundle savedInstanceState) {
		// rootView is kept across onCreateView calls, so the list, adapter and header survive view
		// recreation, and only the first creation requests data.
		if (rootView == null) {
			container = new LinearLayout(context);
			rootView = inflater.inflate(R.layout.inflater_ensure_deal, null);
			rootView.setMinimumHeight(((WindowManager) this.getActivity()
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getHeight());// 设置为屏幕高度
			rootView.setMinimumWidth(((WindowManager) this.getActivity()
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getWidth());// 设置为屏幕宽度
			initViews();
			setScrollListener();
			// Posting code 100 runs the request on a later turn of the handler's looper, after
			// this method has returned the view.
			Message message = handler.obtainMessage();
			message.what = 100;
			handler.sendMessage(message);
			container.addView(rootView);
		} else {
			// The cached rootView is detached from the old wrapper before joining a new one,
			// because a view can have only one parent and addView throws otherwise.
			container.removeAllViews();
			container = new LinearLayout(this.getActivity());
			container.addView(rootView);
		}
		return container;
	}

	void requestEnsureList(String pi) {
		JSONObject job = new JSONObject();
		try {
			// A JSONException here is only printed, and the request is still sent with whatever
			// keys were added before the failure.
			job.put("funid", "126");
			job.put("pi", String.valueOf(pi));
			job.put("actId", activityId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.log("DATA = " + job.toString());
		request(job.toString(), false, this);
	}

	private void initViews() {
		listView = (ListView) rootView.findViewById(R.id.lv_center);
		footer = getActivity().getLayoutInflater()
				.inflate(R.layout.footernew, null);
		// The footer is added before any adapter is set, which older ListView versions require;
		// INVISIBLE keeps its space in the list while hiding it.
		listView.addFooterView(footer);
		footer.setVisibility(View.INVISIBLE);
		refreshLayout = (RelativeLayout) rootView
				.findViewById(R.id.relative_refresh);
		refreshLayout.setOnClickListener(this);
		tvShow = (TextView) rootView.findViewById(R.id.tv_show);
		// Type "1" parses both counts; for example applyNum "3" and applyRestriction "10" display
		// 3/10 and set count=3, total=10. Non-numeric values show the fallback text and leave both
		// at 0. Other types keep the layout's text.
		if (activity != null) {
		if ("0".equals(activity.getType())) {
			tvShow.setText("约会只能选择一个接单对象!");
		} else if ("1".equals(activity.getType())) {
			try {
				int applyNum = Integer.parseInt(activity.getApplyNum());
				int toltal = Integer.parseInt(activity.getApplyRestriction());
				tvShow.setText("当前活动人数详情:" + applyNum + "/" + toltal);
				count = applyNum;
				total = toltal;
			} catch (NumberFormatException e) {
				tvShow.setText("活动人数???");
			}

		}
		}else{
			tvShow.setVisibility(View.GONE);
		}
	}

	public void setScrollListener() {
		listView.setOnScrollListener(new ConfigChangeTask(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.relative_refresh:
			// Retry hides the refresh overlay and posts code 100 again with the current pi.
			refreshLayout.setVisibility(View.GONE);
			Message message = handler.obtainMessage();
			message.what = 100;
			handler.sendMessage(message);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponse(int flag, String response) {
		// A null response posts nothing, but the request manager's finish still runs below.
		if (response != null) {
			Logger.log("fragment_ensure)deal_response =" + response);
			switch (flag) {
			case 1:
				try {
					result = new ActivityListResponse(response);
					// Success with items posts 102 and success with an empty list posts 104. Flag
					// "2" shows a toast and posts 103; any other flag posts 103 with the server's msg.
					if (result.getFlag().equals(AppConfig.FLAG_SUCCESS)
							&& result.getItems() != null
							&& result.getItems().size() > 0) {
						Message message = handler.obtainMessage();
						message.what = 102;
						handler.sendMessage(message);
					} else if (result.getFlag().equals(AppConfig.FLAG_SUCCESS)) {
						Message message = handler.obtainMessage();
						message.what = 104;
						handler.sendMessage(message);
					} else if ("2".equals(result.getFlag())) {
						AppUtils.showToast("该发布已成交!");
						handler.sendEmptyMessage(103);
					} else {
						// The server's "msg" is used, or a default text when the key is absent.
						String msg = new JSONObject(response).optString("msg",
								"未知类型错误");
						Message message = handler.obtainMessage();
						message.what = 103;
						message.obj = msg;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					AppUtils.showToast("数据请求异常!");
					Message message = handler.obtainMessage();
					message.what = 103;
					handler.sendMessage(message);
				}
				break;
			default:
				Message message = handler.obtainMessage();
				message.what = 103;
				handler.sendMessage(message);
				break;
			}
		}
		// Runs after every response, whatever its content, including a null one.
		RequestManager.getInstance(context).finish();
	}

	@Override
	public void onError(int flag, Exception e) {
		Message message = handler.obtainMessage();
		message.what = 103;
		handler.sendMessage(message);
	}

	/**
	 * Acts only on a success flag. The first page creates the adapter; later pages are appended,
	 * the adapter is notified and the footer is hidden. Any exception is swallowed, leaving the
	 * list as it was.
	 */
	final void updateAdapter() {
		try {
			if (result.getFlag().equals(AppConfig.FLAG_SUCCESS)) {
				list = result.getItems();
				pi = result.getPageIndex();
				Logger.log("ensureList 的长度= " + list.size());
				Logger.log("pi= " + pi);
				Logger.log("adapter == null: " + (adapter == null));
				if (adapter == null) {
					adapter = new EnsureDealAdapter(context, list, activity);
					listView.setAdapter(adapter);
				} else {
					Logger.log("addEnsureList");
					adapter.addItems(list);
					adapter.notifyDataSetChanged();

					Logger.log("nlList = " + list.size());
					footer.setVisibility(View.INVISIBLE);
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onDone() {
		// Each call adds one to count and redraws the text for type "1", for example 3/10 becomes
		// 4/10; count is not capped at total.
		if ("1".equals(activity.getType())) {
			try {
				count++;
				tvShow.setText("当前活动人数详情:" + count + "/" + total);
			} catch (NumberFormatException e) {
				tvShow.setText("活动人数???");
			}
		}
	}

	/**
	 * Receives "0" when the last page is empty or missing and "10" otherwise, from each outcome in
	 * EnsureDealHandler.
	 */
	public void setCallback(OnResultListener callback) {
		this.callback = callback;
	}
}
