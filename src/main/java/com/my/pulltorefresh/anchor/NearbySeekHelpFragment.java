/*
 * Shows a pull-to-refresh list of nearby help requests: parseItem turns each JSON object into a
 * MoodItem, and createItemView hands each row to buildListItemView. Position 2 becomes a banner
 * whose click opens the banner activity, and the adShown flag, reset in onRefresh, lets the
 * covered item be inserted back into the adapter once per load. Other rows show avatar, gender,
 * nickname, age, distance, time, theme and a fee badge, with listeners opening the user's details
 * or the help request.
 */
package com.my.pulltorefresh.anchor;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.pulltorefresh.PullToRefreshLayout;
import com.my.pulltorefresh.feed.BaseListFragment;
import com.my.pulltorefresh.feed.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ImageLoaderHelper;
import com.dalvivan.me.utils.PrefUtils;

import org.json.JSONObject;

public class NearbySeekHelpFragment extends BaseListFragment {
	/**
	 * Created in onCreate and null until then, so rows must not be bound before onCreate has run.
	 */
	ImageLoader imageLoader = null;
	/**
	 * True once the banner row has put its item back into the adapter; cleared by onRefresh so
	 * each new load inserts again.
	 */
	boolean adShown = false;

	@Override
	public View createItemView(ViewHolder holder, View convertView,
			Object item, int position, ViewGroup parent) {
		return buildListItemView(holder, convertView, (MoodItem) item, position, parent);
	}

	/**
	 * The five values are passed to the constructor and also stored in the arguments bundle under
	 * the same key names.
	 */
	public static NearbySeekHelpFragment newInstance(String funid, String userId, String type,
			String select, String key) {
		NearbySeekHelpFragment fragment = new NearbySeekHelpFragment(funid, userId, type, select, key);
		Bundle args = new Bundle();
		args.putString("funid", funid);
		args.putString("userId", userId);
		args.putString("type", type);
		args.putString("select", select);
		args.putString("key", key);

		fragment.setArguments(args);
		return fragment;
	}

	public NearbySeekHelpFragment(String funid, String userId, String type,
			String select, String key) {
		super(funid, userId, type, select, key, "");
	}

	public NearbySeekHelpFragment() {
		// Android recreates fragments through the no-argument constructor, so this form supplies
		// fixed values: function id "111", the stored user id, type and select "0", and an empty
		// key.
		super("111", PrefUtils.getString("userid"), "0", "0", "", "");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			Bundle args = getArguments();
		}
		imageLoader = ImageLoaderHelper.initImageLoader(getActivity());
	}

	@Override
	public Object parseItem(JSONObject jresult) {
		MoodItem item = new MoodItem();
		item.setUserName(jresult.optString("userName", ""));
		item.setUserImg(jresult.optString("userImg", ""));
		item.setAbbrImgIcon(jresult.optString("abbrImgIcon", ""));
		item.setIsFriend(jresult.optString("isFriend", ""));// 是否是自己的好友
		item.setUserId(jresult.optString("userId", ""));
		item.setActId(jresult.optString("actId", ""));
		item.setGender(jresult.optString("gender", ""));
		item.setTime(jresult.optString("time", ""));
		item.setLongitude(jresult.optString("longitude", ""));
		item.setLatitude(jresult.optString("latitude", ""));
		item.setHelpInfo(jresult.optString("helpInfo", ""));
		item.setAge(jresult.optString("age", ""));

		item.setSendNeed(jresult.optString("sendNeed", ""));
		item.setAccPollen(jresult.optString("accPollen", ""));
		item.setGrnum(jresult.optString("grnum", ""));
		item.setGrmembers(jresult.optString("grmembers", ""));
		item.setGroupSign(jresult.optString("groupSign", ""));
		item.setGroupId(jresult.optString("groupId", ""));
		item.setStatus(jresult.optString("status", ""));
		item.setState(jresult.optString("state", ""));
		item.setNick(jresult.optString("nick", ""));

		item.setTheme(jresult.optString("theme", ""));
		item.setDate(jresult.optString("date", ""));
		item.setAddrAct(jresult.optString("addrAct", ""));
		item.setParticipant(jresult.optString("participant", ""));
		item.setSignature(jresult.optString("signature", ""));

		item.setImage(jresult.optString("image", ""));
		item.setBackground(jresult.optString("background", ""));
		item.setUserLevel(jresult.optString("userLevel", ""));

		return item;
	}

	@Override
	public void setAdapterParams(Context context, int resid) {
		// Ignores the given context and layout id and always registers the activity with the
		// listitem_nearby_seek_help row layout.
		super.setAdapterParams(getActivity(), R.layout.listitem_nearby_seek_help);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Cleared before the base refresh reloads the data, so the banner at position 2 can insert
		// its item again into the fresh list.
		adShown = false;
		super.onRefresh(pullToRefreshLayout);
	}

	/**
	 * Position 2 gets an inflated banner row; the other rows are bound into
	 * the holder and null is returned.
	 */
	public View buildListItemView(ViewHolder holder, View convertView,
			MoodItem item, int position, ViewGroup parent) {
		View convertView2 = null;
		Logger.log("求助getListItemview" + position);
		// The banner row inflates a new layout on every call rather than reusing convertView.
		if (position == 2) {
			convertView2 = LayoutInflater.from(getActivity()).inflate(
					R.layout.inflater_listitem_3position, null);
			ImageView iv_main = (ImageView) convertView2
					.findViewById(R.id.iv_main);
			
			imageLoader.displayImage("http://banner.example/ads/banner.jpg", iv_main,ImageLoaderHelper.createDisplayOptions(R.drawable.bg_default_listitem_icon, R.drawable.bg_default_listitem_icon, R.drawable.bg_default_listitem_icon));
			
			// 点击
			iv_main.setOnClickListener(new BannerAdsClickListener(this));
			if (!adShown) {
				// Adds this position's item again at index 2 of the adapter, so the item the
				// banner covers moves to index 3 and is still shown as a normal row; without
				// adShown each rebind of position 2 would add another copy.
				adapter.insertItem(position, item);
				adShown = !adShown;
			}
		} else {
			// 加载图像
			try {
				// Only the first ';'-separated entry of getIconUrls is loaded, e.g. "a.jpg;b.jpg"
				// shows a.jpg; any exception in this block is caught and the icon binding is
				// skipped.
				holder.setScaleType2(R.id.listitem_iv_icon, ImageView.ScaleType.FIT_XY);
				imageLoader.displayImage(
						item.getIconUrls().split(";")[0],
						(ImageView) holder.findView(R.id.listitem_iv_icon),
						ImageLoaderHelper.createDisplayOptions(R.drawable.bg_default_listitem_icon, R.drawable.bg_default_listitem_icon,R.drawable.bg_default_listitem_icon));
			} catch (Exception e) {
			}
			// 设置性别
			if (item.getGender().equals("1")) {// 男
				// Only the value "1" selects the male icon; any other value, including "", shows
				// the female icon.
				holder.setImageResource2(R.id.iv_gender_icon,
						R.drawable.bg_gender_male);
			} else {
				holder.setImageResource2(R.id.iv_gender_icon,
						R.drawable.bg_gender_female);
			}
			// 昵称
			holder.setText2(R.id.listitem_tv_title,
					"".equals(item.getNick()) ? "昵称未知" : item.getNick());
			// 年龄
			holder.setText2(R.id.listitem_tv_age,
					"".equals(item.getAge()) ? "年龄未知" : item.getAge());
			// 距离
			if ("".equals(item.getLongitude()) || "".equals(item.getLatitude())) {
				holder.setText2(R.id.listitem_tv_distance, "未知");
			} else {
				final TextView tv_distance = (TextView) holder
						.findView(R.id.listitem_tv_distance);
				try {
					// Latitude is passed before longitude; a value that is not a number (e.g.
					// "abc") falls into the catch and shows the same unknown text.
					AppUtils.setDistanceText(tv_distance, Double.parseDouble(item.getLatitude()), Double.parseDouble(item.getLongitude()));
				} catch (NumberFormatException e) {
					holder.setText2(R.id.listitem_tv_distance, "未知");
				}
			}
			// 时间
			holder.setText2(R.id.listitem_tv_time,
					"".equals(AppUtils.getTimeAgo(item.getTime())) ? "时间未知"
							: AppUtils.getTimeAgo(item.getTime()));

			// 主题 或这 约会主题内容
			holder.setText2(R.id.listitem_tv_signature,
					"".equals(item.getTheme()) ? "主题：约会主题未知" : ("主题："+item.getTheme()));

			final ImageView pollenIcon = (ImageView) holder
					.findView(R.id.iv_pollen_icon);
			final TextView pollenNum = (TextView) holder
					.findView(R.id.tv_pollenNum);
			final TextView signature = (TextView) holder
					.findView(R.id.listitem_tv_signature);
			// The TextView's original colours are stored in its own tag only the first time,
			// before any branch below recolours it; the empty-fee branch restores them from this
			// tag on a recycled view.
			if (signature.getTag(R.id.listitem_tv_signature) == null) {
				signature.setTag(R.id.listitem_tv_signature, signature.getTextColors());
			}

			if (!"".equals(item.getPollDetail())) {
				// The fee text must split on commas into exactly four parts, and the first two
				// decide the badge: "30,0,a,b" shows the need icon with "30元", "0,15,a,b" the
				// delivery icon with "15元", "0,0,a,b" hides the icon and shows "AA制"; any other
				// pair such as "5,5,a,b", or another part count, leaves badge and colour
				// untouched.
				String[] helpInfo = item.getPollDetail().split(",");
				if (helpInfo != null && 4 == helpInfo.length) {
					if (!"".equals(helpInfo[0]) && !"0".equals(helpInfo[0]) && "0".equals(helpInfo[1])) {
						try {
							// A first part like "3x" passes the string checks but fails parseInt,
							// so only "金额未知" is shown here.
							int accPollean = Integer.parseInt(helpInfo[0]);
							pollenIcon.setVisibility(View.VISIBLE);
							pollenIcon.setImageResource(R.drawable.bg_pollen_need);
							pollenNum.setText(""+("".equals(""+accPollean)?"金额未知":""+accPollean)+"元");
							signature.setTextColor(getActivity().getResources().getColor(R.color.color_main_title));
						} catch (NumberFormatException e) {
							pollenNum.setText("金额未知");
						}
					} else if (!"".equals(helpInfo[1]) && !"0".equals(helpInfo[1]) && "0".equals(helpInfo[0])) {
							try {
								int pollean = Integer.parseInt(helpInfo[1]);
								pollenIcon.setVisibility(View.VISIBLE);
								pollenIcon.setImageResource(R.drawable.bg_pollen_delivery);
								pollenNum.setText(""+("".equals(""+pollean)?"金额未知":""+pollean)+"元");
								signature.setTextColor(getActivity().getResources().getColor(R.color.color_theme_blue));
							} catch (NumberFormatException e) {
								pollenNum.setText("金额未知");
							}
					} else  if ("0".equals(helpInfo[1]) && "0".equals(helpInfo[0])){
						pollenIcon.setVisibility(View.GONE);
						pollenIcon.setImageResource(R.drawable.bg_pollen_yellow);
						pollenNum.setText("AA制");
						signature.setTextColor(getActivity().getResources().getColor(R.color.color_theme_red));
					}
				}
			} else {
				// An empty fee (pollDetail) shows "未知" with the yellow icon.
				pollenIcon.setVisibility(View.VISIBLE);
				pollenIcon.setImageResource(R.drawable.bg_pollen_yellow);
				pollenNum.setText("未知");
				signature.setTextColor((ColorStateList) signature.getTag(R.id.listitem_tv_signature));
			}

			// Listeners are set again on every bind so that a recycled row opens this row's item,
			// not the one it was last bound to.
			holder.findView(R.id.listitem_iv_icon).setOnClickListener(
					new PersonalDetailClickListener(this, item));
			holder.findView(R.id.linear_right_item).setOnClickListener(
					new SeekHelpClickListener(this, item));

		}

		return convertView2;
	}

}
