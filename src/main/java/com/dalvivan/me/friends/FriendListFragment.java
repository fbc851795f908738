/*
 * Shows a paged friend list for the stored location and loads further pages as the user scrolls.
 * Each resume or retry tap posts message 100 to FriendListHandler, which calls requestPage with
 * the current cursor. The reply arrives in onResponse, is parsed into response, and becomes
 * message 102 on success or 103 on failure. Message 102 runs refreshList. ScrollListener reads
 * cursor, adapter and the footer to ask for the next page, and the handler, the listener and the
 * fragment all share these package-level fields directly.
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

import com.dalvivan.config.AppConfig;
import com.dalvivan.net.RequestManager;
import com.dalvivan.net.ResponseListener;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.adapter.GroupInviteAdapter;
import com.dalvivan.me.model.PassbyListResponse;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.impl.RequestFragment;

import java.util.List;

import org.json.JSONObject;

public class FriendListFragment extends RequestFragment implements
		View.OnClickListener, ResponseListener {
	// Cache the root view so that we don't have to create the object
	// repeatedly.
	View rootView;
	LinearLayout container;
	Context context;
	ListView listView;
	RelativeLayout refreshView;
	GroupInviteAdapter adapter;
	PassbyListResponse response;
	View footerView, headerView;
	RelativeLayout pullRefreshView; // 只可显示下拉刷新项
	private List friends;
	String tag = "FragmentEnsureAddFriend";
	private String searchText = "";
	private boolean loading = false; // 是否正在加载
	private boolean hasMore = true;// 是否有更多数据
	boolean scrolling = false;
	/**
	 * Starts at "1" for the first request; onResume and the retry tap both request whatever page
	 * it holds at that moment.
	 */
	String cursor = "1";
	String key = "";
	/**
	 * Created while the fragment is constructed, so the Handler binds to the looper of the thread
	 * that builds the fragment, and every view change in the load cycle runs through it.
	 */
	Handler handler = new FriendListHandler(this);
	String[] names;

	/**
	 * Used when the system recreates the fragment: the fields keep their defaults.
	 */
	public FriendListFragment() {
	}

	public FriendListFragment(String key, String[] names) {
		this.key = key;
		this.names = names;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view tree is inflated only once and reused when the fragment's view is recreated,
		// which keeps the loaded rows and the scroll listener.
		if (rootView == null) {
			this.container = new LinearLayout(context);
			rootView = inflater.inflate(R.layout.inflate_friends, null);
			rootView
					.setMinimumHeight(((WindowManager) getActivity()
							.getSystemService(Context.WINDOW_SERVICE))
							.getDefaultDisplay().getHeight());
			rootView.setMinimumWidth(((WindowManager) getActivity()
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getWidth());
			initViews();
			setScrollListener();
			this.container.addView(rootView);
		} else {
			// rootView must be detached from the previous wrapper before it is added to a new one,
			// because Android rejects adding a view that still has a parent.
			this.container.removeAllViews();
			this.container = new LinearLayout(getActivity());
			this.container.addView(this.rootView);
		}
		return this.container;
	}

	final void requestPage(String page) {
		JSONObject object = new JSONObject();
		try {
			object.put("funid", "204");
			object.put("pi", String.valueOf(page));
			object.put("latitude", PrefUtils.getString("latitude"));
			object.put("longtitude", PrefUtils.getString("longitude"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.log(tag, "haoyou= " + object.toString());
		// Passing this fragment as the listener routes the reply to onResponse or onError.
		this.request(object.toString(), false, this);
	}

	private void initViews() {

		listView = (ListView) rootView.findViewById(R.id.lv_center);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		footerView = inflater.inflate(R.layout.footernew, null);
		headerView = inflater.inflate(R.layout.headernew, null);
		// Only the footer is added to the list. The header and pull-refresh views start GONE, and
		// the footer starts INVISIBLE, so it keeps its space until a page load shows it.
		listView.addFooterView(footerView);
		pullRefreshView = (RelativeLayout) headerView
				.findViewById(R.id.rela_pull2refresh);
		
		pullRefreshView.setVisibility(View.GONE);
		footerView.setVisibility(View.INVISIBLE);
		headerView.setVisibility(View.GONE);
		refreshView = (RelativeLayout) rootView
				.findViewById(R.id.relative_refresh);
		refreshView.setOnClickListener(this);

	}

	public void setScrollListener() {
		listView.setOnScrollListener(new ScrollListener(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.relative_refresh:
			// Hiding the retry area and then posting 100 repeats the request for the current
			// cursor, with the progress dialog shown.
			refreshView.setVisibility(View.GONE);
			Message message = handler.obtainMessage();
			message.what = 100;
			handler.sendMessage(message);
			AppUtils.toggleKeyboard(context, null, true);
			break;

		}

	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume triggers a request, so coming back to this fragment asks the server again
		// for the page at cursor.
		Message message = handler.obtainMessage();
		message.what = 100;
		handler.sendMessage(message);

	}

	@Override
	public void onResponse(int type, String data) {
		// A null reply posts no handler message; the release at the end still runs.
		if (data != null) {
			Logger.log(tag, "response_friedlist =" + data);
			switch (type) {
			// Only reply type 1 is parsed as a friend page; any other type is handled as a
			// failure.
			case 1:
				try {
					response = new PassbyListResponse(data);
					// A page counts as loaded only when it has the success flag and at least one
					// item. Otherwise the server's msg, or a default text, is sent along with
					// message 103.
					if (response.getFlag().equals(AppConfig.SUCCESS_FLAG)
							&& response.getItems() != null
							&& response.getItems().size() > 0) {
						Message message = handler.obtainMessage();
						message.what = 102;
						message.obj = data;
						handler.sendMessage(message);
					} else {
						String msg = new JSONObject(data).optString("msg", "未知类型错误");
						Message message = handler.obtainMessage();
						message.what = 103;
						message.obj = msg;
						handler.sendMessage(message);
					}

				} catch (Exception e) {
					// A parse failure shows a toast and still posts 103, so the loading indicators
					// are cleared.
					AppUtils.showToast("数据解析异常!");
					handler.sendEmptyMessage(103);
				}

				break;
			default:
				Message message = handler.obtainMessage();
				message.what = 103;
				handler.sendMessage(message);
				break;
			}
		}
		RequestManager.getInstance(context).release();
	}

	@Override
	public void onError(int type, Exception ex) {
		Message message = handler.obtainMessage();
		message.what = 103;
		handler.sendMessage(message);

	}

	/**
	 * Runs from message 102 and reuses the response parsed in onResponse. The first page creates
	 * the adapter; later pages are appended. cursor takes the server's page index, and
	 * ScrollListener treats "-1" as no more pages.
	 */
	final void refreshList() {

		try {
			if (response.getFlag().equals(AppConfig.SUCCESS_FLAG)) {
				this.friends = response.getItems();
				cursor = response.getPageIndex();
				if (friends != null && friends.size() != 0) {

					if (adapter == null) {
						adapter = new GroupInviteAdapter(context, key,
								this.friends, names);
						this.listView.setAdapter(adapter);
					} else {
						adapter.addItems(this.friends);
						pullRefreshView.setVisibility(View.GONE);
						footerView.setVisibility(View.INVISIBLE);
						headerView.setVisibility(View.GONE);
						adapter.notifyDataSetChanged();
					}
				} else {
					Message message = handler.obtainMessage();
					message.what = 103;
					handler.sendMessage(message);
				}

			}
		} catch (Exception e) {
		}

	}

}
