/*
 * Builds a private date invitation addressed to one user, whose id and nickname arrive as the
 * userId and nick intent extras, and submits it to the server as a JSON request. onCreate looks up
 * the views and reads the target. onClick drives the form: theme presets, the two amount groups,
 * the payment-mode popup, the time picker, the location picker and photo picking. The release
 * button runs validateInput, which calls checkAmount, then computes pollDetail and pollCost and
 * posts a numbered message to the handler. Amount-group choices are kept in PrefUtils under the
 * pollen_position keys; the radio clicks write them and checkAmount reads them back. Photos return
 * through onActivityResult and are Base64-encoded and joined by processPickedImage; submitRelease
 * sends them with the text fields, and the server replies reach onResponse or onError, which
 * forward to the handler.
 */
package com.dalvivan.me.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvivan.me.R;
import com.dalvivan.me.application.ShareApplication;
import com.dalvivan.me.baidumap.BaiduLocationMarkActivityReleaseOne;
import com.dalvivan.me.customview.MyRadioGroupForAll;
import com.dalvivan.me.customview.MyRoundCornerImageView;
import com.dalvivan.me.customview.TimePickerView;
import com.dalvivan.me.utils.impl.BaseReqActivity;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.Base64Coder;
import com.dalvivan.me.utils.CameraUtils;
import com.dalvivan.me.utils.ChatNotifyUtil;
import com.dalvivan.me.utils.DateSelectHelper;
import com.dalvivan.me.utils.DateUtils2;
import com.dalvivan.me.utils.DensityUtils;
import com.dalvivan.me.utils.EmojiUtils;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.adapter.BitmapPathGridAdapter;
import com.dalvivan.me.adapter.FilterAdapter;
import com.dalvivan.me.model.ApplyAdd2GroupResponse;
import com.dalvivan.me.bean.LocationItem;
import com.dalvivan.config.AppConfig;
import com.dalvivan.net.RequestManager;
import com.dalvivan.net.ResponseListener;
import com.dalvivan.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//向指定用户发起私人约会
public class ReleaseMessagePrivateActivity extends BaseReqActivity implements View.OnClickListener, ResponseListener, MyRadioGroupForAll.RadioGroupListener {
	
	/**
	 * Static, so these arrays are shared by every instance of this activity rather than held per
	 * screen.
	 */
	public static String[] yearItems = null;
	public static String[] monthItems = null;
	public static String[] dayItems = null;
	public static String[] hourItems = null;
	public static String[] minuteItems = null;
	public static String[] secondItems = null;

	/**
	 * The launching intent, kept so onReleaseSuccess can read the same userId and nick extras
	 * again when it sends the notification.
	 */
	Intent startIntent;
	/**
	 * Target user id from the userId extra. The release button stops with a toast while it is null
	 * or empty, and submitRelease sends it as participant.
	 */
	private String participantId;
	//活动主题 
	EditText messageTitleEdit;
	//活动内容
	EditText messageEdit;
	//活动主题 选择
	RadioButton themeRadio1,themeRadio2,themeRadio3,themeRadio4;
	RadioButton themeRadio5,themeRadio6,themeRadio7,themeRadio8;
	//选项内容
	EditText optionEdit1,optionEdit2,optionEdit3,optionEdit4;
	//参加人数
	EditText numEdit;
	//时间和地点
	EditText locEdit;
	/**
	 * Holds the chosen time as text. showTimePicker parses it back with the yyyy-MM-dd HH:mm
	 * pattern, and submitRelease sends it as date.
	 */
	TextView timeText;
	TextView titleText,nickText;
	LinearLayout numLine,hideSplitLayout;
	//隐藏控件
	LinearLayout personalHideLayout;
	//悬赏控件
	TextView rewardText;
	ImageView rewardIcon;
	EditText rewardEdit;
	
	
	/**
	 * Four slots filled in order from optionEdit1 to optionEdit4 when releasing in activityType 1,
	 * then joined with commas into pollDetail.
	 */
	private String pollValues[];
	/**
	 * Four comma-separated numbers sent as pollDetail, for example "0,50,0,0". Its second field
	 * decides whether a cost is set before posting.
	 */
	private String pollDetail;
	/**
	 * Set to "1", "0" or "2" by the rb_object clicks; it starts at "2", the same value rb_object_3
	 * sets.
	 */
	String objectType = "2";
	/**
	 * After each processPickedImage call this holds every image picked so far: Base64 JPEGs joined
	 * by ';'. submitRelease sends it as the image field.
	 */
	private String imageData = "";
	ArrayList<EditText> optionEdits = new ArrayList<EditText>();
	/**
	 * Set to 0 by resetOptions and to 2 by checkAmount when pollen_position is 2002.
	 */
	private int groupMode =0;

	private int pollSubType;
	/**
	 * Amounts read from the option edits by checkAmount. They keep their values between calls;
	 * only the 2007 case sets both back to zero.
	 */
	private int group1Amount;
	private int group2Amount;
	/**
	 * Which edit of each pair is active: 0 for the first edit and 1 for the second.
	 */
	private int group1Selection =0;
	private int group2Selection =0;
	/**
	 * Decimal string compared with the server's pollUseable in onResponse case 20000. It is set
	 * just before what=130 is posted.
	 */
	private String pollCost = "";
	private String pendingText = "";
	//随机拼点 1  悬赏拼点 0
	private int activityType = 0;
			

	//付款类型 
	//要求对方付费 0
	//我付钱给对方 1
	//AA 2
	int paymentMode = 1;
	/**
	 * Filled from the location picker result (request 9999). While city is still empty,
	 * submitRelease falls back to the city stored in prefs.
	 */
	String address = "";
	String city = "";
	String latitude = "";
	String longitude = "";
	/**
	 * One field shared by every popup method. Each method nulls it and then replaces it, so only
	 * the most recently shown popup is reachable here.
	 */
	PopupWindow popupWindow = null;
	/**
	 * The parsed reply to the release request (tid 1); its flag chooses which message onResponse
	 * posts.
	 */
	ApplyAdd2GroupResponse apiResponse = null;
	/**
	 * The last intent returned by either crop request.
	 */
	private Intent resultIntent = null;
	/**
	 * Count of thumbnails added so far. It is also the index at which the next thumbnail goes into
	 * addPicLayout, and both pick buttons refuse new picks once it reaches 3.
	 */
	private int picCount = 0;

	//悬赏相关
	TimePickerView timePicker;
	 /**
	  * Same pattern as the isValidDate check in showTimePicker, so text that passes that check
	  * also parses here.
	  */
	 DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	 
		private int minYear = 1970;
		/**
		 * 12 + 1 = 13, one past the highest month number.
		 */
		private int monthLimit = 12 + 1;
		/**
		 * Month numbers with 31 days and with 30 days, as strings. February is in neither list.
		 */
		String[] longMonths = new String[] { "1", "3", "5", "7", "8", "10","12" }; 
		String[] shortMonths = new String[] { "4", "6", "9", "11" };  

		/**
		 * Arrays.asList returns fixed-size list views backed by the two arrays above.
		 */
		final List longMonthList = Arrays.asList(longMonths);  
	    final List shortMonthList = Arrays.asList(shortMonths);  	 
		


	/**
	 * Thumbnails are inserted into this layout at index picCount, so they keep the order in which
	 * they were picked.
	 */
	LinearLayout addPicLayout ; //图片动态添加的父控件
	ImageView moodIcon,picIcon,addPicIcon,weiboIcon,qqIcon,weixinIcon;
	LinearLayout addressLayout,personalLayout,groupLayout,allLayout,shareLayout;
	TextView 
	typeText,//消息类型
	addressText,//选择地址
	cancelText,//取消
	doneText,//发布完成
	releaseText;//发布
	/**
	 * Request codes for startActivityForResult. They are private final ints with constant
	 * initializers, so they are compile-time constants, which is what lets onActivityResult use
	 * them as case labels.
	 */
	private final int requestGallery = 1000;
	private final int requestCamera = 1001;
	private final int requestCropCompat = 2000;
	private final int requestCrop = 2001;
	RadioButton groupRadio1,groupRadio2,groupRadio3,groupRadio4,groupRadio5;
	
	
	
	/**
	 * initViews must run before the intent is read, because it looks up nickText and titleText.
	 * Writing 2000 to pollen_position overwrites whatever an earlier screen left in prefs, so
	 * checkAmount starts in its default case and reads the per-group keys.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.release_message_private);
		initViews();
		if(getIntent()!=null){
			this.startIntent = getIntent();
			participantId = startIntent.getStringExtra("userId");
			nickText.setText(startIntent.getStringExtra("nick"));
			titleText.setText("与"+startIntent.getStringExtra("nick")+"的约会");
		}
		bindListeners();
		this.pollValues = new String[4];
		PrefUtils.putInt("pollen_position",2000);
			
	}
	
	/**
	 * Looks up every view by id and attaches the shared touch listeners. The order of optionEdits
	 * (1, 2, 3, 4) is the order resetOptions walks through.
	 */
	private void initViews(){
		this.titleText = (TextView)findViewById(R.id.tv_title);
		this.nickText = (TextView)findViewById(R.id.tv_nick);
		this.themeRadio1 = (RadioButton)findViewById(R.id.rb_1);
		this.themeRadio2 = (RadioButton)findViewById(R.id.rb_2);
		this.themeRadio3 = (RadioButton)findViewById(R.id.rb_3);
		this.themeRadio4 = (RadioButton)findViewById(R.id.rb_4);
		this.themeRadio5 = (RadioButton)findViewById(R.id.rb_5);
		this.themeRadio6 = (RadioButton)findViewById(R.id.rb_6);
		this.themeRadio7 = (RadioButton)findViewById(R.id.rb_7);
		this.themeRadio8 = (RadioButton)findViewById(R.id.rb_8);
		this.rewardText = (TextView)findViewById(R.id.tv_reward);
		this.personalHideLayout = (LinearLayout)findViewById(R.id.linear_personal_hide);
		this.rewardIcon = (ImageView)findViewById(R.id.iv_reward);
		this.rewardEdit = (EditText)findViewById(R.id.et_reward);
		this.cancelText = (TextView)findViewById(R.id.tv_message_cancel);
		this.doneText = (TextView)findViewById(R.id.tv_message_release_done);
		this.releaseText = (TextView)findViewById(R.id.tv_release);
		this.typeText = (TextView)findViewById(R.id.tv_message_type);
		this.addressText = (TextView)findViewById(R.id.tv_choose_message_address);
		this.messageEdit = (EditText)findViewById(R.id.et_message);
		this.messageTitleEdit = (EditText)findViewById(R.id.et_message_title);
		this.optionEdit1 = (EditText)findViewById(R.id.et_rb_4);
		this.optionEdit2 = (EditText)findViewById(R.id.et_rb_5);
		this.optionEdit3 = (EditText)findViewById(R.id.et_rb_6);
		this.optionEdit4 = (EditText)findViewById(R.id.et_rb_7);
		this.locEdit = (EditText)findViewById(R.id.help_loc);
		this.timeText = (TextView)findViewById(R.id.help_time);
		this.numEdit = (EditText)findViewById(R.id.et_num);
		this.addressLayout = (LinearLayout)findViewById(R.id.linear_choose_address);
		this.personalLayout = (LinearLayout)findViewById(R.id.linear_message_personal);
		this.groupLayout = (LinearLayout)findViewById(R.id.linear_message_group);
		this.moodIcon = (ImageView)findViewById(R.id.iv_mood);
		this.picIcon = (ImageView)findViewById(R.id.iv_choose_pic);
		this.addPicIcon = (ImageView)findViewById(R.id.iv_add_pic);
		this.weiboIcon = (ImageView)findViewById(R.id.iv_share2weibo);
		this.qqIcon = (ImageView)findViewById(R.id.iv_share2qq);
		this.weixinIcon = (ImageView)findViewById(R.id.iv_share2weixin);
		this.groupRadio1 = (RadioButton)findViewById(R.id.rb_group_1);
		this.groupRadio2 = (RadioButton)findViewById(R.id.rb_group_2);
		this.groupRadio3 = (RadioButton)findViewById(R.id.rb_group_3);
		this.groupRadio4 = (RadioButton)findViewById(R.id.rb_group_4);
		this.groupRadio5 = (RadioButton)findViewById(R.id.rb_group_5);
		this.addPicLayout = (LinearLayout)findViewById(R.id.linear_addpic);
		this.allLayout = (LinearLayout)findViewById(R.id.linear_all);
		this.shareLayout = (LinearLayout)findViewById(R.id.linear_share);
		this.numLine = (LinearLayout)findViewById(R.id.line_num);
		this.hideSplitLayout =(LinearLayout)findViewById(R.id.linear_hide_split);
		
		// Both layouts share one touch listener instance. frameTouchListener is a field set when
		// the object is constructed, so it already exists here even though it is declared near the
		// end of the class.
		this.allLayout.setOnTouchListener(this.frameTouchListener);
		this.shareLayout.setOnTouchListener(this.frameTouchListener);

		this.optionEdits.add(this.optionEdit1);
		this.optionEdits.add(this.optionEdit2);
		this.optionEdits.add(this.optionEdit3);
		this.optionEdits.add(this.optionEdit4);
		
		// Replaces the title's current text with the result of passing it through
		// EmojiUtils.parseEmoji at a size of 30 by 30.
		this.messageTitleEdit.setText(EmojiUtils.parseEmoji(this,this.messageTitleEdit.getText().toString(),30,30));
		
	}
	
	/*
	 * 绑定监听器
	 */
	private void bindListeners() {
		timeText.setOnClickListener(this);
		// Only timeText and the scroll view get listeners here; the scroll view gets
		// scrollTouchListener, which is also constructed along with the object.
		View scroll = findViewById(R.id.scrollview);
		scroll.setOnTouchListener(this.scrollTouchListener);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 重置选项为空
	 */
	public void resetOptions(EditText theOption){
		// Net effect: all four options are emptied, optionEdit1 is visible, the other three are
		// invisible and group radio 1 is checked. The visibility calls after the loop overwrite
		// it, so theOption stays visible only when it is optionEdit1.
		for (EditText tempEdit : this.optionEdits) {
			tempEdit.setText("");
			tempEdit.setVisibility(View.INVISIBLE);
		}
		if(theOption!=null){
			theOption.setVisibility(View.VISIBLE);
		}
		this.groupMode =0;
		this.group1Selection =0;
		this.group2Selection =0;
		this.groupRadio1.setChecked(true);
		this.groupRadio2.setChecked(false);
		this.groupRadio3.setChecked(false);
		this.groupRadio4.setChecked(false);
		this.groupRadio5.setChecked(false);
		this.optionEdit1.setVisibility(View.VISIBLE);
		this.optionEdit2.setVisibility(View.INVISIBLE);
		this.optionEdit3.setVisibility(View.INVISIBLE);
		this.optionEdit4.setVisibility(View.INVISIBLE);
		
	}
	/**
	 * 重置主题
	 * @param radio
	 */
	public void selectTheme(RadioButton radio){
		// Unchecks all eight theme radios and then checks the one given, so at most one is
		// checked. Passing null leaves all of them unchecked.
		this.themeRadio1.setChecked(false);
		this.themeRadio2.setChecked(false);
		this.themeRadio3.setChecked(false);
		this.themeRadio4.setChecked(false);
		this.themeRadio5.setChecked(false);
		this.themeRadio6.setChecked(false);
		this.themeRadio7.setChecked(false);
		this.themeRadio8.setChecked(false);
		
		if(radio!=null){
			radio.setChecked(true);
		}
		
	}
	
	
	@Override
	public void onClick(View v) {
		// Dispatches on view id. The theme cases write a preset title and put the cursor after its
		// last character: setSelection gets the text length, e.g. 3 for 约吃饭 and 5 for 一起打游戏. The
		// group cases swap the option edits and record the choice in prefs for checkAmount.
		switch(v.getId()){
		case R.id.iv_add_pic:
			// When picCount is 3 or more, the add icon is hidden and nothing else happens. Below
			// 3, the pick dialog starts a gallery or camera flow that returns through
			// onActivityResult.
			if(3<=picCount){
				addPicIcon.setVisibility(View.GONE);
				AppUtils.showToast("图片已有3张了，差不多就行啦!");
			}else{
				CameraUtils.showPickDialog(this);
			}
			break;
		case R.id.tv_message_cancel:
			//如果处于编辑状态 则隐藏键盘
			AppUtils.toggleKeyboard(ReleaseMessagePrivateActivity.this, this.messageEdit, true);
			// An empty message exits straight away with the back-slide animation. Any text asks
			// for confirmation first; the back key follows the same rule.
			if(this.messageEdit.getText()==null||"".equals(this.messageEdit.getText().toString())){
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}else{
				showDiscardDialog();
			}
			break;
		case R.id.tv_message_release_done:
			Intent mintent = new Intent(this,MyPublicationNewActivity.class);
			startActivity(mintent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case R.id.linear_theme1:
			this.messageTitleEdit.setText("约吃饭");
			this.messageTitleEdit.setSelection(3);
			selectTheme(this.themeRadio1);
			break;
		case R.id.linear_theme2:
			this.messageTitleEdit.setText("唱歌");
			this.messageTitleEdit.setSelection(2);
			selectTheme(this.themeRadio2);
			break;
		case R.id.linear_theme3:
			this.messageTitleEdit.setText("看电影");
			this.messageTitleEdit.setSelection(3);
			selectTheme(this.themeRadio3);
			break;
		case R.id.linear_theme4:
			// Custom theme: clears the title, moves focus to it and opens the keyboard for typing.
			this.messageTitleEdit.setText("");
			this.messageTitleEdit.requestFocus();
			AppUtils.toggleKeyboard(ReleaseMessagePrivateActivity.this, this.messageTitleEdit, false);
			selectTheme(this.themeRadio4);
			break;
		case R.id.linear_theme5:
			this.messageTitleEdit.setText("一起打游戏");
			this.messageTitleEdit.setSelection(5);
			selectTheme(this.themeRadio5);
			break;
		case R.id.linear_theme6:
			this.messageTitleEdit.setText("酒吧");
			this.messageTitleEdit.setSelection(2);
			selectTheme(this.themeRadio6);
			break;
		case R.id.linear_theme7:
			this.messageTitleEdit.setText("聊天");
			this.messageTitleEdit.setSelection(2);
			selectTheme(this.themeRadio7);
			break;
		case R.id.linear_theme8:
			this.messageTitleEdit.setText("运动");
			this.messageTitleEdit.setSelection(2);
			selectTheme(this.themeRadio8);
			break;
		case R.id.iv_mood://心情 图标
			showMoodPopup();
			break;
		case R.id.iv_choose_pic://从相册选取
			if(3<=picCount){
				AppUtils.showToast("图片已有3张了，差不多就行啦!");
			}else{
				CameraUtils.showPickDialog(this);
			}
			break;
			
		case R.id.linear_message_personal://个人约会选择约会类型
			//如果处于编辑状态 则隐藏键盘
			AppUtils.toggleKeyboard(ReleaseMessagePrivateActivity.this, this.rewardEdit, true);
			// The three labels are in the same order as the paymentMode values 0, 1 and 2 listed
			// at that field.
			showChoicePopup(ReleaseMessagePrivateActivity.this,
					new String[]{"要求对方付费","我付钱给对方","AA制"}, 
					0, false,true,false, "");
			break;

		case R.id.rb_group_1:
			// Group 1 is a pair: radio 1 shows optionEdit1 and radio 2 shows optionEdit2. Both
			// edits are emptied so checkAmount never reads a stale amount. The group key and
			// pollen_position get the same code (2003 here, 2004 for radio 2), and checkAmount
			// matches on it.
			this.group1Selection =0;
			this.optionEdit1.setVisibility(View.VISIBLE);
			this.optionEdit1.setText("");
			this.optionEdit2.setText("");
			this.optionEdit2.setVisibility(View.INVISIBLE);
			this.groupRadio1.setChecked(true);
			this.groupRadio2.setChecked(false);
			this.groupRadio5.setChecked(false);
			PrefUtils.putInt("pollen_position_group1",2003);
			PrefUtils.putInt("pollen_position",2003);
			break;
		case R.id.rb_group_2:
			this.group1Selection =1;
			this.optionEdit1.setVisibility(View.INVISIBLE);
			this.optionEdit2.setVisibility(View.VISIBLE);
			this.optionEdit1.setText("");
			this.optionEdit2.setText("");
			this.groupRadio1.setChecked(false);
			this.groupRadio2.setChecked(true);
			this.groupRadio5.setChecked(false);
			PrefUtils.putInt("pollen_position_group1",2004);
			PrefUtils.putInt("pollen_position",2004);
			break;
		case R.id.rb_group_3:
			// Group 2 works like group 1 but with optionEdit3 and optionEdit4, codes 2005 and
			// 2006, and the group2 key.
			this.group2Selection =0;
			this.optionEdit3.setVisibility(View.VISIBLE);
			this.optionEdit4.setVisibility(View.INVISIBLE);
			this.optionEdit3.setText("");
			this.optionEdit4.setText("");
			this.groupRadio3.setChecked(true);
			this.groupRadio4.setChecked(false);
			this.groupRadio5.setChecked(false);
			PrefUtils.putInt("pollen_position_group2",2005);
			PrefUtils.putInt("pollen_position",2005);
			break;
		case R.id.rb_group_4:
			this.group2Selection =1;
			this.optionEdit3.setText("");
			this.optionEdit4.setText("");
			this.optionEdit3.setVisibility(View.INVISIBLE);
			this.optionEdit4.setVisibility(View.VISIBLE);
			this.groupRadio3.setChecked(false);
			this.groupRadio4.setChecked(true);
			this.groupRadio5.setChecked(false);
			PrefUtils.putInt("pollen_position_group2",2006);
			PrefUtils.putInt("pollen_position",2006);
			break;
		case R.id.rb_group_5:
			// Clears both groups. resetOptions empties all four edits and leaves optionEdit1
			// visible, and the explicit hides that follow leave all four hidden. pollen_position
			// 2007 makes checkAmount zero both amounts and accept, and the group keys return to
			// 2003 and 2005.
			this.group1Selection = 0;
			this.group2Selection = 0;
			resetOptions(null);//隐藏所有选项
			this.groupRadio1.setChecked(false);
			this.groupRadio2.setChecked(false);
			this.groupRadio3.setChecked(false);
			this.groupRadio4.setChecked(false);
			this.groupRadio5.setChecked(true);
			this.optionEdit1.setVisibility(View.INVISIBLE);
			this.optionEdit3.setVisibility(View.INVISIBLE);
			PrefUtils.putInt("pollen_position",2007);
			
			PrefUtils.putInt("pollen_position_group1",2003);
			PrefUtils.putInt("pollen_position_group2",2005);
			break;
		case R.id.rb_object_1:
			this.objectType = "1";
			break;

		case R.id.rb_object_2:
			this.objectType = "0";
			break;

		case R.id.rb_object_3:
			this.objectType = "2";
			break;

		//悬赏相关功能
		case R.id.help_time:
			showTimePicker();
			break;
			
		case R.id.tv_release:
			
			{
				//测试代码
				Logger.log("::"+this.messageEdit.getText().toString());
				// Without a target id, nothing is validated or sent.
				if(participantId==null||"".equals(participantId)){
					AppUtils.showLongToast("对方信息未知");
				}else{
					if(validateInput()){
						// activityType 1 takes its amounts from the four option edits. Any other
						// value takes them from the reward edit and paymentMode.
						if(1==this.activityType){
							//随机拼点
							pollValues[0] = (!"".equals(this.optionEdit1.getText())&&null!=this.optionEdit1.getText()&&!"".equals(this.optionEdit1.getText().toString()))?this.optionEdit1.getText().toString():"0";
							pollValues[1] = (!"".equals(this.optionEdit2.getText())&&null!=this.optionEdit2.getText()&&!"".equals(this.optionEdit2.getText().toString()))?this.optionEdit2.getText().toString():"0";
							pollValues[2] = (!"".equals(this.optionEdit3.getText())&&null!=this.optionEdit3.getText()&&!"".equals(this.optionEdit3.getText().toString()))?this.optionEdit3.getText().toString():"0";
							pollValues[3] = (!"".equals(this.optionEdit4.getText())&&null!=this.optionEdit4.getText()&&!"".equals(this.optionEdit4.getText().toString()))?this.optionEdit4.getText().toString():"0";
							//设置约会详情
							this.pollDetail = pollValues[0]+","+pollValues[1]+","+pollValues[2]+","+pollValues[3];

							// If all four slots are "0", or both amount slots (index 1 and 3) are
							// "0", what=100 is posted without setting a cost. Otherwise pollCost
							// is set and what=130 is posted.
							if("0".equals(pollValues[0])&&"0".equals(pollValues[1])&&"0".equals(pollValues[2])&&"0".equals(pollValues[3])){
								//四组选项全为0
								Message msg = this.handler.obtainMessage();
								msg.what = 100;
								handler.sendMessage(msg);
							}else if("0".equals(pollValues[1])&&"0".equals(pollValues[3])){
								//两组金额都是0
								Message msg = this.handler.obtainMessage();
								msg.what = 100;
								handler.sendMessage(msg);
							}else{
								//真实交易金额  为参加人数* 较大的金额
								try {
									int firstAmout = Integer.parseInt(pollValues[1]);
									int secondAmout = Integer.parseInt(pollValues[3]);
									// pollCost is the participant count times the larger amount:
									// amounts 30 and 20 with numEdit 3 give 30*3 = 90. Non-numeric
									// text lands in the catch, which only shows a toast and posts
									// nothing.
									this.pollCost = (firstAmout>=secondAmout)?(firstAmout*Integer.parseInt(this.numEdit.getText().toString()))+"":(secondAmout*Integer.parseInt(this.numEdit.getText().toString()))+"";
									//在线检测余额后发布.
									Message msg = this.handler.obtainMessage();
									msg.what = 130;
									handler.sendMessage(msg);
								} catch (Exception e) {
									AppUtils.showToast("出错啦!");
								}
							}
							Logger.log("type:"+this.activityType);
							Logger.log("pollDetail:"+this.pollDetail);
							Logger.log("helpInfo:"+this.messageEdit.getText().toString());
						}else{
							//悬赏拼点
							if(paymentMode==0){
								//设置约会详情
								this.pollDetail = Integer.parseInt(this.rewardEdit.getText().toString())+",0,0,0";
							}else if(paymentMode==1){
								//设置约会详情
								this.pollDetail = "0,"+Integer.parseInt(this.rewardEdit.getText().toString())+",0,0";
							}else if(paymentMode==2){
								//设置约会详情
								this.pollDetail = "0,0,0,0";
							}
							// Reads the second field of the pollDetail built above. For a reward
							// of 50, mode 0 gives "50,0,0,0", mode 1 gives "0,50,0,0" and mode 2
							// gives "0,0,0,0". Only mode 1 with a non-zero reward has a non-zero
							// second field, so only it sets pollCost (50 here) and posts what=130;
							// the others post what=100. parseInt also turns input such as "050"
							// into 50.
							String[] temp = this.pollDetail.split(",");
							if("0".equals(temp[1])){
								Message msg = this.handler.obtainMessage();
								msg.what = 100;
								handler.sendMessage(msg);
							}else{
								this.pollCost = temp[1];
								//在线检测余额后发布.
								Message msg = this.handler.obtainMessage();
								msg.what = 130;
								handler.sendMessage(msg);
							}
						
							Logger.log("type:"+this.activityType);
							Logger.log("pollDetail:"+this.pollDetail);
							Logger.log("helpInfo:"+this.messageEdit.getText().toString());
							
						}
					}
				}
				
			}
			
			break;
		case R.id.linear_choose_address://选择位置
			Logger.log("equals(type_all:"+"0".equals(this.activityType));
			{
				// The picker opens with a LocationItem carrying this screen's title. Its result
				// returns to onActivityResult under request code 9999.
				Intent intent = new Intent();
				LocationItem struct = new LocationItem();
				struct.title = "选择约会或活动位置";
				intent.putExtra("item", struct);
				intent.setClass(this, BaiduLocationMarkActivityReleaseOne.class);
				startActivityForResult(intent, 9999);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
			break;
		default:
			break;
		}
	}
	
	
	private void showTimePicker(){
		
		// A fresh picker view is inflated on every call, so nothing from a cancelled dialog
		// carries over. The starting values come from timeText instead.
		View contentView =
				LayoutInflater.from(this).inflate(R.layout.help_timepicker, null);
		DateSelectHelper helper = new DateSelectHelper(this);
		this.timePicker = new TimePickerView(contentView);
		
		this.timePicker.screenHeight = helper.getScreenHeight();
		
		
		/*
		 * 文本框中的时间数据合法则装载该时间,否则使用当前时间
		 */
		String originalTime = this.timeText.getText().toString();
		//转化选择控件可以识别的时间数据
		Calendar c =Calendar.getInstance();
		// Only text matching "yyyy-MM-dd HH:mm" is loaded. Anything else, including empty text or
		// a parse failure, leaves the calendar at the current time.
		if(DateUtils2.isValidDate(originalTime,"yyyy-MM-dd HH:mm")){
			//时间数据格式合法,装载数据
			try {
				c.setTime(dateFormat.parse(originalTime));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// Calendar.MONTH is zero-based (January is 0) and is passed to init as it is.
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		
		this.timePicker.init(year, month, day, hour, minute);
		
		
		new AlertDialog.Builder(this)
		.setTitle("选择活动时间 ")
		.setView(contentView)
		.setPositiveButton("确定", new ReleaseMessagePrivateTextListener(this))
		.setNegativeButton("取消", new ReleaseMessagePrivateNoOpListener(this))
		.show();
		
	}
	
	
	/**
	 * 弹出是否放弃约会信息对话框
	 */
	private void showDiscardDialog() {
		// Shown by both the cancel button and the back key whenever the message has text. The
		// positive button goes to the exit listener and the negative button to the cancel
		// listener.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("确定放弃已编辑的消息?");
		builder.setIcon(R.drawable.ic_launcher);
		builder.setMessage("点击确认后将会返回上一界面,当前编辑数据不再保存，点击取消继续编辑");
		builder.setNegativeButton(R.string.cancel,new ReleaseMessagePrivateCancelListener(this));
		builder.setPositiveButton(R.string.ensure,new ReleaseMessagePrivateExitListener(this));
		builder.create().show();
	}

	/**
	 * 显示表情菜单
	 */
	private void showMoodPopup() {
		this.popupWindow = null;
		View contentView =
				LayoutInflater.from(this).inflate(R.layout.pop_choosemood, null);
		DensityUtils.getScreenSize(this);
		// Grid of ShareApplication.moodBackgrounds. Item clicks go to a listener constructed with
		// this activity.
		GridView gridView = (GridView)contentView.findViewById(R.id.gridview_pop);
		String[] datas = ShareApplication.moodBackgrounds;
		BitmapPathGridAdapter adapter = new BitmapPathGridAdapter(this,datas);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ReleaseMessagePrivateItemClickListener(this));
		// Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT, so the popup spans the screen
		// width and drops down below moodIcon.
		this.popupWindow = new PopupWindow(contentView, -1, -2, false);
		// Setting a background drawable along with outside-touchable and focusable lets a touch
		// outside the popup, or the back key, dismiss it.
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.setFocusable(true);
		
		Animation mLoadingAnimation = AnimationUtils.loadAnimation(this, R.animator.second_mark_rotate_n); 
		mLoadingAnimation.setFillEnabled(true);
		mLoadingAnimation.setFillAfter(true);
		this.popupWindow.setOnDismissListener(new ReleaseSheetDismissListener(this));
		this.popupWindow.showAsDropDown(moodIcon);
		
	}

	@Override
	public void onCheckedChanged(MyRadioGroupForAll group, int checkedId) {
		group.getId();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true to consume the back press, so the default finish does not run. Other keys
		// go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if(this.messageEdit.getText()==null||"".equals(this.messageEdit.getText().toString())){
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}else{
				showDiscardDialog();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * 输入数据检测
	 */
	private boolean validateInput(){
		// Checks in a fixed order: title, then message, then amounts, then the fields of one
		// branch. It stops at the first failure, which gets a toast, focus and a shake animation.
		// flag becomes true only when every check passes.
		boolean flag = false;
		if(this.messageTitleEdit.getText()!=null&&!"".equals(this.messageTitleEdit.getText().toString())){
			if(this.messageEdit.getText()!=null&&!"".equals(this.messageEdit.getText().toString())){
				// checkAmount runs before the branch checks, so a bad amount is reported before a
				// missing count, place or time.
				if(!checkAmount()){
					AppUtils.showToast("请输入正确的金额");
					Animation shake = AnimationUtils.loadAnimation(ReleaseMessagePrivateActivity.this, R.anim.shake);
					this.rewardEdit.requestFocus();
					AppUtils.toggleKeyboard(ReleaseMessagePrivateActivity.this, this.rewardEdit, false);
					this.rewardEdit.startAnimation(shake);
				}else{
					// The first branch requires a participant count that parses as an integer of
					// at least 1; "0" and "abc" both fail. The second branch requires place text
					// and time text.
					if("1".equals(this.activityType)){
						//随机拼点 
						//验证必填项
						if(null!=this.numEdit.getText()&&null!=this.numEdit.getText().toString()&&!"".equals(this.numEdit.getText().toString())){
							//检测参加人数是否为正整数
							try {
								Integer.parseInt(this.numEdit.getText().toString());
								if(1>Integer.parseInt(this.numEdit.getText().toString())){
									AppUtils.showToast("参加人数应大于一个!");
									Animation shake = AnimationUtils.loadAnimation(ReleaseMessagePrivateActivity.this, R.anim.shake);
                                    this.releaseText.startAnimation(shake);
                                    return flag;
								}
							} catch (Exception e) {
								AppUtils.showToast("亲,参加人数必须为数字!");
								Animation shake = AnimationUtils.loadAnimation(ReleaseMessagePrivateActivity.this, R.anim.shake);
                                this.releaseText.startAnimation(shake);
								return flag;
							}
						}else{
							AppUtils.showToast("请输入活动参加人数");
							Animation shake = AnimationUtils.loadAnimation(ReleaseMessagePrivateActivity.this, R.anim.shake);
                            this.releaseText.startAnimation(shake);
							return flag;
						}
					}else{
						//验证悬赏的必填项
						//验证约会地点
						if(null!=this.locEdit.getText()&& !"".equals(this.locEdit.getText().toString())){
							//验证约会时间
							if(null != this.timeText.getText() && !"".equals(this.timeText.getText().toString())){
								//时间与地点均已填写
							}else{
								AppUtils.showToast("请选择活动时间吧！");
								Animation shake = AnimationUtils.loadAnimation(ReleaseMessagePrivateActivity.this, R.anim.shake);
								this.timeText.startAnimation(shake);
								this.timeText.requestFocus();
								// A missing time opens the picker right away, in addition to the
								// toast and the shake.
								showTimePicker();
								return flag;
							}
							
						}else{
							AppUtils.showToast("请填写地点吧！");
							Animation shake = AnimationUtils.loadAnimation(ReleaseMessagePrivateActivity.this, R.anim.shake);
							this.locEdit.requestFocus();
							AppUtils.toggleKeyboard(ReleaseMessagePrivateActivity.this, this.locEdit, false);
							this.locEdit.startAnimation(shake);
							return flag;
						}
					}
					flag = true;//圆满通过
				}
					
			}else{
				AppUtils.showToast("请输入你想发布的消息吧！");
				this.messageEdit.requestFocus();
				Animation shake = AnimationUtils.loadAnimation(ReleaseMessagePrivateActivity.this, R.anim.shake);
                this.messageEdit.startAnimation(shake);
                AppUtils.toggleKeyboard(ReleaseMessagePrivateActivity.this, this.messageEdit, false);
			}
		}else{
			AppUtils.showToast("请输入消息主题吧！");
			this.messageTitleEdit.requestFocus();
			Animation shake = AnimationUtils.loadAnimation(ReleaseMessagePrivateActivity.this, R.anim.shake);
            this.messageTitleEdit.startAnimation(shake);
            this.messageTitleEdit.requestFocus();
            AppUtils.toggleKeyboard(ReleaseMessagePrivateActivity.this, this.messageTitleEdit, false);
		}
		return flag;
	}
	
		/**
	 * 金额检测参与拼点的金额分组中的那一个不可为空
	 */
	private boolean checkAmount(){
		// valid is the return value. flag only records whether the option amounts are usable, and
		// it becomes the result only outside activityType 0.
		boolean valid = true;
		boolean flag = false;
		//随机拼点
		switch (PrefUtils.getInt("pollen_position")) {
		case 2002:
			this.groupMode =2;
			this.pollSubType =0;
			flag = true;
			break;
		case 2007:
			Logger.log("POLLEN_GROUP_4");
			this.pollSubType =0;
			this.group1Amount =0;
			this.group2Amount =0;
			flag = true;
			break;
		default:
			break;
		}
		if(!flag){
			// Each group reads the edit its key points to: 2003 reads optionEdit1, 2004
			// optionEdit2, 2005 optionEdit3 and 2006 optionEdit4. An empty edit leaves that
			// group's amount at its previous value, because the fields are not cleared here.
			if(PrefUtils.getInt("pollen_position_group1")==2003){
				if(this.optionEdit1.getText()!=null&&!"".equals(this.optionEdit1.getText().toString())){
					this.group1Selection =0;
					this.pollSubType =0;
					this.group1Amount = Integer.parseInt(this.optionEdit1.getText().toString());
				}
			}else if(PrefUtils.getInt("pollen_position_group1")==2004){
				if(this.optionEdit2.getText()!=null&&!"".equals(this.optionEdit2.getText().toString())){
					this.group1Selection =1;
					this.pollSubType =0;
					this.group1Amount = Integer.parseInt(this.optionEdit2.getText().toString());
				}
			}
			
			if(PrefUtils.getInt("pollen_position_group2")==2005){
				if(this.optionEdit3.getText()!=null&&!"".equals(this.optionEdit3.getText().toString())){
					this.group2Selection =0;
					this.pollSubType =0;
					this.group2Amount = Integer.parseInt(this.optionEdit3.getText().toString());
				}
			}else if(PrefUtils.getInt("pollen_position_group2")==2006){
				if(this.optionEdit4.getText()!=null&&!"".equals(this.optionEdit4.getText().toString())){
					this.group2Selection =0;
					this.pollSubType =1;
					this.group2Amount = Integer.parseInt(this.optionEdit4.getText().toString());
				}
			}
			
			// At least one group must hold a non-zero amount: 0 and 15 passes, while 0 and 0
			// fails.
			if (group1Amount == 0 && group2Amount == 0){
				flag = false;
			}else{
				flag = true;
			}
		}
		
		//检测悬赏金额
		if(this.activityType==0){
			if(this.paymentMode!=2){
				try {
					Integer.parseInt(this.rewardEdit.getText().toString());
				} catch (NumberFormatException e) {
					valid = false;
				}
			}
		}else{
			valid = flag;
		}
		return valid;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. Each image case decodes a bitmap, hands it to
		// processPickedImage, then adds a rounded thumbnail at index picCount.
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == RESULT_OK) {
			Bitmap photo = null;
			switch (requestCode) {
			//相册返回事件
			case requestGallery:
				{
					if (data != null) {
						try {
				            // The URI is resolved to a file path and decoded with the screen width
				            // as both bounds. Any exception along the way ends in the catch with a
				            // toast.
				            Logger.log(data.getData().toString());
				            Logger.log(data.getData().getPath());
				            Logger.log(data.getData().getScheme());
				            Logger.log("null==:"+(AppUtils.getRealPathFromUri(getApplicationContext(), data.getData())==null));
				            Logger.log(AppUtils.getRealPathFromUri(getApplicationContext(), data.getData()));
				        	File file = new File(AppUtils.getRealPathFromUri(getApplicationContext(), data.getData()));
				        	Logger.log("file.exists:"+file.exists());
				        	photo = AppUtils.decodeSampledBitmap(file, AppUtils.getScreenWidth(this), AppUtils.getScreenWidth(this));
				        	Logger.log("屏幕width："+AppUtils.getScreenWidth(this));
				        	processPickedImage(data,photo);
						} catch (Exception e) {
							Logger.log("e.:"+e.getMessage());
							AppUtils.showToast("图片解析出错");
						}
					}
					if (photo != null) {
						// dip2px converts 60dp to pixels for the thumbnail size, while the 4-pixel
						// margins are raw pixels.
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dip2px(this, 60.0F), DensityUtils.dip2px(this, 60.0F));
						params.setMargins(4, 4, 4, 4);
						MyRoundCornerImageView imageView = new MyRoundCornerImageView(this);
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						imageView.setImageDrawable(new BitmapDrawable(photo));
						// When picCount is over 4, the add icon is hidden and picCount is not
						// advanced. Otherwise the icon is shown and picCount goes up by one.
						this.addPicLayout.addView(imageView, this.picCount, params);
						if (this.picCount > 4) {
							this.addPicIcon.setVisibility(View.GONE);
							break;
						}
						this.addPicIcon.setVisibility(View.VISIBLE);
						this.picCount++;
					}
					break;
				}
			//拍照返回事件	
			case requestCamera:
				{
					Bitmap bitmap = null;
		        	// The camera result is decoded from CameraUtils.cameraFile. Without that file,
		        	// processPickedImage still tries the "data" extra, but no thumbnail is added
		        	// because bitmap stays null here.
		        	if(CameraUtils.cameraFile!=null){
		        		bitmap = AppUtils.decodeSampledBitmap(CameraUtils.cameraFile, AppUtils.getScreenWidth(this), AppUtils.getScreenWidth(this));
		        	}
					processPickedImage(data,bitmap);
					if (bitmap != null) {
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dip2px(this, 60.0F), DensityUtils.dip2px(this, 60.0F));
						params.setMargins(4, 4, 4, 4);
						MyRoundCornerImageView imageView = new MyRoundCornerImageView(this);
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						imageView.setImageBitmap(bitmap);
						this.addPicLayout.addView(imageView, this.picCount, params);
						if (this.picCount > 4) {
							this.addPicIcon.setVisibility(View.GONE);
							break;
						}
						this.addPicIcon.setVisibility(View.VISIBLE);
						this.picCount++;
					}
					break;
				}
			
			//裁图事件返回  
			case requestCropCompat:
				{
					Logger.log("data==null:"+(data==null));
					Logger.log("data.getparcelable==null:"+(data==null||data.getExtras()==null||data.getExtras().getParcelable("data")==null));
					Logger.log("null==data.getData:"+(data==null||data.getData()==null));
					Logger.log("tempFileFromSDcard==null:"+(CameraUtils.tempFileFromSDcard==null));
					// Prefers the inline "data" bitmap extra and falls back to decoding the
					// returned URI.
					this.resultIntent = data;
		            if(data!=null){
			            if(data.getExtras()!=null&&data.getExtras().getParcelable("data")!=null){
		            	photo = (Bitmap) data.getExtras().getParcelable("data");
			            }else if(data.getData()!=null){
			            	photo = AppUtils.decodeBitmapFromUri(this, data.getData());
			            }
		            	Logger.log("null==bmap_sdcard_zoom:"+(photo==null));
		            	processPickedImage(data,photo);
		            	try {
				            Logger.log(data.getData().toString());
				            Logger.log(data.getData().getPath());
				            File file = new File(data.getData().getPath());
				            Logger.log("file.exists:"+file.exists());
				            Logger.log("file.exists:"+file.exists());
		            	} catch (Exception e) {
		            		AppUtils.showToast("图片解析出错");
		            	}
		            }
		            if (photo != null) {
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dip2px(this, 60.0F), DensityUtils.dip2px(this, 60.0F));
						params.setMargins(4, 4, 4, 4);
						MyRoundCornerImageView imageView = new MyRoundCornerImageView(this);
						imageView.setImageDrawable(new BitmapDrawable(photo));
						this.addPicLayout.addView(imageView, this.picCount, params);
						if (this.picCount > 4) {
							this.addPicIcon.setVisibility(View.GONE);
							break;
						}
						this.addPicIcon.setVisibility(View.VISIBLE);
						this.picCount++;
					}
					break;
				}
			
			case requestCrop:
				{
					this.resultIntent = data;
		            if(data!=null){
		            	if(data.getExtras()!=null&&data.getExtras().getParcelable("data")!=null){
		            		photo = (Bitmap) data.getExtras().getParcelable("data");
		            	}else if(data.getData()!=null){
		            		photo = AppUtils.decodeBitmapFromUri(this, data.getData());
		            	}
		            	// When cameraFile is set, its decode bounded to 800 by 800 replaces
		            	// whatever the intent carried.
		            	if(CameraUtils.cameraFile!=null){
		            		photo = AppUtils.decodeSampledBitmap(CameraUtils.cameraFile, 800, 800);
		            	}
		            	processPickedImage(data,photo);
		           }
		            if (photo != null) {
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dip2px(this, 60.0F), DensityUtils.dip2px(this, 60.0F));
						params.setMargins(4, 4, 4, 4);
						MyRoundCornerImageView imageView = new MyRoundCornerImageView(this);
						imageView.setImageBitmap(photo);
						this.addPicLayout.addView(imageView, this.picCount, params);
						if (this.picCount > 4) {
							this.addPicIcon.setVisibility(View.GONE);
							break;
						}
						this.addPicIcon.setVisibility(View.VISIBLE);
						this.picCount++;
					}
					break;
				}
			case 9999:
				Logger.log("my"+9999);
                // Without an address extra, placeholders are stored for address and city, while
                // latitude, longitude and addressText keep their earlier values.
                if(data!=null&&data.getStringExtra("address")!=null) {
                    this.address = data.getStringExtra("address");
                    this.city = data.getStringExtra("city");
                    this.latitude = data.getStringExtra("latitudeAct");
                    this.longitude = data.getStringExtra("longitudeAct");
                    // Shown as city followed by address, with no separator between them.
                    addressText.setText(this.city+this.address);
                }else{
                    this.address = "位置未知";
                    this.city = "城市未知";
                }
				break;
			default:
				break;
			}
		}
	}

	/** 
	 * 处理拍摄/选取照片逻辑,把图片编码后拼接进图片字符串
	 * @param data
	 */
	private String processPickedImage(Intent data,Bitmap bitmap) {
		// A null bitmap falls back to the intent's "data" extra. With neither, imageData is
		// returned unchanged.
		if(bitmap==null){
			if (data != null && data.getExtras() != null) 
				bitmap = (Bitmap) data.getExtras().getParcelable("data");
		}
		if (bitmap != null) {
			Logger.logWithTag("my11","null==photo:"+(bitmap==null));
			Drawable drawable = new BitmapDrawable(bitmap);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Encodes as JPEG at quality 60, then as Base64. imageBuffer keeps every image encoded
			// so far and imageData is set to the whole buffer: "A" after the first pick, "A;B"
			// after the second.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
			byte[] b = baos.toByteArray();
			this.imageData = new String(Base64Coder.encode(b));  
            //多张图片以;分隔
            if (this.imageBuffer.toString().length() == 0) {
                this.imageBuffer.append(this.imageData);
                Logger.log("第一张："+this.imageBuffer.toString());
                this.imageData = this.imageBuffer.toString();
            }else{
                this.imageBuffer.append(";");
                this.imageBuffer.append(this.imageData);
                Logger.log("拼接的后图片："+this.imageBuffer.toString());
                this.imageData = this.imageBuffer.toString();
            }
		}
		Logger.log("pickStr:"+this.imageData);
		Logger.log("pickStr——len:"+this.imageData.length());

        return this.imageData;
	}
	
	/**
	 * 往指定EditText 里插入表情图片(ImageSpan 技术)
	 * @param resouce
	 * @param targetEdit
	 * @param width
	 * @param height
	 */
	void insertEmoji(int resouce, EditText targetEdit, int width, int height) {
		//判断文本是否为空
		if(targetEdit.getText()!=null&&targetEdit.getText().toString()!=null){
			Logger.log("1");
			//按屏幕密度换算尺寸
			width = AppUtils.dip2px(this, (float) width);
			height = AppUtils.dip2px(this, (float) height);
			Drawable drawable = getResources().getDrawable(EmojiUtils.emojiResIds[resouce]);  
			Logger.log("2");
			drawable.setBounds(0, 0, width, height);  
			Logger.log("7");
			try {  
				Logger.log("8");
				 Logger.log("9");
				 BitmapFactory.decodeResource(this.getResources(), EmojiUtils.emojiResIds[resouce]);
				 Logger.log("10");
				ImageSpan imageSpan = new ImageSpan(drawable); 
				Logger.log("11");
				// The span covers the whole emoji code string, so the text keeps the code while
				// the image is drawn in its place.
				SpannableString spannableString = new SpannableString(EmojiUtils.emojiCodes[resouce]); 
				Logger.log("12");
				//图片覆盖整个表情字符串
				spannableString.setSpan(imageSpan, 0, EmojiUtils.emojiCodes[resouce].length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
				Logger.log("13");
				//获取当前光标的位置     
				int start = messageEdit.getSelectionStart();  
				int end = messageEdit.getSelectionEnd();  
				targetEdit.getText().insert(start,spannableString);  
				Logger.log("14");
			}catch (Exception e) {
				e.printStackTrace();
				Logger.log("15");
				Logger.log("e."+e.getMessage());
			}
		}
	}

	/**
	 * 提交发布消息
	 */
	final void submitRelease() {
		JSONObject jsonObject = new JSONObject();
		try {
				// Builds the release request: funid 400, the target id, the type and the form
				// fields. Each free-text field has straight double quotes replaced by a curly one.
				// The request is sent with requestAsync under tid 1, so the reply arrives in
				// onResponse case 1.
				jsonObject.put("funid", "400");
				jsonObject.put("participant", participantId);
				jsonObject.put("type", new StringBuilder(String.valueOf(this.activityType)).toString());
	            jsonObject.put("address", new StringBuilder(String.valueOf(address.replaceAll("\"", "“"))).toString());
                jsonObject.put("city", new StringBuilder(String.valueOf(city.replaceAll("\"", "“"))).toString());
				jsonObject.put("pollDetail", this.pollDetail.replaceAll("\"", "“"));
				jsonObject.put("date", this.timeText.getText().toString().replaceAll("\"", "“"));//时间
				jsonObject.put("addrAct", this.locEdit.getText().toString().replaceAll("\"", "“"));//活动具体地点
				// JSONObject.put replaces an existing key: the "city" sent is the one the location
				// picker returned, or the logged-in user's city from prefs when none was picked.
				jsonObject.put("city", ("".equals(city) ? PrefUtils.getString("city") : city).replaceAll("\"", "“"));//当前登录用户的所在城市
				jsonObject.put("theme", messageTitleEdit.getText().toString().replaceAll("\"", "“"));
				// applyRestriction is numEdit's text with the same quote replacement.
				jsonObject.put("applyRestriction", (this.numEdit.getText().toString().replaceAll("\"", "“")==null?"":this.numEdit.getText().toString()).replaceAll("\"", "“"));
				// The whole joined image string from processPickedImage, or the initial "" if no
				// photo was picked.
				jsonObject.put("image", this.imageData);
                jsonObject.put("helpInfo", messageEdit.getText().toString().replaceAll("\"","“"));
				// The coordinates come from prefs, not from the latitude and longitude fields set
				// by the location picker.
				jsonObject.put("latitude", PrefUtils.getString("latitude"));
				jsonObject.put("longitude", PrefUtils.getString("longitude"));
               
		}catch (JSONException e) {
			// A JSONException only prints a stack trace; the request is still sent with whatever
			// was put before it.
			e.printStackTrace();
		}
		Logger.log("grouprelease = " + jsonObject.toString());
		this.requestAsync(jsonObject.toString(), false, this, 1);
	}
	
	@Override
	public void onResponse(int tid, String result) {
		// A null result skips parsing but still reaches the release call at the end, so
		// RequestManager is released after every response.
		if (result != null) {
			// 测试代码
			Logger.log("response =" + result);
			Logger.log("code =" + tid);
			switch (tid) {
			
			// 发布请求返回数据
			case 1:
				try {
                    this.apiResponse = new ApplyAdd2GroupResponse(result);
					// A flag equal to AppConfig.SUCCESS posts what=102, flag "2" posts 105, and
					// any other flag posts 103. The last two carry the server's msg text, which
					// defaults to 未知类型错误.
					if(this.apiResponse.getFlag().equals(AppConfig.SUCCESS)){//发布成功
                        Message msg = handler.obtainMessage();
                        msg.what = 102;
                        handler.sendMessage(msg);
					}
                    else if(this.apiResponse.getFlag().equals("2")){
                        JSONObject j = new JSONObject(result);
                        String m = j.optString("msg", "未知类型错误");
                        Message msg = handler.obtainMessage();
                        msg.what = 105;
                        msg.obj = m;
                        handler.sendMessage(msg);
                    }
					else {
                        JSONObject j = new JSONObject(result);
                        String m = j.optString("msg", "未知类型错误");
                        Message msg = handler.obtainMessage();
                        msg.what = 103;
                        msg.obj = m;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					// 解析异常
					AppUtils.showToast("数据解析异常!");
				}
				break;
				//用户余额返回
			case 20000:
				Logger.log("20000:"+result);
				try{
					JSONObject jsonObject = new JSONObject(result);
					jsonObject.optString("flag", "");
					jsonObject.optString("msg", "");
					String userUseable = jsonObject.optString("pollUseable", "");
					int useabl = Integer.parseInt(userUseable);
					// pollUseable and pollCost are both parsed as ints. 80 available against a
					// cost of 90 opens BuyPollenActivity; 90 or more posts what=100. A missing or
					// non-numeric value goes to a catch and posts 133.
					if(Integer.parseInt(userUseable)<Integer.parseInt(this.pollCost)){
						//金额不足提示充值
						AppUtils.showToast("余额不足,请充值!");
						AppUtils.dismissProgressDialog();
						Intent intent = new Intent(this, BuyPollenActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
						
					}else{
						AppUtils.dismissProgressDialog();
						Message msg = this.handler.obtainMessage();
						msg.what = 100;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Message msg = this.handler.obtainMessage();
					msg.what = 133;
					handler.sendMessage(msg);
				} catch (NumberFormatException e) {
					// 解析异常
					e.printStackTrace();
					Message msg = this.handler.obtainMessage();
					msg.what = 133;
					handler.sendMessage(msg);
				}
				break;
			
			default:
				break;
			}
		}
		// Released here whichever tid arrived and whether parsing succeeded.
		RequestManager.getInstance(this).release();
	}

	@Override
	public void onError(int tid, Exception e) {
		//更新界面
		Message msg = this.handler.obtainMessage();
		// Every failure posts what=103 with no obj, unlike the 103 from onResponse, which carries
		// the server's message.
		msg.what = 103;
		handler.sendMessage(msg);
		
	}
	
	/**
	 * 提交成功后的跳转
	 */
	final void onReleaseSuccess(){
		AppUtils.showToast("已成功发布消息!");
		try {
			// Notifies the target user through ChatNotifyUtil with the same userId and nick extras
			// read in onCreate. Any exception here is caught, so finish still runs.
			ChatNotifyUtil.sendNotification(startIntent.getStringExtra("userId"), "我向你发起了一个约会,点击首页中间'小蜜蜂',在'我的约会'栏目里面可以查看详情哦!", "", "0",startIntent.getStringExtra("nick"),true);
		} catch (Exception e) {
		}
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		
	}
	
	/**
	 * 参与价格设置
	 * 
	 * @param context
	 * @param array
	 * @param gravity
	 * @param buy
	 * @param isBuy
	 */
	private void showChoicePopup(Context context, String[] array, int gravity,
			boolean buy,boolean isHide,boolean isBuy,String editText) {
		// Full-screen list popup (-1, -1), centred on the decor view. A tap on the root layout
		// goes to a close listener and item taps go to ReleaseModeSelectListener along with isBuy.
		// gravity, buy, isHide and editText are only passed on to FilterAdapter.
		this.popupWindow = null;
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.inflater_pop_item, null);
		ListView list = (ListView) contentView
				.findViewById(R.id.lv_inflater_pop);
		RelativeLayout relativeRoot = (RelativeLayout) contentView
				.findViewById(R.id.relative_pop_item);
		FilterAdapter adapter = new FilterAdapter(context, array, gravity, buy,isHide,isBuy,editText);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new ReleaseModeSelectListener(this,isBuy));
		relativeRoot.setOnClickListener(new ReleaseSheetCloseListener(this));
		DensityUtils.getScreenSize(this);
		this.popupWindow = new PopupWindow(contentView, -1, -1, false);
		this.popupWindow.setAnimationStyle(R.style.popWindowAnim);
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.setFocusable(true);
		Animation mLoadingAnimation = AnimationUtils.loadAnimation(this, R.animator.second_mark_rotate_n); 
		mLoadingAnimation.setFillEnabled(true);
		mLoadingAnimation.setFillAfter(true);
		this.popupWindow.setOnDismissListener(new ReleaseMenuDismissListener(this));
		this.popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);//屏幕居中
	}
	
	
	/**
	 * These fields are set when the object is constructed, before onCreate, which is why initViews
	 * and bindListeners can attach them.
	 */
	View.OnTouchListener scrollTouchListener = new ReleaseTouchListener(this);
	View.OnTouchListener frameTouchListener = new ReleaseTouchDownListener(this);
	StringBuilder imageBuffer = new StringBuilder();
	/**
	 * Receives the numbered messages posted from onClick, onResponse and onError.
	 */
	Handler handler = new ReleaseMessageHandler2(this);

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs on every focus change; the pref flag limits the guide to the first time. By the
		// time the window has focus the layout has run, so getLocationOnScreen on tv_reward
		// returns real coordinates.
		super.onWindowFocusChanged(hasFocus);
		
		//初始化引导页
		if(!PrefUtils.getBoolean("isFirstShowAppointmentGuide")){
			int [] location = new int[2];
			findViewById(R.id.tv_reward).getLocationOnScreen(location);
			int x=location[0];
			int y=location[1];
			Logger.log("x"+x);
			Logger.log("y"+y);
			//根据悬赏控件的x,y定位引导图
			showGuide(x,y);
			// The flag is stored only after showGuide returns, so an exception while building the
			// guide leaves it unset for the next focus change.
			PrefUtils.putBoolean("isFirstShowAppointmentGuide", true);
		}
	}
	
	/**
	 * Full-screen, focusable popup whose three guide images are placed relative to the reward view
	 * at (x, y). Tapping its root goes to a listener constructed with this activity.
	 */
	public void showGuide(int x,int y){
		this.popupWindow = null;
		View contentView = LayoutInflater.from(this).inflate(R.layout.inflater_guide_release_appointment, null);
		Logger.log("3");
		this.popupWindow = new PopupWindow(contentView, -1, -1, true);
		this.popupWindow.setAnimationStyle(R.style.popWindowAnim);
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.setFocusable(true);
		Logger.log("5");
		Animation mLoadingAnimation = AnimationUtils.loadAnimation(this, R.animator.second_mark_rotate_n);
		mLoadingAnimation.setFillEnabled(true);
		mLoadingAnimation.setFillAfter(true);
		this.popupWindow.setOnDismissListener(new ReleaseDialogDismissListener(this));
		View root = contentView.findViewById(R.id.relative_root);
		root.setOnClickListener(new ReleaseSheetCancelListener(this));
		ImageView image1 = (ImageView)contentView.findViewById(R.id.iv_guide_1);
		ImageView image2 = (ImageView)contentView.findViewById(R.id.iv_guide_2);
		ImageView image3 = (ImageView)contentView.findViewById(R.id.iv_guide_3);
		
		Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.bg_guide_appointment_1);
		Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.bg_guide_appointment_2);
		Bitmap bitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.bg_guide_appointment_3);
		int height1 = bitmap1.getHeight();
		int height2 = bitmap2.getHeight();
		int height3 = bitmap3.getHeight();
		
		int width1 = bitmap1.getWidth();
		int width2 = bitmap2.getWidth();
		int width3 = bitmap3.getWidth();
		
		Logger.log("x:"+x);
		Logger.log("y:"+y);
		Logger.log("height1:"+height1);
		Logger.log("height2:"+height2);
		Logger.log("height3:"+height3);
		Logger.log("width1:"+width1);
		Logger.log("width2:"+width2);
		Logger.log("width3:"+width3);
		// Top margin is y minus the three image heights plus the status bar height: y 900, heights
		// 200, 150 and 100, and a 50 status bar give 900-450+50 = 500. Zero or less leaves
		// image1's layout params as they were.
		int image1X = y-height1-height2-height3+AppUtils.getStatusBarHeight(this);
		if(image1X>0){
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		    params1.setMargins(0,image1X, 0,0);
		    image1.setLayoutParams(params1);
		}
    	LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    // image2 and image3 share a left margin that centres an image of width3 on x: x 300 and
	    // width3 120 give 240. image2 also gets -20 at the top so it overlaps the image above it.
	    params2.setMargins(x-width3/2,-20, 0,0);
	    image2.setLayoutParams(params2);
	    
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    params.setMargins(x-width3/2,0, 0,0);
	    image3.setLayoutParams(params);	
		
		this.popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);//屏幕居中
	}
	
	
}
