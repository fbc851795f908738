/*
 * Shows one group's details. onCreate reads the group id from the "item" extra and posts message
 * 100 to handler, and requestGroupDetail sends funid 190 with the stored coordinates. onResponse
 * keeps the parsed GroupInfo and the member array only on a success flag, then posts 102.
 * reloadDetail binds them into the text views, the image grid, the member grid and the
 * membership-dependent layouts, and fills locationItem and hostInfo, which the address and host
 * taps pass on. The other taps open chat, the settings screen or the apply screen.
 */
package com.dalvivan.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvivan.me.R;
import com.dalvivan.me.baidumap.BaiduLocationMarkDetailActivity;
import com.dalvivan.me.chat.ChatActivity;
import com.dalvivan.me.utils.impl.BaseReqActivity;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.adapter.GroupImageAdapter;
import com.dalvivan.me.adapter.GroupDetailGridAdapter;
import com.dalvivan.me.image.ImageLoader2;
import com.dalvivan.me.bean.LocationItem;
import com.dalvivan.me.model.GroupInfo;
import com.dalvivan.me.model.GroupInfoResponse;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.config.AppConfig;
import com.dalvivan.net.RequestManager;
import com.dalvivan.net.ResponseListener;
import com.dalvivan.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 我的群组，群组详情页面
 */
public class GroupDetailMeActivity extends BaseReqActivity implements View.OnClickListener, ResponseListener {
	String logTag = "GroupDetailMeActivity";

	/**
	 * Filled from the reply in bindGroupDetail. Before any reply they are empty objects, not null,
	 * and the address and host taps still send them.
	 */
	private LocationItem locationItem = new LocationItem(); // 地理位置
	private MoodItem hostInfo = new MoodItem(); // 群主信息
	/**
	 * Stays empty when the intent has no item, and the request then sends an empty groupId.
	 */
	private String groupId = ""; // 群ID
	private String groupExtra = "";
	LocationItem groupItem; // 传入的群组

	/**
	 * Both are set together in onResponse, and only on a success flag. bindGroupDetail does
	 * nothing while groupDetail is null.
	 */
	private JSONArray memberArray; // 群组成员列表
	private GroupInfo groupDetail; // 群组详情
	GroupImageAdapter imageAdapter; // 群组相册适配器
	GroupInfoResponse detailResponse;
	GroupDetailGridAdapter memberAdapter; // 群成员grid适配器
	/**
	 * Rebuilt only when memberArray has entries. An empty or null array leaves the items from an
	 * earlier bind in place, and those are bound again.
	 */
	LocationItem[] memberItems = null;

	GridView imgGrid; // 群组图片
	GridView memberGrid; // 群组成员头像
	TextView nameText; // 群名字
	TextView idText; // 群ID
	TextView memberCountText; // 群的人数
	TextView levelText; // 群的等级
	TextView messageText; // 群留言
	TextView addressText; // 群地址
	TextView distanceText; // 群距离

	TextView regTimeText; // 群的注册时间

	ImageView hostIcon; // 群主图标
	TextView hostNameText; // 群主昵称
	TextView hideImgText; // 不显示图片时
	LinearLayout memberContainer; // 群成员的容器

	LinearLayout inviteLayout; // 邀请好友
	LinearLayout memberLayout; // 群的成员布局
	LinearLayout applyLayout; // 动态申请加入和还在申请中布局
	RelativeLayout chatLayout; // 聊天布局
	RelativeLayout managerLayout; // 管理设置
	/**
	 * 查看群组详情 处理消息返回
	 */
	Handler handler = new GroupDetailMeHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_group_info);
		initViews();
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().getSerializable("item") != null) {
				// The value under "item" must be a LocationItem, or the cast throws
				// ClassCastException.
				groupItem = (LocationItem) getIntent().getExtras().getSerializable("item");
				if (groupItem != null) {
					groupId = groupItem.groupId;
					groupExtra = groupItem.extra;
				}
			}
		}

		// Queued instead of handled inline, so the message is handled only after onCreate returns.
		Message msg = handler.obtainMessage();
		msg.what = 100;
		handler.sendMessage(msg);// 页面初始化直接发送请求消息

	}

	/**
	 * 获取群组详情
	 */
	final void requestGroupDetail() {
		// A JSONException only prints its trace, and the request still goes out with the fields
		// put so far.
		JSONObject param = new JSONObject();

		try {
			// funid "190" selects the group detail query. Action 1 is what onResponse parses.
			param.put("funid", "190");
			param.put("groupId", groupId);
			param.put("latitude", PrefUtils.getString("latitude"));
			param.put("longitude", PrefUtils.getString("longitude"));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		requestAsync(param.toString(), false, this, 1);
	}

	private void initViews() {
		imgGrid = (GridView) findViewById(R.id.gridview_group_imgs); // 群组图片grid
		nameText = (TextView) findViewById(R.id.tv_group_name); // 群名字
		idText = (TextView) findViewById(R.id.tv_group_id); // 群ID
		memberCountText = (TextView) findViewById(R.id.tv_groupmembers_counts); // 成员
																				// 人数
		// 成员容器
		memberContainer = (LinearLayout) findViewById(R.id.liear);
		memberGrid = (GridView) findViewById(R.id.gridview_group_member_imgs); // 参与讨论成员
		inviteLayout = (LinearLayout) findViewById(R.id.linear_invite_friend); // 邀请好友
		levelText = (TextView) findViewById(R.id.tv_group_leavel); // 等级
		messageText = (TextView) findViewById(R.id.tv_group_leaave_a_message); // 留言
		addressText = (TextView) findViewById(R.id.tv_group_address); // 地址
		distanceText = (TextView) findViewById(R.id.tv_group_distance); // 距离
		hostIcon = (ImageView) findViewById(R.id.iv_group_host_icon);// 群主头像
		hostNameText = (TextView) findViewById(R.id.tv_group_host); // 群主昵称
		regTimeText = (TextView) findViewById(R.id.tv_group_registration_time); // 注册时间
		memberLayout = (LinearLayout) findViewById(R.id.linear_group_ismember); // 群的成员布局
		applyLayout = (LinearLayout) findViewById(R.id.linear_apply_add); // 动态申请加入和还在申请中布局
		chatLayout = (RelativeLayout) findViewById(R.id.relative_chat); // 聊天布局
		managerLayout = (RelativeLayout) findViewById(R.id.relative_manager_set); // 管理设置
		hideImgText = (TextView) findViewById(R.id.tv_hide_img);
	}

	/**
	 * 请求成功后 返回数据 绑定
	 */
	private void bindGroupDetail() {

		if (groupDetail != null) {
			Logger.d(logTag, "groupinfo.getGroupHost:" + groupDetail.getHostName());
			Logger.d(logTag, "groupinfo.getGroupHostId:" + groupDetail.getHostId());
			Logger.d(logTag, "groupinfo.getGroupHostImg:" + groupDetail.getHostImg());
			Logger.d(logTag, "groupinfo.getGroupId:" + groupDetail.getGroupId());
			Logger.d(logTag, "groupinfo.getGroupImgs:" + groupDetail.getGroupImgs());
			Logger.d(logTag, "groupinfo.getGroupLevel:" + groupDetail.getGroupLev());
			Logger.d(logTag, "groupinfo.getGroupLoc:" + groupDetail.getAddress());
			Logger.d(logTag, "groupinfo.getGroupMemsNum:" + groupDetail.getGroupMems());
			Logger.d(logTag, "groupinfo.getGroupMes:" + groupDetail.getGroupMes());
			Logger.d(logTag, "groupinfo.getGroupName:" + groupDetail.getGroupName());
			Logger.d(logTag, "groupinfo.getGroupRegTime:" + groupDetail.getTime());

			// "1" and "2" give the same layouts: member layout shown, apply layout hidden. Any
			// other value, null included, shows only the apply layout.
			if ("1".equals(groupDetail.getIsMember())) {
				// 1是该群的成员 显示通过按钮
				memberLayout.setVisibility(View.VISIBLE);
				applyLayout.setVisibility(View.GONE);
			} else if ("2".equals(groupDetail.getIsMember())) { // 如果为2是申请者
																// 显示已申请
				memberLayout.setVisibility(View.VISIBLE); // 还是显示群的成员布局
				applyLayout.setVisibility(View.GONE); // 隐藏申请布局
			} else {
				// 为非成员 显示申请按钮
				memberLayout.setVisibility(View.GONE);
				applyLayout.setVisibility(View.VISIBLE);
			}

			Logger.d(logTag, "3");
			// Profile data for the host tap: the host id as user id, the group's coordinates, and
			// the group name as signature.
			hostInfo.setUserId(groupDetail.getHostId());
			Logger.d(logTag, "4");
			hostInfo.setLongitude(groupDetail.getLongitude());
			hostInfo.setLatitude(groupDetail.getLatitude());
			hostInfo.setSignature(groupDetail.getGroupName());
			Logger.d(logTag, "5");
			locationItem.id = groupDetail.getHostId();
			Logger.d(logTag, "6");

			// Start and end are both the group's own coordinates, and locationItem goes to the map
			// detail screen.
			locationItem.longitude = groupDetail.getLongitude();
			locationItem.latitude = groupDetail.getLatitude();
			locationItem.endLongitude = groupDetail.getLongitude();
			locationItem.endLatitude = groupDetail.getLatitude();
			locationItem.name = groupDetail.getGroupName();

			// Each empty string is replaced by placeholder text ending in "?", while a null value
			// goes to setText unchanged.
			nameText.setText("".equals(groupDetail.getGroupName()) ? "群名称?" : groupDetail.getGroupName()); // 群名字
			idText.setText("".equals(groupDetail.getGroupNo()) ? "群id?" : groupDetail.getGroupNo()); // 群id

			memberCountText.setText("".equals(groupDetail.getGroupMems()) ? "?" : groupDetail.getGroupMems()); // 群成员数量
			levelText.setText("".equals(groupDetail.getGroupLev()) ? "群等级?" : groupDetail.getGroupLev());// 群等级
			messageText.setText("".equals(groupDetail.getGroupMes()) ? "群留言?" : groupDetail.getGroupMes()); // 群留言

			addressText.setText("".equals(groupDetail.getAddress()) ? "群地点?" : groupDetail.getAddress());// 群地点
			// Both coordinates must be non-empty. Non-numeric text makes Double.parseDouble throw,
			// and reloadDetail's catch then stops the rest of the binding.
			if (!"".equals(groupDetail.getLongitude()) && !"".equals(groupDetail.getLatitude())) {
				// 计算距离
				AppUtils.setDistanceText(distanceText, Double.parseDouble(groupDetail.getLatitude()), Double.parseDouble(groupDetail.getLongitude()));
			} else {
				distanceText.setText("距离?");
			}

			// 绑定群主 头像
			ImageLoader2.getInstance().displayImage(groupDetail.getHostImg().split(";")[0], hostIcon, true, R.drawable.bg_default_listitem_icon);
			hostNameText.setText("".equals(groupDetail.getHostName()) ? "群主昵称?" : groupDetail.getHostName());// 群主昵称
			regTimeText.setText("".equals(groupDetail.getTime()) ? "创建时间?" : groupDetail.getTime()); // 群的注册时间

			/** 图片grid 绑定 */
			String[] imgstrings = null;
			// The list is comma separated: "a.jpg,b.jpg" gives two cells. An empty string leaves
			// imgstrings null, so the grid is hidden and the no-image text is shown.
			if (!"".equals(groupDetail.getGroupImgs())) {
				imgstrings = groupDetail.getGroupImgs().split(",");
			}
			// 判断是否有图片去填充
			if (imgstrings != null && imgstrings.length > 0) {
				imageAdapter = new GroupImageAdapter(this, imgstrings);
				imgGrid.setAdapter(imageAdapter);
			} else {
				hideImgText.setVisibility(View.VISIBLE); // 显示无图片提示 不显示
															// gridiew
				imgGrid.setVisibility(View.GONE);
				hideImgText.setText("暂无图片");
			}
			// 成员grid 绑定

			// 判断是否有成员
			Logger.d(logTag, "jsonArray");
			Logger.d(logTag, "jsonArray==null:" + (memberArray == null));
			Logger.d(logTag, "jsonArray.length:" + (memberArray == null ? 0 : memberArray.length()));
			// The id, name and img of each member object are copied into a LocationItem, with img
			// stored in desc. A missing key becomes "".
			if (memberArray != null && memberArray.length() > 0) {
				int length = memberArray.length();
				Logger.d(logTag, "1");
				memberItems = new LocationItem[length];
				Logger.d(logTag, "2");
				for (int i = 0; i < length; i++) {
					JSONObject ob = memberArray.optJSONObject(i);
					memberItems[i] = new LocationItem();
					Logger.d(logTag, "成员items:" + memberItems.length);
					// 成员ID
					memberItems[i].id = ob.optString("id", "");
					memberItems[i].name = ob.optString("name", "");
					// 成员头像
					memberItems[i].desc = ob.optString("img", "");
				}

			}
			// 绑定
			if (memberItems != null && memberItems.length > 0) {
				// grid的 宽度随成员数量动态改变
				FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(AppUtils.dip2px(this, (float) (memberItems.length * 65)), LayoutParams.MATCH_PARENT);
				memberContainer.setLayoutParams(lParams);

				memberAdapter = new GroupDetailGridAdapter(this, memberItems);
				memberGrid.setAdapter(memberAdapter);
				memberGrid.setOnItemClickListener(new GroupDetailMemberClickListener(this));
			}
		}
	}

	/**
	 * 点击事件 跳转对应界面
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_back: // 返回上一个ACTIVITY
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;

		case R.id.relative_chat:// 聊天 跳转到聊天界面
			// Chat needs a loaded detail with a non-empty group id. chatType 2 is what this screen
			// sends for a group chat.
			if (groupDetail != null && !"".equals(groupDetail.getGroupId())) {
				intent = new Intent(GroupDetailMeActivity.this, ChatActivity.class);
				intent.putExtra("nick", groupDetail.getGroupName());
				intent.putExtra("chatType", 2);
				intent.putExtra("groupId", groupDetail.getGroupId());
				Logger.d(logTag, "groupinfo+id:" + groupDetail.getGroupId());
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			} else {
				AppUtils.showToast("群组详情未知,暂不能聊天!");
			}
			break;

		case R.id.linear_invite_friend: // 邀请好友
			AppUtils.showToast("邀请好友");
			break;

		case R.id.linear_address: // 群组具体位置 跳转 地图详细页展示

			// Before a reply arrives this sends the empty default locationItem.
			intent = new Intent(this, BaiduLocationMarkDetailActivity.class);
			intent.putExtra("item", locationItem);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;

		case R.id.linear_host: // 群主信息 界面
			intent = new Intent(this, PersonalDetailActivity2.class);
			intent.putExtra("item", hostInfo);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;

		case R.id.relative_manager_set: // 管理设置
			// Opens settings without passing any group data.
			intent = new Intent(this, GroupSetActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;

		case R.id.linear_apply_add: // 申请添加界面
			intent = new Intent(this, ApplyAdd2GroupActivity.class);
			// Sends the item from the original intent, not the loaded detail, and it is null if
			// the intent had none.
			intent.putExtra("item", groupItem);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;

		default:
			break;
		}
	}

	/**
	 * 点击返回键时 结束退出activity
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes back on ACTION_DOWN, so leaving uses the same slide animation as iv_back.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onResponse(int action, String response) {
		// When the device reports no connection, the reply is dropped with a toast before any
		// parsing.
		AppUtils.dismissProgressDialog();
		// 网络连接异常
		if (!AppUtils.isNetworkConnected(this)) {
			AppUtils.showToast("21世纪居然塞网，赶紧查看网络连接");
			AppUtils.dismissProgressDialog();
			return;
		}
		// A null response skips parsing, but the release below still runs.
		if (response != null) {
			Logger.d(logTag, "response_groupDetail:" + response);

			switch (action) {
			case 1:
				try {
					detailResponse = new GroupInfoResponse(response);
					// Only a success flag posts 102 to bind the views. Other flags and parse
					// errors show the server-error toast.
					if (AppConfig.SUCCESS_FLAG.equals(detailResponse.getFlag())) {
						groupDetail = detailResponse.getGroupInfo();
						memberArray = detailResponse.getPerInfo();
						// 群组详情绑定
						Message msg = handler.obtainMessage();
						msg.what = 102;
						handler.sendMessage(msg);

					} else {
						AppUtils.showToast("服务器异常，请稍后再试!");
					}
				} catch (Exception e) {
					AppUtils.showToast("服务器异常，请稍后再试!");
				}
				break;

			default:
				// 未知错误，请重新访问
				AppUtils.dismissProgressDialog();
				AppUtils.showToast("服务器异常，请稍后再试!");

				break;
			}

		}
		// Reached for both parsed and null responses, but not after the offline early return.
		RequestManager.getInstance(this).release();
	}

	@Override
	public void onError(int action, Exception e) {
		// 网络未知异常中断
	}

	/**
	 * 绑定群组详情
	 */
	final void reloadDetail() {
		// Any exception from binding, such as a bad coordinate, is caught here, and the views
		// bound before it stay as they are.
		try {
			bindGroupDetail();

		} catch (Exception e) {

		}

	}

}
