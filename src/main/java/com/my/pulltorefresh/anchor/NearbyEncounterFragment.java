/*
 * Single-column nearby-users feed. parseItem turns each JSON object into a MoodItem, setItemConfig
 * fixes the row layout, and bindItem casts each list object back to MoodItem and fills the row
 * through bindItemView. Empty fields fall back to placeholder text. Click listeners for the avatar
 * and the right-hand area are attached on every bind.
 */
package com.my.pulltorefresh.anchor;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.pulltorefresh.feed.BaseFeedFragment;
import com.my.pulltorefresh.feed.ViewHolder;
import com.dalvivan.me.R;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.PrefUtils;

import org.json.JSONObject;

public class NearbyEncounterFragment extends BaseFeedFragment {

	@Override
	public void bindItem(ViewHolder holder, View convertView, Object itemObject,int position) {
		// The cast assumes every list object was produced by parseItem; any other type throws
		// ClassCastException.
		bindItemView(holder, convertView,(MoodItem) itemObject, position);
		
	}

	/**
	 * Passes the values to the constructor and also stores the same five strings in the arguments
	 * Bundle, where getArguments() can read them.
	 */
	public static NearbyEncounterFragment newInstance(String funid,
			String userId, String type, String select, String key) {
		NearbyEncounterFragment f = new NearbyEncounterFragment(funid, userId,
				type, select, key);
		Bundle args = new Bundle();

		args.putString("funid", funid);
		args.putString("userId", userId);
		args.putString("type", type);
		args.putString("select", select);
		args.putString("key", key);

		f.setArguments(args);
		return f;
	}

	public NearbyEncounterFragment(String funid, String userId, String type,
			String select, String key) {
		super(funid, userId, type, select, key, "");

	}

	/**
	 * No-argument constructor with fixed defaults: funid "111", the stored "userid" preference,
	 * type "1", select "0" and an empty key. Android uses this form when it recreates a fragment.
	 */
	public NearbyEncounterFragment() {
		super("111", PrefUtils.getString(
				"userid"), "1", "0", "",
				"");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			Bundle args = getArguments();
		}
	}

	@Override
	public Object parseItem(JSONObject obj1) {
		// Every field is read with optString, so a missing key yields "" and parsing never throws.
		// Keys read a second time further down overwrite the first value, and groupAbbrImgIcon
		// shares the "abbrImgIcon" key with abbrImgIcon.
		MoodItem item = new MoodItem();
		item.setUserName(obj1.optString("userName", "")); // 用户名
		item.setUserImg(obj1.optString("userImg", "")); // 用户头像地址
		item.setAbbrImgIcon(obj1.optString("abbrImgIcon", "")); // 缩略图地址
		item.setIsFriend(obj1.optString("isFriend"));
		item.setUserId(obj1.optString("userId", ""));
		item.setActId(obj1.optString("actId", ""));
		item.setGender(obj1.optString("gender", "")); // 性别
		item.setTime(obj1.optString("time", ""));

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
		item.setHostId(obj1.optString("hostId", ""));
		item.setId(obj1.optString("id", ""));
		item.setMaxUsers(obj1.optString("maxusers", ""));
		item.setNumMember(obj1.optString("numMember", ""));
		item.setUserName(obj1.optString("userName", "")); // 用户名
		item.setUserImg(obj1.optString("userImg", "")); // 用户头像地址
		item.setIsFriend(obj1.optString("isFriend", ""));
		item.setUserId(obj1.optString("userId", ""));
		item.setActId(obj1.optString("actId", ""));
		item.setGender(obj1.optString("gender", "")); // 性别
		item.setTime(obj1.optString("time", ""));

		item.setLongitude(obj1.optString("longitude", ""));
		item.setLatitude(obj1.optString("latitude", ""));
		item.setHelpInfo(obj1.optString("helpInfo", ""));
		item.setAge(obj1.optString("age", "")); // 年龄
		item.setSendNeed(obj1.optString("sendNeed", ""));
		item.setAccPollen(obj1.optString("accPollen", ""));
		// Overwrites the groupNum set from "groupNum" above with the "grnum" value.
		item.setGroupNum(obj1.optString("grnum", ""));
		item.setGroupMembers(obj1.optString("grmembers", ""));
		item.setGroupSign(obj1.optString("groupSign", ""));
		item.setGroupId(obj1.optString("groupId", ""));
		item.setState(obj1.optString("state", ""));
		item.setNick(obj1.optString("nick", ""));
		item.setTheme(obj1.optString("theme", "")); // 主题内容
		item.setDate(obj1.optString("date", "")); // 时间
		item.setAddrAct(obj1.optString("addrAct", "")); // 地址
		item.setParticipant(obj1.optString("participant", "")); // 参与人数

		item.setSignature(obj1.optString("signature", ""));

		return item;
	}

	@Override
	public void setItemConfig(Context context, int layout) {
		// Ignores the passed context and layout, and configures the superclass with this
		// fragment's activity and listitem_nearby_encounter.
		super.setItemConfig(this.getActivity(),
				R.layout.listitem_nearby_encounter);
	}

	public void bindItemView(ViewHolder holder, View convertView,MoodItem item,int mPosition) {
		
			
			try {
				// Failures while setting the icon are swallowed, so the rest of the row still
				// binds.
				holder.setScaleType2(R.id.listitem_iv_icon,
						ImageView.ScaleType.FIT_XY);
				holder.setImage(R.id.listitem_iv_icon, item.getAbbrImgIcon(),
						true, R.drawable.bg_default_listitem_icon);

			} catch (Exception ex2) {
			}

			// Only gender "1" shows the male icon; any other value, including empty, shows the
			// female icon.
			if ("1".equals(item.getGender())) {
				holder.setImageResource2(
						R.id.iv_gender_icon,
						R.drawable.bg_gender_male);
			} else {
				holder.setImageResource2(
						R.id.iv_gender_icon,
						R.drawable.bg_gender_female);
			}
			holder.setText2(
					R.id.listitem_tv_title,
					"".equals(item.getNick()) ? "昵称未知" : item.getNick());

			holder.setText2(
					R.id.listitem_tv_age,
					"".equals(item.getAge()) ? "年龄未知" : item.getAge());

			// negative or unparsable values are shown as 0
			int seeds = 0;
			try {
				seeds = Integer.parseInt(item.getPollen()) < 0 ? 0 : Integer
						.parseInt(item.getPollen());

			} catch (Exception ex) {

			}
			// The clamped number gets the 元 suffix, e.g. "12" shows "12元".
			holder.setText2(R.id.listitem_tv_pollen,
					(seeds + "元"));

			TextView distanceView = (TextView) holder
					.findView(R.id.listitem_tv_distance);

			// Distance is computed only when both coordinates are non-empty; a non-numeric
			// coordinate still makes parseDouble throw NumberFormatException.
			if("".equals(item.getLatitude())||"".equals(item.getLongitude())){
				distanceView.setText("未知");
			}else{
				AppUtils.setDistanceText(distanceView,Double.parseDouble(item.getLatitude()),Double.parseDouble(item.getLongitude()));
			}
			
			// Empty time shows a placeholder, and the literal "未登录" is shown unchanged. Any other
			// value is turned into relative text by AppUtils.getTimeAgo.
			holder.setText2(
					R.id.listitem_tv_time,
					("".equals(item.getTime()))?"时间未知":("未登录".equals(item.getTime()) ? "未登录":AppUtils.getTimeAgo(item.getTime())));
			holder.setText2(R.id.listitem_tv_signature, "".equals(item.getSignature()) ? "个性签名" : item.getSignature());

		// Listeners are recreated on each bind, so a recycled row acts on the item it currently
		// shows.
		holder.findView(R.id.listitem_iv_icon)
				.setOnClickListener(
						new PersonDetailClickListener(this, item));

		holder.findView(R.id.linear_right_item)
				.setOnClickListener(
						new AnchorDetailClickListener(this, item));
	}
}
