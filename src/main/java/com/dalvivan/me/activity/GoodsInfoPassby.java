/*
 * Shows the goods of a user taken from a LocationItem passed as the "item" extra, using the same
 * grid layout as the own-goods screen. onCreate reads that user's id, shows the release button
 * only when the id matches the stored user id, then queues message 100. requestGoodsByUser sends a
 * funid 117 query for the given user and page under request id 1. onResponse keeps the parsed
 * items and queues message 102, and updateGoodsList binds or refreshes the grid. goods,
 * goodsAdapter, userId and passbyItem are the state these steps share.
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
import com.dalvivan.me.bean.LocationItem;
import com.dalvivan.me.model.GoodsListResponse;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.impl.BaseReqActivity;
import com.dalvivan.net.RequestManager;
import com.dalvivan.net.ResponseListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsInfoPassby extends BaseReqActivity implements
		View.OnClickListener, ResponseListener {
	private List goods;
	GoodsListAdapter goodsAdapter;
	GridView goodsGrid;
	ImageView backButton;
	TextView releaseButton;
	Context context;
	int pageIndex = 1;
	RelativeLayout refreshLayout;
	/**
	 * Stays empty when no item extra is given.
	 */
	String userId = "";
	LocationItem passbyItem;
	Handler handler = new GoodsInfoPassbyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_show_goods);
		initViews();
		bindListeners();
		// 初始化intent数据
		if (getIntent() != null) {
			if (getIntent().getExtras() != null
					&& getIntent().getExtras().getSerializable(
							"item") != null) {
				// Presence is checked with getSerializable, then the value is read with get and
				// cast. userId comes from this item.
				passbyItem = (LocationItem) getIntent().getExtras().get("item");
				userId = passbyItem.userId;
			}
		}
		// An item for the signed-in user shows the release button; anyone else's hides it. This
		// check decides the final visibility.
		if (userId.equals(PrefUtils.getString("userid"))) {
			releaseButton.setVisibility(View.VISIBLE);
		} else {
			releaseButton.setVisibility(View.GONE);
		}
		Message msg = handler.obtainMessage();
		msg.what = 100;
		handler.sendMessage(msg);
	}

	private void initViews() {
		releaseButton = (TextView) findViewById(R.id.good_release);
		backButton = (ImageView) findViewById(R.id.iv_back);
		goodsGrid = (GridView) findViewById(R.id.gd_grid);
		refreshLayout = (RelativeLayout) findViewById(R.id.relative_refresh);
		// Runs before the extras are read, so userId is still empty here. onCreate sets the
		// visibility again afterwards.
		if (userId.equals(PrefUtils.getString("item"))) {
			releaseButton.setVisibility(View.VISIBLE);
		} else {
			releaseButton.setVisibility(View.GONE);
		}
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

	/**
	 * The parameter, not the userId field, decides whose goods are requested. pageIndex stays 1
	 * because this class never changes it.
	 */
	final void requestGoodsByUser(final String userId) throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("funid", "117");
		obj.put("pi", String.valueOf(pageIndex));
		obj.put("userId", userId);
		requestAsync(obj.toString(), false, this, 1);
	}

	@Override
	public void onResponse(int id, String result) {
		if (result != null) {
			switch (id) {
			case 1:
				try {
					GoodsListResponse response = new GoodsListResponse(result);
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
		// Runs for every response, including a null result, failed parsing or a non-success flag.
		RequestManager.getInstance(this).finishRequest();
	}

	@Override
	public void onError(int id, Exception e) {

	}

	/**
	 * 更新商品列表
	 */
	final void updateGoodsList() {
		// Unlike the own-goods screen, an empty list changes nothing here and the refresh layout
		// is not shown. Requires goods to have been set first.
		if (goods.size() != 0) {
			if (goodsAdapter == null) {
				goodsAdapter = new GoodsListAdapter(context, goods);
				goodsGrid.setAdapter(goodsAdapter);
			} else {
				Message msg = handler.obtainMessage();
				msg.what = 103;
				handler.sendMessage(msg);
			}
		}
	}

}
