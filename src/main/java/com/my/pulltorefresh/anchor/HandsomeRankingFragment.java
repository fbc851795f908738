package com.my.pulltorefresh.anchor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.pulltorefresh.feed.BaseMoodFragment;
import com.my.pulltorefresh.feed.ListResult;
import com.my.pulltorefresh.feed.ViewHolder;
import com.my.pulltorefresh.expandable.PullabeSwipeMenuExpandableListView;
import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.customview.MyRoundCornerImageView;
import com.dalvivan.me.image.ImageLoader2;
import com.dalvivan.me.listener.OnDoneListener;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.model.PublicationList;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ChatNotifyUtil;
import com.dalvivan.me.utils.HttpPostUtils;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.net.RequestManager;
import com.dalvivan.net.ResponseListener;
import com.elnetra.swipemenulistview.SwipeMenu;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HandsomeRankingFragment extends BaseMoodFragment implements ResponseListener{
	
Context activity;
String typeCode="0";
public OnDoneListener doneListener;
Handler resultHandler = new ResultHandler(this);

public HandsomeRankingFragment(String funid, String userId, String pageIndex,
		String pageSize, String sortTag) {
	super(funid, userId, pageIndex, pageSize, sortTag, "");
	typeCode=pageIndex;
	Logger.debug("yy", "FragmentNewMypublication_pull2refresh_construct");
}
/**
 * Used when the system recreates the fragment: funid "287" and the stored user id; onCreate
 * takes the type back from the arguments.
 */
public HandsomeRankingFragment() {
	this("287", PrefUtils.getString("userid"), "0", "", "");
}
public static HandsomeRankingFragment newInstance(String funid,String userId,String pageIndex,String pageSize,String sortTag) {
	HandsomeRankingFragment fr=new  HandsomeRankingFragment(funid, userId, pageIndex, pageSize, sortTag);
	Bundle b=new Bundle();
	b.putString("funid", funid);
	b.putString("userId", userId);
	b.putString("type", pageIndex);
	b.putString("select", pageSize);
	b.putString("key", sortTag);
	fr.setArguments(b);
	return fr;
}
@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	if (getArguments() != null) {
		typeCode = getArguments().getString("type", typeCode);
	}
	Logger.debug("yy", "FragmentNewMypublication_pull2refresh_onCreate");
	activity=getActivity();
}

@Override
public ListResult parseMoodItem(JSONObject json) {
	ListResult list = new ListResult();
	list.pollId=json.optString("pi","");
	list.actId=json.optString("actId","");
	list.time=json.optString("time","");
	list.longitude=json.optString("longitude","");
	list.latitude=json.optString("latitude","");
	list.content=json.optString("actInfo","");
	list.applyNum=json.optString("applyNum","");
	list.applyRestriction=json.optString("applyRestriction","");
	list.type=json.optString("type","");
	list.pollDetail=json.optString("pollDetail","");
	list.theme=json.optString("theme","");
	list.flag=json.optString("flag","");
	list.state=json.optString("state","");
	list.participationFlag=json.optString("participationFlag","");
	JSONArray jsonArray=json.optJSONArray("applyPer");
	if(null!=jsonArray) {
		if(jsonArray.length()>0) {
			JSONObject j=jsonArray.optJSONObject(0);
			list.nick=j.optString("nick","");//用户昵称
			list.userId=j.optString("userId","");//用户ID
			list.gender=j.optString("gender","");//性别
			list.age=j.optString("age","");//年龄
			list.userImg=j.optString("userImg","");
			list.status=j.optString("status", "");
			list.state=j.optString("state", "");
		
		}
	}
	return list;
}


@Override
public Object parseMoodUser(JSONObject json1, ListResult list) {
	//把申请人信息存入个人对象
	PublicationList publication = new PublicationList();
	publication.setNick(json1.optString("nick", ""));
	
	publication.setNote(json1.optString("userId", ""));
	publication.setGender(json1.optString("gender", ""));  //性别
	publication.setAge(json1.optString("age", ""));
	
	publication.setUserImg(json1.optString("userImg", ""));
	publication.setRemark(json1.optString("status", ""));
	publication.setState(json1.optString("state", ""));
	
	//传入ActId到个人对象里面
	publication.setActId(list.actId);

	return publication;
}

@Override
public void buildChildView(ViewHolder holder, View convertView, Object childObject,
		int childPosition, ViewGroup parent, int groupPosition) {
	bindPublicationItem(holder, convertView, (PublicationList) childObject,
			childPosition, parent, groupPosition);
}
@Override
public void setAdapterContext(Context context, int itemGroupLayout,
		int itemLayout) {
	super.setAdapterContext(getActivity(), R.layout.listitem_my_publication_new,
			R.layout.listitem_message_ensure_deal_new);	
}

public void bindPublicationItem(ViewHolder holder, View convertView,
		PublicationList item, final int childPosition, ViewGroup parent,
		int groupPosition) {
		holder.setText2(R.id.listitem_tv_title,"".equals(item.getNick())?"昵称未知":item.getNick());
		holder.setText2(R.id.listitem_tv_age,"".equals(item.getAge())?"年龄未知":(item.getAge()));
		//转换性别
		if("1".equals(item.getGender())) {
			holder.setImageResource2(R.id.iv_gender_icon,R.drawable.bg_gender_male);	
		} else {
			holder.setImageResource2(R.id.iv_gender_icon,R.drawable.bg_gender_female);
		}
		ImageLoader2.getInstance().display(item.getUserImg(), (MyRoundCornerImageView)holder.findView(R.id.listitem_iv_icon), true, R.drawable.bg_default_listitem_icon);
			
		final TextView ensureView = (TextView) holder
				.findView(R.id.listitem_tv_ensure);
		final TextView cancelView = (TextView) holder
				.findView(R.id.listitem_tv_cancel);
		
		//在flag==1并且participationFlag＝＝false的时候不显示接受，拒绝按钮的选择
		if(("1".equals(((ListResult)adapter.getGroup(groupPosition)).flag))&&"false".equals(((ListResult)adapter.getGroup(groupPosition)).participationFlag)) {
			ensureView.setVisibility(View.INVISIBLE);
			cancelView.setVisibility(View.INVISIBLE);
		}
		else {
			ensureView.setVisibility(View.VISIBLE);
			cancelView.setVisibility(View.VISIBLE);
			if("29".equals(item.getState())||"19".equals(item.getState())) {
				//只显示已接受[不可点击]
				Logger.log("1:"+item.getState());
				Logger.log("2:"+item.getRemark());
				ensureView.setText("已接受");
				ensureView.setClickable(false);
				ensureView.setEnabled(false);
				ensureView.setBackgroundDrawable(null);
				ensureView.setBackgroundResource(R.drawable.button_corner_unclick);
				cancelView.setVisibility(View.INVISIBLE);
				}
			else if("28".equals(item.getState())) {
				Logger.log("1:"+item.getState());
				Logger.log("2:"+item.getRemark());
				ensureView.setText("已拒绝");
				ensureView.setClickable(false);
				ensureView.setEnabled(false);
				ensureView.setBackgroundDrawable(null);
				ensureView.setBackgroundResource(R.drawable.button_corner_unclick);
				cancelView.setVisibility(View.INVISIBLE);
			}
			else if("19".equals(item.getRemark())||"29".equals(item.getRemark())) 
			{
				//只显示未选择[不可点击]
				ensureView.setText("未选择");
				ensureView.setClickable(false);
				ensureView.setBackgroundResource(R.drawable.shape_ensure);
				ensureView.setEnabled(false);
				ensureView.setBackgroundDrawable(null);
				ensureView.setBackgroundResource(R.drawable.button_corner_unclick);
				cancelView.setVisibility(View.INVISIBLE);
			}
			else {
				//都显示
				ensureView.setText("确认");
				ensureView.setClickable(true);
				ensureView.setEnabled(true);
				ensureView.setBackgroundDrawable(null);
				ensureView.setBackgroundResource(R.drawable.shape_ensure);
				ensureView.setVisibility(View.VISIBLE);
				cancelView.setText("取消");
				cancelView.setClickable(true);
				cancelView.setEnabled(true);
				cancelView.setBackgroundDrawable(null);
				cancelView.setBackgroundResource(R.drawable.shape_cancel);
				cancelView.setVisibility(View.VISIBLE);
			}
			
		}
		
		
	
		MoodItem it=new MoodItem();
		it.setId(item.getNote());
		holder.findView(R.id.listitem_iv_icon).setOnClickListener(new AvatarClickListener(this, it));
		ensureView.setOnClickListener(new EnsureClickListener(this, item, childPosition));
		cancelView.setOnClickListener(new CancelClickListener(this, item,
				childPosition));

	}

@Override
public View buildGroupView(ViewHolder holder, View convertView,
		ListResult listResult, int groupPosition, ViewGroup parent) {
	if("0".equals(listResult.flag)&&"true".equals(listResult.participationFlag)) {//别人向我
		Logger.debug("yy", "别人向我:"+groupPosition);
		Logger.debug("yy", "text:"+listResult.content);
		View v=LayoutInflater.from(getActivity()).inflate(R.layout.inflater_my_publication, null);
		TextView typeName=((TextView)v.findViewById(R.id.tv_main));
		TextView main=((TextView)v.findViewById(R.id.listitem_tv_title));
		TextView content=((TextView)v.findViewById(R.id.listitem_tv_content));
		TextView time=((TextView)v.findViewById(R.id.listitem_tv_time));
		TextView tv_receive=((TextView)v.findViewById(R.id.tv_receive));
		TextView tv_refuse=((TextView)v.findViewById(R.id.tv_refuse));
		//设置状态值
		if("29".equals(listResult.state)||"19".equals(listResult.state)) {
			//只显示已接受[不可点击]
			Logger.log("1:"+listResult.state);
			Logger.log("2:"+listResult.state);
			tv_receive.setText("已接受");
			tv_receive.setClickable(false);
			tv_receive.setEnabled(false);
			tv_receive.setBackgroundDrawable(null);
			tv_receive.setBackgroundResource(R.drawable.button_corner_unclick);
			tv_refuse.setVisibility(View.INVISIBLE);
			}
		else if("28".equals(listResult.state)) {
			Logger.log("1:"+listResult.state);
			tv_receive.setText("已拒绝");
			tv_receive.setClickable(false);
			tv_receive.setEnabled(false);
			tv_receive.setBackgroundDrawable(null);
			tv_receive.setBackgroundResource(R.drawable.button_corner_unclick);
			tv_refuse.setVisibility(View.INVISIBLE);
		}
		else 
		{
			//都显示
			tv_receive.setText("接受");
			tv_receive.setClickable(true);
			tv_receive.setEnabled(true);
			tv_receive.setBackgroundDrawable(null);
			tv_receive.setBackgroundResource(R.drawable.shape_cancel);
			tv_receive.setVisibility(View.VISIBLE);
			tv_refuse.setText("拒绝");
			tv_refuse.setClickable(true);
			tv_refuse.setEnabled(true);
			tv_refuse.setBackgroundDrawable(null);
			tv_refuse.setBackgroundResource(R.drawable.shape_cancel);
			tv_refuse.setVisibility(View.VISIBLE);
			//添加监听值
			tv_receive.setOnClickListener(new ReceiveClickListener(this, listResult, tv_receive,tv_refuse, groupPosition));
			tv_refuse.setOnClickListener(new RefuseClickListener(this, listResult, tv_receive, tv_refuse, groupPosition));
		}
		
		
		main.setText("".equals(listResult.theme)?"主题未知":"主题："+listResult.theme);
		typeName.setText(listResult.nick+"向你发起约会");
		content.setText("".equals(listResult.content)?"内容未知":"内容："+listResult.content);
		time.setText("".equals(listResult.time)?"发布时间未知":AppUtils.getTimeAgo(listResult.time));
		ImageView iv_tyimg=(ImageView)v.findViewById(R.id.type);
		TextView tv_fee=(TextView)v.findViewById(R.id.listitem_tv_fee);
		//需要:0,0,0,0
		String [] arr=listResult.pollDetail.split(",");
		if(arr!=null&&4==arr.length) {
			try {
				int a=Integer.parseInt(arr[0]);
				int b=Integer.parseInt(arr[1]);
				int c=Integer.parseInt(arr[2]);
				int d=Integer.parseInt(arr[3]);
				if(a==0&&b==0) {
					//免费
					tv_fee.setText("免费");
					tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
					iv_tyimg.setBackgroundResource(R.drawable.bg_pollen_yellow);
				}
				else if(a!=0&&b==0) {
					//需钱
					tv_fee.setText("需"+a+"元");
					tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
					iv_tyimg.setBackgroundResource(R.drawable.bg_pollen_need);
				}
				else if(a==0&&b!=0) {
					//送钱
					tv_fee.setText("送"+b+"元");
					tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
					iv_tyimg.setBackgroundResource(R.drawable.bg_pollen_delivery);
				}
				else {
					//未知
					tv_fee.setText("金额需求未知");
					tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
					
				}
				
			} catch (NumberFormatException e) {
				//未知
				tv_fee.setText("金额需求未知");
				tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
			}
			
			
			
		}
		else {
			//未知
			tv_fee.setText("金额需求未知");
			tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
		}
		return v;
	}
	else if("0".equals(listResult.flag)&&"false".equals(listResult.participationFlag)) {//我向别人
		Logger.debug("yy", "我向别人:"+groupPosition);
		Logger.debug("yy", "text:"+listResult.content);
		View v=LayoutInflater.from(getActivity()).inflate(R.layout.inflater_my_publication_2, null);
		TextView main=((TextView)v.findViewById(R.id.listitem_tv_title));
		TextView content=((TextView)v.findViewById(R.id.listitem_tv_content));
		TextView time=((TextView)v.findViewById(R.id.listitem_tv_time));
		TextView tv_state=((TextView)v.findViewById(R.id.tv_intro));
		if("29".equals(listResult.state)||"19".equals(listResult.state)) {
			Logger.log("1:"+listResult.state);
			tv_state.setText(listResult.nick+"已接受");
			tv_state.setTextColor(getActivity().getResources().getColor(R.color.color_main_title));
		}
		else if("28".equals(listResult.state)) {
			tv_state.setText(listResult.nick+"已拒绝");
			tv_state.setTextColor(getActivity().getResources().getColor(R.color.blue_male));
		}
		else {
			tv_state.setText(listResult.nick+"未处理");
			tv_state.setTextColor(getActivity().getResources().getColor(R.color.gray));
		}
		tv_state.setOnClickListener(new IntroClickListener(this, listResult));
		main.setText("".equals(listResult.theme)?"主题未知":"主题："+listResult.theme);
		content.setText("".equals(listResult.content)?"内容未知":"内容："+listResult.content);
		time.setText("".equals(listResult.time)?"发布时间未知":AppUtils.getTimeAgo(listResult.time));
		ImageView iv_tyimg=(ImageView)v.findViewById(R.id.type);
		TextView tv_fee=(TextView)v.findViewById(R.id.listitem_tv_fee);
		//需要:0,0,0,0
		String [] arr=listResult.pollDetail.split(",");
		if(arr!=null&&4==arr.length) {
			try {
				int a=Integer.parseInt(arr[0]);
				int b=Integer.parseInt(arr[1]);
				int c=Integer.parseInt(arr[2]);
				int d=Integer.parseInt(arr[3]);
				if(a==0&&b==0) {
					//免费
					tv_fee.setText("免费");
					tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
					iv_tyimg.setBackgroundResource(R.drawable.bg_pollen_yellow);
				}
				else if(a!=0&&b==0) {
					//需钱
					tv_fee.setText("需"+a+"元");
					tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
					iv_tyimg.setBackgroundResource(R.drawable.bg_pollen_need);
				}
				else if(a==0&&b!=0) {
					//送钱
					tv_fee.setText("送"+b+"元");
					tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
					iv_tyimg.setBackgroundResource(R.drawable.bg_pollen_delivery);
				}
				else {
					//未知
					tv_fee.setText("金额需求未知");
					tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
					
				}
				
			} catch (NumberFormatException e) {
				//未知
				tv_fee.setText("金额需求未知");
				tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
			}
			
			
			
		}
		else {
			//未知
			tv_fee.setText("金额需求未知");
			tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
		}
		return v;
	}
	else {
		//正常
		Logger.debug("yy", "正常:"+groupPosition);
		Logger.debug("yy", "text:"+listResult.content);
		if("false".equals(listResult.participationFlag)) {
			((TextView)holder.findView(R.id.tv_apply)).setText("我参加的");
			holder.findView(R.id.relative_count).setVisibility(View.INVISIBLE);
			holder.findView(R.id.iv_expanded).setVisibility(View.INVISIBLE);
		}
		else if("true".equals(listResult.participationFlag)) {
			((TextView)holder.findView(R.id.tv_apply)).setText("申请人数");
			holder.findView(R.id.relative_count).setVisibility(View.VISIBLE);
			holder.findView(R.id.iv_expanded).setVisibility(View.VISIBLE);
		}
		
		holder.setText2(R.id.listitem_tv_title,"".equals(listResult.theme)?"主题未知":"主题："+listResult.theme);
		holder.findView(R.id.listitem_tv_title).setOnClickListener(new TitleClickListener(this, listResult));
		holder.setText2(R.id.listitem_tv_content,"".equals(listResult.content)?"内容未知":"内容："+listResult.content);
		holder.setText2(R.id.listitem_tv_time,"".equals(listResult.time)?"发布时间未知":AppUtils.getTimeAgo(listResult.time));
		holder.setText2(R.id.listitem_tv_apply_counts, listResult.applyNum);
	
		if("0".equals(listResult.ownFlag)&&"false".equals(listResult.participationFlag)) {//我参加的
			return null;
		}
		else {
			if("29".equals(listResult.state)||"19".equals(listResult.state))// 已结束
				{
				holder.findView(R.id.listitem_iv_over).setVisibility(View.VISIBLE);
				}
			else {
				holder.findView(R.id.listitem_iv_over).setVisibility(View.INVISIBLE);
			}
			ImageView iv_tyimg=(ImageView)holder.findView(R.id.type);
			TextView tv_fee=(TextView)holder.findView(R.id.listitem_tv_fee);
			//需要:0,0,0,0
			String [] arr=listResult.pollDetail.split(",");
			if(arr!=null&&4==arr.length) {
				try {
					int a=Integer.parseInt(arr[0]);
					int b=Integer.parseInt(arr[1]);
					int c=Integer.parseInt(arr[2]);
					int d=Integer.parseInt(arr[3]);
					if(a==0&&b==0) {
						//免费
						tv_fee.setText("免费");
						tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
						iv_tyimg.setBackgroundResource(R.drawable.bg_pollen_yellow);
					}
					else if(a!=0&&b==0) {
						//需钱
						tv_fee.setText("需"+a+"元");
						tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
						iv_tyimg.setBackgroundResource(R.drawable.bg_pollen_need);
					}
					else if(a==0&&b!=0) {
						//送钱
						tv_fee.setText("送"+b+"元");
						tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
						iv_tyimg.setBackgroundResource(R.drawable.bg_pollen_delivery);
					}
					else {
						//未知
						tv_fee.setText("金额需求未知");
						tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
						
					}
					
				} catch (NumberFormatException e) {
					//未知
					tv_fee.setText("金额需求未知");
					tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
				}
				
				
				
			}
			else {
				//未知
				tv_fee.setText("金额需求未知");
				tv_fee.setTextColor(getActivity().getResources().getColor(R.color.color_tv_free));
			}
		}
		
	}

	return null;
}

// 供本包内的监听类调用
static void callSendEnsureRequest(HandsomeRankingFragment fragment, PublicationList item, int childPosition) {
	fragment.sendEnsureRequest(item, childPosition);
}

/**
 * 点击确认按钮,向服务器发送参数
 * @param item
 * @param childPosition
 */
private void sendEnsureRequest(PublicationList item, int childPosition) {
	JSONObject json = new JSONObject();
	try {
		//127 与确认按钮对应的功能号
		json.put("funid", "127");
		json.put("actId", item.getActId());
		json.put("type", "1");
		json.put("applyId", item.getNote());//申请人的id号
	} catch (JSONException e) {
		e.printStackTrace();
	}
	Logger.log("ensuredealAdapter= " + json.toString());
	HttpPostUtils.postAsync(json.toString(), false, this, childPosition);
	
	
}

// 供本包内的消息处理类调用
static void callConfirmItem(HandsomeRankingFragment fragment, int childPosition) {
	fragment.confirmItem(childPosition);
}

/**
 * 点击确认按钮后，执行的动作
 * @param childPosition
 */
private void confirmItem(int childPosition) {
	PublicationList item = (PublicationList) ((ListResult) items.get(collapsePosition)).publications.get(childPosition);
	//更新界面
	item.setState("19");
	super.refreshAdapter();
	try {
		ChatNotifyUtil.sendNotification(item.getNote(), "你的约会已被确认,可以在我的约会里面看到啦！", item.getActId(), "0", item.getNick(), true);
	} catch (Exception e) {
		 AppUtils.showToast("给对方发送通知失败,请与对方对话或给她留言");
	}
}

final void sendCancelRequest(PublicationList item, int childPosition) {
	
	JSONObject json = new JSONObject();
	try {
		//127 与取消按钮对应的功能号
		json.put("funid", "127");
		json.put("actId", item.getActId());
		json.put("type", "0");
		json.put("applyId", item.getNote());
	} catch (JSONException e) {
		e.printStackTrace();
	}
	Logger.log("ensuredealAdapter/requestCancel= " + json.toString());
	HttpPostUtils.postAsync(json.toString(), false, this, childPosition);
}

// 供本包内的监听类和消息处理类调用
static void callSendFunRequest(HandsomeRankingFragment fragment, String applyId, int childPosition) {
	fragment.sendFunRequest(applyId, childPosition);
}

private void sendFunRequest(String applyId,int childPosition) {
	JSONObject j=new JSONObject();
	try {
		 j.put("funid", "226");
		 j.put("actId",applyId);
		 j.put("type",typeCode);
		 j.put("userId",PrefUtils.get("userid"));
		
	} catch (JSONException e) {
		e.printStackTrace();
	}
	HttpPostUtils.postAsync(j.toString(), false, this, childPosition);
	Logger.log("requestJ:"+j.toString());
}

@Override
public void onResponse(int requestCode, String result) {
	Logger.log("code="+requestCode);
	Logger.log("response="+result);
	//确认处理
	if(3000>requestCode) {
		if (result != null) {
			Logger.log("fragment_ensure)ensure="+result);
			Logger.log("44");
			try {
				JSONObject json = new JSONObject(result);
				String flag = json.optString("flag", "");
				String msg = json.optString("msg", "");
				if (AppConfig.successFlag.equals(flag)) {
					Message msg2=resultHandler.obtainMessage();
					msg2.what=102;
					msg2.arg1=requestCode;
					resultHandler.sendMessage(msg2);
				} else {
					//////处理失败
					 msg = json.optString("msg", "未知类型错误");
					 Message msg2=resultHandler.obtainMessage();
					msg2.what=103;
					msg2.obj=msg;
					resultHandler.sendMessage(msg2);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				AppUtils.showToast("数据请求异常!");
			}
		}
	}
	//取消处理
	else if(3000<=requestCode&&requestCode!=50000&&requestCode!=100000) {
		if (result != null) {
			Logger.log("fragment_ensure)cancel ="+result);
			Logger.log("44");
			try {
				JSONObject json = new JSONObject(result);
				String flag = json.optString("flag", "");
				String msg = json.optString("msg", "");
				if (AppConfig.successFlag.equals(flag)) {
					Message msg2=resultHandler.obtainMessage();
					msg2.what=112;
					msg2.arg1=requestCode;
					resultHandler.sendMessage(msg2);
				} else {
					//////处理失败
					 msg = json.optString("msg", "未知类型错误");
					 Message msg2=resultHandler.obtainMessage();
					msg2.what=113;
					msg2.obj=msg;
					msg2.arg1=requestCode;
					resultHandler.sendMessage(msg2);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				AppUtils.showToast("数据请求异常!");
			}
		
		}
	}
	else if(50000==requestCode) {
		super.onResponse(requestCode, result);
	}
	else if(100000==requestCode&&result != null) {
		Logger.log("44");
		try {
			JSONObject json = new JSONObject(result);
			String flag = json.optString("flag", "");
			String msg = json.optString("msg", "");
			if (AppConfig.successFlag.equals(flag)) {
				Message msg2=resultHandler.obtainMessage();
				msg2.what=122;
				resultHandler.sendMessage(msg2);
				
			} else {
				Logger.debug("my11", "flag==2");
				/////处理失败
				 msg = json.optString("msg", "未知类型错误");
			     Message msg2=resultHandler.obtainMessage();
				 msg2.what=123;
				 msg2.obj=msg;
				 msg2.arg1=requestCode;
				 Logger.debug("my11", "msee:"+msg);
				 resultHandler.sendMessage(msg2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			AppUtils.showToast("数据请求异常!");
		}
	}

	RequestManager.getInstance(activity).complete();

}
@Override
public void onError(int requestCode, Exception error) {
	Message msg=resultHandler.obtainMessage();
	msg.what=103;
	resultHandler.sendMessage(msg);
	if(requestCode==100000) {
		msg=resultHandler.obtainMessage();
		msg.what=123;
		resultHandler.sendMessage(msg);
	}
}

// 供本包内的消息处理类调用
static void callRefuseItem(HandsomeRankingFragment fragment, int childPosition) {
	fragment.refuseItem(childPosition);
}

 private void refuseItem(int childPosition) {
		 PublicationList item=null;
		 try {
			 item = (PublicationList) ((ListResult)items.get(collapsePosition)).publications.get(childPosition);
				//更新界面
				item.setState("28");
				super.refreshAdapter();
			
		} catch (Exception e) {
			AppUtils.showToast("处理异常");
			if(null!=doneListener) {
					doneListener.onDone();
			}
			return;
		}
			
		try {
			ChatNotifyUtil.sendNotification(item.getNote(), "我取消了与你的约会，非常抱歉！", item.getActId(), "0", item.getNick(), true);
		} catch (Exception e) {
		}


		
	}

 private void showDeleteDialog(final String actIdG) {
		AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
		View v=LayoutInflater.from(getActivity()).inflate(R.layout.inflater_charge, null);
		TextView tv_title=((TextView)v.findViewById(R.id.tv_title));
		TextView subscribe=(TextView)v.findViewById(R.id.tv_subcribe);
		TextView exit=(TextView)v.findViewById(R.id.tv_exit);
		TextView tv_mg=(TextView)v.findViewById(R.id.tv_content);
		tv_title.setText("删除交易？");
		tv_mg.setText("若取消送现金交易，将扣除您送出金额的20%作为违约金！");
		subscribe.setText("删除");
		subscribe.setTextColor(getResources().getColor(R.color.red));
		exit.setText("返回");
		builder.setView(v);
		final AlertDialog dialog=builder.create();
		subscribe.setOnClickListener(new DialogConfirmListener(this, dialog, actIdG));//是在dialog中点击，不是在viewList中点击
		exit.setOnClickListener(new DialogBackListener(this, dialog));
		dialog.show();
		dialog.setOnDismissListener(new DismissListener(this));
		
	}
	 /**
	  * 送现金的交易先弹出违约金提示，其余直接请求删除
	  */
	public void dealDelete(final int groupPosition) {
		try {
			ListResult result=(ListResult) items.get(groupPosition);
			String [] arr=result.pollDetail.split(",");
			int a=Integer.parseInt(arr[0]);
			int b=Integer.parseInt(arr[1]);
			int c=Integer.parseInt(arr[2]);
			int d=Integer.parseInt(arr[3]);
			Logger.debug("yy", "a:"+a);
			Logger.debug("yy", "b:"+b);
			Logger.debug("yy", "c:"+c);
			Logger.debug("yy", "d:"+d);
			if(a==0&&b!=0&&"1".equals(((ListResult)adapter.getGroup(groupPosition)).flag)) {
				showDeleteDialog(((ListResult)adapter.items.get(groupPosition)).actId);
			}
			else if(a!=0&&b==0||a==0&&b==0&&"1".equals(((ListResult)adapter.getGroup(groupPosition)).flag)) {
				Message msg=resultHandler.obtainMessage();
				msg.what=120;
				msg.obj=((ListResult)items.get(groupPosition)).actId;
				resultHandler.sendMessage(msg);
			}
			else if(a==0&&b!=0&&"0".equals(((ListResult)adapter.getGroup(groupPosition)).flag)&&"false".equals(((ListResult)adapter.getGroup(groupPosition)).participationFlag)) {
				showDeleteDialog(((ListResult)adapter.items.get(groupPosition)).actId);
			}
			else {
				Message msg=resultHandler.obtainMessage();
				msg.what=120;
				msg.obj=((ListResult)items.get(groupPosition)).actId;
				resultHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			//未知
			showDeleteDialog(((ListResult)adapter.items.get(groupPosition)).actId);
		}
	}
@Override
public void buildSwipeMenu(int groupPosition, SwipeMenu menu, int indexPath) {
	try {
		Logger.debug("yy", "dealDelete_position:"+groupPosition);
		pendingPosition=groupPosition;
		dealDelete(groupPosition);
	} catch(Exception e) {
		e.printStackTrace();
	}
}
final void clearData() {
	if(null!=items) {
		items.clear();
	}
	pageIndex="1";
	adapter.notifyDataSetChanged();
	adapter=null;
	requestData(287+"");
}
int pendingPosition=-1;
@Override
public void onItemClicked(AdapterView parent, View v, int position, long id) {
	long packedPosition=((PullabeSwipeMenuExpandableListView) parent).getExpandableListPosition(position);
	int groupPosition=PullabeSwipeMenuExpandableListView.getPackedPositionGroup(packedPosition);
	PullabeSwipeMenuExpandableListView.getPackedPositionChild(packedPosition);
	if(PullabeSwipeMenuExpandableListView.getPackedPositionType(id)!=android.widget.ExpandableListView.PACKED_POSITION_TYPE_CHILD
			&&PullabeSwipeMenuExpandableListView.getPackedPositionType(id)==android.widget.ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
		AlertDialog.Builder builder=new AlertDialog.Builder(activity);
		builder.setPositiveButton("删除约会", new DeleteListener(this, groupPosition));
		Dialog dia=builder.create();
		dia.setCancelable(true);
		dia.show();
	}
	
}
}
