/*
 * Lets the user write a reason and ask to join a group taken from the launch intent. Tapping the
 * apply text checks that the reason is not empty and posts message 100 to handler.
 * sendApplyRequest sends funid 209, and onResponse reads the flag: success posts 102, flag "2"
 * falls back to the chat SDK's join request, and other flags or errors post 103 with a message
 * text. addToGroup is a separate path that shows a progress dialog and runs ApplyJoinGroupRunnable
 * on a new thread.
 */
package com.dalvivan.me.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMGroupManager;
import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.application.AppExitManager;
import com.dalvivan.me.bean.LocationItem;
import com.dalvivan.me.model.BaseResponse;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.impl.BaseReqActivity;
import com.dalvivan.net.RequestManager;
import com.dalvivan.net.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请加群界面
 *
 */
public class ApplyAdd2GroupActivity extends BaseReqActivity implements View.OnClickListener,ResponseListener{
	TextView applyTextView;
	private EditText applyEditText;
	String TAG = "ApplyAdd2GroupActivity";

	Context context = null;
	private String groupName = "";
	String groupId = "";
	private String groupOwner = "";
	
	LocationItem groupInfo = null;
	/**
	 * Receives messages 100, 102 and 103 posted from this class; message 103 carries its text in
	 * obj.
	 */
	Handler handler = new ApplyAdd2GroupHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppExitManager.getInstance().addActivity(this);
		setContentView(R.layout.applyadd2group);
		bindViews();
		loadGroupInfo();
	}
	
	private void bindViews() {
		applyEditText = (EditText) findViewById(R.id.et_apply);
		applyTextView = (TextView) findViewById(R.id.tv_apply);
	}
	
	/**
	 * context is assigned here, not in onCreate. Without an "item" extra, groupId and groupOwner
	 * stay empty strings.
	 */
	private void loadGroupInfo() {
		context = this;
		if (getIntent().getExtras() != null && getIntent().getExtras().getSerializable("item") != null) {
			groupInfo = (LocationItem) getIntent().getExtras().getSerializable("item");
			groupId = groupInfo.groupId;
			groupOwner = groupInfo.groupOwner;
		}
		Logger.logTag(TAG, "apply——groupId:"+groupId);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case R.id.tv_apply:
			// A null or empty reason stops with a toast before anything is posted.
			if (applyEditText.getText() == null || applyEditText.getText().toString() == null
					|| "".equals(applyEditText.getText().toString())) {
				AppUtils.showToast("请填写申请理由");
				return;
			}
			try {
				
				Message msg = handler.obtainMessage();
				msg.what = 100;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
	final void sendApplyRequest() {
		
		// funid 209 submits the reason. The reply returns to onResponse with actionId 1.
		JSONObject json = new JSONObject();
		try {
			json.put("funid", "209");
			json.put("groupId", groupId);
			json.put("msg", this.applyEditText.getText().toString());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.logTag(TAG, "ApplyAdd2GroupActivity = " + json.toString());
		this.requestAsync(json.toString(), false, this, 1);
	}
	
	@Override
	public void onResponse(int actionId, String response) {
		AppUtils.dismissProgressDialog();
		// When offline it returns early, so the release call at the end is skipped on this path.
		if (!AppUtils.isNetworkConnected(this)) {
			AppUtils.showToast("网络堵塞");
			AppUtils.dismissProgressDialog();
			return;
		}
		if (null != response) {
			Logger.logTag(TAG, "response_applyGroup:" + response);
			switch (actionId) {
			case 1:
				try {
					BaseResponse result = new BaseResponse(response);
					if (result.getFlag().equals(AppConfig.SUCCESS_FLAG)) {
						Message msg = handler.obtainMessage();
						msg.what = 102;
						handler.sendMessage(msg);
					} else if ("2".equals(result.getFlag())) {
						applyToGroupViaSdk();
					} else {
						// Shows the server's "msg" text if present, otherwise a generic
						// unknown-error text.
						String errorMsg = new JSONObject(response).optString(
								"msg", "未知类型错误");
						Message msg = handler.obtainMessage();
						msg.what = 103;
						msg.obj = errorMsg;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					AppUtils.showToast("数据解析异常!");
				}
				break;
			default:
				AppUtils.dismissProgressDialog();
				AppUtils.showToast("服务器异常，请稍后再试!");
				break;
			}
		}

		RequestManager.getInstance(this).release();
	}

	@Override
	public void onError(int actionId, Exception cause) {
		AppUtils.dismissProgressDialog();
		Message msg = handler.obtainMessage();
		msg.what = 103;
		msg.obj = "服务器异常，请稍后再试!";
		handler.sendMessage(msg);
	}


	/**
	 * 申请加入群
	 * @param view
	 */
	public void addToGroup(View view) {
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage("正在发送请求...");
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		// The request runs off the UI thread, and the dialog is handed to ApplyJoinGroupRunnable
		// along with this activity.
		new Thread(new ApplyJoinGroupRunnable(this, pd)).start();
	}
	
	final void applyToGroupViaSdk() {
		try {
			// Success shows a toast and closes the screen. Any exception logs its message and
			// leaves the screen open with a failure toast.
			EMGroupManager.getInstance().applyJoinToGroup(groupId, applyEditText.getText().toString());
			AppUtils.showToast("提交申请成功，请等待群主确认");
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		} catch (Exception e) {
			Logger.logTag(TAG, "e:"+e.getMessage());
			AppUtils.showToast("给群主发送通知失败!");
		}
	}
}
