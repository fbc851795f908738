/*
 * Shows candidate users for a group, one row each with profile details and an invite button whose
 * label reflects the user's state: already a member, not yet invited, or invited. Pressing the
 * button sends INVITE_CLICK to the handler, which shows a progress dialog and posts an
 * asynchronous request tagged with the row position. The response callbacks report success or
 * error back through the same handler, which marks the row invited or shows a toast. Per-row state
 * lives in inviteStates, kept index-aligned with items, and the invited user ids are handed to the
 * hosting Activity as its result; the context is cast to Activity for that.
 */
package com.dalvivan.me.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvivan.config.AppConfig;
import com.dalvivan.net.RequestManager;
import com.dalvivan.net.ResponseListener;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.activity.PersonalDetailActivity2;
import com.dalvivan.me.customview.MyRoundCornerImageView;
import com.dalvivan.me.image.ImageLoader2;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.HttpPostUtils;
import com.dalvivan.me.utils.PrefUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>邀请为群成员adapter
 */
public class GroupInviteAdapter extends BaseAdapter implements ResponseListener {
	LayoutInflater inflater;//视图容器
	/**
	 * Network callbacks reach the UI through this handler, which binds to the looper of the thread
	 * that constructs the adapter.
	 */
	Handler handler = new InviteHandler(this);
	List items;
	Context context;
	static String TAG = "EnsureAddAdapter";

	String groupId;
	/**
	 * Ids of current group members; a row whose user id equals any of them is shown as already
	 * joined and its button is disabled.
	 */
	String[] memberIds;
	/**
	 * Index-aligned with items: "1" means not yet invited, "2" means an invite request succeeded
	 * for that row.
	 */
	String[] inviteStates;
	
	public GroupInviteAdapter(Context context,String groupId,List items,String[] memberIds){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.groupId = groupId;
		this.memberIds = memberIds;
		if(items!=null){
			inviteStates = new String[items.size()];
			for(int i=0;i<inviteStates.length;i++){//初始化都是未处理
				inviteStates[i] = "1";
			}
		}
	}
	
	/**
	 * Appends rows and grows inviteStates to match, keeping old states. For example, 10 rows plus
	 * 5 new gives 15 entries, where 10..14 are filled with "1". Each added object must be a
	 * MoodItem or the cast throws.
	 */
	public void addItems(List items){
		for(Object object:items){
			this.items.add((MoodItem)object);
		}
		int oldLength = inviteStates.length;
		inviteStates = Arrays.copyOf(inviteStates, this.items.size());
		Arrays.fill(inviteStates, oldLength, inviteStates.length, "1");
	}


	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if(view==null){
			view = inflater.inflate(R.layout.listitem_add_friends, null);
			TextView operate = (TextView) view.findViewById(R.id.tv_add_friends);
			// The button's original background and text colors are saved in its tag once per new
			// view, so a recycled row greyed out as joined or sent can be restored to the normal
			// invite look.
			operate.setTag(new Object[]{operate.getBackground(), operate.getTextColors()});
		}
		MoodItem friend = (MoodItem)items.get(position);

		MyRoundCornerImageView iv_icon = (MyRoundCornerImageView) view.findViewById(R.id.listitem_iv_icon);
		ImageView iv_gender_icon = (ImageView) view.findViewById(R.id.iv_gender_icon);
		TextView tv_title = (TextView) view.findViewById(R.id.listitem_tv_title);
		TextView tv_age = (TextView) view.findViewById(R.id.listitem_tv_age);
		TextView tv_distance = (TextView) view.findViewById(R.id.listitem_tv_distance);
		TextView tv_time = (TextView) view.findViewById(R.id.listitem_tv_time);
		TextView tv_signature = (TextView) view.findViewById(R.id.listitem_tv_signature);
		LinearLayout linear_right_item = (LinearLayout) view.findViewById(R.id.linear_right_item);
		TextView tv_operate = (TextView) view.findViewById(R.id.tv_add_friends);

		// Only an exactly empty string uses the default picture; any other value goes to the image
		// loader.
		if(!"".equals(friend.getIcon())){
			ImageLoader2.getInstance().displayImage(friend.getIcon(), iv_icon,true,R.drawable.bg_default_listitem_icon);
		}else{
			iv_icon.setImageResource(R.drawable.bg_default_listitem_icon);
		}
		if("1".equals(friend.getGender())){
			iv_gender_icon.setImageResource(R.drawable.bg_gender_male);
		}else{
			iv_gender_icon.setImageResource(R.drawable.bg_gender_female);
		}
		tv_title.setText("".equals(friend.getNickname())?"昵称未知":friend.getNickname());
		tv_age.setText("".equals(friend.getAge())?"年龄未知":friend.getAge());
		if("".equals(friend.getLatitude())||"".equals(friend.getLongitude())){
			tv_distance.setText("未知");
		}else{
			// Coordinates arrive as strings; non-numeric text makes parseDouble throw
			// NumberFormatException.
			AppUtils.setDistanceText(tv_distance, Double.parseDouble(friend.getLatitude()), Double.parseDouble(friend.getLongitude()));
		}
		tv_time.setText("".equals(friend.getCreateTime())?"时间未知":AppUtils.getTimeAgo(friend.getCreateTime()));
		tv_signature.setText("".equals(friend.getSignature())?"签名未知":friend.getSignature());

		if (memberIds != null) {
			int length = memberIds.length;
		}

		if(memberIds!=null){
			// On a match the row shows the joined state and the scan stops. Each non-matching id
			// before that sets the button from inviteStates[position], so a row with no match ends
			// as invite or sent.
			for(String memberId:memberIds){
				if(memberId.equals(friend.getUserId())){//已经是群成员
					tv_operate.setText("已入群");
					tv_operate.setTextColor(context.getResources().getColor(R.color.color_main_title));
					tv_operate.setBackgroundDrawable(null);
					tv_operate.setEnabled(false);
					break;
				}else{
					if("1".equals(inviteStates[position])){//未处理
						tv_operate.setText("邀请");
						Object[] defaults = (Object[]) tv_operate.getTag();
						tv_operate.setTextColor((ColorStateList) defaults[1]);
						tv_operate.setBackgroundDrawable((Drawable) defaults[0]);
						tv_operate.setEnabled(true);
					}else if("2".equals(inviteStates[position])){//已处理
						tv_operate.setText("已发送邀请");
						tv_operate.setTextColor(context.getResources().getColor(R.color.color_main_title));
						tv_operate.setEnabled(false);
						tv_operate.setBackgroundDrawable(null);
					}
				}

			}


		}




		// Fresh listeners on every bind so each captures the friend currently shown in this
		// recycled view.
		iv_icon.setOnClickListener(new ProfileClickListener(friend));
		tv_operate.setOnClickListener(new InviteClickListener(friend));

		return view;
	}

	/**
	 * 邀请到群
	 * @param itemposition
	 */
	private void inviteUser(int itemposition){
		// Request body for function 273: group id, host id from preferences and the invited user's
		// id. A JSONException is only printed, and the post still goes out with the fields added
		// so far.
		JSONObject jso = new JSONObject();
		try {
			jso.put("funid", "273");
			jso.put("groupId",groupId);
			jso.put("groupHostId", PrefUtils.get("userid"));
			jso.put("userInvitedId",((MoodItem)items.get(itemposition)).getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The row position travels with the request and comes back as itemposition in onResponse
		// or onError.
		HttpPostUtils.postAsync(jso.toString(), false, this,itemposition);
	}

	/**
	 * Marks the row as sent and redraws the list, then rebuilds the full list of invited ids. For
	 * example, if rows 1 and 4 were sent, "newmembers" holds those two user ids, so the activity
	 * result always covers the whole session.
	 */
	final void markInvited(int value) {
		inviteStates[value] = "2";
		notifyDataSetChanged();
		// 已邀请的好友交回群成员页
		List<String> invited = new ArrayList<String>();
		for (int i = 0; i < inviteStates.length; i++) {
			if ("2".equals(inviteStates[i])) {
				invited.add(((MoodItem) items.get(i)).getUserId());
			}
		}
		((Activity) context).setResult(Activity.RESULT_OK, new Intent().putExtra("newmembers", invited.toArray(new String[0])));
	}

	/**
	 * 发送邀请请求的回调
	 */
	@Override
	public void onResponse(int itemposition,String result) {
		if(result!=null){
			Logger.d(TAG, "invite="+result);
			Logger.d(TAG,"44");
			try {
				JSONObject jo = new JSONObject(result);
				String flag = jo.optString("flag","");
				String msg = jo.optString("msg","");
				// Success carries the position in arg1 so the handler can mark that row. Any other
				// flag, an unparsable body or a null result ends as INVITE_ERROR.
				if(AppConfig.SUCCESS_FLAG.equals(flag)){
					final Message m = handler.obtainMessage();
					m.what = InviteHandler.INVITE_SUCCESS;
					m.arg1 = itemposition;
					handler.sendMessage(m);
					
				}else{
					msg = jo.optString("msg","未知类型错误");
					final Message m = handler.obtainMessage();
					m.what = InviteHandler.INVITE_ERROR;
					m.obj = msg;
					handler.sendMessage(m);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(InviteHandler.INVITE_ERROR);
			}

		}else{
			handler.sendEmptyMessage(InviteHandler.INVITE_ERROR);
		}
		// After every response, successful or not, all requests pending in the RequestManager are
		// cancelled.
		RequestManager.getInstance(context).cancelAll();
	}

	@Override
	public void onError(int itemposition,Exception e) {
		// Transport failures take the same error path: the dialog is dismissed and a toast is
		// shown.
		final Message m = handler.obtainMessage();
		m.what = InviteHandler.INVITE_ERROR;
		handler.sendMessage(m);
	}

	static class InviteHandler extends Handler{
		public final static int INVITE_CLICK = 100;
		public final static int INVITE_SUCCESS = 102;
		public final static int INVITE_ERROR = 103;
		final GroupInviteAdapter adapter;

		InviteHandler(GroupInviteAdapter adapter) {
			this.adapter = adapter;
		}
		
		
		@Override
		public void handleMessage(Message msg) {
			// INVITE_CLICK opens the dialog and sends the request; success and error both close
			// the dialog before updating state or showing a toast.
			switch (msg.what) {
			case INVITE_CLICK:
				AppUtils.showProgressDialog(adapter.context, "正在邀请...");
				try {
					int position = msg.arg1;
					adapter.inviteUser(position);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case INVITE_SUCCESS:
				AppUtils.dismissProgressDialog();
				int position = msg.arg1;
				adapter.markInvited(position);
				break;
			case INVITE_ERROR:
				AppUtils.dismissProgressDialog();
				AppUtils.showToast("数据处理异常!");
				break;

			default:
				break;
			}
		}
		
	}

	private class ProfileClickListener implements OnClickListener{//到好友详情页面
		private final MoodItem friend;

		private ProfileClickListener(MoodItem friend) {
			this.friend = friend;
		}

		@Override
		public void onClick(View arg0) {
			Intent i = new Intent(context,PersonalDetailActivity2.class);
			i.putExtra("item",friend);
			context.startActivity(i);
			((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
		
	}
	private class InviteClickListener implements OnClickListener{//点击邀请按钮
		private final MoodItem friend;

		private InviteClickListener(MoodItem friend) {
			this.friend = friend;
		}

		@Override
		public void onClick(View arg0) {
			// Both the group id and the friend's user id must be non-empty before a request is
			// queued; otherwise a toast explains which one is missing.
			if(!"".equals(groupId)){
				if(!"".equals(friend.getUserId())){
					Message m = handler.obtainMessage(InviteHandler.INVITE_CLICK);
					// The position is found by indexOf at click time, which returns the first
					// element equal to this friend, rather than the position the row was bound
					// with.
					m.arg1 = items.indexOf(friend);
					handler.sendMessage(m);
				}else{
					AppUtils.showToast("获取用户信息错误,处理失败!");
				}
			}else{
				AppUtils.showToast("获取群信息错误,处理失败!");
			}
		}
	}
	
}
