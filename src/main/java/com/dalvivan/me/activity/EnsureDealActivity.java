/*
 * Shows one deal through EnsureDealFragment and lets the user cancel it with a request to the
 * server. The fragment reports a selection string through onResult. The cancel button reads that
 * string to choose between a confirmation dialog, an immediate request or a wait toast. Every step
 * after the click goes through the handler: CANCEL_DEAL sends the request, onResponse and onError
 * turn the reply into CANCEL_SUCCEED or CANCEL_FAILED, and success refreshes the shared deal list
 * and closes the screen.
 */
package com.dalvivan.me.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalvivan.config.AppConfig;
import com.dalvivan.net.ResponseListener;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.friends.DealListManager;
import com.dalvivan.me.friends.EnsureDealFragment;
import com.dalvivan.me.listener.OnResultListener;
import com.dalvivan.me.model.PublicationList;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.HttpPostUtils;
import com.dalvivan.me.utils.PrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EnsureDealActivity extends FragmentActivity implements View.OnClickListener, ResponseListener, OnResultListener {
	
	/** 
	 * 判断删除or取消交易  
	 */
	String selection = "";
	
	/** 
	 * 取消交易  
	 */
	static final int CANCEL_DEAL = 100;
	
	/** 
	 * 请求取消交易  
	 */
	static final int REQUEST_CANCEL = 1;

	/** 
	 * 交易取消成功  
	 */
	static final int CANCEL_SUCCEED = 102;
	
	/** 
	 * 交易取消失败  
	 */
	static final int CANCEL_FAILED = 103;
	
	String emptyText = "";
	
	EnsureDealFragment dealFragment;
	
	TextView cancelButton;
	
	String logTag = "EnsureDealActivity";
	
	/**
	 * Copied from the item and sent as the request's type field; the value "1" also hides the
	 * cancel button.
	 */
	String dealType;
	
	/**
	 * Deal id taken from the item and sent as actId in the cancel request.
	 */
	String actId;
	
	PublicationList item;
	
	Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_ensuredeal);
		initData();
	}
	
	/**
	 * Nothing is set up when the intent has no extras or no serializable "item"; dealType, actId
	 * and dealFragment then stay null and no fragment is shown.
	 */
	private void initData() {
		
		cancelButton = ((TextView) findViewById(R.id.cancel));
				
		cancelButton.setOnClickListener(this);
		
		if(getIntent().getExtras() != null){
            
	        if(getIntent().getExtras().getSerializable("item") != null){
	        	
	        	item = (PublicationList) getIntent().getExtras().getSerializable("item");
	        	dealType = item.getType();
	        	
	        	if(dealType.equals("1")) {
	        		cancelButton.setVisibility(View.GONE);
	        	}
	        	
	            actId = item.getActId();
	            
	            dealFragment = new EnsureDealFragment(item);
	            
	            // Registers this activity as the fragment's OnResultListener, which is how
	            // selection gets filled.
	            dealFragment.setCallback(this);
	            
	            showFragment();
	            
	        }
	        
	     }
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.iv_back:
            finish();
            overridePendingTransition(R.anim.slide_left_in,
                    R.anim.slide_right_out);
            break;
        case R.id.cancel:
        		
        		// Example: selection "10" asks for confirmation first, "0" sends at once, and any
        		// other non-empty value does nothing.
        		if (!"".equals(selection)) {
					
        			if ("10".equals(selection)) {
        				
        				showCancelDialog();
        				
        			} else if ("0".equals(selection)) {
        				
        				// Goes through the handler instead of calling sendDealRequest directly,
        				// the same path the dialog's confirm button uses.
        				Message message = handler.obtainMessage();
    					
        				message.what = CANCEL_DEAL;
    					
        				handler.sendMessage(message);
        				
        			}
        			
				} else {
					
					AppUtils.showToast("请稍后");
					
				}
        		
        		
            break;
        
		}		
		
	}
	
	/**
	 * Created as a field while the activity is constructed on the main thread, so its messages run
	 * there; onResponse and onError post here instead of touching the UI themselves.
	 */
	final Handler handler = new Handler() {
    	
		 @Override
         public void handleMessage(Message msg) {
				 
			 super.handleMessage(msg);
			 
			 switch (msg.what) {
			 
			 	case CANCEL_DEAL:
			 		
			 		sendDealRequest(REQUEST_CANCEL);
			 		
			 		break;
			 		
				case CANCEL_SUCCEED:
	            	
	            	AppUtils.showToast("成功取消交易，恭喜您完成此约定！");
	            	
	            	onDeleteSuccess();
	                
	            	break;
	            	
				case CANCEL_FAILED:
					
					 // msg.obj is the server's msg text from onResponse; it is null after onError
					 // or a JSON failure, and then the generic failure text is shown.
					 AppUtils.showToast(msg.obj != null && !"".equals(msg.obj) ? msg.obj.toString() : "请求失败");
					 
				break;
				
			 }
		 }
	 };
	 
	 /**
	  * Builds a body with funid 226, the deal's actId and type and the stored userid, then posts
	  * it asynchronously with this activity as listener and request as the id echoed back to
	  * onResponse. A JSONException only prints its trace, and the request is still sent with
	  * whatever fields were added.
	  */
	 private void sendDealRequest(int request) {
		 
		 JSONObject requestJ = new JSONObject();
		 
		 try {
			 
			 requestJ.put("funid", "226");
			 
			 requestJ.put("actId", actId);
			 
			 requestJ.put("type", dealType);
			 
			 requestJ.put("userId", PrefUtils.getString("userid"));
			 
		} catch (JSONException e) {
			
			e.printStackTrace();
			
		}
		 
		 HttpPostUtils.postAsync(requestJ.toString(), false, EnsureDealActivity.this, request);
		 
		 Logger.log(logTag, "requestJ:" + requestJ.toString());
		 
	 }
	
	/**
	 * Shows a second toast, refreshes the deal list through the static DealListManager.instance
	 * when one exists, and finishes in the finally block so the screen closes even if the refresh
	 * throws.
	 */
	final void onDeleteSuccess() {
		try {
			AppUtils.showToast("已成功删除此消息");
			if(DealListManager.instance != null){
				DealListManager.instance.refresh();
			}
		} catch (Exception e) {
		} finally {
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
		}		
	}	
	
	private void showCancelDialog() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		// The confirm button posts CANCEL_DEAL; the negative button does nothing beyond the
		// dialog's default dismiss.
		builder.setTitle("确定要删除此交易？")
		.setMessage("若取消送现金交易，将扣除您送出金额的20%作为违约金！")
		.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {

						Message message = handler.obtainMessage();
						
						message.what = CANCEL_DEAL;
						
						handler.sendMessage(message);
						
					}

				}
				
		).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					
					}
				});
		
		builder.show();
	}
	
	private void showFragment() {
		// replace leaves only this fragment in the container; commitAllowingStateLoss avoids the
		// exception a plain commit throws after state is saved, but the change may not survive a
		// restore.
		getSupportFragmentManager().beginTransaction()
		.replace(R.id.relative_center, dealFragment)
		.commitAllowingStateLoss();
	}
	
	/**
	 * Back is consumed on ACTION_DOWN so the activity finishes with the same slide animation as
	 * the back view; other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean checkBack;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			checkBack = true;
		} else {
			checkBack = super.onKeyDown(keyCode, event);
		}
		return checkBack;
	}

	@Override
	public void onResponse(int id, String result) {
		// Responses with other ids are ignored. A flag equal to AppConfig.SUCCESS_FLAG leads to
		// CANCEL_SUCCEED; any other flag, including a missing one read as "", leads to
		// CANCEL_FAILED carrying the server msg.
		if (REQUEST_CANCEL == id) {
			JSONObject jsonObject;
			try {
				 jsonObject = new JSONObject(result);
				 
				 String flag = jsonObject.optString("flag", "");
				 
				 String msg = jsonObject.optString("msg", "");
				 
				 if (AppConfig.SUCCESS_FLAG.equals(flag)) {
					 
					 Message message = handler.obtainMessage();
					 
					 message.what = CANCEL_SUCCEED;
					 
					 message.obj = msg;
					 
					 handler.sendMessage(message);
					 
				 } else {
					 
					 Message message = handler.obtainMessage();
					 
					 message.what = CANCEL_FAILED;
					 
					 message.obj = msg;
					 
					 handler.sendMessage(message);
					 
				 }
				
			} catch (JSONException e) {
				
				e.printStackTrace();
				
				// An unparseable body posts CANCEL_FAILED without obj, so the generic failure
				// toast appears.
				handler.sendEmptyMessage(CANCEL_FAILED);
				
			}
			
		}
	}

	@Override
	public void onError(int id, Exception error) {
		
		// Every error is treated as a cancel failure whatever its id; obj stays null, so the toast
		// shows the generic text.
		Message message = handler.obtainMessage();
       
        message.what = CANCEL_FAILED;
       
        handler.sendMessage(message);
        
	}

	@Override
	public void onResult(String string) {
		
		// Called by the fragment; the stored value decides what the next cancel click does.
		selection = string;
		
	}
	
	
}
