package com.dalvivan.me.chat2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMContact;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.dalvivan.config.AppConfig;
import com.dalvivan.net.RequestManager;
import com.dalvivan.net.ResponseListener;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.image.ImageLoader2;
import com.dalvivan.me.utils.HttpPostUtils;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.SmileUtils;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话列表 adapter
 */
public class ChatAllHistoryAdapter extends ArrayAdapter implements ResponseListener{

	static String TAG="ChatAllHistoryAdapterMe";
	private LayoutInflater inflater;
    Context context;
    /**
     * Parallel slot arrays. Group slots are indexed by groupIndex and user slots by userIndex, and
     * the handleNo sent for a lookup points back to the same slot.
     */
    ImageView []groupAvatars;
    TextView []groupNames;
    ImageView []userAvatars;
    TextView []userNames;
    //个人用户的互动标识（你来看过我）的控件
	TextView []herNameViews;
    //个人用户请求的 handleNo 起始值，小于它的是群组请求
    int userHandleBase=3000;
    
	private List conversations;
	/**
	 * Lookup requests go to this handler as what=100 (group) and what=110 (user). Parsed lookup
	 * results come back to it as what=102 and what=112.
	 */
	Handler handler = new ChatHandler(this);
	
	public ChatAllHistoryAdapter(Context context, int textViewResourceId,
			List conversationList) {
		super(context, textViewResourceId, conversationList);
		inflater = LayoutInflater.from(context);
		this.context=context;
		// The same list is passed to ArrayAdapter, so the conversation count read in getView
		// matches what the adapter shows.
		conversations = conversationList;
	}
	
	/**
	 * Each counter advances only when a lookup is queued. A row that queues nothing leaves its
	 * slot to be overwritten by the next row of the same kind.
	 */
	int groupIndex = 0;
	int userIndex = 0;

	@Override
	public int getItemViewType(int position) {
		String username = ((EMConversation) getItem(position)).getUserName();
		List<EMGroup> groups = EMGroupManager.getInstance().getAllGroups();
		
		boolean isGroup = false;
		for (EMGroup group : groups){
			if (group.getGroupId().equals(username)) {
				isGroup = true;
				
			}
		}
			
		return isGroup ? 10 : 11;
	}

	/**
	 * 获取item视图
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EMContact contact = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.row_chat_history, null);
			// The ViewHolder constructor stores itself as the view tag, so the getTag below works
			// for both fresh and recycled rows.
			new ViewHolder(convertView);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Rows alternate backgrounds: even positions use mm_listitem, odd positions the grey
		// variant.
		if(position % 2 == 0){
			holder.listItemLayout.setBackgroundResource(R.drawable.mm_listitem);
		}else{
			holder.listItemLayout.setBackgroundResource(R.drawable.mm_listitem_grey);
		}
		
		EMConversation conversation = (EMConversation) getItem(position);
		EMMessage lastMessage=conversation.getLastMessage();
		String username = conversation.getUserName();

		List<EMGroup> groups = EMGroupManager.getInstance().getAllGroups();
		boolean isGroup = false;
		// contact is set only on a match, and only group rows read it.
		for (EMGroup group : groups){
			if (group.getGroupId().equals(username)) {
				isGroup = true;
				contact = group;
				break;
			}
		}

		// The slots are sized once, on the first getView, to the conversation count plus 100; 20
		// conversations give 120 slots each.
		if(groupAvatars==null&&groups!=null&&conversations!=null){
			groupAvatars=new ImageView[conversations.size()+100];
			groupNames=new TextView[conversations.size()+100];
			userAvatars=new ImageView[conversations.size()+100];
			userNames=new TextView[conversations.size()+100];
			herNameViews=new TextView[conversations.size()+100];
		}
		if (isGroup) { 
			// Group rows take nick and groupImg from the last message's attributes, which default
			// to "" when absent.
			String nick=lastMessage.getStringAttribute("nick", "");
			String groupImg=lastMessage.getStringAttribute("groupImg", "");
			groupAvatars[groupIndex]=holder.avatar;
			groupNames[groupIndex]=holder.name;
			
			if(!"".equals(groupImg)){
				try {
					// 设置avatar控件缩放模式
					holder.avatar.setScaleType(ImageView.ScaleType.FIT_XY);
					// 此接口加载图片到view，并判断是否需要圆角
					ImageLoader2.getInstance().displayImage(groupImg, holder.avatar, true,
							R.drawable.bg_default_listitem_icon);
					
				} catch (Exception e) {
				}
				// "群名" is shown when the message carries no nick.
				holder.name.setText("".equals(nick)?"群名":nick);
				
			}else{
				// 没有群头像，请求群信息
				Message msg = handler.obtainMessage();
				msg.what=100;
				Bundle data=new Bundle();
				// handleNo is the group slot index counting from 0 and must stay below
				// userHandleBase, because onResponse routes on that threshold.
				data.putString("handleNo", ""+groupIndex);
				groupIndex++;
				msg.setData(data);
				msg.obj=contact.getUsername();
				Logger.log("11");
				Logger.log("groupId:"+contact.getUsername());
				handler.sendMessage(msg);
				
			}
			
			holder.avatar.setOnClickListener(new GroupClickListener(this,username));
		} else {
			userAvatars[userIndex]=holder.avatar;
			userNames[userIndex]=holder.name;
			herNameViews[userIndex]=holder.herImage;
			boolean noName=true;
			String userImg=lastMessage.getStringAttribute("userImg", "");
			String nick=lastMessage.getStringAttribute("nick", "");
			Logger.log("nick_最后一条消息携带:"+nick);
			Logger.log("urerImg_最后一条消息携带:"+userImg);
			//not a groupId need to decide who to say to you
			if(lastMessage.getFrom().equals(PrefUtils.getString("userid"))){
				Logger.log("最后一条消息是自己");
				String notyfrom=lastMessage.getStringAttribute("notify", "");
				// A non-empty notify leaves the name unset with noName true, so a user lookup is
				// queued below.
				if("".equals(notyfrom)){
					noName=false;
					List<EMMessage> msgs=conversation.getAllMessages();
					// Scans from the start and stops at the first message that yields a name.
					for(EMMessage msg:msgs){
						String her=msg.getStringAttribute("nick_her", "");
						//如果不是被动消息，然后取 her的昵称
						if(!"".equals(her)&&(msg.getStringAttribute("notify", "")==null||
								"".equals(msg.getStringAttribute("notify", "")))){
							Logger.log("最后一条消息是Me社交");
							holder.name.setText(msg.getStringAttribute("nick_her", ""));
							if(!"".equals(PrefUtils.getString("userImg"))){
								try {
									// 设置avatar控件缩放模式
									holder.avatar.setScaleType(ImageView.ScaleType.FIT_XY);
									// 此接口加载图片到view，并判断是否需要圆角
									ImageLoader2.getInstance().displayImage(PrefUtils.getString("userImg"), holder.avatar, true,
											R.drawable.bg_default_listitem_icon);
								
								} catch (Exception e) {
								}
							}
							break;
						}else if(!"".equals(her)&&!"".equals(msg.getStringAttribute("notify", ""))){
							holder.name.setText(msg.getStringAttribute("nick_her", ""));
							Logger.log("isNoty");
							noName=true;
							break;
						}else if(!msg.getStringAttribute("nick", "").equals(PrefUtils.getString("nick"))){
							// 取对方的昵称和头像
							holder.name.setText(msg.getStringAttribute("nick", ""));
							Logger.log("最后一条消息是自己_取对方nick");
							String userImgg=msg.getStringAttribute("userImg", "");
							if(!"".equals(userImgg)){
								try {
									// 此接口加载图片到view，并判断是否需要圆角
									ImageLoader2.getInstance().displayImage(userImgg, holder.avatar, true,
											R.drawable.bg_default_listitem_icon);
								
								} catch (Exception e) {
								}
							}
							break;
							
						}
					}
					
				}else{
					Logger.log("isnoty==TRUE:最后一条信息是接单或已接单");
				}
				
			}else{
				Logger.log("最后一条消息不是自己");
				// "昵称" is a placeholder, and the check below treats it as a missing name.
				holder.name.setText(nick==null||"".equals(nick)?"昵称":nick);
				noName=false;
				if(userImg!=null||!"".equals(userImg)){
					try {
						// 设置avatar控件缩放模式
						holder.avatar.setScaleType(ImageView.ScaleType.FIT_XY);
						// 此接口加载图片到view，并判断是否需要圆角
						ImageLoader2.getInstance().displayImage(userImg, holder.avatar, true,
								R.drawable.bg_default_listitem_icon);
					
					} catch (Exception e) {
					}
				}
			}
			
			Logger.log("最后一条消息是自己_end");
			// A lookup is queued when the name is empty, is the placeholder, or noName is still
			// true.
			if("".equals(holder.name.getText())||"昵称".equals(holder.name.getText())||noName){
				//个人
				Message msg = handler.obtainMessage();
				msg.what=110;
				Bundle data=new Bundle();
				// User handleNo is offset by 3000; userIndex 5 sends "3005".
				data.putString("handleNo", ""+(userIndex+userHandleBase));
				
				userIndex++;
				msg.setData(data);
				msg.obj=conversation.getUserName();
				// When the conversation id equals the own id, the lookup uses the last message's
				// recipient instead.
				if(PrefUtils.getString("userid").equals(conversation.getUserName())){
					msg.obj=lastMessage.getTo();
				}
				Logger.log("11");
				Logger.log("USERId:"+conversation.getUserName());
				handler.sendMessage(msg);
			}
			holder.avatar.setOnClickListener(new ContactClickListener(this,username));
		} 
		if (conversation.getUnreadMsgCount() > 0) {
			// 显示与此用户的消息未读数
			holder.unreadCount.setText(String.valueOf(conversation.getUnreadMsgCount()));
			holder.unreadCount.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the badge's space in the layout.
			holder.unreadCount.setVisibility(View.INVISIBLE);
		}

		if (conversation.getMsgCount() != 0) {
			// 把最后一条消息的内容作为item的message内容
			EMMessage message = conversation.getLastMessage();
			holder.lastMessage.setText(SmileUtils.getSmiledText(getContext(), describeMessage(message,getContext())),
                    TextView.BufferType.SPANNABLE);
			
			holder.time.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
			// The failure marker shows only for sent messages whose status is FAIL.
			if (message.direct == EMMessage.Direct.SEND && message.status == EMMessage.Status.FAIL) {
				holder.msgState.setVisibility(View.VISIBLE);
			} else {
				holder.msgState.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * 根据消息内容和消息类型获取消息内容提示
	 * 
	 * @param message
	 * @param context
	 * @return
	 */
	private String describeMessage(EMMessage message, Context context) {
		// Builds the preview text for each message type. Unknown types give "".
		String ret = "";
		switch (message.getType()) {
		case LOCATION:
			if (message.direct == EMMessage.Direct.RECEIVE) {
				// A received location names the sender id, and a sent one shows only the prefix.
				ret=String.format(resolveString(context, R.string.location_recv), message.getFrom());
			}
			else {
				ret=resolveString(context, R.string.location_prefix);
			}
			break;
		case IMAGE:
			ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
			ret = resolveString(context, R.string.picture)+imageBody.getFileName();
			break;
		case VOICE:
			ret = resolveString(context, R.string.voice);
			break;
		case VIDEO:
			ret = resolveString(context, R.string.video);
			break;
		case TXT:
			boolean isVoiceCall = message.getBooleanAttribute(
					"is_voice_call", false);
			if (isVoiceCall) {
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				ret = resolveString(context, R.string.voice_call)+txtBody.getMessage();
			} else {
				TextMessageBody txtBody2 = (TextMessageBody) message.getBody();
				ret = txtBody2.getMessage();
			}
			break;
		case FILE: 
			ret = resolveString(context, R.string.file);
			break;
		default:
			System.err.println("error, unknow type");
			return "";
		}

		return ret;
	}
    
    /**
     * 从资源文件中获取字符串
     * @param context
     * @param resId
     * @return 对应id的字符串
     */
    String resolveString(Context context,int resId){
    	return context.getResources().getString(resId);
    }

	class ViewHolder{
		TextView name;
		TextView unreadCount;
		TextView lastMessage;
		TextView time;
		ImageView avatar;
		View msgState;
		RelativeLayout listItemLayout;
		TextView herImage;
		
		public ViewHolder(View view){
			name = (TextView) view.findViewById(R.id.name);
			herImage = (TextView) view.findViewById(R.id.tv_herimg);
			unreadCount = (TextView) view
					.findViewById(R.id.unread_msg_number);
			lastMessage = (TextView) view.findViewById(R.id.message);
			time = (TextView) view.findViewById(R.id.time);
			avatar = (ImageView) view.findViewById(R.id.avatar);
			msgState = view.findViewById(R.id.msg_state);
			listItemLayout = (RelativeLayout) view
					.findViewById(R.id.list_item_layout);
			view.setTag(this);
		}
	}

	@Override
	public void onResponse(int handleNo, String responseContent) {
		Logger.log("44");
		Logger.log("response:"+responseContent);
		// handleNo below 3000 is a group lookup; the rest are user lookups. Nothing is posted
		// unless flag equals AppConfig.SUCCESS_FLAG.
		if(userHandleBase>handleNo){//0开始
			try {
				JSONObject jo=new JSONObject(responseContent);
				String flag=jo.optString("flag","");
				String msg=jo.optString("msg","");
				if(AppConfig.SUCCESS_FLAG.equals(flag)){
					
					String imgUrl=jo.optString("imgUrl", "");
					String groupName=jo.optString("groupName", "");
					
					Message message = handler.obtainMessage();
					message.what=102;
					Bundle data=new Bundle();
					// code carries the handleNo, so the handler can find the slot the request came
					// from.
					data.putInt("code", handleNo);
					data.putString("groupIcon", imgUrl);
					data.putString("groupName", groupName);
					message.setData(data);
					handler.sendMessage(message);
					
					
				}
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}else{
			try {
				JSONObject jo=new JSONObject(responseContent);
				String flag=jo.optString("flag","");
				String msg=jo.optString("msg","");
				String userName=jo.optString("userName", "");
				String nick=jo.optString("nick", "");
				String imgUrl=jo.optString("imgUrl", "");
				if(AppConfig.SUCCESS_FLAG.equals(flag)){
					
					Message message = handler.obtainMessage();
					message.what=112;
					Bundle data=new Bundle();
					data.putInt("code", handleNo);
					data.putString("userName", userName);
					data.putString("imgUrl", imgUrl);
					// An empty nick becomes "昵称未知" before posting.
					data.putString("nick",("".equals(nick))?"昵称未知": nick);
					message.setData(data);
					handler.sendMessage(message);
					
				}
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		// Reached after both branches even when parsing fails, because JSONException is caught
		// above.
		RequestManager.getInstance(context).onRequestDone();
	}

	@Override
	public void onError(int handleNo, Exception e) {
		
	}

	/**
	 * The body uses funid "222" with type "0" for a group and "1" for a user; id is the group or
	 * user id. The reply arrives in onResponse with the same handleNo.
	 */
	void requestGroupInfo(String userName,int handleNo){
		Logger.log("33");
		JSONObject objectJson=new JSONObject();
		try {
			objectJson.put("funid","222");
			objectJson.put("type","0");
			objectJson.put("id",userName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.log("chatallhistoryAdapter = " + objectJson.toString());
		String jsonStr=objectJson.toString();
		/*
		 * 异步执行
		 */
		HttpPostUtils.postAsync(jsonStr, false , this,handleNo);
	}
	final void requestPersonalInfo(String userName,int handleNo){
		Logger.log("33");
		JSONObject objectJson=new JSONObject();
		try {
			objectJson.put("funid","222");
			objectJson.put("type","1");
			objectJson.put("id",userName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.log("chatallhistoryAdapter personal= " + objectJson.toString());
		String jsonStr=objectJson.toString();
		/*
		 * 异步执行
		 */
		HttpPostUtils.postAsync(jsonStr, false , this,handleNo);
	}

}
