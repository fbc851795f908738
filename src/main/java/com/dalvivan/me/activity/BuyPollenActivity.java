/*
 * Buys pollen at 10 pollen per yuan. The count field, watched by PollenAmountWatcher, feeds
 * pollenCount, and the minus and plus buttons change the count only by rewriting that field. Pay
 * posts 100 to BuyPollenHandler. requestPayment places the order (funid 150, code 1), and a
 * successful reply stores orderId and payInfo and posts 105. startAlipay runs the payment off the
 * UI thread. reportPaymentStatus sends funid 151, and a successful paid report (code 2) posts 106.
 * Any failure flag or error posts 103.
 */
package com.dalvivan.me.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.application.AppExitManager;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.impl.BaseReqActivity;
import com.dalvivan.net.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买花粉：下单(150)、支付宝支付、上报支付结果(151)。10花粉 = 1元。
 */
public class BuyPollenActivity extends BaseReqActivity implements View.OnClickListener, ResponseListener {
	String TAG = "BuyPollenActivity";
	Context context;
	ImageView backView;
	ImageView minusView;
	ImageView plusView;
	EditText countEdit;
	TextView rmbText;
	Button payButton;
	/**
	 * Read by the buttons and the order; the plus and minus buttons change it only through
	 * countEdit.
	 */
	int pollenCount = 0;
	/**
	 * Both are filled from the data of a successful order reply: orderId is sent back with 151 and
	 * payInfo goes to the payment thread.
	 */
	String orderId = "";
	String payInfo = "";
	Handler handler = new BuyPollenHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_buy_pollen);
		AppExitManager.getInstance().addActivity(this);
		context = this;
		backView = (ImageView) findViewById(R.id.iv_back);
		minusView = (ImageView) findViewById(R.id.iv_minus);
		plusView = (ImageView) findViewById(R.id.iv_plus);
		countEdit = (EditText) findViewById(R.id.et_num);
		rmbText = (TextView) findViewById(R.id.tv_rmb);
		payButton = (Button) findViewById(R.id.bt_pay);
		backView.setOnClickListener(this);
		minusView.setOnClickListener(this);
		plusView.setOnClickListener(this);
		payButton.setOnClickListener(this);
		countEdit.addTextChangedListener(new PollenAmountWatcher(this));
		// Set after the watcher is attached, so the starting 100 pollen (10 yuan) reaches it like
		// typed input.
		countEdit.setText("100");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Back posts 106, the same message a confirmed payment posts.
			handler.sendEmptyMessage(106);
			break;
		// 每次加减10花粉(1元)
		case R.id.iv_minus:
			// Only counts above 10 go down, so 20 becomes 10 and at 10 nothing changes; the button
			// stays enabled only while the count is above 10.
			if (pollenCount > 10)
				countEdit.setText(String.valueOf(pollenCount - 10));
			minusView.setEnabled(pollenCount > 10);
			break;
		case R.id.iv_plus:
			countEdit.setText(String.valueOf(pollenCount + 10));
			minusView.setEnabled(pollenCount > 10);
			break;
		case R.id.bt_pay:
			// A count of 0 places no order.
			if (pollenCount > 0)
				handler.sendEmptyMessage(100);
			break;
		default:
			break;
		}
	}

	/** 向服务器下单，返回订单号和支付串 */
	final void requestPayment() throws JSONException {
		JSONObject param = new JSONObject();
		param.put("funid", "150");
		param.put("userId", PrefUtils.getString("userid"));
		param.put("pollen", String.valueOf(pollenCount));
		// The amount is pollen divided by 10.0, so 100 sends "10.0" and 15 sends "1.5".
		param.put("amount", String.valueOf(pollenCount / 10.0D));
		Logger.debug(TAG, "下单" + param.toString());
		requestAsync(param.toString(), false, this, 1);
	}

	/** PayTask.pay blocks, so it runs on its own thread; its answer comes back as message 1. */
	final void startAlipay() {
		new Thread(new AlipayPayRunnable(this, payInfo)).start();
	}

	/** "1" paid, "0" failed. A reported payment closes the screen once the server has it. */
	final void reportPaymentStatus(String status) throws JSONException {
		JSONObject param = new JSONObject();
		param.put("funid", "151");
		param.put("userId", PrefUtils.getString("userid"));
		param.put("orderId", orderId);
		param.put("status", status);
		// Code 2 marks a paid report and code 3 a failed one; onResponse reacts to a successful
		// code-3 reply by doing nothing.
		requestAsync(param.toString(), false, this, "1".equals(status) ? 2 : 3);
	}

	@Override
	public void onResponse(int requestCode, String response) {
		if (response == null)
			return;
		try {
			JSONObject obj = new JSONObject(response);
			// A missing flag becomes "" and takes the failure branch with the server's msg text.
			String flag = obj.optString("flag", "");
			Message msg = handler.obtainMessage();
			if (!flag.equals(AppConfig.SUCCESS_FLAG)) {
				msg.what = 103;
				msg.obj = obj.optString("msg", "");
			} else if (requestCode == 1) {
				JSONObject data = obj.optJSONObject("data");
				// A success reply with no data object throws here, and the catch turns that into
				// message 103.
				orderId = data.optString("orderId", "");
				payInfo = data.optString("payInfo", "");
				msg.what = 105;
			} else if (requestCode == 2) {
				msg.what = 106;
			} else {
				// A successful failed-payment report sends no message.
				return;
			}
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(103);
		}
	}

	@Override
	public void onError(int requestCode, Exception e) {
		// Any network failure posts 103 with no obj, unlike a refused reply, which carries the
		// server's msg.
		handler.sendEmptyMessage(103);
	}
}
