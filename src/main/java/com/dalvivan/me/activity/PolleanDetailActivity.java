/*
 * Loads a paged list of pollen records for the stored user and shows them in a ListView. onCreate
 * posts message 100 to the handler, and requestPollenList sends function 145 with the current
 * page. onResponse stores the parsed reply and posts 102, or 103 with the server's msg. updateList
 * then reads that stored reply, takes the next page number from it, and creates or extends the
 * adapter.
 */
package com.dalvivan.me.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalvivan.config.AppConfig;
import com.dalvivan.me.R;
import com.dalvivan.me.adapter.PollenDetailAdapter;
import com.dalvivan.me.model.PollenListResponse;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.impl.BaseReqActivity;
import com.dalvivan.net.ResponseListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 花粉详细页面
 */
public class PolleanDetailActivity extends BaseReqActivity implements View.OnClickListener, ResponseListener {
	Context context;
	List pollenList;
	PollenDetailAdapter adapter;
	ImageView backImage;
	ListView listView;
	int page = 1;
	Handler handler = new DetailMessageHandler(this);
	PollenListResponse response;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		context = this;
		super.onCreate(savedInstanceState);
		// 消除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.layout_pollen_details);
		initViews();
		bindListeners();

		Message msg = handler.obtainMessage();
		msg.what = 100;
		handler.sendMessage(msg);
	}

	private void initViews() {
		listView = (ListView) this.findViewById(R.id.pol_list);
		backImage = (ImageView) this.findViewById(R.id.iv_back);
	}

	private void bindListeners() {
		backImage.setOnClickListener(this);
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		}
	}


	final void requestPollenList() throws JSONException {
		JSONObject req = new JSONObject();
		req.put("funid", "145");
		// Sent as a string; page starts at 1 and is later replaced by the server's extra value.
		req.put("pi", String.valueOf(page));
		req.put("userId", PrefUtils.getString("userid"));
		requestAsync(req.toString(), false, this, 1);

	}

	 final void updateList() {
		 try {
		if (response.getFlag().equals(AppConfig.SUCCESS)) {
			pollenList = response.getItems();
			// Example: extra "3" sets page to 3 for the next requestPollenList. Non-numeric text
			// throws before the adapter is touched, so that reply's items are dropped and the
			// toast shows.
			page = Integer.parseInt(response.getExtra());
				// The first reply creates and attaches the adapter; later replies append through
				// addItems, so rows accumulate across pages.
				if (adapter == null) {
					adapter = new PollenDetailAdapter(context, pollenList);
					listView.setAdapter(adapter);
				} else {
					adapter.addItems(pollenList);
				}
			}
		 }catch (Exception e){
			 AppUtils.showToast("数据解析异常!");
		 }
	}



	@Override
		public void onResponse(int funcId, String jsonString) {

			if (jsonString != null){
				try {
					response = new PollenListResponse(jsonString);
					if (response.getFlag().equals(AppConfig.SUCCESS)) {
						Message msg1 = handler.obtainMessage();
						msg1.what = 102;
						handler.sendMessage(msg1);
					} else {
						JSONObject jsonObject = new JSONObject(jsonString);
						String rString = jsonObject.optString("msg", "未知类型错误");
						Message msg2 = handler.obtainMessage();
						msg2.what = 103;
						msg2.obj = rString;
						handler.sendMessage(msg2);

				}
			} catch (Exception e) {

				AppUtils.showToast("数据解析异常!");
			}
		}
	}


		@Override
		public void onError(int funcId, Exception e) {

		}
}
