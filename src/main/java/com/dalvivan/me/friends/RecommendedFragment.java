/*
 * Loads a page of recommended users from the server and shows it in a list, with a tap-to-retry
 * area for failures. Work is driven by codes posted to RecommendedHandler: 100 shows a progress
 * dialog and sends the request, 102 shows the list, 103 ends loading and may reveal the retry
 * area. onResponse parses the reply into result and passes it to LoadListRunnable on a new thread,
 * which posts 102 or 103. The fields result, items, adapter, pageNumber and handler are shared
 * with those helper classes.
 */
package com.dalvivan.me.friends;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalvivan.config.AppConfig;
import com.dalvivan.net.ResponseListener;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.adapter.RecommendedAdapter;
import com.dalvivan.me.model.UserIdListResponse;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.impl.RequestFragment;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendedFragment extends RequestFragment implements
		View.OnClickListener, ResponseListener {
	View rootView;
	LinearLayout container;
	Context context;
	String logTag = "Fragment_recommended";

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		// rootView is kept across view recreations, so the views are set up and the first request
		// is sent only once.
		if (rootView == null) {
			this.container = new LinearLayout(context);
			rootView = inflater.inflate(R.layout.layout_nearby, null);
			// Forces the content to at least the full display size, even when the list is short.
			rootView.setMinimumHeight(((WindowManager) getActivity()
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getHeight());
			rootView.setMinimumWidth(((WindowManager) getActivity()
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getWidth());
			initViews();
			// Posting code 100 lets the handler show the progress dialog and send the first
			// request.
			Message msg = handler.obtainMessage();
			msg.what = 100;
			handler.sendMessage(msg);
			this.container.addView(rootView);
		} else {
			// 缓存的rootView需要从旧的parent中移除后再加入新的容器
			this.container.removeAllViews();
			this.container = new LinearLayout(getActivity());
			this.container.addView(rootView);
		}
		return this.container;
	}

	ListView listView;
	RelativeLayout refreshLayout;

	private void initViews() {
		listView = (ListView) rootView.findViewById(R.id.lv_center);
		refreshLayout = (RelativeLayout) rootView
				.findViewById(R.id.relative_refresh);
		refreshLayout.setOnClickListener(this);
	}

	/**
	 * A Handler built with no Looper argument uses the looper of the thread that creates the
	 * fragment, so posts from LoadListRunnable's thread are handled there.
	 */
	Handler handler = new RecommendedHandler(this);

	int pageNumber = 1;
	final void requestList() throws JSONException {
		JSONObject jo = new JSONObject();
		jo.put("funid", "122");
		jo.put("userId", PrefUtils.getString("userid"));
		// pageNumber goes out as "pi"; showList updates it from each successful reply, so the next
		// request asks for the page index the server returned.
		jo.put("pi",String.valueOf(pageNumber) );
		jo.put("contacts", PrefUtils.getString("contacts"));
		Logger.d(logTag, "contacts = "+PrefUtils.getString("contacts"));
		request(jo.toString(), false, this);
	}

	UserIdListResponse result;
	List items;
	RecommendedAdapter adapter;

	@Override
	public void onResponse(final int certificate, final String jsonString) {
		// A null body posts no message at all.
		if (null != jsonString) {
			Logger.d(logTag, "response =" + jsonString);
			switch (certificate) {
			// Only certificate 1 is parsed; any other value is treated as a failure with code 103.
			case 1:
				try {
					result = new UserIdListResponse(jsonString);
					// On a parse failure the thread is never started; the toast appears and the error
					// message (103) is posted.
					new Thread(new LoadListRunnable(this,jsonString)).start();
				} catch (Exception e) {
					Log.e(logTag, e.getLocalizedMessage(), e);
					AppUtils.showToast("数据解析异常!");
					Message errMsg = handler.obtainMessage();
					errMsg.what = 103;
					handler.sendMessage(errMsg);
				}
				break;
			default:
				Message msg = handler.obtainMessage();
				msg.what = 103;
				handler.sendMessage(msg);
				break;
			}

		}
	}

	/**
	 * Every request error is reported as code 103, so the retry area appears when nothing has been
	 * shown yet.
	 */
	@Override
	public void onError(final int certificate, final Exception e) {
		Message msg = handler.obtainMessage();
		msg.what = 103;
		handler.sendMessage(msg);
	}

	final void showList() {
		try {
			// Runs on the handler thread after code 102. An exception here, for example a page
			// index that is not numeric, is only logged and leaves the list as it was.
			if (result.getFlag().equals(AppConfig.SUCCESS_FLAG)) {
				pageNumber = Integer.parseInt(result.getPageIndex());
				items = result.getItems();
				Logger.d("TAG", "flList 的长度= " + items.size());
				Logger.d("TAG", "pi= " + pageNumber);
				// The first success creates the adapter; later ones replace its data through
				// updateData.
				if (null == adapter) {
					adapter = new RecommendedAdapter(context, items);
					listView.setAdapter(adapter);
				} else {
					adapter.updateData(items);
				}
				listView.setOnItemClickListener(new ItemClickListener(this));
			}
		} catch (Exception e) {
			Logger.e(logTag, e.getLocalizedMessage(), e);
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.relative_refresh:
			// Hiding the retry area and posting 100 repeats the request with the current
			// pageNumber.
			refreshLayout.setVisibility(View.GONE);
			Message msg = handler.obtainMessage();
			msg.what = 100;
			handler.sendMessage(msg);
			break;
		default:
			break;
		}

	}
}
