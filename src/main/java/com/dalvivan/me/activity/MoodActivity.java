/*
 * Lists the moods of one user. onCreate reads the userId and select extras, binds MoodRowAdapter
 * to the shared moods list and posts 100 so the request starts through the handler. onResponse
 * replaces moods wholesale with the parsed items and posts 102 for the refresh. A non-success flag
 * or an error posts 103 instead.
 */
package com.dalvivan.me.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.image.ImageLoader2;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.model.MoodListResponse;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.EmojiUtils;
import com.dalvivan.me.utils.impl.BaseReqActivity;
import com.dalvivan.net.RequestManager;
import com.dalvivan.net.ResponseListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 心情列表: the moods of one user (extras userId and select, "3" someone's, "2" mine), funid 118.
 * MoodHandler runs loadData on 100 and refreshList on 102.
 */
public class MoodActivity extends BaseReqActivity implements View.OnClickListener, ResponseListener {
	static final String TAG = "MoodActivity";
	/**
	 * These empty defaults are overwritten in onCreate by getStringExtra, which yields null when
	 * an extra is absent.
	 */
	String userId = "", select = "";
	ListView moodList;
	TextView emptyText;
	List<MoodItem> moods = new ArrayList<MoodItem>();
	BaseAdapter adapter;
	Handler handler = new MoodHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_mood_list);
		// If userId or select ends up null, org.json's put removes that key, so the request is
		// sent without it.
		userId = getIntent().getStringExtra("userId");
		select = getIntent().getStringExtra("select");
		findViewById(R.id.iv_back).setOnClickListener(this);
		emptyText = (TextView) findViewById(R.id.tv_empty);
		moodList = (ListView) findViewById(R.id.lv_mood);
		adapter = new MoodRowAdapter();
		moodList.setAdapter(adapter);
		handler.sendEmptyMessage(100);
	}

	/** Asks for the first page of the user's moods. */
	final void loadData() throws Exception {
		JSONObject json = new JSONObject();
		json.put("funid", "118");
		json.put("userId", userId);
		json.put("select", select);
		// Always page 1; nothing here asks for later pages.
		json.put("pi", "1");
		// Code 118 comes back as funcId, which onResponse does not look at.
		requestAsync(json.toString(), false, this, 118);
	}

	final void refreshList() {
		adapter.notifyDataSetChanged();
		// The empty text shows whenever the list holds zero moods, for example after a success
		// reply with no items.
		emptyText.setVisibility(moods.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onResponse(int funcId, String jsonString) {
		Logger.log(TAG, "mood_response: " + jsonString);
		MoodListResponse response = new MoodListResponse(jsonString);
		if (AppConfig.SUCCESS.equals(response.getFlag())) {
			// Clear then addAll replaces the list rather than appending, so a reload shows only
			// the latest page.
			moods.clear();
			moods.addAll(response.getItems());
			handler.sendEmptyMessage(102);
		} else {
			handler.sendEmptyMessage(103);
		}
		// finishRequest is called for both success and non-success flags.
		RequestManager.getInstance(this).finishRequest();
	}

	@Override
	public void onError(int funcId, Exception e) {
		handler.sendEmptyMessage(103);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled on ACTION_DOWN with the same slide-back animation as the back icon.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** One listitem_mood row per mood: avatar, name, time, text and comment count. */
	class MoodRowAdapter extends BaseAdapter {
		public int getCount() { return moods.size(); }
		public Object getItem(int position) { return moods.get(position); }
		public long getItemId(int position) { return position; }

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.listitem_mood, parent, false);
			}
			MoodItem item = moods.get(position);
			// The icon field may hold several URLs separated by ';', and only the first is
			// displayed.
			ImageLoader2.getInstance().displayImage(item.getIconUrl().split(";")[0],
					(ImageView) convertView.findViewById(R.id.listitem_iv_icon), true, R.drawable.bg_default_listitem_icon);
			((TextView) convertView.findViewById(R.id.listitem_tv_name)).setText(
					"".equals(item.getNick()) ? item.getUserName() : item.getNick());
			((TextView) convertView.findViewById(R.id.listitem_tv_time)).setText(AppUtils.formatTime(item.getTime()));
			((TextView) convertView.findViewById(R.id.mood_text)).setText(
					EmojiUtils.parseEmoji(MoodActivity.this, item.getContentText(), 30, 30));
			((TextView) convertView.findViewById(R.id.tv_comment_num)).setText(item.getCommentNum());
			// The image grid in the row layout is hidden for every mood, so rows show text only.
			convertView.findViewById(R.id.gridview_mood).setVisibility(View.GONE);
			return convertView;
		}
	}
}
