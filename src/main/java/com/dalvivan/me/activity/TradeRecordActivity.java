/*
 * Loads and lists the user's trade records with request funid 149. onCreate posts message 100 to
 * the handler. A successful reply replaces records and posts 102; any failure dismisses the
 * progress dialog and posts 103. showTradeRecords builds the list adapter over records and toggles
 * the empty-state text.
 */
package com.dalvivan.me.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvivan.config.AppConfig;
import com.dalvivan.me.R;
import com.dalvivan.me.application.AppExitManager;
import com.dalvivan.me.model.TradeRecList;
import com.dalvivan.me.model.TradeRecListResponse;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.impl.BaseReqActivity;
import com.dalvivan.net.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易记录(149)
 */
public class TradeRecordActivity extends BaseReqActivity implements View.OnClickListener, ResponseListener {
	Context context;
	ListView recordList;
	TextView emptyText;
	/**
	 * Starts empty and is replaced, not appended to, by each successful reply.
	 */
	List<TradeRecList> records = new ArrayList<TradeRecList>();
	Handler handler = new TradeRecordHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_trading_record);
		AppExitManager.getInstance().addActivity(this);
		context = this;
		recordList = (ListView) findViewById(R.id.lv_trade_record);
		emptyText = (TextView) findViewById(R.id.tv_empty);
		findViewById(R.id.iv_back).setOnClickListener(this);
		// The first load is started through the handler rather than directly.
		handler.sendEmptyMessage(100);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		}
	}

	final void requestTradeRecords() throws JSONException {
		JSONObject param = new JSONObject();
		param.put("funid", "149");
		param.put("userId", PrefUtils.getString("userid"));
		requestAsync(param.toString(), false, this, 1);
	}

	final void showTradeRecords() {
		// The empty text shows when records has no items and is hidden otherwise; a new adapter is
		// set on every call.
		emptyText.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
		recordList.setAdapter(new BaseAdapter() {
			public int getCount() {
				return records.size();
			}

			public Object getItem(int position) {
				return records.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View view, ViewGroup parent) {
				// A row reuses the recycled view when the list supplies one, and inflates the row
				// layout only when that view is null.
				if (view == null)
					view = LayoutInflater.from(context).inflate(R.layout.listitem_trade_record, null);
				TradeRecList rec = records.get(position);
				((TextView) view.findViewById(R.id.tv_trade_info)).setText(rec.getHelpInfo());
				((TextView) view.findViewById(R.id.tv_trade_pollen)).setText(rec.getPollDetail());
				((TextView) view.findViewById(R.id.tv_trade_time)).setText(rec.getTime());
				return view;
			}
		});
	}

	@Override
	public void onResponse(int requestCode, String response) {
		// A null response, or a flag other than SUCCESS_FLAG, takes the same path as a network
		// error: onError with a null exception.
		TradeRecListResponse res = response == null ? null : new TradeRecListResponse(response);
		if (res != null && AppConfig.SUCCESS_FLAG.equals(res.getFlag())) {
			records = res.getItems();
			handler.sendEmptyMessage(102);
		} else {
			onError(requestCode, null);
		}
	}

	@Override
	public void onError(int requestCode, Exception e) {
		// This is the shared failure path: the progress dialog is dismissed first, then the
		// handler reports through message 103.
		AppUtils.dismissProgressDialog();
		handler.sendEmptyMessage(103);
	}
}
