/*
 * Two-column nearby-users feed. Each row arrives as a ListChunk holding one or two MoodItems.
 * createItemView fills the left half from item 0 and, when there is a second item, the right half
 * from item 1. Both halves are sized as squares of half the screen width, computed in onCreate.
 * Avatar, praise and message taps go to listener classes. Praise taps call back into sendPraise,
 * whose response listener updates the count at adapter.items[row].items[side] and refreshes the
 * adapter.
 */
package com.my.pulltorefresh.anchor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.q;
import com.my.pulltorefresh.PullToRefreshLayout;
import com.my.pulltorefresh.feed.ListChunk;
import com.my.pulltorefresh.feed.PullListFragment;
import com.my.pulltorefresh.feed.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvivan.log.Logger;
import com.dalvivan.config.AppConfig;
import com.dalvivan.me.R;
import com.dalvivan.me.application.ShareApplication;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.utils.ApiRequest;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ImageLoaderHelper;
import com.dalvivan.me.utils.PrefUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class NearbyEncounterPairFragment extends PullListFragment {
	ImageLoader imageLoader;
	/**
	 * avatarLoader comes from ImageLoaderHelper and is the loader bindLeftItem and bindRightItem
	 * use for avatars.
	 */
	ImageLoader avatarLoader;
	
	/**
	 * Shared by both halves of every row. It is built in onCreate, so it must exist before any row
	 * is bound.
	 */
	LinearLayout.LayoutParams itemLayoutParams;
	boolean refreshing=false;
	int offset2=0;

	/**
	 * Passes the values to the constructor and also records the five strings plus itemRowSize in
	 * the arguments Bundle.
	 */
	public static NearbyEncounterPairFragment newInstance(String funid,
			String userId, String type, String select, String key,
			int itemRowSize) {
		NearbyEncounterPairFragment f = new NearbyEncounterPairFragment(funid,
				userId, type, select, key, itemRowSize);
		Bundle args = new Bundle();

		args.putString("funid", funid);
		args.putString("userId", userId);
		args.putString("type", type);
		args.putString("select", select);
		args.putString("key", key);
		args.putInt("itemRowSize", itemRowSize);

		f.setArguments(args);
		return f;
	}

	public NearbyEncounterPairFragment(String funid, String userId, String type,
			String select, String key, int itemRowSize) {
		super(funid, userId, type, select, key, "", itemRowSize);

	}

	/**
	 * Defaults used on recreation: funid "111", the stored user id, type "1", select "0" and two
	 * items per row.
	 */
	public NearbyEncounterPairFragment() {
		super("111", PrefUtils.getString(
				"userid"), "1", "0", "",
				"", 2);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			Bundle args = getArguments();
		}
		imageLoader = ImageLoader.getInstance();
		avatarLoader=ImageLoaderHelper.initImageLoader(getActivity());
		int width=AppUtils.getScreenWidth(getActivity());
		
		// each item takes half of the screen width as a square
		itemLayoutParams =new LinearLayout.LayoutParams(width/2, width/2);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public Object parseItem(JSONObject obj1) {

		// Uses the same field mapping as the single-column fragment, plus praisedAmount, which the
		// praise listeners parse as an int.
		MoodItem item = new MoodItem();
		item.setUserName(obj1.optString("userName", "")); // 用户名
		item.setUserImg(obj1.optString("userImg", "")); // 用户头像地址
		item.setAbbrImgIcon(obj1.optString("abbrImgIcon", "")); // 缩略图地址（用户头像）
		item.setIsFriend(obj1.optString("isFriend"));
		item.setUserId(obj1.optString("userId", ""));
		item.setActId(obj1.optString("actId", ""));
		item.setGender(obj1.optString("gender", "")); // 性别
		item.setTime(obj1.optString("time", "")); // 时间

		item.setLongitude(obj1.optString("longitude", ""));
		item.setLatitude(obj1.optString("latitude", ""));
		item.setSignature(obj1.optString("signature", "")); // 个人签名
		item.setAge(obj1.optString("age", "")); // 年龄
		item.setPollNum(obj1.optString("pollNum", ""));
		item.setNick(obj1.optString("nick", ""));
		item.setGroupNum(obj1.optString("groupNum", ""));
		item.setGroupName(obj1.optString("groupName", ""));
		item.setGroupSign(obj1.optString("groupSign", ""));
		item.setGroupImg(obj1.optString("groupImg", ""));
		item.setGroupAbbrImgIcon(obj1.optString("abbrImgIcon", ""));
		item.setGroupId(obj1.optString("groupId", ""));
		item.setHostId(obj1.optString("hostId", "")); // 群主id
		item.setId(obj1.optString("id", ""));
		item.setMaxUsers(obj1.optString("maxusers", "")); // 最大群容纳人数
		item.setNumMember(obj1.optString("numMember", "")); // 已有群人数
		
		item.setUserName(obj1.optString("userName", "")); // 用户名
		item.setUserImg(obj1.optString("userImg", "")); // 用户头像地址
		item.setIsFriend(obj1.optString("isFriend", ""));
		item.setUserId(obj1.optString("userId", ""));
		item.setActId(obj1.optString("actId", ""));
		item.setGender(obj1.optString("gender", "")); // 性别
		item.setTime(obj1.optString("time", "")); // 时间

		item.setLongitude(obj1.optString("longitude", ""));
		item.setLatitude(obj1.optString("latitude", ""));
		item.setHelpInfo(obj1.optString("helpInfo", ""));
		item.setAge(obj1.optString("age", "")); // 年龄
		item.setSendNeed(obj1.optString("sendNeed", ""));
		item.setAccPollen(obj1.optString("accPollen", ""));
		item.setGroupNum(obj1.optString("grnum", ""));
		item.setGroupMembers(obj1.optString("grmembers", ""));
		item.setGroupSign(obj1.optString("groupSign", ""));
		item.setGroupId(obj1.optString("groupId", ""));
		item.setState(obj1.optString("state", "")); // 活动状态
		item.setNick(obj1.optString("nick", ""));
		item.setTheme(obj1.optString("theme", "")); // 主题内容
		item.setDate(obj1.optString("date", "")); // 活动时间
		item.setAddrAct(obj1.optString("addrAct", "")); // 地址
		item.setParticipant(obj1.optString("participant", "")); // 参与人数
		item.setSignature(obj1.optString("signature", ""));
		item.setPraisedAmount(obj1.optString("praisedAmount", ""));

		return item;
	}

	@Override
	public void setupLayout(Context context, int layout) {
		// Ignores its arguments and sets up the paired row layout listitem_nearby_encounter_new2
		// with the fragment's activity.
		super.setupLayout(this.getActivity(), R.layout.listitem_nearby_encounter_new2);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		refreshing=false;
		super.onRefresh(pullToRefreshLayout);
	}

	@Override
	public View createItemView(ViewHolder holder, View convertView, ListChunk chunk, int position,
			ViewGroup parentGroup) {
		Logger.log("getListItemview:"+position);
		
		// a row shows one or two items side by side
		int chunkSize=chunk.items.size();
		Logger.log("getListItemview_count:"+chunkSize);
		
		// Chunks of any other size, including zero, leave the row untouched. The method returns
		// null and writes only into the holder's existing views.
		if(chunkSize==1){
			bindLeftItem( holder, convertView, chunk, position, parentGroup);
		}else if(chunkSize==2){
			bindLeftItem( holder, convertView, chunk, position, parentGroup);
			bindRightItem( holder, convertView, chunk, position, parentGroup);
		}
		return null;
	}

	private View bindLeftItem(ViewHolder holder, View convertView, ListChunk chunk, int position,
			ViewGroup parentGroup) {
		Logger.log("1:1");
		
		MoodItem item = (MoodItem) chunk.items.get(0);
		
		
		RelativeLayout linearItem1=(RelativeLayout) holder.findView(R.id.relative_item_all);
		linearItem1.setLayoutParams(itemLayoutParams);
		RelativeLayout linearItem2=(RelativeLayout) holder.findView(R.id.relative_item_all_right);
		// Hides the right half. For two-item chunks, bindRightItem runs after this and shows it
		// again, so the call order decides one- versus two-item rows.
		linearItem1.setVisibility(View.VISIBLE);
		linearItem2.setVisibility(View.GONE);
		linearItem2.setLayoutParams(itemLayoutParams);
		
			
			try {
				holder.setScaleType2(R.id.listitem_iv_icon,
						ImageView.ScaleType.CENTER_CROP);
				// Only the first ';'-separated URL is loaded, e.g. "a.jpg;b.jpg" loads a.jpg. Any
				// failure here is swallowed, so the text fields still bind.
				String[] imgStrs=item.getAbbrImgIcon().split(";");
				avatarLoader.displayImage(
						imgStrs[0],
						(ImageView) holder.findView(R.id.listitem_iv_icon),							
						ImageLoaderHelper.createDisplayOptions(R.drawable.bg_default_listitem_icon, R.drawable.bg_default_listitem_icon, R.drawable.bg_default_listitem_icon));

			} catch (Exception ex2) {
			}

			// Only gender "1" shows the male icon; other values, including empty, show the female
			// icon.
			if ("1".equals(item.getGender())) {
				holder.setImageResource2(
						R.id.iv_gender_icon,
						R.drawable.bg_gender_male);
			} else {
				holder.setImageResource2(
						R.id.iv_gender_icon,
						R.drawable.bg_gender_female);
			}
			
			TextView titleView = (TextView) holder
					.findView(R.id.listitem_tv_title);
			TextView ageView = (TextView) holder
					.findView(R.id.listitem_tv_age);

			TextView distanceView = (TextView) holder
					.findView(R.id.listitem_tv_distance);

			titleView.setText("".equals(item.getNick()) ? "昵称未知" : item.getNick());
			// Empty age shows "0岁"; otherwise the raw string gets the 岁 suffix, e.g. "25" becomes
			// "25岁".
			ageView.setText("".equals(item.getAge()) ? "0岁" : (item.getAge()+"岁"));
			
			// Empty coordinates show 未知; non-empty ones must parse as doubles.
			if("".equals(item.getLatitude())||"".equals(item.getLongitude())){
				distanceView.setText("未知");
			}else{
				AppUtils.setDistanceText(distanceView,Double.parseDouble(item.getLatitude()),Double.parseDouble(item.getLongitude()));
			}
			
		// Each listener captures this item, so rebinding a recycled row replaces the old targets.
		holder.findView(R.id.listitem_iv_icon)
				.setOnClickListener(
						new LeftAvatarClickListener(this, item));
		// The row position is later used by PraiseResponseListener as an index into adapter.items,
		// together with side 0.
		holder.findView(R.id.listitem_iv_praise).setOnClickListener(
	    		new LeftPraiseClickListener(this, item, position));

		holder.findView(R.id.iv_appointment).setOnClickListener(
	    		new LeftMessageClickListener(this, item));
		
		return null;
	}
	
	private View bindRightItem(ViewHolder holder, View convertView, ListChunk chunk, int position,
			ViewGroup parentGroup) {
		Logger.log("2:1");
		
		// Assumes the chunk has a second item; createItemView calls this only for two-item chunks.
		MoodItem item = (MoodItem) chunk.items.get(1);
		
		RelativeLayout linearItem1=(RelativeLayout) holder.findView(R.id.relative_item_all);
		RelativeLayout linearItem2=(RelativeLayout) holder.findView(R.id.relative_item_all_right);
		linearItem1.setLayoutParams(itemLayoutParams);
		linearItem2.setLayoutParams(itemLayoutParams);
		// Makes both halves visible, undoing the GONE set by bindLeftItem.
		linearItem1.setVisibility(View.VISIBLE);
		linearItem2.setVisibility(View.VISIBLE);
			
			try {
				holder.setScaleType2(R.id.listitem_iv_icon_right,
						ImageView.ScaleType.CENTER_CROP);
				// Applies the same first-URL rule as the left half, using the _right view ids.
				String[] imgStrs=item.getAbbrImgIcon().split(";");
				avatarLoader.displayImage(
						imgStrs[0],
						(ImageView) holder.findView(R.id.listitem_iv_icon_right),							
						ImageLoaderHelper.createDisplayOptions(R.drawable.bg_default_listitem_icon, R.drawable.bg_default_listitem_icon, R.drawable.bg_default_listitem_icon));

			} catch (Exception ex2) {
			}

			if ("1".equals(item.getGender())) {
				holder.setImageResource2(
						R.id.iv_gender_icon_right,
						R.drawable.bg_gender_male);
			} else {
				holder.setImageResource2(
						R.id.iv_gender_icon_right,
						R.drawable.bg_gender_female);
			}
			
			TextView titleView = (TextView) holder
					.findView(R.id.listitem_tv_title_right);
			TextView ageView = (TextView) holder
					.findView(R.id.listitem_tv_age_right);

			TextView distanceView = (TextView) holder
					.findView(R.id.listitem_tv_distance_right);

			titleView.setText("".equals(item.getNick()) ? "昵称未知" : item.getNick());
			ageView.setText("".equals(item.getAge()) ? "0岁" : (item.getAge()+"岁"));
			
			if("".equals(item.getLatitude())||"".equals(item.getLongitude())){
				distanceView.setText("未知");
			}else{
				AppUtils.setDistanceText(distanceView,Double.parseDouble(item.getLatitude()),Double.parseDouble(item.getLongitude()));
			}
			
		holder.findView(R.id.listitem_iv_icon_right)
				.setOnClickListener(
						new RightAvatarClickListener(this, item));
		// Praise on the right half reaches sendPraise with side 1 through
		// RightPraiseClickListener.
		holder.findView(R.id.listitem_iv_praise_right).setOnClickListener(
	    		new RightPraiseClickListener(this, item, position));

		holder.findView(R.id.iv_appointment_right).setOnClickListener(
	    		new RightMessageClickListener(this, item));
		
		return null;
	}
	
	
	
	/**
	 * Builds a JSON body with funid "292", the stored user id and otherId, turns it into params
	 * with ApiRequest.buildParams, and queues a POST to the base URL plus "Yang". praiseAmount is
	 * the count before the click. rowIndex and linearItem (0 left, 1 right) let
	 * PraiseResponseListener find the item to update.
	 */
	final void sendPraise(int rowIndex,String otherId,int praiseAmount,int linearItem) {
		JSONObject obj = new JSONObject();
		
		try {
			
			obj.put("funid", "292"); 
			obj.put("userId", PrefUtils.getString("userid"));
			obj.put("otherId",otherId);
			

		} catch (Exception ex) {

		}

		Logger.logTag("yy", obj.toString());
		HashMap<String, String> params = ApiRequest.buildParams(obj.toString(),
				false);

		q request = new q(
				Method.POST,
				(new StringBuilder(String.valueOf(AppConfig.BASE_URL))).append("Yang")
						.toString(),
				params, new PraiseResponseListener(this, rowIndex,linearItem ,
						praiseAmount), new PraiseErrorListener(this));

		// The queue tag is "praise" plus the other user's id, e.g. "praise42".
		ShareApplication.getInstance().addToRequestQueue(request, "praise"+otherId);

	}
}
