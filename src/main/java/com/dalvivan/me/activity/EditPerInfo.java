/*
 * Lets the user edit a profile, starting from a PerInfo passed in the "item" extra: onCreate
 * caches the views, wires the clicks, then fills the fields and a row of thumbnails from the
 * profile's semicolon-separated image list. Clicks open a birthday dialog, a city popup, option
 * popups for relationship status and body type, and a gallery-or-camera chooser. Images returned
 * in onActivityResult are shown as extra thumbnails and JPEG/Base64 encoded by saveBitmap into
 * pictureData, which is joined with ";" through picBuilder. Commit only posts message 100 to the
 * handler, while submitInfo builds the JSON request sent with tag 1. onResponse answers that tag
 * by posting 102 on success or 103 with the server's message.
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
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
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
import com.dalvivan.me.customview.DatePickerView;
import com.dalvivan.me.customview.MyRoundCornerImageView;
import com.dalvivan.me.image.ImageLoader2;
import com.dalvivan.me.bean.LocationItem;
import com.dalvivan.me.model.ApplyAdd2GroupResponse;
import com.dalvivan.me.model.PerInfo;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.Base64Coder;
import com.dalvivan.me.utils.DateSelectHelper;
import com.dalvivan.me.utils.DateUtils2;
import com.dalvivan.me.utils.DensityUtils;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.impl.BaseReqActivity;

import com.analytics.agent.StatisticsAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditPerInfo extends BaseReqActivity implements
		View.OnClickListener, ResponseListener {
	static String TAG = "EditPerInfo";
	Context context;
	private PerInfo infoItem;
	ImageView backButton;
	TextView statusView, shapeView, cityView, commitButton;
	TextView birthView, hideImgView;
	EditText nickEdit, signatureEdit, heightEdit, characterEdit, storeNameEdit,
			storeLocEdit, storeIntroEdit, personalIntroEdit;
	LinearLayout picContainer;
	ImageView addPicView;
	DatePickerView timePicker;
	private int picCount = 0;
	/**
	 * Same pattern that showBirthPicker checks with DateUtils2.isValidDate, so parse is only
	 * attempted on text that passed that check.
	 */
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm");
	/**
	 * Set to the intent returned for either crop request code.
	 */
	private Intent pendingIntent = null;

	/**
	 * Collects every Base64 image encoded by saveBitmap in this session, joined with ";";
	 * pictureData is reset to its whole content after each append.
	 */
	StringBuilder picBuilder = new StringBuilder();

	/**
	 * Shared by the city popup and the option popups; each show method replaces it with a new
	 * window.
	 */
	PopupWindow popupWindow = null;
	LocationItem[] options = null;

	/**
	 * Request codes that onActivityResult switches on; openGallery and openCamera start their
	 * activities with the first two.
	 */
	private final int galleryRequest = 1000;
	private final int cameraRequest = 1001;
	private final int cropRequest = 2000;
	private final int cropRequestAlt = 2001;
	/**
	 * Semicolon-joined Base64 JPEGs of the images added here, sent as "personlImg"; stays null
	 * until saveBitmap encodes one.
	 */
	private String pictureData;
	/**
	 * Semicolon-joined image paths: starts as the profile's perImg and is rebuilt by buildPicList;
	 * sent as "perImgArray".
	 */
	private String picListString;
	String[] picPaths;
	List piclist;
	/**
	 * Mutable copy of the existing image paths; buildPicList subtracts removePics from it.
	 */
	ArrayList<String> pics = new ArrayList<String>();
	ArrayList<String> removePics = new ArrayList<String>();

	/**
	 * Receives message codes 100 (commit tapped), 102 (save succeeded) and 103 (server error, with
	 * the message text in obj).
	 */
	Handler handler = new EditPerInfoHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.layout_edit_perinfo);
		// findViews must run first, because bindListeners and initData both dereference the view
		// fields it fills.
		findViews();
		bindListeners();
		initData();
	}

	private void findViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		statusView = (TextView) findViewById(R.id.status);
		shapeView = (TextView) findViewById(R.id.shape);
		cityView = (TextView) findViewById(R.id.city);
		commitButton = (TextView) findViewById(R.id.tv_commit);
		birthView = (TextView) findViewById(R.id.birth);

		nickEdit = (EditText) findViewById(R.id.nick);
		signatureEdit = (EditText) findViewById(R.id.personal_sign);
		heightEdit = (EditText) findViewById(R.id.height);
		characterEdit = (EditText) findViewById(R.id.character);
		storeNameEdit = (EditText) findViewById(R.id.stor_name);
		storeLocEdit = (EditText) findViewById(R.id.stor_loc);
		storeIntroEdit = (EditText) findViewById(R.id.stor_intro);
		addPicView = (ImageView) findViewById(R.id.iv_add_pic);
		personalIntroEdit = (EditText) findViewById(R.id.per_intro);
		hideImgView = (TextView) findViewById(R.id.tv_hide_img);
		picContainer = (LinearLayout) findViewById(R.id.linear_addpic);
		addPicView = (ImageView) findViewById(R.id.iv_add_pic);
	}

	private void initData() {
		Intent intent = getIntent();
		// The extra is required: it is read without a null check, so a missing or non-PerInfo
		// extra makes the following lines fail.
		infoItem = (PerInfo) intent.getSerializableExtra("item");
		birthView.setText(infoItem.getBirth());
		signatureEdit.setText(infoItem.getSignature());
		nickEdit.setText(infoItem.getNickName());
		heightEdit.setText(infoItem.getHeight());
		statusView.setText(infoItem.getAffState());
		shapeView.setText(infoItem.getBodyType());
		cityView.setText(infoItem.getCity());
		characterEdit.setText(infoItem.getCharacter());
		storeNameEdit.setText(infoItem.getStoreName());
		storeLocEdit.setText(infoItem.getCity());
		Logger.log("perImg:" + infoItem.getPerImg());

		// Starting empty means an empty perImg yields no thumbnails and falls through to the
		// "暂无图片" text.
		picPaths = new String[0];

		// 多张图片从信息传数据库的时候是以 【;】号隔开的

		if (!"".equals(infoItem.getPerImg())) {
			// For example, "a.jpg;b.jpg" becomes {"a.jpg", "b.jpg"}, giving two thumbnails.
			picPaths = infoItem.getPerImg().split(";");
		}
		this.picListString = infoItem.getPerImg();
		Logger.log("perImgArray1:" + picListString);
		piclist = Arrays.asList(picPaths);
		// Arrays.asList is fixed-size, so copy into a mutable list
		for (String string : (List<String>) piclist) {
			pics.add(string);
		}

		if (picPaths != null && picPaths.length > 0) {
			// 根据传过来的集合一个个建成对象填入布局管理器
			for (int i = 0; i < picPaths.length; i++) {
				try {
					// Each thumbnail is an 80dp square, converted to pixels for the current screen
					// density.
					LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(
							DensityUtils.dpToPx(this, 80),
							DensityUtils.dpToPx(this, 80));
					pp.setMargins(4, 4, 4, 4);// -------------控制位移位置
					MyRoundCornerImageView img = new MyRoundCornerImageView(
							context);
					img.setLayoutParams(pp);
					// The tag records the thumbnail's index in picPaths.
					img.setTag(i);

					ImageLoader2.getInstance().displayImage(picPaths[i], img, true,
							R.drawable.bg_default_listitem_icon);
					// Inserting at picCount keeps the thumbnails in load order, ahead of any views
					// that come after them in the container; picCount then serves as the next
					// insert position for images added later.
					picContainer.addView(img, picCount, pp);
					picCount++;

					img.setOnLongClickListener(new EditPerInfoImageLongClickListener(this,img));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			hideImgView.setText("暂无图片");
		}

	}

	/**
	 * Drops every path listed in removePics from pics, mutating pics for good, and then joins the
	 * rest with ";". For example, pics [a, b, c] with removePics [b] gives "a;c" and picPaths {a,
	 * c}. If nothing is left, picPaths becomes null and the result is "".
	 */
	final String buildPicList() {
		pics.removeAll(removePics);

		if (pics != null && pics.size() > 0) {
			int count = pics.size();
			picPaths = new String[count];
			for (int i = 0; i < count; i++) {
				picPaths[i] = pics.get(i);
			}
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < count; i++) {
				if (i == 0) {
					sb.append(picPaths[i]);
				} else {
					sb.append(";").append(picPaths[i]);
				}
			}
			if (sb != null) {
				this.picListString = sb.toString();
			} else {
				this.picListString = "";
			}
		} else {
			picPaths = null;
			this.picListString = "";
		}
		// Both branches above assign picListString, so it is non-null here.
		Logger.log("perImgArray_lenth:" + picListString.length());
		return this.picListString;
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		birthView.setOnClickListener(this);
		statusView.setOnClickListener(this);
		shapeView.setOnClickListener(this);
		cityView.setOnClickListener(this);
		addPicView.setOnClickListener(this);
		commitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; ids not listed fall to the default and are ignored.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			// Sets the slide transition for this finish; onSaveSuccess uses the same pair.
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		case R.id.city:
			showCityPopup();
			break;
		case R.id.tv_commit:
			// Commit does not call submitInfo directly; it posts message 100 to the handler.
			Message message = handler.obtainMessage();
			message.what = 100;
			handler.sendMessage(message);
			break;
		case R.id.iv_add_pic:
			showPicChooser();
			break;
		case R.id.birth:
			showBirthPicker();
			break;
		case R.id.status:
			String[] status = getResources().getStringArray(R.array.status);
			// The previously stored choice index goes to the adapter as the selected item; the
			// last argument, 0 here and 1 for shape, tells SpinnerItemClickListener which field
			// the popup is for.
			int sta_num = PrefUtils.getInt("sta_num");
			showOptionPopup(context, status, sta_num, true, false, true,
					"情感状态", 0);
			break;
		case R.id.shape:
			String[] shape = getResources().getStringArray(R.array.shape);
			int sha_num = PrefUtils.getInt("sha_num");
			showOptionPopup(context, shape, sha_num, true, false, true, "体型", 1);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the update request from the current field texts. JSONObject.put with a null value
	 * removes the key, so if no image was added, "personlImg" is left out of the request.
	 */
	final void submitInfo() throws JSONException {
		JSONObject json = null;
		json = new JSONObject();
		json.put("funid", "133");
		json.put("userId", PrefUtils.getString("userid"));
		json.put("userName", nickEdit.getText().toString());
		json.put("birth", birthView.getText().toString());
		json.put("signature", signatureEdit.getText().toString());
		json.put("affState", statusView.getText().toString());
		json.put("bodyType", shapeView.getText().toString());
		json.put("personlImg", pictureData);
		// 全部的图片
		json.put("perImgArray", picListString);
		json.put("character", characterEdit.getText().toString());
		json.put("city", cityView.getText().toString());
		json.put("height", heightEdit.getText().toString());
		json.put("storeName", storeNameEdit.getText().toString());
		json.put("storeLoc", storeLocEdit.getText().toString());
		json.put("storeInt", storeIntroEdit.getText().toString());
		json.put("selfIntro", personalIntroEdit.getText().toString());
		// Logs the full request, including every Base64 image in pictureData.
		Logger.log("sendPerInfo请求参数：" + json.toString());

		// Tag 1 routes the reply to case 1 in onResponse.
		requestAsync(json.toString(), false, this, 1);
	}

	// --------------------------------时间选择器----------------------------------
	private void showBirthPicker() {
		// Opens a date dialog, preset to the birthday currently shown, or to today if that text
		// does not match the pattern.
		View timepickerview = LayoutInflater.from(this).inflate(
				R.layout.timepicker, null);
		DateSelectHelper helper = new DateSelectHelper(this);

		timePicker = new DatePickerView(timepickerview);

		timePicker.screenHeight = helper.getScreenHeight();
		String old_date = birthView.getText().toString();
		Calendar calendar = Calendar.getInstance();
		// For example, "1990-05-12 08:30" gives year 1990, month 4 (Calendar months start at 0)
		// and day 12; any other text leaves the calendar at the current date.
		if (DateUtils2.isValidDate(old_date, "yyyy-MM-dd hh:mm")) {
			try {
				Date date = dateFormat.parse(old_date);
				calendar.setTime(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		timePicker.setDate(year, month, day);
		new AlertDialog.Builder(this).setTitle("选择您的生日 ")
				.setView(timepickerview)
				.setPositiveButton("确定", new EditPerInfoDateConfirmListener(this))
				.setNegativeButton("取消", new EditPerInfoDialogCancelListener(this)).show();
	}

	private void showCityPopup() {
		// -1 is MATCH_PARENT, so the popup covers the whole window. Tapping the root layout, the
		// confirm button or outside the popup is handled by the listeners set below.
		popupWindow = null;
		View popView = LayoutInflater.from(this).inflate(
				R.layout.pop_choose_city, null);
		DensityUtils.getScreenWidth(this);
		popupWindow = new PopupWindow(popView, -1, -1, false);
		RelativeLayout rl_pop = (RelativeLayout) popView
				.findViewById(R.id.pop_up);
		TextView tv_confirm = (TextView) popView.findViewById(R.id.tv_confirm);
		popupWindow.setAnimationStyle(R.style.popWindowAnim);
		// A background drawable is needed for setOutsideTouchable to dismiss the popup on outside
		// touches.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		popupWindow.setOnDismissListener(new EditPerInfoPopupDismissListener(this));
		rl_pop.setOnClickListener(new EditPerInfoPopupCloseClickListener(this));
		tv_confirm.setOnClickListener(new CityPickerConfirmListener(this));

		// Anchored to the decor view and centered with no offset.
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,
				0, 0);
	}

	// --------------------------------status and shape popup
	// window----------------------------------

	private void showOptionPopup(Context context, String[] spinnerStrings,
			int spinnerItemSerial, boolean isHidPopMark,
			boolean isMultiSelected, boolean visibility, String popUpTitle,
			final int selectType) {
		// Shows a full-window list popup of the given strings. All the display flags and the title
		// go to FilterAdapter, while selectType and the strings go to the item click listener,
		// which works out the chosen text from them.
		popupWindow = null;
		View popView = LayoutInflater.from(this).inflate(
				R.layout.inflater_pop_item, null);
		ListView lv = (ListView) popView.findViewById(R.id.lv_inflater_pop);
		RelativeLayout rl_pop = (RelativeLayout) popView
				.findViewById(R.id.relative_pop_item);

		FilterAdapter filterAdapter = new FilterAdapter(context,
				spinnerStrings, spinnerItemSerial, isHidPopMark,
				isMultiSelected, visibility, popUpTitle);
		lv.setAdapter(filterAdapter);

		lv.setOnItemClickListener(new SpinnerItemClickListener(this, selectType,
				spinnerStrings));
		rl_pop.setOnClickListener(new PopupDismissClickListener(this));

		DensityUtils.getScreenWidth(this);
		popupWindow = new PopupWindow(popView, -1, -1, false);
		popupWindow.setAnimationStyle(R.style.popWindowAnim);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		Animation rotateAnim = AnimationUtils.loadAnimation(this,
				R.animator.second_mark_rotate_n);
		rotateAnim.setFillEnabled(true);
		rotateAnim.setFillAfter(true);
		popupWindow.setOnDismissListener(new EditPerInfoAvatarPopupDismissListener(this));
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,
				0, 0);
	}

	// --------------------------------(ListDialog)上传图片----------------------------------

	private void showPicChooser() {
		// The item order sets the indices that EditPerInfoOptionClickListener receives: 0 for the
		// album, 1 for the camera.
		String[] items = { "从手机相册中选取", "拍照" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		DialogItemAdapter adapter = new DialogItemAdapter(this, true, items);
		builder.setAdapter(adapter, new EditPerInfoOptionClickListener(this));
		AlertDialog dialog = builder.create();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// 设置对话框显示在底部
		lp.gravity = Gravity.BOTTOM;
		lp.windowAnimations = R.anim.slide_left_in;
		// width, x and y are raw pixels, not dp, so their on-screen size varies with screen
		// density.
		lp.width = 200;
		lp.y = 40;
		lp.x = 100;
		this.getWindowManager().getDefaultDisplay();
		window.setAttributes(lp);
		dialog.show();
	}

	// --------------------------------(ListDialog)上传图片结束----------------------------------

	private File galleryFile, cameraFile;

	void openGallery(int width, int height) {
		// Asks a picker for an image. The timestamped file in the MeImageCache folder is passed as
		// EXTRA_OUTPUT, but the result handler reads the returned URI instead.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		String path = AppUtils.getStoragePath();
		galleryFile = new File(path + "/" + "MeImageCache");
		if (!galleryFile.exists()) {
			galleryFile.mkdirs();
		}
		// The current time in milliseconds names the file, so each call gets a new path.
		galleryFile = new File(galleryFile, ""
				+ Calendar.getInstance().getTimeInMillis() + ".jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(galleryFile));

		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, galleryRequest);
	}

	final void openCamera(int width, int height) {
		// The camera writes the full-size photo to cameraFile; onActivityResult decodes it from
		// that file, because this intent does not ask for inline data.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String path = AppUtils.getStoragePath();
		// Creates the MeImageCache folder under the storage path if it is absent.
		cameraFile = new File(path + "/" + "MeImageCache");
		if (!cameraFile.exists()) {
			cameraFile.mkdirs();
		}
		// 拍照图片暂存路径
		cameraFile = new File(cameraFile, ""
				+ Calendar.getInstance().getTimeInMillis() + ".jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(cameraFile));
		startActivityForResult(intent, cameraRequest);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Cancelled or failed results are ignored entirely: no thumbnail and no encoding.
		if (resultCode == RESULT_OK) {
			Bitmap finalbitmap = null;
			switch (requestCode) {
			case galleryRequest:
				// Resolves the returned URI to a file path, decodes it downsampled with screen
				// width as both bounds, then encodes it. Any exception shows a toast, but a bitmap
				// decoded before the failure still gets a thumbnail below.
				if (intent != null) {
					try {
						Logger.log(intent.getData().toString());
						Logger.log(intent.getData().getPath());
						Logger.log(intent.getData().getScheme());
						Logger.log("null==:"
								+ (AppUtils.getRealPathFromUri(
										getApplicationContext(),
										intent.getData()) == null)
										 + "");
						Logger.log(AppUtils.getRealPathFromUri
								(getApplicationContext(), intent.getData()));
						File file = new File(AppUtils.getRealPathFromUri(
								getApplicationContext(), intent.getData()));
						Logger.log("file.exists:"+file.exists());
						finalbitmap = AppUtils.decodeSampledBitmap(
								file,
								AppUtils.getScreenWidth((Context) this),
								AppUtils.getScreenWidth((Context) this));
						Logger.log("屏幕width："
								+ AppUtils.getScreenWidth((Context) this));

						saveBitmap(intent, finalbitmap);
					} catch (Exception e) {
						Logger.log("e.:" + e.getMessage());
						AppUtils.showToast("图片解析出错");
					}
				}
				/**
				 * 从相册选取照片回调
				 */
				if (finalbitmap != null) {
					// 添加到view
					LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(DensityUtils.dpToPx(this, 80), DensityUtils.dpToPx(this, 80));
					pp.setMargins(4, 4, 4, 4);
					MyRoundCornerImageView img = new MyRoundCornerImageView(this);
					img.setScaleType(ImageView.ScaleType.FIT_XY);
					BitmapDrawable drawable = new BitmapDrawable(finalbitmap);
					img.setImageDrawable(drawable);
					picContainer.addView(img, picCount, pp);
					// Once picCount has reached 5, a new thumbnail is still inserted at that
					// index, the add button is hidden, and the count stops growing.
					if (picCount > 4) {
						// 已经选择了五张图片
						addPicView.setVisibility(View.GONE);
					} else {
						addPicView.setVisibility(View.VISIBLE);
						picCount++;
					}
				}
				break;
			case cameraRequest:
				Bitmap bitmap = null;
				// cameraFile is null only if openCamera never ran in this instance; bitmap then
				// stays null.
				if (cameraFile != null) {
					bitmap = AppUtils.decodeSampledBitmap(cameraFile,
							AppUtils.getScreenWidth((Context) this),
							AppUtils.getScreenWidth((Context) this));
				}
				// With a null bitmap, saveBitmap falls back to a "data" extra on the intent, if
				// there is one.
				saveBitmap(intent, bitmap);

				/**
				 * 拍照回调
				 */
				if (bitmap != null) {
//					 图片宽和高；设置图片外显式样；设置图片位置距离
					LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(DensityUtils.dpToPx(this,80),
							DensityUtils.dpToPx(this, 80));
					pp.setMargins(4, 4, 4, 4);
					MyRoundCornerImageView img = new MyRoundCornerImageView(this);
					img.setScaleType(ImageView.ScaleType.FIT_XY);
					img.setImageBitmap(bitmap);
					picContainer.addView(img, picCount, pp);
					if (picCount > 4) {
						addPicView.setVisibility(View.GONE);
					} else {
						addPicView.setVisibility(View.VISIBLE);
						// 加一张
						picCount++;
					}
				}
				break;
			case cropRequest:
				// Prefers an inline "data" bitmap and otherwise decodes the returned URI.
				// saveBitmap is passed null, so it re-reads only the "data" extra, and an image
				// that came back only as a URI is shown but not encoded.
				pendingIntent = intent;
				Bitmap bitmap3 = null;
				if (intent != null) {
					if (intent.getExtras() != null
							&& intent.getExtras().getParcelable("data") != null) {
						bitmap3 = (Bitmap) intent.getExtras().getParcelable(
								"data");
					} else if (intent.getData() != null) {
						bitmap3 = decodeUri(intent.getData());
					}
					saveBitmap(intent, null);
				}

				if (bitmap3 != null) {
					// 添加到view
					LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(DensityUtils.dpToPx(this, 80), DensityUtils.dpToPx(this, 80));
					pp.setMargins(4, 4, 4, 4);
					MyRoundCornerImageView img = new MyRoundCornerImageView(this);
					BitmapDrawable drawable = new BitmapDrawable(bitmap3);
					img.setImageDrawable(drawable);
					picContainer.addView(img, picCount, pp);

					if (picCount > 4) {
						addPicView.setVisibility(View.GONE);
					} else {
						addPicView.setVisibility(View.VISIBLE);
						picCount++;
					}

				}
				break;
			// Same handling as cropRequest, except the thumbnail is set with setImageBitmap.
			case cropRequestAlt:
				pendingIntent = intent;
				Bitmap bitmap1 = null;
				if (intent != null) {
					if (intent.getExtras() != null
							&& intent.getExtras().getParcelable("data") != null) {
						bitmap1 = (Bitmap) intent.getExtras().getParcelable(
								"data");
					} else if (intent.getData() != null) {
						bitmap1 = decodeUri(intent.getData());
					}
					saveBitmap(intent, null);
				}

				if (bitmap1 != null) {
					// 添加到view，设置ImageBitmap
					LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(
							DensityUtils.dpToPx(this, 80),
							DensityUtils.dpToPx(this, 80));
					pp.setMargins(4, 4, 4, 4);
					MyRoundCornerImageView img = new MyRoundCornerImageView(this);
					img.setImageBitmap(bitmap1);
					picContainer.addView(img, picCount, pp);
					if (picCount > 4) {
						addPicView.setVisibility(View.GONE);
					} else {
						addPicView.setVisibility(View.VISIBLE);
						picCount++;
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Opens the URI through the content resolver and decodes it through SafeSkipInputStream. It
	 * returns null if the source is not found or cannot be decoded, and the stream is closed in
	 * every case.
	 */
	public Bitmap decodeUri(Uri selectedImage) {
		Bitmap bitmap = null;
		InputStream is = null;

		try {
			is = getContentResolver().openInputStream(selectedImage);
			bitmap = BitmapFactory.decodeStream(new SafeSkipInputStream(is));
		} catch (FileNotFoundException e2) {
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return bitmap;
	}

	/**
	 * Compresses the bitmap as JPEG at quality 60 and Base64-encodes the bytes. With both
	 * arguments null, or with no bitmap available from the extras, nothing changes.
	 */
	private void saveBitmap(Intent data, Bitmap bit) {
		if (bit == null) {
			if (data == null) {
				return;
			}
			if (data.getExtras() != null) {
				bit = (Bitmap) data.getExtras().getParcelable("data");
			}
		}
		if (bit != null) {
			// 将图片转换为字符串
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bit.compress(Bitmap.CompressFormat.JPEG, 60, baos);
			byte[] buffer = baos.toByteArray();
			pictureData = new String(Base64Coder.encode(buffer));

			Logger.logTagged("my11", "picStrUpload:" + pictureData);
			Logger.logTagged("my11", "picStr--:" + pictureData.length());
			// The empty check avoids a leading ";": the first image gives "X", the second "X;Y",
			// and pictureData always holds the whole joined string.
			if (picBuilder.toString().length() == 0) {
				picBuilder.append(pictureData);
				pictureData = picBuilder.toString();
			} else {
				picBuilder.append(";").append(pictureData);
				pictureData = picBuilder.toString();
			}
		}

	}

	/**
	 * skip keeps calling the wrapped stream until n bytes are skipped or one call skips 0. For
	 * example, with n = 100 and partial skips of 40 and 60, it returns 100; if the second call
	 * returns 0, it returns 40.
	 */
	public class SafeSkipInputStream extends FilterInputStream {
		protected SafeSkipInputStream(InputStream in) {
			super(in);
		}

		@Override
		public long skip(long n) throws IOException {
			long m = 0L;
			while (m < n) {
				long _m = in.skip(n - m);
				if (_m == 0L)
					break;
				m += _m;
			}
			return m;
		}
	}

	@Override
	public void onResponse(int statuCode, String response) {

		if (response == null) {
			return;
		}

		if (response != null) {
			Logger.logTagged("my11", "response =" + response);
			Logger.logTagged("my11", "code =" + statuCode);
			switch (statuCode) {
			case 1:
				try {
					ApplyAdd2GroupResponse respose = new ApplyAdd2GroupResponse(
							response);

					if (respose.getFlag().equals(AppConfig.SUCCESS_FLAG)) {
						Message message = handler.obtainMessage();
						message.what = 102;
						handler.sendMessage(message);
					} else {
						JSONObject jsonObject = new JSONObject(response);
						// 后台返回的错误
						String errMstring = jsonObject.optString("msg", "未知类型错误");

						Message message = handler.obtainMessage();
						message.what = 103;
						message.obj = errMstring;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					AppUtils.showToast("数据解析异常!");
				}
				break;
			}
		}
	}

	/**
	 * Called after a successful save: shows a toast, then closes with the same slide transition as
	 * the back button.
	 */
	final void onSaveSuccess() {
		AppUtils.showToast("个人资料更新成功！");
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

	/**
	 * Request errors reach this callback but get no handling here, so the user sees no message.
	 */
	@Override
	public void onError(int code, Exception exception) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// StatisticsAgent is called in matching onResume/onPause pairs for this screen.
		StatisticsAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatisticsAgent.onPause(this);
	}

}
