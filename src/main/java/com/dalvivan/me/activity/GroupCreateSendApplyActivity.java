/*
 * Lets the user give a new group an avatar and then submit the request that creates the group,
 * using the group data from the launching intent's "item" extra. Tapping the avatar opens a popup
 * list. Choosing the gallery or the camera leads through onActivityResult to the system crop
 * screen, and the cropped bitmap is shown and stored in groupIcon by AppUtils.encodeBitmap. The
 * default-avatar row clears groupIcon instead. Submit taps, successful replies and failures are
 * posted to handler as messages 100, 102 and 103, and onResponse parses reply action 1 into a
 * MemberInfoResponse. The camera's target file path is kept across activity recreation through the
 * saved instance state.
 */
package com.dalvivan.me.activity;

import android.content.ActivityNotFoundException;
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
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvivan.me.R;
import com.dalvivan.me.utils.impl.BaseReqActivity;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.DensityUtils;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.adapter.FilterAdapter;
import com.dalvivan.me.bean.LocationItem;
import com.dalvivan.me.model.MemberInfoResponse;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.config.AppConfig;
import com.dalvivan.net.RequestManager;
import com.dalvivan.net.ResponseListener;
import com.dalvivan.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

// 创建群组：添加群头像并提交申请
public class GroupCreateSendApplyActivity extends BaseReqActivity implements View.OnClickListener, ResponseListener {
	String logTag = "GroupCreateSendApplyActivity";

	/**
	 * These four fields stay empty strings when the intent has no "item" extra, so
	 * submitCreateGroup still builds a request, only with empty values.
	 */
	private String groupTitle = ""; // 群标题
	private String groupIntro = ""; // 群简介

	private String addressType = ""; // 地点类型
	private String groupAddress = ""; // 地址
	/**
	 * An empty string means the default avatar. onActivityResult sets it to the encoded cropped
	 * bitmap, the default-avatar row resets it to empty, and submitCreateGroup sends it as is.
	 */
	String groupIcon = ""; // 建群图标
	private Intent resultData = null; // 裁剪结果数据
	PopupWindow popupWindow = null; // 弹出框使用
	/**
	 * All four codes are distinct, so onActivityResult can tell the gallery, the camera and the
	 * two crop stages apart. cropImage passes the two crop codes as request codes, not as result
	 * codes.
	 */
	private final int pickRequestCode = 1000; // 系统的图库
	private final int captureRequestCode = 1001; // 系统的相机

	private final int cropPickResultCode = 2000; // 系统相册请求裁剪结果码
	private final int cropCaptureResultCode = 2001; // 相机请求裁剪结果码
	/**
	 * The photo file for the camera. It is set in openCamera and restored in onCreate, because the
	 * captureRequestCode branch crops from this path rather than from the returned intent.
	 */
	File imageFile;
	/**
	 * 传入的群组信息
	 */
	LocationItem groupItem;
	/**
	 * Both are filled only when a creation reply carries the success flag.
	 */
	MemberInfoResponse response = null;
	MoodItem memberInfo;
	TextView sendApplyText; // 提交申请文本框
	ImageView avatarImage; // 头像图片显示
	CheckBox avatarCheckBox; // checkbox 是否使用默认头像

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_group_create_add_an_avatar);
		initViews();
		
		loadGroupFromIntent();
		// Restores the path saved by onSaveInstanceState, so a camera result that arrives after
		// recreation can still find the photo.
		if (savedInstanceState != null && savedInstanceState.getString("imageFile") != null) {
			imageFile = new File(savedInstanceState.getString("imageFile"));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved only when a camera target exists. The key must match the one read in onCreate.
		if (imageFile != null) {
			outState.putString("imageFile", imageFile.getAbsolutePath());
		}
	}

	private void initViews() {
		sendApplyText = (TextView) findViewById(R.id.tv_send_apply);// 发送申请
		// 显示用户 自定义的建群头像
		avatarImage = (ImageView) findViewById(R.id.iv_show_avator);
		// 是否使用默认头像 checkbox
		avatarCheckBox = (CheckBox) findViewById(R.id.checkbox_add_avator);
		avatarCheckBox.setOnCheckedChangeListener(new ApplyCheckedChangeListener(this));
	}

	private void loadGroupFromIntent() {
		// 获得传过来的数据
		if (getIntent().getExtras() != null) {
			// The value under "item" must be a LocationItem, or the cast throws
			// ClassCastException.
			if (getIntent().getExtras().getSerializable("item") != null) {
				groupItem = (LocationItem) getIntent().getExtras().getSerializable("item");
				groupTitle = groupItem.name;
				groupIntro = groupItem.introduction;
				addressType = groupItem.addressType;
				groupAddress = groupItem.address;
				Logger.d(logTag, "title:" + groupTitle);
				Logger.d(logTag, "introduction:" + groupIntro);
				Logger.d(logTag, "addressType:" + addressType);
				Logger.d(logTag, "address:" + groupAddress);
			}
		}
	}

	/**
	 * 提交申请 创建群
	 */
	final void submitCreateGroup() {
		// funid "205" selects group creation. The coordinates are the last latitude and longitude
		// held in preferences. A JSONException only prints its trace, so the request goes out with
		// whichever fields were put before it.
		JSONObject param = new JSONObject();
		try {
			param.put("funid", "205");
			param.put("groupname", groupTitle); // 群组名称
			param.put("groupIcon", groupIcon); // 建群头像
			param.put("desc", groupIntro); // 建群简介
			param.put("address", groupAddress); // 地址
			param.put("ispublic_str", "true"); // 是否公开
			param.put("approval", "true"); // 是否需要验证
			param.put("latitude", PrefUtils.getString("latitude")); // 纬度
			param.put("longitude", PrefUtils.getString("longitude")); // 经度
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Action 1 is the value onResponse matches to parse the creation reply.
		requestAsync(param.toString(), false, this, 1);
	}

	/**
	 * Built during construction on the main thread, so the messages sent from onClick, onResponse
	 * and onError are handled on the UI thread.
	 */
	Handler handler = new GroupCreateSendApplyHandler(this);

	@Override
	public void onClick(View v) {
		// The order sets the list positions: index 0 is the gallery and index 1 is the camera.
		String[] titles = new String[] { "从手机相册中选取", "拍照" };
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case R.id.tv_send_apply:// 提交申请
			// Submission is queued as message 100 on handler instead of being called directly
			// here.
			Message msg = handler.obtainMessage();
			msg.what = 100;
			handler.sendMessage(msg);
			break;
		case R.id.iv_show_avator: // 显示用户自定义的头像 图片
		case R.id.tv_self_choose_avatar: // 自定义头像
			/**
			 * 显示弹出框 1.选取图片
			 */
			showAvatarPopup(GroupCreateSendApplyActivity.this, titles, 0, false, true, false, "");

			break;
		case R.id.relative_use_default_avatar:// 使用默认头像
			// Checking the box, hiding the preview and clearing groupIcon together make the
			// request carry an empty icon.
			avatarCheckBox.setChecked(true);
			avatarImage.setVisibility(View.GONE);
			groupIcon = "";
			break;
		default:
			break;
		}
	}

	private void showAvatarPopup(Context context, String[] titles, int selected, boolean scrollable, boolean isSingleChoice, boolean isWrapParent,
			String links) {

		// The old reference is dropped, so each tap builds a fresh full-screen window.
		popupWindow = null;
		View popupView = LayoutInflater.from(this).inflate(R.layout.inflater_pop_item, null);
		ListView listView = (ListView) popupView.findViewById(R.id.lv_inflater_pop);
		RelativeLayout relativeLayout = (RelativeLayout) popupView.findViewById(R.id.relative_pop_item);

		FilterAdapter adapter = new FilterAdapter(context, titles, selected, scrollable, isSingleChoice, isWrapParent, links);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ApplyItemClickListener(this, isSingleChoice));
		// 点击关闭弹出框按钮
		relativeLayout.setOnClickListener(new ApplyPopupCloseListener(this));
		DensityUtils.init(this);
		popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
		popupWindow.setAnimationStyle(R.style.popWindowAnim);
		// A background drawable, together with setOutsideTouchable and setFocusable, lets a touch
		// outside the list or the back key dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		Animation animation = AnimationUtils.loadAnimation(this, R.animator.second_mark_rotate_n);
		animation.setFillEnabled(true);
		animation.setFillAfter(true);
		popupWindow.setOnDismissListener(new ApplyPopupDismissListener(this));
		popupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	/**
	 * 图片选择
	 */
	void pickImage(final int selected, final int resultCode) {
		try {
			// ACTION_PICK over external image media. The chosen item comes back under
			// pickRequestCode, and if no app handles the intent nothing is shown.
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, pickRequestCode);
		} catch (ActivityNotFoundException e) {
		}
	}

	/**
	 * 打开相机
	 */
	final void openCamera(int selected, int resultCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String dirPath = AppUtils.getStoragePath();
		// Creates the MeImageCache folder under the storage path if it is missing, then names the
		// photo by the current time in milliseconds, for example 123456789.jpg.
		imageFile = new File(dirPath + "/" + "MeImageCache");
		if (!imageFile.exists()) {
			imageFile.mkdirs();
		}
		imageFile = new File(imageFile, String.valueOf(Calendar.getInstance().getTimeInMillis()) + ".jpg");
		// EXTRA_OUTPUT makes the camera write the full image into imageFile, which the camera
		// result then crops.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
		startActivityForResult(intent, captureRequestCode);
	}

	/**
	 * 拍照 / 图片选择结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap bm = null;
		// Cancelled results are ignored, so the current avatar stays unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case pickRequestCode:
				if (data != null && data.getData() != null) {
					// Both sources are cropped to 150x150 pixels at a 1:1 aspect ratio.
					cropImage(data.getData(), cropPickResultCode, 150, 150);
				}
				break;

			case captureRequestCode: // 拍照
				cropImage(Uri.fromFile(imageFile), cropCaptureResultCode, 150,
						150);
				break;

			case cropPickResultCode: // 系统图库 相机
			case cropCaptureResultCode:
				// 得到图片裁剪结果
				resultData = data;
				if (data != null) {
					if (data.getExtras() != null && data.getExtras().getParcelable("data") != null) {
						bm = (Bitmap) data.getExtras().getParcelable("data");
					} else if (data.getData() != null) {
						bm = decodeBitmap(data.getData());
					}
				}
				// 判断是图片则显示
				if (bm != null) {
					avatarImage.setVisibility(View.VISIBLE);
					avatarImage.setImageBitmap(bm);
					// submitCreateGroup sends this encoded form. Unchecking the default box marks
					// the avatar as custom.
					groupIcon = AppUtils.encodeBitmap(bm);
					avatarCheckBox.setChecked(false);
				}
				break;

			}
		}
	}

	/**
	 * Opens the URI through the content resolver and decodes the image at full size. Returns null
	 * if the URI can't be opened or the stream doesn't decode, and closes the stream in either
	 * case.
	 */
	public Bitmap decodeBitmap(Uri uri) {
		Bitmap pic = null;
		InputStream in = null;
		try {
			in = getContentResolver().openInputStream(uri);
			pic = BitmapFactory.decodeStream(in);
		} catch (FileNotFoundException e) {
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return pic;
	}

	/**
	 * 裁剪图片
	 * 
	 * @param uri
	 * @param code
	 * @param outputX
	 * @param outputY
	 */
	public void cropImage(Uri uri, int code, int outputX, int outputY) {
		// Uses the system crop action. return-data asks for the bitmap in the result extras, and
		// EXTRA_OUTPUT also names a time-stamped file in MeImageCache. onActivityResult handles
		// the result only when code is one of the two crop codes.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		String dirPath = AppUtils.getStoragePath();
		File dir = new File(dirPath + "/" + "MeImageCache");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File cropFile = new File(dir, String.valueOf(Calendar.getInstance().getTimeInMillis()) + ".jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
		startActivityForResult(intent, code);
	}

	/**
	 * 网络请求结果处理
	 */
	@Override
	public void onResponse(int action, String response) {
		// A null response skips parsing but still reaches the release below.
		if (response != null) {
			switch (action) {
			case 1:// 创建群结果返回
				try {
					this.response = new MemberInfoResponse(response);
					// The success flag posts 102. Any other flag posts 103 carrying the server's
					// "msg", or a fixed fallback text when "msg" is absent. A parse failure,
					// including a null flag, only shows a toast.
					if (this.response.getFlag().equals(AppConfig.SUCCESS_FLAG)) {
						memberInfo = this.response.getMemberInfo();
						// 群组创建成功
						Message msg = handler.obtainMessage();
						msg.what = 102;
						handler.sendMessage(msg);

					} else {
						JSONObject jsonInfo = new JSONObject(response);

						String msgInfo = jsonInfo.optString("msg", "未知类型错误");

						Message msg = handler.obtainMessage();
						msg.what = 103;
						msg.obj = msgInfo;
						handler.sendMessage(msg);

					}
				} catch (Exception e) {
					AppUtils.showToast("数据解析异常!");
				}

				break;
			// Any other action posts 103 with no message text.
			default:
				// 网络异常
				Message msg = handler.obtainMessage();
				msg.what = 103;
				handler.sendMessage(msg);
				break;
			}
		}
		// Released after every response, whether it was parsed or not.
		RequestManager.getInstance(this).release();
	}

	@Override
	public void onError(int action, Exception e) {
		// 网络异常
		Message msg = handler.obtainMessage();
		// A network error posts the same 103 as a failed reply, but without obj.
		msg.what = 103;
		handler.sendMessage(msg);
	}

	/**
	 * 创建成功
	 */
	final void onCreateSuccess() {
		// CLEAR_TOP returns to an existing HomePageActivity and removes the activities above it,
		// then this screen finishes.
		try {
			AppUtils.showToast("群组创建成功");
			Intent intent = new Intent(GroupCreateSendApplyActivity.this, HomePageActivity.class);
			intent.putExtra("conflict", false);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			finish();
		} catch (NumberFormatException e) {
			AppUtils.showToast("数据返回异常!");
		}
	}

}
