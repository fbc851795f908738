/*
 * Lets the user edit their profile and save it to the server. onCreate binds the views and fills
 * them from the PerInfo passed as the "item" extra. Choice fields open full-screen popups or a
 * date dialog. The QQ and phone editors return through onActivityResult. For pictures, picType
 * records the target (avatar "1", background "2", anything else a personal photo) before the
 * gallery or camera is launched. onActivityResult then decodes the image, sends it through a
 * circle clip or a crop activity where needed, and appendPicBitmap stores it as Base64 text.
 * submitPerInfo sends every field as JSON with request code 1, and onResponse reports the outcome
 * to the handler as a message.
 */
package com.dalvivan.me.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvivan.config.AppConfig;
import com.dalvivan.net.ResponseListener;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.adapter.DialogItemAdapter;
import com.dalvivan.me.adapter.FilterAdapter;
import com.dalvivan.me.bean.LocationItem;
import com.dalvivan.me.customview.DatePickerView;
import com.dalvivan.me.customview.MyRoundCornerImageView;
import com.dalvivan.me.customview.MyRoundImageView;
import com.dalvivan.me.model.ApplyAdd2GroupResponse;
import com.dalvivan.me.model.PerInfo;
import com.dalvivan.me.image.BackgroundImageLoader;
import com.dalvivan.me.image.ImageLoader2;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.Base64Coder;
import com.dalvivan.me.utils.DateSelectHelper;
import com.dalvivan.me.utils.DateUtils2;
import com.dalvivan.me.utils.DensityUtils;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.impl.BaseReqActivity;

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

public class EditPerInfo2 extends BaseReqActivity implements
		View.OnClickListener, ResponseListener {
	static String TAG = "EditPerInfo2";
	Context context;
	ImageView backView;
	TextView commitView;// 提交保存
	TextView statusView;// 情感状态
	TextView birthView;// 生日
	TextView shapeView;// 体型
	TextView cityView;// 所在城市
	GridView albumGrid;
	EditText heightEdit, nickEdit;// 身高
	EditText signEdit;// 个性签名
	EditText introEdit;// 个人介绍
	MyRoundImageView userImgView;// 用户头像控件
	RelativeLayout mainLayout; // 主布局,即背景
	TextView changeIconView;// 修改头像
	TextView changeBackView;// 修改背景
	TextView hideImgView;
	LinearLayout picContainer;// 添加照片
	ImageView addPicView;
	/**
	 * 约会对象
	 */
	String objectType = "2";
	/**
	 * 奖励类型
	 */
	String rewardType = "3";

	TextView genderView;
	EditText qqEdit;
	TextView phoneView;
	ImageView phoneArrowView;

	/**
	 * 添加的图片数量
	 */

	private int addedPicCount = 0;
	/**
	 * The 12-hour "hh" pattern matches the one showBirthPicker tests the birth text against before
	 * it parses with this format.
	 */
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm"); //$NON-NLS-1$

	/**
	 * 位图字符串，上传至服务器
	 */
	private String uploadPicStr;
	/**
	 * Semicolon-joined URLs of the existing personal pictures. It starts as the profile's value,
	 * is rebuilt by buildPicArrayString, and is sent as "perImgArray".
	 */
	private String picArrayStr;
	private PerInfo profile;
	/**
	 * 头像/背景/和图片数组字符串
	 */
	private String userImgStr, backgroundStr, personImgStr;
	private Intent pendingIntent = null;

	/**
	 * 图片字符串拼接类
	 */
	StringBuilder picBuilder = new StringBuilder();

	public EditPerInfo2() {
	}

	// 下拉框
	PopupWindow popupWindow = null;
	LocationItem[] optionArray = null;

	/**
	 * Builds a two-item bottom dialog (album or camera); PhotoSourceClickListener handles the
	 * choice. Callers set picType right after this call, which works because show() returns before
	 * the user can pick an item.
	 */
	private void showImageSourceDialog() {
		final String[] items = { "从手机相册中选取", "拍照", };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setAdapter(new DialogItemAdapter(this, true, items),
				new PhotoSourceClickListener(this));

		AlertDialog dialog = builder.create();
		Window win = dialog.getWindow();
		android.view.WindowManager.LayoutParams params = win.getAttributes();
		// Anchors the dialog to the bottom edge, 40 px up, with a raw pixel width of 200 rather
		// than a dip value.
		params.gravity = Gravity.BOTTOM;
		params.windowAnimations = R.anim.slide_left_in; // 样式
		params.width = 200;
		params.y = 40;
		params.x = 0;
		getWindowManager().getDefaultDisplay();
		win.setAttributes(params);
		dialog.show();
	}
	/**
	 * Target of the next picked image: "1" avatar, "2" background, "3" album. In appendPicBitmap,
	 * any value other than "1" or "2" counts as a personal picture.
	 */
	String picType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: populateFields writes into views that bindViews looks up, including
		// rewardTypeView.
		super.onCreate(savedInstanceState);
		this.context = this;

		setContentView(R.layout.layout_edit_perinfo2);
		bindViews();
		bindClickListeners();
		populateFields();
	}

	private void bindViews() {
		rewardTypeView = (TextView) this.findViewById(R.id.tv_unit);
		genderView = (TextView) this.findViewById(R.id.tv_receive_gender);
		qqEdit = (EditText) this.findViewById(R.id.et_qq);
		phoneArrowView = (ImageView) this.findViewById(R.id.iv_arrow_phone);
		phoneView = (TextView) this.findViewById(R.id.tv_phone);
		mainLayout = (RelativeLayout) this.findViewById(R.id.rl_main);
		changeIconView = (TextView) this.findViewById(R.id.tv_change_icon);
		changeBackView = (TextView) this.findViewById(R.id.tv_change_back);
		albumGrid = (GridView) this.findViewById(R.id.gv_album);// 相册
		backView = (ImageView) this.findViewById(R.id.iv_back);// 返回
		statusView = (TextView) this.findViewById(R.id.status);// 情感状态
		shapeView = (TextView) this.findViewById(R.id.shape);// 体型
		cityView = (TextView) this.findViewById(R.id.city);// 所在城市
		commitView = (TextView) this.findViewById(R.id.tv_commit);// 提交保存
		birthView = (TextView) this.findViewById(R.id.birth);// 生日
		userImgView = (MyRoundImageView) this.findViewById(R.id.iv_userImg);
		nickEdit = (EditText) this.findViewById(R.id.nick);// 昵称
		signEdit = (EditText) this.findViewById(R.id.personal_sign);// 个性签名
		heightEdit = (EditText) this.findViewById(R.id.height);// 身高
		introEdit = (EditText) this.findViewById(R.id.per_intro);// 个人介绍

		hideImgView = (TextView) this.findViewById(R.id.tv_hide_img);

		picContainer = (LinearLayout) this.findViewById(R.id.linear_addpic);
		addPicView = (ImageView) this.findViewById(R.id.iv_add_pic);
	}

	private void populateFields() {
		// There is no null check, so the activity must be started with a PerInfo under "item".
		profile = (PerInfo) this.getIntent().getSerializableExtra("item");// 接口参数

		birthView.setText(profile.getBirth());
		signEdit.setText(profile.getSignature());
		nickEdit.setText(profile.getNick());
		heightEdit.setText(profile.getHeight());

		statusView.setText(profile.getEmoState());
		shapeView.setText(profile.getShape());
		cityView.setText(profile.getCity());

		userImgStr = profile.getUserImg();// 用户原始头像
		backgroundStr = profile.getBackground();// 用户原始背景
		// The profile's values replace the field defaults "2" and "3". Later, submitPerInfo falls
		// back to "2" and "1" only when these are empty.
		objectType = profile.objectType;
		rewardType = profile.rewardType;

		// "0" shows the female label, "1" the male label, and any other value, including null,
		// shows the no-preference label.
		if ("0".equals(objectType)) {
			genderView.setText("美女");
		} else if ("1".equals(objectType)) {
			genderView.setText("帅哥");
		} else {
			genderView.setText("男女不限");
		}
		if ("0".equals(rewardType)) {
			rewardTypeView.setText("仅接受向我付款约会");
		} else {
			rewardTypeView.setText("不限");
		}

		// The phone counts as set only when both the number and the charge flag are non-empty. The
		// arrow is then hidden and the number shown in gray.
		if (!"".equals(profile.mobile) && !"".equals(profile.isChargeMobile)) {
			// 设置电话
			phoneArrowView.setVisibility(View.GONE);
			phoneView.setText(profile.mobile);
			phoneView.setTextColor(this.getResources().getColor(R.color.gray));
		}
		if (!"".equals(profile.qq)) {
			qqEdit.setText(profile.qq);
			qqEdit.setTextColor(this.getResources().getColor(R.color.gray));
		}

		if (!"".equals(profile.getUserImg())) {// 设置头像
			ImageLoader2.getInstance().displayImage(profile.getUserImg(), userImgView,
					true, R.drawable.bg_default_listitem_icon);
		}

		if (!"".equals(profile.getBackground())) {// 设置背景
			BackgroundImageLoader.getInstance().displayBackground(
					profile.getBackground(), mainLayout, true,
					R.drawable.bg_hand_holding);
		}

		picArrayStr = profile.getPersonlImg();
		Logger.log("perImgArray1:" + picArrayStr);
		// Splits the stored list on ";". For example, "a.jpg;b.jpg" gives two URLs, and both go
		// into picItems so later removals can be subtracted from them.
		if (!"".equals(profile.getPersonlImg())) {// 个人相片
			picUrls = profile.getPersonlImg().split(";");
			picList = Arrays.asList(picUrls);
			for (String s : picList) {
				picItems.add(s);
			}

		}
		// picUrls stays null when the profile has no pictures, which leads to the "暂无图片" text.
		if (picUrls != null && picUrls.length > 0) {
			for (int i = 0; i < picUrls.length; i++) {
				// Each URL gets an 80 dp square, center-cropped thumbnail loaded asynchronously
				// with a default placeholder.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						DensityUtils.dip2px(this, 80),
						DensityUtils.dip2px(this, 80));
				MyRoundCornerImageView tempPicView = new MyRoundCornerImageView(
						context);
				tempPicView.setLayoutParams(params);
				tempPicView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				tempPicView.setPadding(4, 4, 4, 4);
				ImageLoader2.getInstance().displayImage(picUrls[i], tempPicView, true,
						R.drawable.bg_default_listitem_icon);

				// The view id is the picture's index, 0 to n-1, in the loaded list.
				tempPicView.setId(i);
				// Inserting at addedPicCount keeps pictures in load order ahead of any later
				// children of the container. New pictures from onActivityResult keep using and
				// advancing the same counter.
				picContainer.addView(tempPicView, addedPicCount, params);
				addedPicCount++;
				tempPicView
						.setOnLongClickListener(new ImageLongClickListener(this,
								tempPicView));

			}
		} else {
			hideImgView.setText("暂无图片");
		}
	}
	String[] picUrls;
	List<String> picList;
	File galleryFile, cameraFile;

	/**
	 * Subtracts removedPics from picItems, which removes every occurrence of each removed URL,
	 * then rebuilds picUrls and picArrayStr. Example: picItems [a, b, c] with removedPics [b]
	 * gives picUrls [a, c] and "a;c". An empty result sets picUrls to null and the string to "".
	 */
	final String buildPicArrayString() {
		picItems.removeAll(removedPics);
		if (picItems != null && picItems.size() > 0) {
			picUrls = new String[picItems.size()];
			for (int i = 0; i < picUrls.length; i++) {
				picUrls[i] = picItems.get(i);
			}
			// 重新拼接图片字符串
			StringBuilder builder = new StringBuilder();

			for (int i = 0; i < picUrls.length; i++) {
				if (i == 0) {
					builder.append(picUrls[i]);
				} else {
					builder.append(";").append(picUrls[i]);
				}

			}
			if (builder != null) {
				picArrayStr = builder.toString();
			} else {
				picArrayStr = "";
			}
		} else {
			picUrls = null;
			picArrayStr = "";
		}
		return picArrayStr;
	}

	/**
	 * Registers this activity as the click handler for the eight views that onClick switches on
	 * first.
	 */
	private void bindClickListeners() {
		backView.setOnClickListener(this);
		birthView.setOnClickListener(this);
		statusView.setOnClickListener(this);
		shapeView.setOnClickListener(this);
		cityView.setOnClickListener(this);
		commitView.setOnClickListener(this);
		changeBackView.setOnClickListener(this);
		changeIconView.setOnClickListener(this);
	}

	/**
	 * Dispatches on view id. Each popup is told which field it edits by the last argument of
	 * showOptionPopup (0 status, 1 shape, 10 gender, 11 reward).
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击事件
		case R.id.iv_back:
			finish();
			this.overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		case R.id.birth:
			showBirthPicker();
			break;

		case R.id.city:
			showCityPopup();
			break;

		case R.id.status:
			// 情感状态
			String[] objectStatus = getResources().getStringArray(
					R.array.status);
			// The index last stored under "sta_num" is passed as the preselected entry; the shape
			// case does the same with "sha_num".
			int selectedStatus = PrefUtils.getInt("sta_num");
			showOptionPopup(context, objectStatus, selectedStatus, true, false,
					true, "情感状态", 0);
			break;
		case R.id.shape:
			String[] bodyShapes = this.getResources().getStringArray(
					R.array.shape);
			int tempNum = PrefUtils.getInt("sha_num");

			showOptionPopup(context, bodyShapes, tempNum, true, false, true,
					"体型", 1);
			break;
		case R.id.tv_commit:
			// Saving goes through a message with what 100 instead of calling submitPerInfo
			// directly, so the work runs later on the handler's thread.
			Message msg = handler.obtainMessage();
			msg.what = 100;
			handler.sendMessage(msg);
			break;
		case R.id.tv_change_icon:
			showImageSourceDialog();
			// picType is written after the dialog appears but before the user can choose, so the
			// chosen source sees the right target.
			picType = "1";
			break;
		case R.id.iv_add_pic:
			showImageSourceDialog();
			picType = "3";// 相册
			break;
		case R.id.tv_change_back:
			showImageSourceDialog();
			picType = "2";
			break;
		case R.id.linear_price:

			String[] val = new String[] { "仅接受向我付款约会", "不限" };
			try {
				int num = 2;
				if("0".equals(rewardType)){
					num=1;
				}else if("1".equals(rewardType)){
					num = 2;
				}
				showOptionPopup(context, val,
						num, true, true, true, "请选择限制类型", 11);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.linear_qq:
			// Passes only non-empty existing values to the QQ editor. Its result comes back under
			// request code 100.
			Intent qqIntent = new Intent(this, EditQQActivity.class);
			if(!"".equals(profile.qq)){
				qqIntent.putExtra("QQ", profile.qq);
			}
			if(!"".equals(profile.qqPrice)){
				qqIntent.putExtra("qqPrice", profile.qqPrice);
			}
			if(!"".equals(profile.isChargeQQ)){
				qqIntent.putExtra("isChargeQQ", profile.isChargeQQ);
			}
			startActivityForResult(qqIntent, 100);
			this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
			
		case R.id.linear_phone:
			// Same pattern for the phone editor. Its result comes back under request code 200.
			Intent intent = new Intent(this, EditPhoneActivity.class);
			if(!"".equals(profile.mobile)){
				intent.putExtra("phone",profile.mobile);
			}
			if(!"".equals( profile.mobilePrice)){
				intent.putExtra("mobilePrice", profile.mobilePrice);
			}
			if(!"".equals(profile.isChargeMobile)){
				intent.putExtra("isChargePhone",profile.isChargeMobile);
			}
			startActivityForResult(intent, 200);
			this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case R.id.linear_receive_gender:
			try {
				String[] object = getResources().getStringArray(R.array.object);
				// Maps objectType to the preselected entry: 0 to 2, 1 to 3, 2 to 1, any other
				// number to 2. A non-numeric or null value throws, and the catch shows the same
				// list with entry 1, single select and a different title.
				int num = Integer.parseInt(objectType);
				if(num==0){
					num=2;
				}else if(num ==1){
					num = 3;
				}else if(num==2){
					num = 1;
				}else{
					num = 2;
				}
				showOptionPopup(context, object, num, true, true, true, "请选择接受性别", 10);
			} catch (Exception e) {
				e.printStackTrace();
				String[] object = getResources().getStringArray(R.array.object);
				showOptionPopup(context, object, 1, true, false, true, "设置约会对象", 10);
			}
			
			
			break;


		default:
			break;
		}

	}

	/**
	 * Builds the save request with funid "290". Text fields are read from the views at call time.
	 * The image fields use userImgStr and backgroundStr, which start as the profile's URLs and are
	 * replaced by Base64 when changed. personImgStr stays null until a personal picture is added,
	 * and a null put removes the key from the JSON.
	 */
	final void submitPerInfo() throws JSONException {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("funid", "290");
		jsonObj.put("userId", PrefUtils.getString("userid"));
		jsonObj.put("nick", nickEdit.getText().toString());
		jsonObj.put("birth", birthView.getText().toString());
		jsonObj.put("signature", signEdit.getText().toString());
		jsonObj.put("affState", statusView.getText().toString());
		jsonObj.put("bodyType", shapeView.getText().toString());

		jsonObj.put("userImg", userImgStr);
		jsonObj.put("background", backgroundStr);
		jsonObj.put("personlImg", personImgStr);
		jsonObj.put("perImgArray", picArrayStr);

		jsonObj.put("city", cityView.getText().toString());
		jsonObj.put("height", heightEdit.getText().toString());
		jsonObj.put("qq", qqEdit.getText().toString());
		// An empty objectType is sent as "2" and an empty rewardType as "1"; other values are sent
		// as they are.
		jsonObj.put("objectType", "".equals(objectType) ? "2" : objectType);
		jsonObj.put("rewardType", "".equals(rewardType) ? "1" : rewardType);
		Logger.log("yysendPerInfo请求参数：" + jsonObj.toString());
		// Request code 1 is what onResponse switches on to recognise this save.
		requestAsync(jsonObj.toString(), false, this, 1);
	}

	DatePickerView timePicker;

	/**
	 * Opens a date dialog seeded from the birth text. If the text does not match the pattern, or
	 * parsing fails, the Calendar keeps the current date. MONTH is zero-based and is passed to
	 * setDate unchanged. PickedTextDialogListener handles the confirm button.
	 */
	private void showBirthPicker() {
		View picker_layout = LayoutInflater.from(this).inflate(
				R.layout.timepicker, null);
		DateSelectHelper dateHelper = new DateSelectHelper(this);
		String[] yearArr;
		timePicker = new DatePickerView(picker_layout);
		yearArr = dateHelper.getYears();
		timePicker.years = yearArr;
		String dateString = birthView.getText().toString();

		int year;
		int month;
		int day;
		Calendar calendar = Calendar.getInstance();
		if (DateUtils2.matchesFormat(dateString, "yyyy-MM-dd hh:mm")) {
			try {
				calendar.setTime(dateFormat.parse(dateString));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		timePicker.setDate(year, month, day);

		new AlertDialog.Builder(this).setTitle("选择您的生日 ").setView(picker_layout)
				.setPositiveButton("确定", new PickedTextDialogListener(this))
				.setNegativeButton("取消", new NoOpDialogClickListener(this))
				.show();
	}

	/**
	 * Shows a full-screen city chooser. The width and height of -1 are MATCH_PARENT. The non-null
	 * background drawable, together with outside-touchable and focusable, lets a touch outside or
	 * the back key dismiss the popup.
	 */
	private void showCityPopup() {
		popupWindow = null;
		View popupLayout = LayoutInflater.from(this).inflate(
				R.layout.pop_choose_city, null);
		DensityUtils.getScreenSize(this);
		// MatchParent let the PopupWindow fill the whole screen regardless of
		// its content view.
		popupWindow = new PopupWindow(popupLayout, -1, -1, false);
		RelativeLayout relative_pop;
		TextView confirmView;
		// Tapping the outer layout dismisses the popup through PopupDismissClickListener2; the
		// confirm text is handled by CityPickerConfirmListener2.
		relative_pop = (RelativeLayout) popupLayout.findViewById(R.id.pop_up);
		confirmView = (TextView) popupLayout.findViewById(R.id.tv_confirm);
		popupWindow.setAnimationStyle(R.style.popWindowAnim);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOnDismissListener(new NoOpPopupDismissListener(this));
		relative_pop.setOnClickListener(new PopupDismissClickListener2(this));
		confirmView
				.setOnClickListener(new CityPickerConfirmListener2(this));
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,
				0, 0);
	}

	/**
	 * Shows a list of options in a full-screen popup. FilterAdapter draws them with selectedNum
	 * preselected, and OptionItemClickListener receives whichType and the options to apply the
	 * choice. Each call replaces the popupWindow field with a new window.
	 */
	private void showOptionPopup(Context context, String[] os,
			int selectedNum, boolean isShowCancle, boolean isMultiSelect,
			boolean isShowOk, String title, int whichType) {
		popupWindow = null;
		View popupLayout = LayoutInflater.from(this).inflate(
				R.layout.inflater_pop_item, null);

		ListView menuListView = (ListView) popupLayout
				.findViewById(R.id.lv_inflater_pop);
		RelativeLayout layout = (RelativeLayout) popupLayout
				.findViewById(R.id.relative_pop_item);

		FilterAdapter adapter = new FilterAdapter(context, os, selectedNum,
				isShowCancle, isMultiSelect, isShowOk, title);

		menuListView.setAdapter(adapter);
		menuListView
				.setOnItemClickListener(new OptionItemClickListener(this,
						whichType, os));
		layout.setOnClickListener(new PopupDismissClickListener3(this));
		DensityUtils.getScreenSize(this);
		popupWindow = new PopupWindow(popupLayout, -1, -1, false);

		popupWindow.setAnimationStyle(R.style.popWindowAnim);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		Animation animation = AnimationUtils.loadAnimation(this,
				R.animator.second_mark_rotate_n);
		animation.setFillEnabled(true);
		animation.setFillAfter(true);

		popupWindow.setOnDismissListener(new EditPerInfo2DismissListener(this));
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,
				0, 0);
	}

	/**
	 * galleryRequest and cameraRequest are matched in onActivityResult. The other codes used there
	 * are literals: 100 QQ, 200 phone, 6000 circle clip, and 400000 and 400001 for background
	 * crops from gallery and camera.
	 */
	private final int galleryRequest = 1000;
	private final int cameraRequest = 1001;
	private final int zoomCircleRequest = 2000;
	private final int zoomRequest = 2001;

	/**
	 * Launches a content picker for images. It creates a MeImageCache folder on external storage
	 * and names the output file after the current time in milliseconds. The result handler reads
	 * the picked picture from data.getData(), not from galleryFile.
	 */
	void openGallery(String type, int zoomW, int zoomH) {
		Intent intent = new Intent("android.intent.action.GET_CONTENT",
				null);
		intent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		String sdcardPath = AppUtils.getSdcardPath();
		galleryFile = new File(sdcardPath + "/"
				+ "MeImageCache");
		if (!galleryFile.exists()) {
			galleryFile.mkdirs();
		}
		galleryFile = new File(galleryFile, Calendar.getInstance()
				.getTimeInMillis() + ".jpg");
		intent.putExtra("output", Uri.fromFile(galleryFile));
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("type", type);
		Logger.log("图片放入的type值为：" + type);
		startActivityForResult(intent, galleryRequest);

	}

	/**
	 * Asks the camera to write into a new millisecond-named JPEG under MeImageCache. The result
	 * handler decodes cameraFile itself, because with EXTRA_OUTPUT the returned intent may carry
	 * no image.
	 */
	final void openCamera(String type, int zoomW, int zoomH) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		String sdcardPath = AppUtils.getSdcardPath();
			cameraFile = new File(sdcardPath + "/"
				+ "MeImageCache");
		if (!cameraFile.exists()) {
			cameraFile.mkdirs();
		}
			cameraFile = new File(cameraFile, Calendar.getInstance()
				.getTimeInMillis() + ".jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(cameraFile));
		Logger.log("相机放入的type值为：" + type);
		startActivityForResult(intent, cameraRequest);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.logWithTag("yy", "resultCode:" + resultCode);
		Logger.logWithTag("yy", "requestCode:" + requestCode);
		Logger.logWithTag("yy", "data==null:" + (data == null));

		if (resultCode == RESULT_OK) {// 处理上传图片
			switch (requestCode) {
			case 200:
				String pho = data.getStringExtra("phone");
				boolean isPhoneCharge = data.getBooleanExtra("isChargePhone",
						false);
				String m = data.getStringExtra("money");
				// The boolean is stored as the string "true" or "false". The view is updated only
				// when a number came back, but the profile fields are overwritten even with null.
				profile.isChargeMobile = isPhoneCharge+"";
				profile.mobilePrice = m;
				profile.mobile = pho;
				if(pho!=null){
					phoneView.setText(pho);
					phoneView.setTextColor(getResources().getColor(R.color.gray));
					phoneArrowView.setVisibility(View.GONE);
					
				}
				break;
			case 100:
				String qq = data.getStringExtra("QQ");
				boolean isqqCharge = data.getBooleanExtra("isChargeQQ", false);
				String money = data.getStringExtra("money");
				Logger.logWithTag("yy", "100");
				Logger.logWithTag("yy", "qq:" + qq);
				Logger.logWithTag("yy", "isChargeQQ:" + isqqCharge);
				Logger.logWithTag("yy", "money:" + money);

				profile.isChargeQQ = isqqCharge+"";
				profile.qqPrice = money;
				profile.qq = qq;
				if (qq != null) {
					qqEdit.setText(qq);
				}
				break;
			// Resolves the picked URI to a file path and decodes it scaled to the screen width in
			// both dimensions. Any exception on the way ends in the "图片解析出错" toast.
			case galleryRequest:
				if (data != null) {
					try {

						Logger.log("null==:"
								+ (AppUtils.getPathFromUri(
										getApplicationContext(),
										data.getData()) == null));
						Logger.log(AppUtils.getPathFromUri(getApplicationContext(),
								data.getData()));
						File f = new File(
								AppUtils.getPathFromUri(getApplicationContext(), data.getData()));
						Logger.log("file.exists:" + f.exists());
						Bitmap bmap_sdcard = AppUtils.decodeBitmap(f,
								AppUtils.getScreenWidth(this), AppUtils.getScreenWidth(this));
						Logger.log("bmap_sdcard==null 1:" + (bmap_sdcard == null));
						Logger.log("bmap_sdcard getByteCount1:"
								+ bmap_sdcard.getByteCount());
						// An avatar is re-encoded as full-quality JPEG bytes and sent to
						// ClipCircleIcon. The clipped result comes back as request 6000.
						if (bmap_sdcard != null && (this.picType.equals("1"))) {
							
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							bmap_sdcard.compress(Bitmap.CompressFormat.JPEG, 100, baos);
							byte[] bs = baos.toByteArray();
							
							Intent intent = new Intent(this.context,
									ClipCircleIcon.class);
							intent.putExtra("bitmap", bs);
							startActivityForResult(
									intent,
									6000);
						}
						else if(bmap_sdcard != null){
							Logger.log("type = " + this.picType);
							if (this.picType.equals("1")) {
								userImgView.setScaleType(ImageView.ScaleType.FIT_XY);
								userImgView.setImageBitmap(bmap_sdcard);

							} else if (this.picType.equals("2")) {
								// A background goes through a 2:1 crop of 400 by 200. Its result
								// is read under 400000.
								cropImage(Uri.fromFile(f), 400000, 400, 200);
							} else {

								// A personal photo is encoded into personImgStr at once and then
								// shown as a new 80 dp thumbnail in the album row.
								appendPicBitmap(this.picType, data, bmap_sdcard);
								LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
										DensityUtils.dip2px(this,
												80), DensityUtils.dip2px(this,
												80));
								imgParams.setMargins(4, 4, 4, 4);
								MyRoundCornerImageView tempPicView = new MyRoundCornerImageView(
										this);
								tempPicView.setScaleType(ImageView.ScaleType.FIT_XY);
								tempPicView.setImageBitmap(bmap_sdcard);
								picContainer.addView(tempPicView, addedPicCount,
										imgParams);
								addedPicCount++;
							}
						}
						
					} catch (Exception e) {
						Logger.log("e.:" + e.getMessage());
						AppUtils.showToast("图片解析出错");
					}
				}
				break;
			case cameraRequest:

				Bitmap bmap_camera = null;
				// cameraFile is null only if openCamera never ran in this instance; then nothing
				// is decoded and nothing changes.
				if (cameraFile != null) {
					bmap_camera = AppUtils.decodeBitmap(cameraFile, AppUtils.getScreenWidth(this),
							AppUtils.getScreenWidth(this));
				}
				
				if (bmap_camera != null && (this.picType.equals("1"))) {
					
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bmap_camera.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					byte[] bs = baos.toByteArray();
					Intent intent = new Intent(this.context,
							ClipCircleIcon.class);
					intent.putExtra("bitmap", bs);
					startActivityForResult(
							intent,
							6000);
				} else if (bmap_camera != null) {
					Logger.log("type = " + this.picType);
					if (this.picType.equals("1")) {
						userImgView.setScaleType(ImageView.ScaleType.FIT_XY);
						userImgView.setImageBitmap(bmap_camera);
					} else if (this.picType.equals("2")) {
						// Same routing as the gallery branch, but camera background crops return
						// under 400001 so they can be told apart.
						cropImage(Uri.fromFile(cameraFile), 400001, 400, 200);
					} else {

						appendPicBitmap(this.picType, data, bmap_camera);
						LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
								DensityUtils.dip2px(this, 80),
								DensityUtils.dip2px(this, 80));
						imgParams.setMargins(4, 4, 4, 4);
						MyRoundCornerImageView tempPicView = new MyRoundCornerImageView(
								this);
						tempPicView.setScaleType(ImageView.ScaleType.FIT_XY);
						tempPicView.setImageBitmap(bmap_camera);
						picContainer.addView(tempPicView, addedPicCount,
								imgParams);
						addedPicCount++;
					}
				}
				break;
			// Decodes the clipped bytes and stores them for the current picType. Then it shows the
			// bitmap on the avatar, the page background or the album row, depending on that type.
			case 6000:// 用户圆头像结果
				if (data != null) {

					Logger.log("data.getByteArrayExtra:"
							+ data.getByteArrayExtra("bitmap"));
					byte[] bis = data.getByteArrayExtra("bitmap");
					
					Bitmap bmp = BitmapFactory.decodeByteArray(bis, 0, bis.length);
					appendPicBitmap(this.picType, null, bmp);
					if (bmp != null) {
						LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
								DensityUtils.dip2px(this, 80),
								DensityUtils.dip2px(this, 80));
						imgParams.setMargins(4, 4, 4, 4);
					
						MyRoundCornerImageView tempPicView = new MyRoundCornerImageView(
								this);
						tempPicView.setScaleType(ImageView.ScaleType.FIT_XY);
						tempPicView.setImageBitmap(bmp);
						if (this.picType.equals("1")) {
							userImgView.setScaleType(ImageView.ScaleType.FIT_XY);
							userImgView.setImageDrawable(new BitmapDrawable(bmp));
						} else if (this.picType.equals("2")) {
							mainLayout.setBackgroundDrawable(new BitmapDrawable(bmp));
						} else {
							picContainer.addView(tempPicView, addedPicCount,
									imgParams);
						}
					}
				}
				break;
			// The crop returns its bitmap in the "data" extra because cropImage asks for
			// return-data. It is stored and shown as the background.
			case 400000:
				if (data != null && data.getExtras() != null) {
					Bitmap photo = data.getExtras().getParcelable("data");
					if (photo != null) {
						appendPicBitmap("2", data, photo);
						mainLayout
								.setBackgroundDrawable(new BitmapDrawable(photo));

					}
				}
				break;
			case 400001:
				if (data != null && data.getExtras() != null) {
					Bitmap photo = data.getExtras().getParcelable("data");
					if (photo != null) {
						appendPicBitmap("2", data, photo);
						mainLayout
								.setBackgroundDrawable(new BitmapDrawable(photo));

					}
				}
				break;
			default:
				break;

			}
		}
	}

	/**
	 * Requests a 2:1 crop whose output is orientx by orienty pixels, for example 400 by 200.
	 * requestType is the code under which onActivityResult later receives the bitmap.
	 */
	public void cropImage(Uri imageUri, int requestType, int orientx,
			int orienty) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(imageUri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 2);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", orientx);
		intent.putExtra("outputY", orienty);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, requestType);
	}

	/**
	 * Encodes a picture as JPEG at quality 60, then Base64. A null bitmap falls back to the "data"
	 * extra of the intent; with neither, nothing changes. picBuilder collects only the personal
	 * picture encodings, so personImgStr gets the whole list joined by ";" (e.g. pictures A
	 * then B give "A;B"). userImgStr and backgroundStr get only the latest single encoding.
	 */
	private void appendPicBitmap(String type, Intent data, Bitmap bitmap) {

		if (bitmap == null) {
			if (data != null && data.getExtras() != null) {
				bitmap = data.getExtras().getParcelable("data");
			} else {
				bitmap = null;
			}

		}
		if (bitmap != null) {
			// 获取bit流
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
			byte[] bytes = stream.toByteArray();

			Logger.log("type类型：" + type);
			uploadPicStr = new String(Base64Coder.encode(bytes));
			Logger.log("picStrUpload:" + uploadPicStr);
			if (!type.equals("1") && !type.equals("2")) {
				if (this.picBuilder.toString().length() == 0) {
					picBuilder.append(uploadPicStr);
					uploadPicStr = picBuilder.toString();
				} else {
					picBuilder.append(";").append(uploadPicStr);
					uploadPicStr = picBuilder.toString();
				}
			}
			if (type.equals("1")) {
				userImgStr = new String(Base64Coder.encode(bytes));
				Logger.log("usrImgStr ===" + userImgStr);

			} else if (type.equals("2")) {
				backgroundStr = new String(Base64Coder.encode(bytes));
			} else {// 个人相片
				personImgStr = uploadPicStr;
			}
		}
	}

	@Override
	public void onResponse(int code, String response) {
		if (response == null || response == null) {

		} else {
			Logger.log("response =" + response);
			Logger.log("code =" + code);
			switch (code) {
			case 1:// 修改个人信息
				try {
					ApplyAdd2GroupResponse result = new ApplyAdd2GroupResponse(
							response);

					if (result.getFlag().equals(AppConfig.SUCCESS_FLAG)) {// 修改成功
						Message success = handler.obtainMessage();
						success.what = 102;
						handler.sendMessage(success);
					} else {
						JSONObject jsonObj = new JSONObject(response);
						String errorMsg = jsonObj
								.optString("msg", "未知类型错误");
						Message err = handler.obtainMessage();
						err.what = 103;
						err.obj = errorMsg;
						handler.sendMessage(err);
					}
				} catch (Exception e) {
					AppUtils.showToast("数据解析异常!");
				}
				break;

			default:
				break;
			}

		}

	}

	@Override
	public void onError(int code, Exception exception) {
	}

	/**
	 * Shows the reward-type text chosen in populateFields; it is bound in bindViews with the other
	 * views.
	 */
	TextView rewardTypeView;

	/**
	 * Confirms the update with a toast, then closes the screen with the same slide animation as
	 * the back button.
	 */
	final void onUpdateSuccess() {
		AppUtils.showToast("个人资料更新成功！");
		// 返回
		this.finish();
		this.overridePendingTransition(R.anim.slide_left_in,
				R.anim.slide_right_out);
	}

	/**
	 * URLs of the personal pictures loaded from the profile. buildPicArrayString subtracts
	 * removedPics from this list before rejoining it.
	 */
	ArrayList<String> picItems = new ArrayList<String>();

	ArrayList<String> removedPics = new ArrayList<String>();
	/**
	 * Receives the messages this activity posts: what 100 from the commit button, 102 after a
	 * successful save and 103 with the error text in obj.
	 */
	Handler handler = new UpdateInfoHandler(this);

}
