/*
 * Shows the current user's goods in a grid, with a button to release a new item. onCreate queues
 * message 100 on the handler. requestGoods sends a funid 117 query for the stored user id and page
 * under request id 1. On success, onResponse keeps the parsed items and queues message 102.
 * updateGoodsList then shows the refresh layout for an empty list or binds the grid. goods,
 * goodsAdapter and pageIndex are shared across these steps; pageIndex is never changed in this
 * class, so page 1 is always requested.
 */
package com.dalvivan.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvivan.config.AppConfig;
import com.dalvivan.me.R;
import com.dalvivan.me.adapter.GoodsListAdapter;
import com.dalvivan.me.model.GoodsListResponse;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.impl.BaseReqActivity;
import com.dalvivan.net.RequestManager;
import com.dalvivan.net.ResponseListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品信息页
 */
public class GoodsInfoActivity extends BaseReqActivity implements
		View.OnClickListener, ResponseListener {
	private List goods;
	GoodsListAdapter goodsAdapter;
	GridView goodsGrid;
	ImageView backButton;
	TextView releaseButton;
	Context context;
	int pageIndex = 1;
	RelativeLayout refreshLayout;
	Handler handler = new GoodsInfoHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
		// This must run before setContentView, which it does here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_show_goods);
		initViews();
		bindListeners();
		Message msg = handler.obtainMessage();
		msg.what = 100;
		handler.sendMessage(msg);
	}

	private void initViews() {
		releaseButton = (TextView) findViewById(R.id.good_release);
		backButton = (ImageView) findViewById(R.id.iv_back);
		goodsGrid = (GridView) findViewById(R.id.gd_grid);
		refreshLayout = (RelativeLayout) findViewById(R.id.relative_refresh);
	}

	private void bindListeners() {
		releaseButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		case R.id.good_release:
			startActivity(new Intent(context, GoodsReleaseActivity.class));
			break;
		default:
			break;
		}
	}

	final void requestGoods() throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("funid", "117");
		obj.put("pi", String.valueOf(pageIndex));
		obj.put("userId", PrefUtils.getString("userid"));
		requestAsync(obj.toString(), false, this, 1);
	}

	@Override
	public void onResponse(int id, String result) {
		if (result != null) {
			switch (id) {
			case 1:
				try {
					GoodsListResponse response = new GoodsListResponse(result);
					// A non-success flag or any parse exception leaves goods unchanged and sends
					// no message.
					if (response.getFlag().equals(AppConfig.SUCCESS_CODE)) {
						goods = response.getItems();
						Message msg = handler.obtainMessage();
						msg.what = 102;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
				}
			default:
				break;
			}
		}
		// Called for every response, whatever its id or outcome.
		RequestManager.getInstance(this).finishRequest();
	}

	@Override
	public void onError(int id, Exception e) {

	}

	final void updateGoodsList() {
		// Requires goods from a successful response. An empty list shows the refresh layout, and a
		// later non-empty list hides it again.
		if (goods.size() == 0) {
			refreshLayout.setVisibility(View.VISIBLE);
		} else {
			refreshLayout.setVisibility(View.GONE);
			if (goodsAdapter == null) {
				goodsAdapter = new GoodsListAdapter(context, goods);
				goodsGrid.setAdapter(goodsAdapter);
			} else {
				// Once the adapter exists, refreshing is deferred to message 103 rather than done
				// here.
				Message msg = handler.obtainMessage();
				msg.what = 103;
				handler.sendMessage(msg);
			}
		}
	}
}
