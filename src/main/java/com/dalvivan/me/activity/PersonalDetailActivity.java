/*
 * Fetches a user's profile from the server and binds it into this screen's text fields, image
 * grids and group strip. Work is routed through a Handler by message code: onCreate and onResume
 * post 100, onResponse posts 102 on success or 103 with the server's msg, and onError posts 103.
 * onResponse stores the parsed reply in the shared response field. parseResponse reads that stored
 * reply, so it has to run after onResponse has set it; it keeps the first user record and the
 * group array, then calls bindData. The back key and the back icon both finish with the same exit
 * animation.
 */
package com.dalvivan.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.adapter.GroupImageAdapter;
import com.dalvivan.me.adapter.ImageGridAdapter;
import com.dalvivan.me.adapter.PassByDetailGridAdapter;
import com.dalvivan.me.baidumap.BaiduLocationMarkActivity;
import com.dalvivan.me.customview.MyRoundCornerImageView;
import com.dalvivan.me.bean.LocationItem;
import com.dalvivan.me.model.PerInfo;
import com.dalvivan.me.model.UserInfoResponse2;
import com.dalvivan.me.image.ImageLoader2;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.impl.BaseReqActivity;
import com.dalvivan.net.RequestManager;
import com.dalvivan.net.ResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人详细信息页面
 */
public class PersonalDetailActivity extends BaseReqActivity implements View.OnClickListener, ResponseListener {
	private String TAG = "PersonalDetailActivity";
	GridView passbyGridView;
	TextView nameText;
	TextView ageText;
	TextView distanceText;
	TextView timeText;
	TextView messageCountText;
	TextView titleLastText;
	TextView membersText;
	TextView userIdText;
	TextView signText;
	TextView joinGroupCountText;
	ImageView genderImage;
	MyRoundCornerImageView avatarImage;
	ImageView membersImage;

	LinearLayout signLayout;
	LinearLayout membersLayout;
	LinearLayout leaveMessageLayout;
	LinearLayout groupLayout;

	TextView moodText;
	TextView shapeText;
	TextView heightText;
	TextView characterText;
	TextView hometownText;
	TextView merchantNameText;
	TextView commodityText;
	TextView merchantLocationText;
	TextView merchantIntroText;
	LinearLayout commodityLayout;
	LinearLayout merchantLocationLayout;

	TextView relationText;
	TextView registeredTimeText;
	GridView groupMemberGridView;
	ImageView arrowImage;

	TextView hideGroupsText;
	TextView hideCommodityText;
	GridView commodityGridView;
	TextView hideImgText;

	LinearLayout groupGridLayout;
	LinearLayout commodityGridLayout;

	/**
	 * All three adapters are rebuilt on every bindData call rather than updated in place.
	 */
	GroupImageAdapter photoAdapter;
	PassByDetailGridAdapter groupAdapter;
	ImageGridAdapter commodityAdapter;
	/**
	 * Group entries from the latest successful reply; bindData reads groupId, groupName and
	 * groupImg from each entry.
	 */
	private JSONArray groupArray;
	/**
	 * First user record of the latest successful reply and null until then; while null, bindData
	 * updates only the group section. onClick also hands it to the edit screen.
	 */
	private PerInfo userInfo;
	int userType = 1;
	/**
	 * Stays null until a bind finds group entries. A later bind with an empty groupArray resets
	 * it to null.
	 */
	LocationItem[] groups = null;
	/**
	 * Built from the semicolon-separated group info string, one item per part, each holding only
	 * an image URL.
	 */
	LocationItem[] commodities;
	Context context;
	/**
	 * Created with this activity; replies and errors are forwarded to it as message codes 100, 102
	 * and 103.
	 */
	Handler handler = new PersonalDetailHandler(this);
	/**
	 * Written by onResponse and read later by parseResponse, so it holds only the most recent
	 * reply.
	 */
	UserInfoResponse2 response;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_personal_details);
		context = this;
		// Must run before any message is handled, because bindData writes straight into the fields
		// it fills.
		initViews();
		
		// onResume posts the same code, and it runs right after onCreate on a fresh start, so a
		// first launch posts 100 twice.
		Message msg = handler.obtainMessage();
		msg.what = 100;
		handler.sendMessage(msg);
	}
	
	
	/**
	 * Sends function 112 with the stored user id and stored coordinates; callback id 1 is the
	 * value onResponse switches on, so the two must stay equal.
	 */
	final  void requestPersonalDetail(){
		Logger.log(TAG, "good_requestList");
		JSONObject json = new JSONObject();
		// JSONObject.put throws only for a null key or a non-finite number; with fixed keys and
		// string values, the catch just prints and the request still goes out.
		try {
			json.put("funid", "112");
			json.put("userId", PrefUtils.getString("userid"));
			// 自己的经纬度
			json.put("latitude", PrefUtils.getString("latitude"));
			json.put("longitude", PrefUtils.getString("longitude"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.log("personalDetail = " + json.toString());
		requestAsync(json.toString(), false, this, 1);
	}
	/**
	 * Caches every view bindData touches; an id missing from layout_personal_details leaves its
	 * field null.
	 */
	private void initViews() {
		passbyGridView = (GridView) this.findViewById(R.id.gridview_passby);
		nameText = (TextView) this.findViewById(R.id.tv_user_name);
		ageText = (TextView) this.findViewById(R.id.tv_user_age);
		distanceText = (TextView) this.findViewById(R.id.tv_user_distance);
		timeText = (TextView) this.findViewById(R.id.tv_user_time);
		messageCountText = (TextView) this.findViewById(R.id.tv_message_counts);
		titleLastText = (TextView) this.findViewById(R.id.tv_title_last);
		membersText = (TextView) this.findViewById(R.id.tv_user_members);
		userIdText = (TextView) this.findViewById(R.id.tv_user_id);
		signText = (TextView) this.findViewById(R.id.tv_personal_sign);
		joinGroupCountText = (TextView) this.findViewById(R.id.tv_joingroup_counts);

		genderImage = (ImageView) this.findViewById(R.id.iv_gender_icon);
		avatarImage = (MyRoundCornerImageView) this.findViewById(R.id.iv_icon_last);
		membersImage = (ImageView) this.findViewById(R.id.iv_user_members);

		signLayout = (LinearLayout) this.findViewById(R.id.linear_personal_sign);
		membersLayout = (LinearLayout) this.findViewById(R.id.linear_members);
		leaveMessageLayout = (LinearLayout) this.findViewById(R.id.linear_leave_a_message);
		groupLayout = (LinearLayout) this.findViewById(R.id.linear_group);

		moodText = (TextView) this.findViewById(R.id.tv_personal_mood);
		shapeText = (TextView) this.findViewById(R.id.tv_personal_shape);
		heightText = (TextView) this.findViewById(R.id.tv_personal_height);
		characterText = (TextView) this.findViewById(R.id.tv_personal_charactor);
		hometownText = (TextView) this.findViewById(R.id.tv_personal_hometown);
		merchantNameText = (TextView) this.findViewById(R.id.tv_merchant_name);
		commodityText = (TextView) this.findViewById(R.id.tv_commodity);
		merchantLocationText = (TextView) this.findViewById(R.id.tv_merchant_location);
		merchantIntroText = (TextView) this.findViewById(R.id.tv_merchant_introduction);

		commodityLayout = (LinearLayout) this.findViewById(R.id.linear_commodity);
		merchantLocationLayout = (LinearLayout) this.findViewById(R.id.linear_merchant_location);
		relationText = (TextView) this.findViewById(R.id.tv_relation);
		registeredTimeText = (TextView) this.findViewById(R.id.tv_registered_time);

		groupMemberGridView = (GridView) this.findViewById(R.id.gridview_group_member_imgs);
		arrowImage = (ImageView) this.findViewById(R.id.iv_arrow_mes);
		hideGroupsText = (TextView) this.findViewById(R.id.tv_hide_groups);
		hideCommodityText = (TextView) this.findViewById(R.id.tv_hide_commodity);
		commodityGridView = (GridView) this.findViewById(R.id.gridview_commodity);
		hideImgText = (TextView) this.findViewById(R.id.tv_hide_img);
		
		groupGridLayout = (LinearLayout) this.findViewById(R.id.linear_gridview_1);
		commodityGridLayout = (LinearLayout) this.findViewById(R.id.linear_gridview_2);
	}

	/**
	 * 绑定数据到view
	 */
	@SuppressWarnings({ "unchecked" })
	private void bindData() {
		// With no user record set, this whole block is skipped, but the group section below still
		// runs.
		if (userInfo != null) {
			// 用户昵称
			nameText.setText("".equals(userInfo.getNick()) ? "昵称未知" : userInfo.getNick());
			// 最近上线时间
			timeText.setText("".equals(AppUtils.getTimeAgo(userInfo.getLastLoginTime())) ? "最近上线时间未知" : AppUtils.getTimeAgo(userInfo.getLastLoginTime()));
			// 距离
			if (!"".equals(userInfo.getLongitude()) && !"".equals(userInfo.getLatitude())) {
					// Distance is shown only when both coordinates are non-empty; both strings go
					// through Double.parseDouble, so non-numeric text throws, aborts the rest of
					// bindData, and ends in parseResponse's toast.
					AppUtils.setDistanceText(distanceText, Double.parseDouble(userInfo.getLatitude()), Double.parseDouble(userInfo.getLongitude()));
			}
			else
				distanceText.setText("距离未知");
			// 性别
			if (userInfo.getGender().equals("1"))
				genderImage.setImageResource(R.drawable.bg_gender_male);
			else
				genderImage.setImageResource(R.drawable.bg_gender_female);
			// 年龄
			ageText.setText("".equals(userInfo.getAge()) ? "年龄未知" : userInfo.getAge());
			// 统计信息(心情数)
			messageCountText.setText("".equals(userInfo.getMesNum()) ? "?" : userInfo.getMesNum());
			// 可用余额
			membersText.setText("".equals(userInfo.getPollUseable()) ? "余额未知" : "可用余额" + userInfo.getPollUseable() + "元");
			// 用户ID
			userIdText.setText("".equals(userInfo.getMeId()) ? "未知" : userInfo.getMeId());
			// 个性签名
			signText.setText("".equals(userInfo.getSignature()) ? "个人签名未知" : userInfo.getSignature());
			// 加入的群组数
			joinGroupCountText.setText("".equals(userInfo.getGroupNum()) ? "?" : userInfo.getGroupNum());
			// 是否是会员
			if ("1".equals(userInfo.getIsMember()))
				membersImage.setVisibility(View.VISIBLE);
			else 
				membersImage.setVisibility(View.INVISIBLE);

			// The user name set here is overwritten by the last-mood block below in either of its
			// branches, and again when the mood count is "0".
			titleLastText.setText("".equals(userInfo.getUserName()) ? "名字未知" : userInfo.getUserName());

			// 情感状态
			moodText.setText("".equals(userInfo.getEmoState()) ? "情感状态未知" : userInfo.getEmoState());

			// 体型
			shapeText.setText("".equals(userInfo.getShape()) ? "体型未知" : userInfo.getShape());

			// 身高
			heightText.setText("".equals(userInfo.getHeight()) ? "身高未知" : userInfo.getHeight());

			// 性格
			characterText.setText("".equals(userInfo.getCharacter()) ? "性格未知" : userInfo.getCharacter());

			// 家乡
			hometownText.setText("".equals(userInfo.getCity()) ? "家乡未知" : userInfo.getCity());

			// 商铺名称
			merchantNameText.setText("".equals(userInfo.getStoreName()) ? "商铺名称未知" : userInfo.getStoreName());

			// 商铺位置
			merchantLocationText.setText("".equals(userInfo.getStoreLoc()) ? "商铺位置未知" : userInfo.getStoreLoc());

			// 商铺简介
			merchantIntroText.setText("".equals(userInfo.getStoreInt()) ? "商铺介绍未知" : userInfo.getStoreInt());

			// 关系
			String relation = "0".equals(userInfo.getRelationship()) ? "自己" : ("1".equals(userInfo.getRelationship()) ? "好友" : ("2".equals(userInfo.getRelationship()) ? "陌生人" : "关系未知"));
			// Example: "1" gives 好友; any value outside "0" to "2", null included, gives 关系未知.
			relationText.setText(relation);

			// 注册时间
			registeredTimeText.setText("".equals(userInfo.getRegTime()) ? "注册时间未知" : userInfo.getRegTime());
			// 最后发表的心情
			if (!"".equals(userInfo.getContImg())) {
				// A non-empty image value, or a null one, loads the image into the avatar and
				// shows the mood text with a fallback; an empty value hides the avatar and shows
				// the raw text.
				ImageLoader2.getInstance().display(userInfo.getContentImg(), avatarImage, true, R.drawable.bg_default_listitem_icon);
				titleLastText.setText("".equals(userInfo.getContText()) ? "留言内容未知" : userInfo.getContText());
			} else if ("".equals(userInfo.getContImg())) {
				avatarImage.setVisibility(View.GONE);
				titleLastText.setText(userInfo.getContText());
			}
			
			// Runs after the mood branch so that a zero count wins: the title becomes gray 未发表心情
			// and both the arrow and the avatar are hidden.
			if( userInfo.getMesNum().equals("0") ){
				titleLastText.setText( "未发表心情" );
				titleLastText.setTextColor( getResources().getColor(R.color.gray));
				arrowImage.setVisibility(View.GONE);
				avatarImage.setVisibility(View.GONE);
			}
			// 商品信息
			String goods[] = null;
			String group[] = null;
			// Split on ';', which drops trailing empty parts: "a;b;" gives two images, while ";"
			// gives an empty array and falls to the 暂无图片 branch.
			if (!"".equals(userInfo.getMyGoods())) {
				goods = userInfo.getMyGoods().split(";");
			}
			if (goods != null && goods.length > 0) {
				photoAdapter = new GroupImageAdapter(this, goods);
				passbyGridView.setAdapter(photoAdapter);
				passbyGridView.setVisibility(View.VISIBLE);
				hideImgText.setVisibility(View.GONE);
			} else {
				hideImgText.setVisibility(View.VISIBLE);
				passbyGridView.setVisibility(View.GONE);
				hideImgText.setText("暂无图片");
			}
			if (!"".equals(userInfo.getGroupInfo())) {
				group = userInfo.getGroupInfo().split(";");
			}
			// The group info string feeds the commodity grid, not the group strip below.
			if( group != null && group.length > 0){
				commodities = new LocationItem[group.length];
				for (int i = 0; i < group.length; i++) {
					commodities[i] = new LocationItem();
					commodities[i].imageUrl = group[i];
				}
				commodityAdapter = new ImageGridAdapter(this, commodities);
				commodityGridView.setAdapter(commodityAdapter);
				commodityGridView.setVisibility(View.VISIBLE);
				hideCommodityText.setVisibility(View.GONE);
				commodityGridView.setOnItemClickListener( new GoodsItemClickListener( this ));
				FrameLayout.LayoutParams lp = null;
				// The container is widened by 80dp per item and fills its parent's height; for
				// example, 3 items give dip2px(240) pixels.
				lp = new FrameLayout.LayoutParams(AppUtils.dip2px(this, 80 * commodities.length), FrameLayout.LayoutParams.MATCH_PARENT);
				commodityGridLayout.setLayoutParams(lp);
			}
			else {
				// With no usable parts, the grid is hidden and 暂无商品展示信息 is shown in its place.
				commodityGridView.setVisibility(View.GONE);
				hideCommodityText.setVisibility( View.VISIBLE );
				hideCommodityText.setText("暂无商品展示信息");
				
			}
			}
		Logger.log("begingroup");
		groups = null;
		// 群组详情
		if (groupArray != null && groupArray.length() > 0) {
			int len = groupArray.length();
			Logger.log(TAG, "len:" + len);
			groups = new LocationItem[len];
			for (int i = 0; i < len; i++) {
				groups[i] = new LocationItem();
				// optString turns a missing key into an empty string instead of throwing.
				JSONObject json = groupArray.optJSONObject(i);
				groups[i].id = json.optString("groupId", "");// 群组id
				groups[i].name = json.optString("groupName", "");// 群名称
				groups[i].imageUrl = json.optString("groupImg", "");// 群头像路径

			}
		}
		Logger.log("begingroup2:");
		if (groups != null && groups.length > 0) {
			FrameLayout.LayoutParams lp = null;
			// The strip is widened by 130dp per group; for example, 4 groups give dip2px(520)
			// pixels, at full parent height.
			lp = new FrameLayout.LayoutParams(AppUtils.dip2px(this, 130 * groups.length), FrameLayout.LayoutParams.MATCH_PARENT);
			groupGridLayout.setLayoutParams(lp);

			groupAdapter = new PassByDetailGridAdapter(this, groups);
			groupMemberGridView.setAdapter(groupAdapter);// 群成员gridview
			groupMemberGridView.setVisibility(View.VISIBLE);
			hideGroupsText.setVisibility(View.GONE);
			groupMemberGridView.setOnItemClickListener(new GroupItemClickListener(this));
		}
		else {
			// When group data is empty or missing, the grid is hidden and 暂未加入群组 is shown.
			groupMemberGridView.setVisibility(View.GONE);
			hideGroupsText.setVisibility( View.VISIBLE );
			hideGroupsText.setText("暂未加入群组");
			
		}
		
	}

	@Override
	public void onResume() {
		// Posted on every resume, before super, so returning from any screen opened in onClick,
		// such as the edit page, posts 100 again.
		Message msg = handler.obtainMessage();
		msg.what = 100;
		handler.sendMessage(msg);
		super.onResume();
	}

	@Override
	public void onClick(View view) {
		// Views are dispatched by id; any id not listed falls through with no action.
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			// Uses the same exit animation pair as onKeyDown.
			this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case R.id.linear_leave_a_message:
			// Opens MoodActivity for the stored own user id, with select set to "2".
			Intent it = new Intent(this, MoodActivity.class);
			it.putExtra("userId", PrefUtils.getString("userid"));
			it.putExtra("select", "2");
			startActivity(it);
			break;
		case R.id.linear_merchant_location:// 点击查看商家位置
			// The map screen receives a LocationItem with a fixed name and fixed coordinates, not
			// values from userInfo.
			Intent it1 = new Intent(this, BaiduLocationMarkActivity.class);
			LocationItem merchant = new LocationItem();
			merchant.name = "这是商家";
			merchant.latitude = "26.222";
			merchant.longitude = "108.3333";
			it1.putExtra("item", merchant);
			startActivity(it1);
			this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		// 跳转到编辑个人信息页面
		case R.id.tv_edit:
			// Passes the current userInfo, which is null if no reply has been bound yet.
			Intent it2 = new Intent(context, EditPerInfo.class);
			it2.putExtra("item", userInfo);
			startActivity(it2);
			break;
		case R.id.iv_group_icon: // 跳转到群详情
			// The LocationItem sent here has only its id set, to the fixed value below.
			Intent it3 = new Intent(this, GroupDetailMeActivity.class);
			LocationItem item = new LocationItem();
			item.id = "123456";// 这里传入群id(groupId)
			it3.putExtra("item", item);
			startActivity(it3);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down event of Back is handled; returning true stops default back handling
		// so the custom animation plays. Every other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResponse(int funcId, String jsonString) {
		Logger.log("personalDetail_response: " + jsonString);
		// A null body skips parsing but still reaches finishRequest below.
		if (jsonString != null) {
			try {
				switch (funcId) {
					case 1:
						// Stored in the field before the message is posted, because parseResponse
						// reads it from there, not from the message.
						response = new UserInfoResponse2(jsonString);
						if (response.getFlag().equals(AppConfig.SUCCESS)) {
							Message msg1 = handler.obtainMessage();
							msg1.what = 102;
							handler.sendMessage(msg1);
						} else {
							JSONObject jsonObject = new JSONObject(jsonString);
							// The server's msg text travels in msg.obj; if it is absent, the
							// default 未知类型错误 is sent.
							String rString = jsonObject.optString("msg", "未知类型错误");
							Message msg2 = handler.obtainMessage();
							msg2.what = 103;
							msg2.obj = rString;
							handler.sendMessage(msg2);

						}
						break;
					default:
						break;
				}
			} catch (Exception e) {
				Logger.error(TAG, e.getLocalizedMessage(), e);
				AppUtils.showToast("数据请求异常!");
			}
		}
		// Runs for every reply: successful, failed, null or unparsable.
		RequestManager.getInstance(this).finishRequest();
	}

	@Override
	public void onError(int funcId, Exception e) {

		// Posts 103 with no obj, unlike the server-error path, which carries the msg text.
		Message msg = handler.obtainMessage();
		msg.what = 103;
		handler.sendMessage(msg);
	}


		final void parseResponse() {
			try {
				// Reads the response stored by onResponse. An empty user list makes get(0) throw,
				// and so does any failure inside bindData. The catch logs and shows a toast, leaving
				// the views as they were.
				if (response.getFlag().equals(AppConfig.SUCCESS)) {
			// Only the first user record is used, and any further records are ignored.
			userInfo = (PerInfo) response.getUserInfos().get(0);
			// Replaced together with userInfo, so bindData always sees groups from the same reply.
			groupArray = response.getGroupInfo();
					bindData();
			}
			} catch (Exception e) {
				Logger.log(e.getLocalizedMessage());
				AppUtils.showToast("数据请求异常!");
			}
	}

}
