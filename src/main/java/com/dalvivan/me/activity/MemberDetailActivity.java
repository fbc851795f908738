/*
 * Shows one member's profile: name, distances, times, counts, id, signature, latest group and an
 * image grid. onCreate binds every view, takes memberId from memberSummary when it holds a
 * non-empty userId, and builds request parameters for that member. When a reply for request code 1
 * arrives with flag "1", the first PerInfo of the parsed list becomes memberDetail, and fillViews
 * copies it into the views. Each response and each error dismisses the RequestManager dialog.
 */
package com.dalvivan.me.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalvivan.net.RequestManager;
import com.dalvivan.net.ResponseListener;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.adapter.GroupImageAdapter;
import com.dalvivan.me.baseactivity.ActivityNoTitle;
import com.dalvivan.me.bean.LocationItem;
import com.dalvivan.me.image.ImageLoader2;
import com.dalvivan.me.model.PerInfo;
import com.dalvivan.me.model.RequestParamsBuilder;
import com.dalvivan.me.model.UserInfoResponse2;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.PrefUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

/**
 * 成员详情
 */
public class MemberDetailActivity extends ActivityNoTitle implements View.OnClickListener,ResponseListener {
	
	//组图
	LinearLayout groupLayout;
	/**
	 * Shows every entry of the member's semicolon-separated image list through GroupImageAdapter.
	 */
	GridView gridView;
	GroupImageAdapter imageAdapter;
	/**
	 * Only its userId is read, in onCreate, to choose the member; when it is null or its userId is
	 * empty, memberId stays empty.
	 */
	LocationItem memberSummary;
	/**
	 * Raw list parsed from the profile reply; only its first element is used, as memberDetail.
	 */
	private List memberList;
	private PerInfo memberDetail;
	//姓名
	TextView nameText;
	//年龄性别
	ImageView genderIcon;
	TextView ageText;
	//整体信息栏
	TextView distanceText;
	TextView timeText;
	TextView messageCountText;
	//状态
	ImageView avatarIcon;
	TextView titleLastText;
	TextView distanceLastText;
	TextView timeLastText;
	//平均打分
	ImageView membersIcon;
	TextView membersText;
	RatingBar ratingBar;
	//专属ID
	TextView idText;
	//心灵小语
	TextView signText;


	//发过圈子几条
	TextView joinGroupCountText;
	//最新圈子 图标 标题
	ImageView groupIcon;
	TextView groupTitleText;

	//布局LinearLayout控制
	LinearLayout signLayout;
	LinearLayout ratingLayout;
	LinearLayout membersLayout;
	LinearLayout leaveMessageLayout;
	LinearLayout requestLayout;
	LinearLayout receivedLayout;

	//增加隐藏
	LinearLayout requestHideLayout;
	/**
	 * These two sections are visible only while the displayed member is the logged-in user.
	 */
	LinearLayout receivedHideLayout;
	
	//日志
	private String TAG = "MemberDetailActivity";
	//页码
	private int pageIndex = 1;
	//member信息
	private String memberId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_nearby_personal_information);
		// Views are bound before anything else, so fillViews always finds them when a reply
		// arrives.
		this.initViews();
		if(memberSummary!=null && !"".equals(memberSummary.userId)){
			memberId =memberSummary.userId;
		}
		loadMemberDetail();
	}
	
	/**
	 * Sets the member id and the fixed function id "112" on a RequestParamsBuilder bound to this
	 * activity; onResponse handles replies only for request code 1.
	 */
	private void loadMemberDetail(){
		RequestParamsBuilder builder = new RequestParamsBuilder(this);
		builder.setUserId(memberId);
		builder.setFunId("112");
	}
	private void initViews() {
		gridView = (GridView)findViewById(R.id.gridview);
		nameText = (TextView)findViewById(R.id.tv_user_name);
		ageText = (TextView)findViewById(R.id.tv_user_age);
		distanceText = (TextView)findViewById(R.id.tv_user_distance);
		timeText = (TextView)findViewById(R.id.tv_user_time);
		messageCountText = (TextView)findViewById(R.id.tv_message_counts);
		titleLastText = (TextView)findViewById(R.id.tv_title_last);
		distanceLastText = (TextView)findViewById(R.id.tv_distance_last);
		timeLastText = (TextView)findViewById(R.id.tv_time_last);
		membersText = (TextView)findViewById(R.id.tv_user_members);
		idText = (TextView)findViewById(R.id.tv_user_id);
		signText = (TextView)findViewById(R.id.tv_personal_sign);
		joinGroupCountText = (TextView)findViewById(R.id.tv_joingroup_counts);
		groupTitleText = (TextView)findViewById(R.id.tv_group_title);
		ratingBar = (RatingBar)findViewById(R.id.ratingbar_rating);
		genderIcon = (ImageView)findViewById(R.id.iv_gender_icon);
		avatarIcon = (ImageView)findViewById(R.id.iv_icon_last);
		membersIcon = (ImageView)findViewById(R.id.iv_user_members);
		groupIcon = (ImageView)findViewById(R.id.iv_group_icon);
		signLayout = (LinearLayout)findViewById(R.id.linear_personal_sign);
		ratingLayout = (LinearLayout)findViewById(R.id.linear_rating);
		membersLayout = (LinearLayout)findViewById(R.id.linear_members);
		leaveMessageLayout = (LinearLayout)findViewById(R.id.linear_leave_a_message);
		requestLayout = (LinearLayout)findViewById(R.id.linear_request);
		receivedLayout = (LinearLayout)findViewById(R.id.linear_received);

		requestHideLayout = (LinearLayout)findViewById(R.id.linear_request_hide);
		receivedHideLayout = (LinearLayout)findViewById(R.id.linear_received_hide);

		groupLayout = (LinearLayout)findViewById(R.id.linear_group);
	}
	
	/**
	 * Does nothing until memberDetail is set. Longitude and latitude go through
	 * Double.parseDouble, so non-numeric values throw; when called from onResponse, that exception
	 * is caught and logged, and the later views stay unfilled.
	 */
	private void fillViews() {
		 if(memberDetail!=null){
			 nameText.setText(memberDetail.getUserName());
			 timeText.setText(memberDetail.getTime());
			 setDistanceText(distanceText,Double.parseDouble(memberDetail.getLongitude()),Double.parseDouble(memberDetail.getLatitude()));
			 messageCountText.setText(memberDetail.getMesNum());
			 titleLastText.setText(memberDetail.getUserName());
			 setDistanceText(distanceLastText,Double.parseDouble(memberDetail.getLongitude()),Double.parseDouble(memberDetail.getLatitude()));
			 timeLastText.setText(memberDetail.getTime());
			 membersText.setText(memberDetail.getPollUseable());
			 idText.setText(memberDetail.getUserId());
			 signText.setText(memberDetail.getSignature());
			 joinGroupCountText.setText(memberDetail.getGroupNum());
			 groupTitleText.setText(memberDetail.getGroupInfo());
			 // The first entry of the semicolon-separated userImg is the avatar, the same entry
			 // serves as the group icon when non-empty, and the whole array feeds the grid. For
			 // "a.jpg;b.jpg", both icons show a.jpg and the grid gets two items.
			 ImageLoader2.getInstance().display(memberDetail.getUserImg().split(";")[0], avatarIcon, true, R.drawable.bg_default_listitem_icon);
			 String[] Url = memberDetail.getUserImg().split(";");
			 if(Url!=null && !"".equals(Url[0])){
				 ImageLoader2.getInstance().display(Url[0], groupIcon, true, R.drawable.bg_default_listitem_icon);
			 }
			 //请求，接受是否隐藏
 			 if(!"".equals(memberDetail.getUserId()) && PrefUtils.getString("userid").equals(memberDetail.getUserId())){
				 receivedHideLayout.setVisibility(View.VISIBLE);
				 requestHideLayout.setVisibility(View.VISIBLE);
			 }else{
				 receivedHideLayout.setVisibility(View.GONE);
				 requestHideLayout.setVisibility(View.GONE);
			 }
			 
			 imageAdapter = new GroupImageAdapter(this,Url);
			 gridView.setAdapter(imageAdapter);

		 }
	}
	@Override
	public void onClick(View v) {
		// Only the back view is handled; it closes with the same slide animation as the hardware
		// back key.
		switch (v.getId()) {
		case R.id.iv_back:// 返回
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		
		
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	//请求回调
	@Override
	public void onResponse(int requestCode, String response) {
		try{
			// A null response returns early, but the finally block still dismisses the dialog.
			if (response == null) {
				return;
			}
			switch(requestCode){
			case 1:
				// Parse errors, an empty list and failures inside fillViews are logged instead of
				// thrown; any flag other than "1" leaves the screen unchanged.
				try{
					//解析List有返回值!=null的情况
					UserInfoResponse2 userInfo = new UserInfoResponse2(response);
					if ("1".equals(userInfo.getFlag())) {
						memberList = userInfo.getUserInfos();
						memberDetail = (PerInfo) memberList.get(0);
						fillViews();
					}
				}catch(Exception e){
					Logger.error(TAG, e.getLocalizedMessage(), e);
				}
				
				break;
				
			}
	
		}finally{
			RequestManager.getInstance(this).dismiss();
		}
	}

	//请求失败
	@Override
	public void onError(int requestCode, Exception error) {
		// Every request failure shows the same generic toast, whatever the request code.
		AppUtils.showToast("请求失败,请稍后再试");
		RequestManager.getInstance(this).dismiss();
	}

	/**
	 * 
	 * 方法说明:  设置距离显示 
	 * 参数说明:  @param dis_TextView
	 * 返回值  :  void
	 */
	private void setDistanceText(TextView dis_TextView,double longitu,double latitu){
		// The user's own position comes from the stored longitude and latitude preferences, which
		// must hold numeric text or parseDouble throws.
		Double loginLongitu	= Double.parseDouble(PrefUtils.getString("longitude"));
		Double loginlatitu	= Double.parseDouble(PrefUtils.getString("latitude"));

		Double distanceDis = AppUtils.getDistance(loginLongitu,loginlatitu,longitu,latitu);
		String rawDis =null;
		if (distanceDis!=null){
			rawDis = distanceDis.toString();
		}
		if (rawDis!=null){
			// The distance is treated as metres and its fraction is cut off by keeping the text
			// before the dot. Up to 1000 it prints in metres; above that it prints in kilometres
			// with two decimals. Example: 856.7 gives "856m", and 1234.56 becomes "1234", then
			// 1.234 km, shown as "1.23km"; exactly 1000 stays "1000m".
			int point = rawDis.indexOf(".");
			rawDis = point>0 ? rawDis.substring(0,point):rawDis;
		}
		if (Integer.valueOf(rawDis)>1000){
			// The format comes from NumberFormat.getInstance(), so the default locale's symbols
			// apply and the decimal separator can be a comma.
			DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
			df.applyPattern("0.00");
			double km= Double.valueOf(rawDis)/1000.0;
			if (km>10000.0){
				dis_TextView.setText("未知");
			}else {
				dis_TextView.setText(df.format(km)+"km");
			}
		}else {
			dis_TextView.setText(rawDis+"m");
		}
	}

}
