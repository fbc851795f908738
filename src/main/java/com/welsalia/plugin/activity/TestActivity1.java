/*
 * Test screen that fills a form with sample order values and turns them into a signed XML order
 * request for WelsaliaChannelActivity. onCreate binds the fifteen inputs, presets them and
 * attaches a PayClickListener to the pay button. pay reads every input back into fields and copies
 * them into an OrderInfo. It then MD5-signs the non-empty values and embeds fields and signature
 * into the XML it sends. onResume refreshes the order number each time the screen comes back.
 */
package com.welsalia.plugin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.welsalia.plugin.bean.OrderInfo;
import com.welsalia.plugin.util.CommUtils;
import com.welsalia.plugin.util.Md5Utils;
import com.dalvivan.me.R;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;

public class TestActivity1 extends Activity {
	
	EditText merchantCodeInput;
	EditText notifyUrlInput;
	EditText versionInput;
	EditText signTypeInput;
	
	EditText orderNoInput;
	EditText orderTimeInput;
	EditText orderAmountInput;
	
	EditText productNameInput;
	EditText redoFlagInput;
	
	EditText productCodeInput;
	EditText productNumInput;
	EditText productDescInput;
	EditText extraReturnParamInput;

	EditText customerNameInput;
	EditText customerIdNumberInput;
	
	private Button payButton;

	/**
	 * Copies of the inputs, overwritten by pay on each call.
	 */
	String merchantCode;
	String notifyUrl;
	String interfaceVersion;
	String signType;
	
	String orderNo;
	String orderTime;
	String orderAmount;
	
	String productName;
	String redoFlag;
	
	String productCode;
	String productNum;
	String productDesc;
	String extraReturnParam;
	
	String customerName;
	String customerIdNumber;

	/**
	 * 读取输入，签名并生成请求xml，然后打开支付页面
	 */
	static void pay(TestActivity1 activity) {
		// Every field is reread on each call, so edits made after onCreate are used.
		activity.merchantCode = activity.merchantCodeInput.getText().toString();
		activity.notifyUrl = activity.notifyUrlInput.getText().toString();
		activity.interfaceVersion = activity.versionInput.getText().toString();
		activity.signType = activity.signTypeInput.getText().toString();
		activity.orderNo = activity.orderNoInput.getText().toString();
		activity.orderTime = activity.orderTimeInput.getText().toString();
		activity.orderAmount = activity.orderAmountInput.getText().toString();
		activity.productName = activity.productNameInput.getText().toString();
		activity.redoFlag = activity.redoFlagInput.getText().toString();
		activity.productCode = activity.productCodeInput.getText().toString();
		activity.productNum = activity.productNumInput.getText().toString();
		activity.productDesc = activity.productDescInput.getText().toString();
		activity.extraReturnParam = activity.extraReturnParamInput.getText().toString();
		activity.customerName = activity.customerNameInput.getText().toString();
		activity.customerIdNumber = activity.customerIdNumberInput.getText().toString();
		
		OrderInfo order = new OrderInfo();
		order.setMerchantCode(activity.merchantCode);
		order.setNotifyUrl(activity.notifyUrl);
		order.setInterfaceVersion(activity.interfaceVersion);
		order.setOrderNo(activity.orderNo);
		order.setOrderTime(activity.orderTime);
		order.setOrderAmount(activity.orderAmount);
		order.setProductName(activity.productName);
		order.setRedoFlag(activity.redoFlag);
		order.setProductCode(activity.productCode);
		order.setProductNum(activity.productNum);
		order.setProductDesc(activity.productDesc);
		order.setExtraReturnParam(activity.extraReturnParam);
		// Name and id number go into the extend parameter as one string, e.g. name X and id 123
		// give customer_name^X|customer_idNumber^123.
		order.setExtendParam(CommUtils.buildCustomerInfo(activity.customerName, activity.customerIdNumber));
		
		// 拼接非空参数并附加商户密钥
		Map map = order.toMap();
		StringBuffer buffer = new StringBuffer();
		// Appends key=value& for each non-empty value in the map's iteration order, so that order
		// decides the signed string; e.g. entries a=1, b empty, c=3 give a=1&c=3&.
		for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
			String value = (String) entry.getValue();
			if (!TextUtils.isEmpty(value)) {
				buffer.append((String) entry.getKey() + "=" + value + "&");
			}
		}
		// The merchant key comes last, after the trailing ampersand, and the whole string is
		// hashed.
		String sign = buffer.toString() + "key=YOUR_MERCHANT_KEY";
		try {
			// Hashing uses the UTF-8 bytes; if that encoding is unsupported the exception is only
			// printed and sign keeps the unhashed text.
			sign = Md5Utils.md5(sign.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// Element order is fixed here; sign_type is the only value taken from the activity field
		// rather than from OrderInfo.
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><welsalia><request><merchant_code>" + order.getMerchantCode()
				+ "</merchant_code><notify_url>" + order.getNotifyUrl() + "</notify_url><interface_version>" + order.getInterfaceVersion()
				+ "</interface_version><sign_type>" + activity.signType + "</sign_type><sign>" + sign + "</sign><trade><order_no>"
				+ order.getOrderNo() + "</order_no><order_time>" + order.getOrderTime() + "</order_time><order_amount>" + order.getOrderAmount()
				+ "</order_amount><product_name>" + order.getProductName() + "</product_name><redo_flag>" + order.getRedoFlag()
				+ "</redo_flag><product_code>" + order.getProductCode() + "</product_code><product_num>" + order.getProductNum()
				+ "</product_num><product_desc>" + order.getProductDesc() + "</product_desc><extra_return_param>" + order.getExtraReturnParam()
				+ "</extra_return_param><extend_param>" + order.getExtendParam() + "</extend_param></trade></request></welsalia>";
		
		// The result screen is named by class string in the ActivityName extra, next to the XML.
		Intent intent = new Intent(activity, WelsaliaChannelActivity.class);
		intent.putExtra("xml", xml);
		intent.putExtra("ActivityName", "com.welsalia.plugin.activity.TestMerchantPayResultActivity");
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_class_earn);
		
		merchantCodeInput = (EditText) findViewById(R.id.merchant_code);
		notifyUrlInput = (EditText) findViewById(R.id.notify_url);
		versionInput = (EditText) findViewById(R.id.version);
		signTypeInput = (EditText) findViewById(R.id.sign_type);
		
		orderNoInput = (EditText) findViewById(R.id.order_no);
		orderTimeInput = (EditText) findViewById(R.id.order_time);
		orderAmountInput = (EditText) findViewById(R.id.order_amount);
		
		productNameInput = (EditText) findViewById(R.id.product_name);
		redoFlagInput = (EditText) findViewById(R.id.redo_flag);
		
		productCodeInput = (EditText) findViewById(R.id.product_code);
		productNumInput = (EditText) findViewById(R.id.product_num);
		productDescInput = (EditText) findViewById(R.id.product_Desc);
		extraReturnParamInput = (EditText) findViewById(R.id.extra_return_param);
		
		payButton = (Button) findViewById(R.id.paybutton);
		
		customerNameInput = (EditText) findViewById(R.id.customer_name);
		customerIdNumberInput = (EditText) findViewById(R.id.customer_idNumber);
		
		
		// 商户号
		merchantCodeInput.setText("YOUR_MERCHANT_CODE");
		// 通报地址
		notifyUrlInput.setText("http://203.0.113.10:3080/return/return.jsp");
		// 版本
		versionInput.setText("V3.0");
		// 签名方式
		signTypeInput.setText("MD5");

		// 订单号
		orderNoInput.setText(System.currentTimeMillis() + "");

		// 订单时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The preset order time uses the device clock in yyyy-MM-dd HH:mm:ss form, with a 24-hour
		// clock.
		String time = sdf.format(new Date());
		orderTimeInput.setText(time);
		// 订单金额
		orderAmountInput.setText("0.1");

		// 商品名称
		productNameInput.setText("productname");

		// 检验请求重发标记
		redoFlagInput.setText("1");

		// 商品编码
		productCodeInput.setText("");
		// These optional fields start empty, so they add nothing to the signed string unless the
		// user fills them.
		productNumInput.setText("");
		productDescInput.setText("");
		extraReturnParamInput.setText("");
		
		
		// The listener is given this activity.
		payButton.setOnClickListener(new PayClickListener(this));

	}

	@Override
	protected void onResume() {
		// Every resume, the first after onCreate and each return from the payment screen alike,
		// gets a fresh millisecond order number.
		orderNoInput.setText(System.currentTimeMillis() + "");
		super.onResume();
	}

}
