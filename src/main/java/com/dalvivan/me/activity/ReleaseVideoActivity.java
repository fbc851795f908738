/*
 * Runs a publish screen with three modes. Modes 0 and 1 post a picked video, and mode 2 posts
 * edited pictures together with a recorded audio clip. Taps in onClick set the mode and the 0/1
 * option flags, open pickers, and finally check the form. onActivityResult turns each picker,
 * editor or recorder result into paths, previews and Base64 strings kept in fields, which
 * releaseVideo later reads together. While the upload duration, file name and time fields are
 * empty, publishing first asks the server with funid 296; it sends funid 297 only once they are
 * set. shareToWechat reports through the PlatformActionListener callbacks into handleMessage,
 * which closes the screen for each of the three outcomes.
 */
package com.dalvivan.me.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.q;
import com.my.pulltorefresh.feed.ListResult;
import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.adapter.VideoFrameAdapter;
import com.dalvivan.me.application.ShareApplication;
import com.dalvivan.me.customview.CustomHorizontalListView;
import com.dalvivan.me.customview.CustomProgressView;
import com.dalvivan.me.view.CustomScrollView;
import com.dalvivan.me.customview.MyRoundCornerImageView;
import com.dalvivan.me.utils.ApiRequest;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.Base64Coder;
import com.dalvivan.me.utils.CameraUtils;
import com.dalvivan.me.utils.DensityUtils;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.ProgressDialogManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.edit.sdk.PGEditActivity;
import us.renbenix.edit.sdk.base.PGEditResult;
import us.renbenix.edit.sdk.base.PGEditSDK;

/**
 * 原创发布页面,包括选择封面、发布视频和读图
 */
public class ReleaseVideoActivity extends Activity implements Handler.Callback,
		View.OnClickListener, PlatformActionListener {

	EditText /** 文字描述内容 **/
	messageEdit;
	ImageView /** 顶部剪选图片 **/
	choosePicImage,
	/** 添加图片 **/
	addPicImage,
	/** 添加视频 **/
	addVideoImage;
	LinearLayout /** 已添加的图片和视频的容器 **/
	addPicLayout, addVideoLayout;
	DecimalFormat decimalFormat;
	/**
	 * Launch mode from the "editSubscribe" extra. Both "0" and "1" show the price box, but only
	 * "1" makes releaseVideo send subscribePrice and makes a price mandatory for subscribers-only
	 * posts.
	 */
	String subscribeMode;
	String subscribeValue;
	String dayValue;
	RelativeLayout /** 进度条父布局 **/
	progressLayout;
	/**
	 * Recording length returned by RecordActivity under "audioDuration"; releaseVideo sends it as
	 * videoDuration for type "0".
	 */
	int audioDuration;
	CustomProgressView progressView;
	View hideView;
	LinearLayout pageantLayout;

	HorizontalScrollView picScroll,videoScroll;
	
	LinearLayout /** 订阅价格 **/
	subscribePriceLayout, coverLayout;
	ImageView coverImage;
	TextView /** 标题 **/
	titleText,
	/** 发布 **/
	releaseButton,
	/** 订阅价格提示语 **/
	tipText;
	EditText /** 订阅价格　**/
	subscribePriceEdit;
	CustomScrollView scrollView;
	RadioButton themeRadio1, themeRadio2, themeRadio3;
	CheckBox checkBox1, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6,
			checkBox7, checkBox8;

	String emptyText = "";

	String videoPath = "";/** 视频本地路径 **/
	/**
	 * Prefix of the file name sent with the upload-data request; ".mp4" or ".mp3" is appended
	 * depending on the mode.
	 */
	private String uploadName = "";
	/** 视频缩略图 **/
	private String videoThumbBase64 = "";
	private String picBase64 = "";
	private String coverBase64 = "";
	PopupWindow popupWindow = null;
	/**
	 * Next slot for a picture thumbnail in addPicLayout, running from 0 up to maxPics - 1; the
	 * same value is stored in picIndexes and used as the view tags.
	 */
	private int picIndex = 0;

	/**
	 * Child position used when inserting into addVideoLayout; the add-video button is hidden after
	 * one thumbnail, so only one slot is used.
	 */
	private int videoIndex = 0;

	/**
	 * 0 (原创) and 1 (转播) publish a video as type "1"; 2 (读图) publishes pictures with audio as type
	 * "0".
	 */
	int themeIndex = 0;
	/**
	 * 1 means public (checkBox1) and 0 private (checkBox2); it is sent to the server as is.
	 */
	private int isOpen = 1;

	/**
	 * 1 also posts to the diary (checkBox3) and 0 does not (checkBox4).
	 */
	private int sendToDiary = 1;

	/**
	 * 1 makes the post visible to subscribers only (checkBox5) and shows the price row.
	 */
	private int isOpenToSubOnly = 0;

	/**
	 * 1 enters the pageant (checkBox7); it makes a cover mandatory and adds the cover to a video
	 * release.
	 */
	int isParticipateAct = 0;

	Intent launchIntent = null;
	View.OnTouchListener touchListener = new ReleaseVideoTouchListener(this);
	/**
	 * Upload data for the video. Publishing requests it from the server while any of these three
	 * is still empty.
	 */
	String videoDuration = "";
	String videoFileName = "";
	String videoUploadTime = "";

	/**
	 * Audio counterparts of the three upload fields, checked the same way for the picture mode.
	 */
	String mAudioLength = "";
	String audioFileName = "";
	String audioUploadTime = "";

	boolean cancelled = false;
	int deletedCount;

	/**
	 * Also used to post the scroll runnables, so that they run after the layout change made in the
	 * same click.
	 */
	Handler handler = new ReleaseVideoUploadHandler(this);

	/**
	 * Picture bitmaps in the order they were added; the values in picIndexes are positions in this
	 * list.
	 */
	ArrayList bitmaps = new ArrayList();
	ArrayList /** 图片索引 **/
	picIndexes = new ArrayList();
	/**
	 * Indexes removed from picIndexes just before the pictures are encoded for publishing.
	 */
	ArrayList /** 临时索引　**/
	tempIndexes = new ArrayList();
	/**
	 * Picture limit: indexes 0 to 4.
	 */
	int maxPics = 5;
	/** 调用系统相机的图片路径 **/
	String picturePath = "";

	/**
	 * Recording path from RecordActivity; the picture mode cannot publish while it is empty.
	 */
	String audioPath = "";

	String audioBase64 = "";
	String chineseSubtitle = "";
	String englishSubtitle = "";

	/**
	 * Path of the JPEG cached for the latest RecordActivity result.
	 */
	String imgPath = "";
	/**
	 * Camera temp-file path kept as the fallback source for loadPicture.
	 */
	String firstPath = "";
	/**
	 * Path of the last cover image picked from the gallery or the camera.
	 */
	String pickedPath = "";
	/** 图片的Base64字串拼接 **/
	StringBuilder picBuilder = new StringBuilder();
	StringBuilder coverBuilder = new StringBuilder();
	/**
	 * Collects every video thumbnail as Base64 text, joined with ';'.
	 */
	StringBuilder videoBuilder = new StringBuilder();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.info("onCreate_ReleaseVideoActivity");
		// setContentView must run before initViews, because every findViewById there resolves
		// against this layout. initViews must in turn run before initIntentData, which writes into
		// titleText, subscribePriceEdit and tipText.
		setContentView(R.layout.release_video);
		initViews();
		// ShareSDK is set up here so that a later shareToWechat call can get the WechatMoments
		// platform from it.
		ShareSDK.initSDK(this);
		initIntentData();
		// The "0.0" pattern keeps one decimal digit, so 3.14 formats as "3.1" and 2 as "2.0".
		decimalFormat = (DecimalFormat) NumberFormat.getInstance();
		decimalFormat.applyPattern("0.0");
	}

	/**
	 * 获取意图传递过来的数据,反射界面不同的数据
	 */
	private void initIntentData() {
		titleText.setText("原创");
		launchIntent = getIntent();
		// The "editSubscribe" extra chooses the price UI. With "0" the box is shown filled with
		// "value". With "1" it is also shown, and a "value" of "-1" means no price is set yet, so
		// the box stays empty and the tip asks for one. Any other mode, including an absent extra,
		// leaves the box as the layout defines it. Calling equals on the literal avoids a
		// NullPointerException when an extra is missing.
		subscribeMode = launchIntent.getStringExtra("editSubscribe");
		subscribeValue = launchIntent.getStringExtra("value");
		dayValue = launchIntent.getStringExtra("day");
		if (("0").equals(subscribeMode)) {
			subscribePriceEdit.setVisibility(View.VISIBLE);
			subscribePriceEdit.setText(subscribeValue);
		} else if (("1").equals(subscribeMode)) {
			subscribePriceEdit.setVisibility(View.VISIBLE);
			if (("-1").equals(subscribeValue)) {
				tipText.setText("请设定其他用户订阅你30天“视频”的价格。");
			} else {
				subscribePriceEdit.setText(subscribeValue);
				tipText.setText("这里可修改订阅你30天“视频”的价格。");
			}
		}
	}

	/**
	 * 初始化视图控件
	 */
	private void initViews() {
		progressLayout = (RelativeLayout) findViewById(R.id.relative_show_progress);
		progressView = (CustomProgressView) findViewById(R.id.customProgressView);
		hideView = (View) findViewById(R.id.view_hide);
		pageantLayout = (LinearLayout) findViewById(R.id.linear_hide_pageant);
		subscribePriceLayout = (LinearLayout) findViewById(R.id.linear_subscribeprice);
		coverLayout = (LinearLayout) findViewById(R.id.linear_cover);
		coverImage = (ImageView) findViewById(R.id.iv_cover);
		scrollView = (CustomScrollView) findViewById(R.id.scrollview);
		releaseButton = (TextView) findViewById(R.id.tv_release_video);
		themeRadio1 = (RadioButton) findViewById(R.id.rb_1);
		themeRadio2 = (RadioButton) findViewById(R.id.rb_2);
		themeRadio3 = (RadioButton) findViewById(R.id.rb_3);
		checkBox1 = (CheckBox) findViewById(R.id.checkbox_1);
		checkBox2 = (CheckBox) findViewById(R.id.checkbox_2);
		checkBox3 = (CheckBox) findViewById(R.id.checkbox_3);
		checkBox4 = (CheckBox) findViewById(R.id.checkbox_4);
		checkBox5 = (CheckBox) findViewById(R.id.checkbox_5);
		checkBox6 = (CheckBox) findViewById(R.id.checkbox_6);
		checkBox7 = (CheckBox) findViewById(R.id.checkbox_7);
		checkBox8 = (CheckBox) findViewById(R.id.checkbox_8);
		subscribePriceEdit = (EditText) findViewById(R.id.et_subscribePrice);
		messageEdit = (EditText) findViewById(R.id.et_message);
		tipText = (TextView) findViewById(R.id.tv_tip);
		titleText = (TextView) findViewById(R.id.tv_title);
		choosePicImage = (ImageView) findViewById(R.id.iv_choose_pic);
		addPicImage = (ImageView) findViewById(R.id.iv_add_pic);
		addVideoImage = (ImageView) findViewById(R.id.iv_add_video);
		addPicLayout = (LinearLayout) findViewById(R.id.linear_addpic);
		addVideoLayout = (LinearLayout) findViewById(R.id.linear_addvideo);
		picScroll = (HorizontalScrollView) findViewById(R.id.horizontal_pic);
		videoScroll = (HorizontalScrollView) findViewById(R.id.horizontal_video);
		// Touches on the scroll view go to ReleaseVideoTouchListener, which is created with this
		// activity in the field initialiser.
		scrollView.setOnTouchListener(touchListener);
	}

	/**
	 * 屏蔽键盘
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent only receives touches that no view consumed. On ACTION_DOWN it
		// closes the keyboard opened for subscribePriceEdit. The event still goes to the
		// superclass, so default handling is kept.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 单击事件发生时关闭键盘
			AppUtils.toggleKeyboard(ReleaseVideoActivity.this,
					subscribePriceEdit, true);
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 单选按钮
	 * 
	 * @param radioButton
	 */
	public void selectTheme(RadioButton radioButton) {
		// Focus moves to the scroll view first, so neither EditText keeps its cursor after a theme
		// tap. All three buttons are cleared and then the chosen one is set, which keeps them
		// exclusive without a RadioGroup. Passing null leaves none checked.
		scrollView.requestFocus();
		themeRadio1.setChecked(false);
		themeRadio2.setChecked(false);
		themeRadio3.setChecked(false);
		if (radioButton != null) {
			radioButton.setChecked(true);
		}
	}

	/**
	 * 重置默认选项
	 */
	private void resetDefaults() {
		// Restores the three option flags and their checkbox pairs: public, sent to diary, and
		// visible without subscribing. It also hides the price row. checkBox7/8 and
		// isParticipateAct are left alone, so the pageant choice survives a theme switch; that is
		// why the video-theme handlers read checkBox7 again to decide the cover row.
		isOpen = 1;
		sendToDiary = 1;
		isOpenToSubOnly = 0;
		checkBox1.setChecked(true);
		checkBox2.setChecked(false);
		checkBox3.setChecked(true);
		checkBox4.setChecked(false);
		checkBox5.setChecked(false);
		checkBox6.setChecked(true);
		subscribePriceLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 切换显示视图
	 */
	private void switchPreviewView(boolean isScroll){
		// true shows the horizontal video strip and hides the picture strip, and false does the
		// opposite. Themes 0 and 1 pass true, and theme 2 passes false.
		if (isScroll) {
			videoScroll.setVisibility(View.VISIBLE);
			picScroll.setVisibility(View.GONE);
		} else {
			videoScroll.setVisibility(View.GONE);
			picScroll.setVisibility(View.VISIBLE);
		}
	}
	

	/**
	 * 所有控件的点击事件
	 * 
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:// 返回箭头
			AppUtils.toggleKeyboard(ReleaseVideoActivity.this,
					messageEdit, true);
			// Only text in messageEdit or a chosen videoPath counts as unsaved work. In that case
			// the form shrinks with scale_in over 800 ms and the exit dialog asks for
			// confirmation; otherwise the screen closes at once with a slide. onKeyDown repeats
			// the same check for the hardware back key.
			if ((messageEdit.getText() != null && !"".equals(messageEdit
					.getText().toString())) || !"".equals(videoPath)) {
				Animation scaleIn = AnimationUtils.loadAnimation(
						ReleaseVideoActivity.this, R.anim.scale_in);
				scaleIn.setDuration(800);
				scaleIn.setFillAfter(true);
				scrollView.startAnimation(scaleIn);
				showExitDialog();
			} else {
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}
			break;
		case R.id.iv_add_pic:// 添加图片
			AppUtils.toggleKeyboard(ReleaseVideoActivity.this,
					subscribePriceEdit, true);
			// picturePath is cleared so that loadPicture can tell whether the gallery query filled
			// it, and otherwise falls back to firstPath.
			picturePath = "";
			//选择图片
			CameraUtils.takePhoto(this, true);
			break;
		case R.id.linear_theme1:// 点击选择普通的原创发布
			AppUtils.toggleKeyboard(ReleaseVideoActivity.this,
					subscribePriceEdit, true);
			// Themes 0 and 1 both post a video and differ here only in the title. Each theme tap
			// resets the options, and for the video themes the cover row follows checkBox7.
			themeIndex = 0;
			selectTheme(themeRadio1);
			resetDefaults();
			titleText.setText("原创");
			switchPreviewView(true);
			hideView.setVisibility(View.VISIBLE);
			pageantLayout.setVisibility(View.GONE);
			if (checkBox7.isChecked()) {
				coverLayout.setVisibility(View.VISIBLE);
			} else {
				coverLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.linear_theme2:// 点击转播发布视频
			AppUtils.toggleKeyboard(ReleaseVideoActivity.this,
					subscribePriceEdit, true);
			themeIndex = 1;
			selectTheme(themeRadio2);
			resetDefaults();
			titleText.setText("转播");
			switchPreviewView(true);
			hideView.setVisibility(View.VISIBLE);
			pageantLayout.setVisibility(View.GONE);
			if (checkBox7.isChecked()) {
				coverLayout.setVisibility(View.VISIBLE);
			} else {
				coverLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.linear_theme3:// 点击选择读图发布
			AppUtils.toggleKeyboard(ReleaseVideoActivity.this,
					subscribePriceEdit, true);
			// The picture theme hides hideView and the cover row in every case, because
			// releaseVideo sends a cover only with a type "1" video release.
			themeIndex = 2;
			selectTheme(themeRadio3);
			resetDefaults();
			titleText.setText("读图");
			switchPreviewView(false);
			hideView.setVisibility(View.GONE);
			pageantLayout.setVisibility(View.GONE);
			coverLayout.setVisibility(View.GONE);
			break;
		case R.id.iv_add_video:// 添加视频
			AppUtils.toggleKeyboard(ReleaseVideoActivity.this,
					subscribePriceEdit, true);
			// videoPath is cleared before picking, so a cancelled or unreadable pick leaves it
			// empty and publishing will ask for a video.
			videoPath = "";
			CameraUtils.pickVideo(this);
			break;
		// Each checkbox pair works as a two-way switch. The tapped box is forced on and its
		// partner off, so tapping a checked box again never unchecks it. Each pair writes a 0/1
		// flag that releaseVideo sends unchanged.
		case R.id.checkbox_1:
			AppUtils.toggleKeyboard(ReleaseVideoActivity.this,
					subscribePriceEdit, true);
			checkBox1.setChecked(true);
			checkBox2.setChecked(false);
			isOpen = 1;
			break;
		case R.id.checkbox_2:
			AppUtils.toggleKeyboard(ReleaseVideoActivity.this,
					subscribePriceEdit, true);
			checkBox1.setChecked(false);
			checkBox2.setChecked(true);
			isOpen = 0;
			break;
		case R.id.checkbox_3:
			AppUtils.toggleKeyboard(ReleaseVideoActivity.this,
					subscribePriceEdit, true);
			checkBox3.setChecked(true);
			checkBox4.setChecked(false);
			sendToDiary = 1;
			break;
		case R.id.checkbox_4:
			checkBox3.setChecked(false);
			checkBox4.setChecked(true);
			sendToDiary = 0;
			break;
		// Choosing subscribers-only shows the price row. Unless the pageant box is on, a
		// ReleaseVideoScrollToTailRunnable is posted so that it runs after this layout change.
		case R.id.checkbox_5:
			// 是否订阅后可见
			checkBox5.setChecked(true);
			checkBox6.setChecked(false);
			isOpenToSubOnly = 1;
			subscribePriceLayout.setVisibility(View.VISIBLE);
			if (!checkBox7.isChecked()) {
				//跳转到父类的底部
				handler.post(new ReleaseVideoScrollToTailRunnable(this));
			}
			break;
		case R.id.checkbox_6:
			// 否订阅后可见
			subscribePriceLayout.setVisibility(View.GONE);
			checkBox5.setChecked(false);
			checkBox6.setChecked(true);
			isOpenToSubOnly = 0;
			break;
		case R.id.checkbox_7:
			// 参加选美活动
			//性别
			String gender = PrefUtils.getString("gender");
			if ("0".equals(gender)) {
				checkBox7.setChecked(true);
				checkBox8.setChecked(false);
				isParticipateAct = 1;
				Logger.debug("yy",
						"isFirstPageant:"
								+ PrefUtils.getBoolean("isFirstPageant"));
				if (!PrefUtils.getBoolean("isFirstPageant")) {
					showSubscribeDialog();
				} else {
					coverLayout.setVisibility(View.VISIBLE);
					subscribePriceLayout.setVisibility(View.GONE);
					//跳转到父类的底部
					handler.post(new ReleaseVideoScrollTask(this));
				}
			} else {
				checkBox7.setChecked(false);
				checkBox8.setChecked(true);
				AppUtils.showLongToast("作为一个帅哥，你先去泰国一趟再来选美吧！");
			}
			break;
		case R.id.checkbox_8:
			// 不参加选美活动
			checkBox7.setChecked(false);
			checkBox8.setChecked(true);
			isParticipateAct = 0;
			coverLayout.setVisibility(View.GONE);
			subscribePriceLayout.setVisibility(View.GONE);
			break;
		case R.id.tv_cover:
			// 选择封面
			AppUtils.toggleKeyboard(ReleaseVideoActivity.this,
					subscribePriceEdit, true);
			// cropPhoto is given 10000 and 20000, the request codes that onActivityResult handles
			// as the gallery cover and the camera cover.
			picturePath = "";
			//调用剪切的工具类
			CameraUtils.cropPhoto(ReleaseVideoActivity.this, false,
					10000, 20000);
			break;
		case R.id.tv_release_video:// 开始发布
			// checkReleaseInterval both tests and stamps the time. Every validation failure below
			// sets lastReleaseTime back to 0, so a corrected tap is not blocked by the 5-second
			// gap.
			if (!checkReleaseInterval(5000)) {
				if (themeIndex == 2) {
					// picBuilder is recreated so that pictures from an earlier attempt are not
					// joined again. Indexes listed in tempIndexes are dropped from picIndexes.
					// Each remaining value selects a bitmap in bitmaps, and encodePic joins the
					// results with ';' into picBase64.
					picBuilder = new StringBuilder();
					Logger.debug("yy", "tv_release_video1");
					if (picIndexes == null || picIndexes.size() <= 0) {
						AppUtils.showToast("请先添加图片!");
						lastReleaseTime = 0;
						return;
					} else {
						Logger.debug("yy","arrayListStart.size:"+ picIndexes.size());
						if (tempIndexes != null && tempIndexes.size() > 0) {
							Logger.debug("yy","arrayListTemp.size:"+ tempIndexes.size());
							picIndexes.removeAll(tempIndexes);
						}
						if (picIndexes.size() <= 0) {
							AppUtils.showToast("请先添加图片!");
							lastReleaseTime = 0;
							return;
						}
						Logger.debug("yy", "tv_release_video2");
						Logger.debug("yy","arrayListStart.size:"+ picIndexes.size());
						int arrayListSize = picIndexes.size();
						Logger.debug("yy", "tv_release_video3");
						for (int i = 0; i < arrayListSize; i++) {
							encodePic(null,(Bitmap) bitmaps.get((Integer) picIndexes.get(i)));
							Logger.debug("yy", "tv_release_video4");
						}
					}
				}

				// The checks run in a fixed order, and the first failure shows a toast and stops.
				// The order is: media present (video for themes 0 and 1, audio for theme 2),
				// message text, pageant cover, then subscription price.
				if ((themeIndex == 0 || themeIndex == 1)
						&& "".equals(videoPath)) {
					AppUtils.showToast("请添加视频");
					lastReleaseTime = 0;
				} else if (themeIndex == 2 && "".equals(audioPath)) {
					AppUtils.showToast("请添加音频");
					lastReleaseTime = 0;
				} else {
					if ("".equals(messageEdit.getText().toString())) {
						AppUtils.showToast("先来点视频简介!");
						messageEdit.requestFocus();
						AppUtils.toggleKeyboard(ReleaseVideoActivity.this,
								messageEdit, false);
						lastReleaseTime = 0;
					} else {
						if (isParticipateAct == 1 && "".equals(coverBase64)) {
							AppUtils.showToast("参加选美请设置封面");
							lastReleaseTime = 0;
							handler.post(new ReleaseVideoScrollToEndRunnable(this));
						} else {
							// A price is required only when all of these hold: the post is
							// subscribers-only, the launch mode is "1", the box is empty and the
							// post is not a pageant entry.
							if ((isOpenToSubOnly == 1)
									&& "1".equals(subscribeMode)
									&& (subscribePriceEdit.getText() == null || "".equals(subscribePriceEdit
											.getText().toString()))
									&& (isParticipateAct != 1)) {
								AppUtils.showToast("请为视频设置订阅价格");
								lastReleaseTime = 0;
								return;
							}
							// 尚未取得上传信息时先获取上传校验码
							if (("".equals(videoDuration) || "".equals(videoFileName) || "".equals(videoUploadTime))
									&& (themeIndex == 0 || themeIndex == 1)) {
								ProgressDialogManager.showProgress(this,
										"正在获取上传校验码");
								requestUploadToken(uploadName + ".mp4");
							} else if (("".equals(mAudioLength) || "".equals(audioFileName) || "".equals(audioUploadTime))
									&& themeIndex == 2) {
								releaseButton.setClickable(false);
								releaseButton.setEnabled(false);
								releaseButton.setBackgroundDrawable(null);
								releaseButton.setBackgroundResource(R.drawable.button_corner_unclick);
								ProgressDialogManager.showProgress(this,
										"正在获取上传校验码");
								requestUploadToken(uploadName + ".mp3");
							} else {
								releaseButton.setClickable(false);
								releaseButton.setEnabled(false);
								releaseButton.setBackgroundDrawable(null);
								releaseButton
										.setBackgroundResource(R.drawable.button_corner_unclick);
								progressLayout.setVisibility(View.GONE);
								if (themeIndex == 0 || themeIndex == 1) {
									releaseVideo("1");
								} else if (themeIndex == 2) {
									releaseVideo("0");
								}
							}
						}
					}
				}
			}

		default:
			break;
		}
	}

	/**
	 * 参加选美时显示的提示对话框
	 */
	private void showSubscribeDialog() {
		// Reuses the inflater_subcribe layout. tv_subcribe carries the "不再提醒" action and tv_exit
		// only closes. Both listeners receive the dialog so they can dismiss it, and the dismiss
		// listener is attached after show.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View v = LayoutInflater.from(this).inflate(
				R.layout.inflater_subcribe, null);
		TextView titleText = (TextView) v.findViewById(R.id.tv_title);
		TextView subscribeText = (TextView) v.findViewById(R.id.tv_subcribe);
		TextView exitText = (TextView) v.findViewById(R.id.tv_exit);
		TextView contentText = (TextView) v.findViewById(R.id.tv_content);

		titleText.setText("温馨提示");
		contentText
				.setText("一个人只能上传一个选美视频，再上传的视频将会替换以前的，已有的投票数不会改变，且别人依然可以为你的参赛视频投票！");
		subscribeText.setText("不再提醒");
		exitText.setText("我知道了");

		builder.setView(v);
		final AlertDialog dialog = builder.create();
		subscribeText
				.setOnClickListener(new ReleaseVideoTipClickListener(this, dialog));
		exitText.setOnClickListener(new ReleaseVideoDialogClickListener(this, dialog));
		dialog.show();
		dialog.setOnDismissListener(new ReleaseVideoDismissListener(this));
	}

	/**
	 * @param rankingItem
	 * @desc 发布分享到朋友圈的弹框提示
	 */
	void showShareDialog(final ListResult rankingItem) {
		// Uses the same four-text layout as the pageant notice. The share button's listener
		// receives the dialog and rankingItem, while tv_exit only gets the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View v = LayoutInflater.from(this).inflate(
				R.layout.inflater_subcribe, null);
		TextView titleText = (TextView) v.findViewById(R.id.tv_title);
		TextView subscribeText = (TextView) v.findViewById(R.id.tv_subcribe);
		TextView exitText = (TextView) v.findViewById(R.id.tv_exit);
		TextView contentText = (TextView) v.findViewById(R.id.tv_content);

		titleText.setText("是否发布到微信");
		contentText
				.setText("选美活动视频上传成功！快把视频分享到朋友圈给自己拉票吧！(如果上传的视频与选美活动无关,该视频将会被删除!)");
		subscribeText.setText("分享");
		exitText.setText("我知道了");

		builder.setView(v);
		final AlertDialog dialog = builder.create();
		subscribeText
				.setOnClickListener(new ReleaseVideoConfirmClickListener(this,
						dialog, rankingItem));
		exitText.setOnClickListener(new ReleaseVideoDismissClickListener(this,
				dialog));
		dialog.show();
		dialog.setOnDismissListener(new ReleaseVideoDialogDismissListener(this));
	}

	/**
	 * 获取上传的Token
	 * 
	 * @param fileName
	 */
	private void requestUploadToken(String fileName) {
		// Body for funid 296: the user id from prefs and the file name. A JSONException from put
		// is only printed, which leaves a partial body. ApiRequest.buildParams wraps the JSON, the
		// URL is AppConfig.serverUrl plus "Yang", and the q is queued under tag "296" with the two
		// ReleaseVideoToken listeners.
		JSONObject postData = new JSONObject();
		try {
			postData.put("funid", "296");
			postData.put("useId", PrefUtils.getString("userid"));
			postData.put("fileName", fileName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HashMap params = ApiRequest.buildParams(
				postData.toString(), false);
		ReleaseVideoTokenResponseListener listener = new ReleaseVideoTokenResponseListener(this);
		ReleaseVideoTokenErrorListener errorListener = new ReleaseVideoTokenErrorListener(this);
		StringBuilder sb = new StringBuilder();
		sb.append(AppConfig.serverUrl).append("Yang");
		q request = new q(1,
				sb.toString(), params,
				listener, errorListener);
		ShareApplication.getInstance().addToRequestQueue(request, "296");
	}

	/**
	 * @desc 发布视频
	 */
	void releaseVideo(String type) {
		// Body for funid 297. subscribePrice is sent only in mode "1" when the box is not empty,
		// parsed as an int ("30" becomes 30). Type "1" adds the duration, file name, thumbnail
		// string and upload time of the video. Any other type sends the audio file name,
		// audioBase64, audioDuration, picBase64 as mediaImge, and both subtitles.
		JSONObject postData = new JSONObject();
		try {
			postData.put("funid", "297");// 接口编号
			postData.put("useId", PrefUtils.getString("userid"));
			postData.put("type", type);
			postData.put("mediaIntro", messageEdit.getText().toString());
			postData.put("sendToDiary", sendToDiary);
			postData.put("isOpen", isOpen);
			postData.put("isOpenToSubOnly", isOpenToSubOnly);
			if ("1".equals(subscribeMode)) {
				if (subscribePriceEdit.getText() != null
						&& !"".equals(subscribePriceEdit.getText().toString())) {
					postData.put("subscribePrice",
							Integer.parseInt(subscribePriceEdit.getText()
									.toString()));
				}
			}
			// isParticipateAct + "" turns the int into text, so this tests isParticipateAct == 1.
			// The cover therefore goes only with a video that is entered in the pageant.
			if ("1".equals(isParticipateAct + "") && "1".equals(type)) {
				postData.put("cover", coverBase64);
			}
			if ("1".equals(type)) {
				postData.put("isParticipateAct", isParticipateAct);
				postData.put("videoDuration", videoDuration);
				postData.put("fileName", this.videoFileName);
				postData.put("mediaImge", videoThumbBase64);
				Logger.info("mVideoThumbnailBase64:" + videoThumbBase64);
				postData.put("uploadTime", videoUploadTime);
			} else {
				postData.put("fileName", audioFileName);
				postData.put("audioBase64", audioBase64);
				postData.put("videoDuration", audioDuration);
				postData.put("uploadTime", audioUploadTime);
				postData.put("mediaImge", picBase64);
				postData.put("mAudioSubtitleChinese", chineseSubtitle);
				postData.put("mAudioSubtitleEnglish", englishSubtitle);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.debug("yy", "releaseVideo:" + postData.toString());
		HashMap params = ApiRequest.buildParams(
				postData.toString(), false);
		ReleaseVideoResponseListener listener = new ReleaseVideoResponseListener(this);
		
		ReleaseVideoErrorListener errorListener = new ReleaseVideoErrorListener(this);
		StringBuilder sb = new StringBuilder();
		sb.append(AppConfig.serverUrl).append("Yang");
		q request = new q(1,
				sb.toString(), params, listener, errorListener);
		// Volley's DefaultRetryPolicy(8000, 0, 1.0f) sets an 8-second timeout with no retries, so
		// a slow publish fails once instead of being sent again.
		request.setRetryPolicy(new DefaultRetryPolicy(
				8000, 0, 1.0f));
		ShareApplication.getInstance().addToRequestQueue(request, "297");
	}

	void uploadFile(String fileName, String key, String token) {
		// Hands fileName, key and token to com.c.a.b.n.a. It also passes a
		// ReleaseVideoUploadListener and a com.c.a.b.p that holds the progress listener and the
		// cancel check, all bound to this activity.
		new com.c.a.b.n().a(fileName, key, token,
				new ReleaseVideoUploadListener(this), new com.c.a.b.p(null,
				null, false, new ReleaseVideoProgressListener(this), new ReleaseVideoCancelCheck(this)));
	}

	/**
	 * @desc 显示退出的对话框
	 */
	private void showExitDialog() {
		// Same layout again. "退出" on tv_subcribe goes to ReleaseVideoCancelClickListener, "取消" on
		// tv_exit goes to ReleaseVideoScaleOutClickListener, and any dismissal runs
		// ReleaseVideoScaleOutDismissListener.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View v = LayoutInflater.from(this).inflate(
				R.layout.inflater_subcribe, null);
		TextView titleText = (TextView) v.findViewById(R.id.tv_title);
		TextView submitText = (TextView) v.findViewById(R.id.tv_subcribe);
		TextView exitText = (TextView) v.findViewById(R.id.tv_exit);
		TextView contentText = (TextView) v.findViewById(R.id.tv_content);

		titleText.setText("真的要退出？");
		contentText.setText("退出后已有内容将被清空");
		submitText.setText("退出");
		exitText.setText("取消");

		builder.setView(v);

		final AlertDialog dialog = builder.create();
		submitText.setOnClickListener(new ReleaseVideoCancelClickListener(this,
				dialog));
		exitText.setOnClickListener(new ReleaseVideoScaleOutClickListener(this,
				dialog));
		dialog.show();
		dialog.setOnDismissListener(new ReleaseVideoScaleOutDismissListener(this));
	}

	/**
	 * 获取手机操作系统的按键操作
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// keyCode 4 is KeyEvent.KEYCODE_BACK. A back press returns true whether it opens the exit
		// dialog or finishes the screen. Every other key goes to the superclass.
		if (keyCode == 4 && event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((messageEdit.getText() != null && !"".equals(messageEdit
					.getText().toString())) || !"".equals(videoPath)) {
				Animation scaleIn = AnimationUtils.loadAnimation(
						ReleaseVideoActivity.this, R.anim.scale_in);
				scaleIn.setDuration(800);
				scaleIn.setFillAfter(true);
				scrollView.startAnimation(scaleIn);
				showExitDialog();
			} else {
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private void addPicThumbnail(Bitmap bitmap) {
		if (bitmap == null) {
			return;
		} else {
			// Each picture becomes a 60dp rounded image inside a RelativeLayout, with a 15dp
			// delete icon aligned to the top right. The container and the icon are both tagged
			// with picIndex, and the container is inserted at position picIndex in addPicLayout.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					DensityUtils.dip2px(this, 60),
					DensityUtils.dip2px(this, 60));
			layoutParams.setMargins(4, 4, 4, 4);
			MyRoundCornerImageView imageView = new MyRoundCornerImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
			imageView.setImageDrawable(bitmapDrawable);
			Logger.debug("yy", "showPicAdd1");
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					DensityUtils.dip2px(this, 60),
					DensityUtils.dip2px(this, 60));
			Logger.debug("yy", "showPicAdd2");
			RelativeLayout relativeLayout = new RelativeLayout(this);
			relativeLayout.setTag(picIndex);
			Logger.debug("yy", "showPicAdd3");
			relativeLayout.addView(imageView, params);
			Logger.debug("yy", "showPicAdd4");
			ImageView deleteImg = new ImageView(this);
			RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(
					DensityUtils.dip2px(this, 15),
					DensityUtils.dip2px(this, 15));
			deleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			deleteParams.setMargins(0, 13, 0, 0);
			Logger.debug("yy", "showPicAdd5");
			deleteImg.setImageResource(R.drawable.icon_delete);
			deleteImg.setScaleType(ImageView.ScaleType.FIT_XY);
			Logger.debug("yy", "showPicAdd6");
			deleteImg.setLayoutParams(deleteParams);
			Logger.debug("yy", "showPicAdd7");
			Logger.debug("yy", "showPicAdd8");
			deleteImg.setTag(picIndex);
			Logger.debug("yy", "showPicAdd9");
			relativeLayout.addView(deleteImg, deleteParams);
			Logger.debug("yy", "showPicAdd10");
			addPicLayout.addView(relativeLayout, picIndex, layoutParams);
			Logger.debug("yy", "showPicAdd11");
			// picIndexes and bitmaps grow together here. For the first five pictures, picIndex
			// equals the position the bitmap takes in bitmaps, which the publish loop relies on.
			// Adding at index 4 (maxPics - 1) hides the add button and leaves picIndex at 4.
			// Earlier adds increment it: the third picture goes in at 2 and moves picIndex to 3.
			picIndexes.add(picIndex);
			bitmaps.add(bitmap);
			// 最多可选择5张图片
			if (picIndex >= maxPics - 1) {
				addPicImage.setVisibility(View.GONE);
			} else {
				addPicImage.setVisibility(View.VISIBLE);
				picIndex++;
			}
			deleteImg.setOnClickListener(new ReleaseVideoDeleteClickListener(this,relativeLayout));
		}
	}

	private void loadPicture(Intent data, String firstPath) {
		Logger.info("data==null:" + (data == null));
		if (data != null) {
			// The gallery Uri is resolved to a file path through the MediaStore DATA column. With
			// no Intent, picturePath keeps its value and, if it is still empty, takes firstPath:
			// the camera temp file for 1001, or "" for 1000.
			Uri selectedImage = data.getData();
			Logger.info("1");
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Logger.info("2");
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			Logger.info("3");
			cursor.moveToFirst();
			Logger.info("4");
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			Logger.info("5");
			picturePath = cursor.getString(columnIndex);
			Logger.info("6");
			cursor.close();
		}
		if ("".equals(picturePath)) {
			picturePath = firstPath;
		}

		Logger.info("mPicturePath:" + picturePath);
		Logger.info("7");
		Bitmap bitmap = null;
		String directory = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DCIM).getAbsolutePath()
				+ File.separator;
		Logger.info("8");
		String outPhotoPath = directory + System.currentTimeMillis() + ".jpg";
		File file = new File(picturePath);
		// The source is decoded down-sampled with 800 and 480 as the size bounds. It is then
		// deleted and rewritten at the same path as a quality-100 JPEG, so the editor opens the
		// reduced image. The edited output goes to DCIM under a name made from the current time in
		// milliseconds.
		bitmap = AppUtils.decodeSampledBitmap(file, 800, 480);
		file = new File(picturePath);
		if (file.exists()) {
			file.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Logger.info("9");
		// PGEditSDK edits picturePath into outPhotoPath. The result returns through
		// onActivityResult, where handleEditResult reads it.
		PGEditSDK.instance().startEdit(ReleaseVideoActivity.this,
				PGEditActivity.class, picturePath, outPhotoPath);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.info("onStop_ReleaseVideoActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.info("onPause_ReleaseVideoActivity");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.info("onResume_ReleaseVideoActivity");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Logger.info("onRestart_ReleaseVideoActivity");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Logger.info("onRestoreInstanceState_ReleaseVideoActivity");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Logger.info("onSaveInstanceState_ReleaseVideoActivity");
	}

	@Override
	protected void onDestroy() {
		// The progress dialog is dismissed both before and after super.onDestroy. Any exception
		// during this teardown is printed instead of thrown.
		try {
			AppUtils.dismissProgressDialog();
			super.onDestroy();
			AppUtils.dismissProgressDialog();
			Logger.info("onDestroy_ReleaseVideoActivity");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.debug("yy", "requestCode:" + requestCode);
		Logger.debug("yy", "resultCode:" + resultCode);
		Logger.debug("yy", "data==null:" + (data == null));
		switch (requestCode) {
		/** 相机拍照结果回调 **/
		case 1001:
			// The camera result: CameraUtils.tempFile holds the photo, and its path is passed to
			// loadPicture as the fallback.
			if (resultCode == RESULT_OK) {
				firstPath = CameraUtils.tempFile.getAbsolutePath();
				Logger.info("firstPath:" + firstPath);
				loadPicture(data, firstPath);
			}
			break;
		// 从相册中选择图片的结果回调
		case 1000:
			// The gallery result: firstPath is "", so picturePath can only come from the
			// MediaStore query.
			if (resultCode == RESULT_OK) {
				Logger.info("yyShowChoosePictureDialog.REQUESTCODE_FROMSDCARD");
				loadPicture(data, "");
			}
			break;

		// 选择视频完成后返回
		case 3000:
			// Results 3000 and 4000 handle a picked video the same way. The Uri becomes a real
			// path, and MediaMetadataRetriever must be able to open it before the frame popup is
			// shown. Any exception clears videoPath, so publishing will ask for a video again. The
			// retriever is released in every case.
			if (resultCode == RESULT_OK) {
				videoPath = "";
				if (data != null) {
					videoPath = AppUtils.getRealPathFromUri(this,
							data.getData());
					Logger.debug("yy", "mVideoPath:" + videoPath);
					MediaMetadataRetriever retriever = new MediaMetadataRetriever();
					try {
						retriever.setDataSource(videoPath);
						Logger.debug(
								"yy",
								"time:"
										+ retriever
												.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
						showVideoFramePopup(videoPath);
					} catch (Exception ex) {
						Logger.debug("yy", "e.getmessage:" + ex.getMessage());
						videoPath = "";
					} finally {
						releaseRetriever(retriever);
					}
				}
			}
			break;

		// 选择视频完成后返回
		case 4000:
			if (resultCode == RESULT_OK) {
				videoPath = "";
				Logger.debug("yy", "data==null:"
						+ (data != null ? false : true));
				if (data != null) {
					Logger.debug("yy", "data!=null:" + data.toString());
					videoPath = AppUtils.getRealPathFromUri(this,
							data.getData());
					MediaMetadataRetriever retriever = new MediaMetadataRetriever();
					try {
						retriever.setDataSource(videoPath);
						retriever
								.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
						showVideoFramePopup(videoPath);
					} catch (Exception ex) {
						videoPath = "";
					} finally {
						releaseRetriever(retriever);
					}
				}
			}
			break;
		// 从相册选取封面图片完成后返回
		case 10000:
			// The gallery cover: the file is decoded with the screen width as both size bounds.
			// encodePic(..., true) then replaces coverBase64, and the image is shown in
			// coverImage. A scroll to the bottom is posted and also done directly. Any exception
			// shows "图片解析出错".
			try {
				if (resultCode == RESULT_OK && data != null) {
					Logger.info(data.getData().toString());
					Logger.info(data.getData().getPath());
					Logger.info(data.getData().getScheme());
					Logger.info("null==:"
							+ ( AppUtils.getRealPathFromUri(
									getApplicationContext(), data.getData()) ==null));
					Logger.info( AppUtils.getRealPathFromUri(
							getApplicationContext(), data.getData()));
					pickedPath =  AppUtils.getRealPathFromUri(
							getApplicationContext(), data.getData());

					File file = new File(AppUtils.getRealPathFromUri(
							getApplicationContext(), data.getData()));
					Logger.info("file.exists:" + file.exists());

					Bitmap photo = AppUtils.decodeSampledBitmap(file,
							AppUtils.getScreenWidth(this),
							AppUtils.getScreenWidth(this));
					encodePic(data, photo, true);
					coverImage.setImageBitmap(photo);
					Logger.debug("yy", "result0:");
					((TextView) findViewById(R.id.tv_cover)).setText("重选封面");
					Logger.debug("yy", "result1:");
					handler.post(new ReleaseVideoScrollToBottomLoggingRunnable(this));// 继续跳转到底部
					scrollView.scrollTo(0, scrollView.getMeasuredHeight());
					Logger.debug("yy", "result4:");
				}
			} catch (Exception e) {
				Logger.info("e.:" + e.getMessage());
				AppUtils.showToast("图片解析出错");
			}
			break;

		/** 照片编辑后返回图片，然后连接到视频录制界面 **/
		case 249340768:
			// The edited thumbnail is compressed to a quality-100 JPEG; when the SDK returns no
			// result, picturePath is decoded again instead. The bytes are handed to RecordActivity
			// as the "bitmap" extra, and RecordActivity is started with request code 123. The
			// catch block does the same using picturePath alone.
			try {
				Logger.debug("yy",
						"PG_EDIT_SDK_REQUEST_CODE_data==null:"
								+ (data != null ? false : true));
				PGEditResult ps = PGEditSDK.instance().handleEditResult(data);
				Bitmap bitmap = ps != null ? ps.getThumbNail() :  AppUtils
						.decodeBitmapFile(picturePath);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				byte[] byteArray = stream.toByteArray();

				Intent i = new Intent(ReleaseVideoActivity.this,
						RecordActivity.class);
				i.putExtra("bitmap", byteArray);
				startActivityForResult(i, 123);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			} catch (Exception e) {
				Logger.debug("yy", "1");
				Logger.debug("yy", "firstPath:" + firstPath);
				Logger.debug("yy", "mPicturePath:" + picturePath);
				Bitmap bitmap =  AppUtils.decodeBitmapFile(picturePath);
				Logger.debug("yy", "2");
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				Logger.debug("yy", "3");
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				Logger.debug("yy", "4");
				byte[] byteArray = stream.toByteArray();
				Logger.debug("yy", "5");

				Intent i = new Intent(ReleaseVideoActivity.this,
						RecordActivity.class);
				i.putExtra("bitmap", byteArray);
				startActivityForResult(i, 123);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
			break;
		// RecordActivity's answer supplies the audio path, both subtitles, the duration and the
		// picture bytes. The picture is saved as a timestamped JPEG in MeImageCache under external
		// storage, and its path is kept in imgPath. It is then added to the picture strip, and
		// also to the video strip when AppConfig.showVideoThumb is set.
		case 123:
			if (resultCode == RESULT_OK) {
				audioPath = data.getExtras().getString("path");
				chineseSubtitle = data.getExtras().getString(
						"mAudioSubtitleChinese");
				englishSubtitle = data.getExtras().getString(
						"mAudioSubtitleEnglish");
				audioDuration = data.getExtras().getInt("audioDuration");
				byte[] bis = data.getByteArrayExtra("bitmap");
				Bitmap mBitmap = BitmapFactory.decodeByteArray(bis, 0,
						bis.length);
				String FILE_PATH_VIDEO_THUMB_CACHE_GOOGLE = AppUtils
						.getExternalStoragePath()
						+ "/"
						+ "MeImageCache";

				File file = new File(FILE_PATH_VIDEO_THUMB_CACHE_GOOGLE);
				File file1 = new File(file, System.currentTimeMillis() + ".jpg");
				try {
					FileOutputStream fileOutputStream = new FileOutputStream(
							file1);
					mBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
							fileOutputStream);
					fileOutputStream.flush();
					fileOutputStream.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				imgPath = file1.getAbsolutePath();
				
				addPicThumbnail(mBitmap);
				if (AppConfig.showVideoThumb) {
					addVideoThumbnail(mBitmap);
				}
				Logger.debug("yy", "imgPath:" + imgPath);
				Logger.debug("yy", "JpgToMp4_start");
				Logger.debug("yy", "JpgToMp4_end");
			}
			break;
		// The camera cover works like 10000 but reads from CameraUtils.tempFile. Focus moves to
		// coverImage before the posted scroll.
		case 20000:
			try {
				if (resultCode == RESULT_OK
						&& CameraUtils.tempFile != null) {
					pickedPath = CameraUtils.tempFile.getAbsolutePath();
					Bitmap photo = AppUtils
							.decodeSampledBitmap(CameraUtils.tempFile,
									AppUtils.getScreenWidth(this),
									AppUtils.getScreenWidth(this));
					encodePic(data, photo, true);
					coverImage.setImageBitmap(photo);
					((TextView) findViewById(R.id.tv_cover)).setText("重选封面");
					coverImage.requestFocus();
					coverImage.setFocusable(true);
					handler.post(new ReleaseVideoScrollToBottomRunnable(this));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * @desc 显示弹出层
	 */
	private void showVideoFramePopup(String videoPath) {
		// Builds a full-screen popup that closes on outside touches and lists frames taken from
		// the video. A tap on a frame goes to ReleaseVideoImagePickListener, which receives the
		// same frame list.
		View view = LayoutInflater.from(this).inflate(
				R.layout.pop_thumbnail, null);
		DensityUtils.init(this);
		// 创建一个PopuWidow对象
		popupWindow = new PopupWindow(view,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, false);
		popupWindow.setAnimationStyle(R.style.popWindowAnim);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOnDismissListener(new ReleaseVideoPopupDismissListener(this));
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(videoPath);
			String time = retriever
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			// The duration metadata is in milliseconds and is cut to whole seconds. getFrameAtTime
			// expects microseconds, hence i * 1000 * 1000. On API 17 and below, frames start at 1
			// s and step 2 s up to 10 s, so a 20 s video gives frames at 1, 3, 5, 7 and 9. Newer
			// systems step 3 s below 60, giving 1, 4, 7, 10, 13, 16 and 19. A video shorter than
			// one second yields no frames.
			int videoLength = Integer.valueOf(time) / 1000;
			ArrayList arrayList = new ArrayList();
			if (Build.VERSION.SDK_INT <= 17) {
				for (int i = 1; i <= videoLength && i <= 10; i += 2) {
					Bitmap bitmap = retriever.getFrameAtTime(i * 1000 * 1000,
							MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
					Logger.debug("yy",
							"bitmap==null:" + (bitmap == null));
					arrayList.add(bitmap);
				}
			} else {
				for (int i = 1; i <= videoLength && i < 60; i += 3) {
					Bitmap bitmap = retriever.getFrameAtTime(i * 1000 * 1000,
							MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
					Logger.debug("yy",
							"bitmap==null:" + (bitmap == null));
					arrayList.add(bitmap);
				}
			}
			CustomHorizontalListView lv_horizontal = (CustomHorizontalListView) view
					.findViewById(R.id.lv_horizontal);
			lv_horizontal.setAdapter(new VideoFrameAdapter(this, arrayList));
			lv_horizontal.setOnItemClickListener(new ReleaseVideoImagePickListener(this, arrayList));
		} catch (Exception e) {
			// A missing or non-numeric duration, or any other failure, ends here. A toast is shown
			// and the method returns before showAtLocation, while finally still releases the
			// retriever.
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			AppUtils.showToast("请选择正确的视频文件");
			return;
		} finally {
			releaseRetriever(retriever);
		}
		// 让popupwindow在底部显示
		popupWindow.showAtLocation(scrollView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Any exception from release is printed and swallowed, so the finally blocks that call this
	 * cannot replace the outcome of their try.
	 */
	private void releaseRetriever(MediaMetadataRetriever retriever) {
		try {
			retriever.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @desc 当界面的方向发生改变时回调该类的方法
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only logs the new orientation; no layout is rebuilt here.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Logger.debug("yy", "landscape");
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Logger.debug("yy", "portrait");
		}
		Logger.debug("yy", "onConfigurationChanged");
	
	}

	/**
	 * 添加视频缩率图的展示
	 * @param bitmap 视屏压缩图
	 */
	void addVideoThumbnail(Bitmap bitmap) {
		// Adds one 60dp thumbnail at videoIndex in the video strip and hides the add-video button.
		// The image is then appended to videoThumbBase64 through encodeVideoThumb.
		if (bitmap == null) {
			return;
		} else {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					DensityUtils.dip2px(this, 60),
					DensityUtils.dip2px(this, 60));
			layoutParams.setMargins(4, 4, 4, 4);
			MyRoundCornerImageView imageView = new MyRoundCornerImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
			imageView.setImageDrawable(bitmapDrawable);
			addVideoLayout.addView(imageView, videoIndex, layoutParams);
			// 默认是可以添加一个图片，所以影藏添加按钮
			addVideoImage.setVisibility(View.GONE);
			encodeVideoThumb(null, bitmap);
		}
	}

	/**
	 * @desc 图片文件转化Base64字符串(单张视频或多张)
	 * @param data
	 * @param photo
	 * @return
	 */
	private String encodePic(Intent data, Bitmap photo) {
		// Delegates with isCover false, so the bitmap joins the picture list instead of replacing
		// the cover.
		return encodePic(data, photo, false);
	}

	/**
	 * 图片文件转化Base64字符串(单张封面或多张图片)
	 * 
	 * @param data
	 *            ：选择图片返回的数据
	 * @param photo
	 *            ：图片
	 * @param isCover
	 *            ：是否为封面
	 * @return
	 */
	private String encodePic(Intent data, Bitmap photo, boolean isCover) {
		String str;
		// With no bitmap, the Intent's "data" extra is tried. The image is compressed to a
		// quality-60 JPEG and Base64-encoded. A non-cover image is appended to picBuilder with ';'
		// as separator, so after A and then B, picBase64 is "A;B". A cover replaces coverBase64.
		// When no bitmap is found, "" is returned and both fields stay as they were.
		if (photo == null) {
			if (data != null && data.getExtras() != null) {
				Bundle extras = data.getExtras();
				photo = (Bitmap) extras.getParcelable("data");
			} else {
				photo = null;
			}
		}
		if (photo != null) {
			Logger.debug("my11", "null==photo:" + (photo == null));
			BitmapDrawable bitmapDrawable = new BitmapDrawable(photo);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			photo.compress(Bitmap.CompressFormat.JPEG, 60, baos);
			byte[] stream = baos.toByteArray();
			// 字节流转字符串
			if (!isCover) {
				picBase64 = new String(Base64Coder.encode(stream));
				// 多张图片用分号拼接
				if (picBuilder.toString().length() == 0) {
					picBuilder.append(picBase64);
					Logger.info("第一张：" + picBuilder.toString());
					picBase64 = picBuilder.toString();
				} else {
					picBuilder.append(";");
					picBuilder.append(picBase64);
					Logger.info("拼接的后图片：" + picBuilder.toString());
					picBase64 = picBuilder.toString();
				}
				Logger.info("pickStr:" + picBase64);
				Logger.info("pickStr——len:" + picBase64.length());
				str = picBase64;
			} else {
				coverBase64 = new String(Base64Coder.encode(stream));
				Logger.info("picCover:" + coverBase64);
				Logger.info("picCover——len:"
						+ coverBase64.length());
				str = coverBase64;
			}
		} else {
			str = "";
		}

		return str;
	}

	/**
	 * 视频缩略图转化Base64字符串
	 * 
	 * @param data
	 * @return
	 */
	private String encodeVideoThumb(Intent data, Bitmap photo) {
		// Uses the same encoding as encodePic (JPEG at quality 60, then Base64) but joins the
		// result into videoBuilder. videoBuilder is never cleared, so videoThumbBase64 holds every
		// thumbnail added so far, separated by ';'. With no bitmap, the previous value is returned
		// unchanged.
		if (photo == null) {
			if (data != null && data.getExtras() != null) {
				Bundle extras = data.getExtras();
				photo = (Bitmap) extras.getParcelable("data");
			} else {
				photo = null;
			}
		}
		if (photo != null) {
			Logger.debug("my11","null==photo:"+ (photo == null));
			BitmapDrawable bitmapDrawable = new BitmapDrawable(photo);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			photo.compress(Bitmap.CompressFormat.JPEG, 60, baos);
			byte[] stream = baos.toByteArray();
			// 字节流转字符串
			videoThumbBase64 = new String(Base64Coder.encode(stream));
			// 多张缩略图用分号拼接
			if (videoBuilder.toString().length() == 0) {
				videoBuilder.append(videoThumbBase64);
				Logger.info("第一video：" + videoBuilder.toString());
				videoThumbBase64 = videoBuilder.toString();
			} else {
				videoBuilder.append(";");
				videoBuilder.append(videoThumbBase64);
				Logger.info("拼接的后图片：" + videoBuilder.toString());
				videoThumbBase64 = videoBuilder.toString();
			}
		}
		Logger.info("mVideoThumbnailBase64:" + videoThumbBase64);
		Logger.info("mVideoThumbnailBase64——len:"+ videoThumbBase64.length());
		Logger.info("mVideoPath:" + videoPath);
		return videoThumbBase64;
	}

	/**
	 * 0 means no earlier publish attempt is being timed.
	 */
	long lastReleaseTime = 0;

	/**
	 * Returns true (blocked) only when an earlier stamp exists and fewer than duration ms have
	 * passed; otherwise it stamps the current time and returns false. With 5000, taps at t and
	 * t+3000 block the second one with "发布视频最小间隔时间5秒", while a tap at t+6000 passes.
	 */
	public boolean checkReleaseInterval(long duration) {
		if (System.currentTimeMillis() - lastReleaseTime < duration && lastReleaseTime != 0) {
			AppUtils.showToast("发布视频最小间隔时间" + (int) (duration / 1000) + "秒");
			return true;
		} else {
			lastReleaseTime = System.currentTimeMillis();
			return false;
		}
	}

	/**
	 * 
	 * @desc 微信分享
	 */
	void shareToWechat(ListResult recordListResult, String imgPath) {
		Logger.debug("yy", "share2wchat_1");
		// Shares a web page to WeChat Moments with the entry's title as both title and text. An
		// empty imageUrl falls back to the local imgPath. The link is AppConfig.shareUrl followed
		// by "id=" and the entry id. The outcome arrives at this activity's onComplete, onError or
		// onCancel.
		Platform.ShareParams sp = new Platform.ShareParams();
		Logger.debug("yy", "share2wchat_2");
		sp.setShareType(Platform.SHARE_WEBPAGE);
		Logger.debug("yy", "share2wchat_3");
		sp.setTitle(recordListResult.title);
		Logger.debug("yy", "share2wchat_4");
		sp.setText(recordListResult.title);
		Logger.debug("yy", "share2wchat_5");
		if ("".equals(recordListResult.imageUrl)) {
			Logger.debug("yy", "share2wchat_6");
			sp.setImagePath(imgPath);
		} else {
			Logger.debug("yy", "share2wchat_7");
			sp.setImageUrl(recordListResult.imageUrl);
		}
		Logger.debug("yy", "share2wchat_8");
		sp.setUrl(AppConfig.shareUrl + "id=" + recordListResult.id);
		Logger.debug("yy", "share2wchat_9");
		Platform platformWechat = ShareSDK.getPlatform(WechatMoments.NAME);
		Logger.debug("yy", "share2wchat_10");
		platformWechat.setPlatformActionListener(this);
		Logger.debug("yy", "share2wchat_11");
		platformWechat.share(sp);
		Logger.debug("yy", "share2wchat_12");
	}

	/**
	 * 处理分享结果
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// arg1 carries the code set by the callbacks: 1 for success, 2 for error, 3 for cancel.
		// Each of these shows a toast and closes the screen with a slide, and false is returned in
		// every case.
		switch (msg.arg1) {
		case 1:
			Logger.info("分享成功回调handleMessage1");
			AppUtils.showToast("分享成功");
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		case 2:
			Logger.info("分享失败回调handleMessage2");
			AppUtils.showToast("分享失败");
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		case 3:
			Logger.info("分享失败3回调handleMessage3");
			AppUtils.showToast("分享失败");
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		}
		return false;
	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		Logger.info("分享成功回调1");
		// Each callback only packs its outcome code, the action and the platform into a Message.
		// It sends the Message through UIHandler with this activity as the Callback, so the toast
		// and finish run in handleMessage.
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		Logger.info("分享成功回调2");
		UIHandler.sendMessage(msg, this);
		Logger.info("分享成功回调3");
	}

	@Override
	public void onCancel(Platform plat, int action) {
		Logger.info("分享onCancel回调1");
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {

		Logger.info("分享onError回调1");
		Logger.info("t.tostring:" + t.toString());
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);

	}

	/**
	 * 视频发布指导页面的弹出层
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// The guide appears once. While the "isfirstshowreleaseguide" pref is false, a focus
		// change locates checkbox_5 on screen, shows the guide there, and sets the pref so later
		// focus changes skip it. By the time the window gains focus the layout has run, so
		// getLocationOnScreen returns real coordinates.
		if (!PrefUtils.getBoolean("isfirstshowreleaseguide")) {
			int[] location = new int[2];
			View clickView = findViewById(R.id.checkbox_5);
			clickView.getLocationOnScreen(location);
			int clickViewX = location[0];
			int clickViewY = location[1];
			Logger.info("x" + clickViewX);
			Logger.info("y" + clickViewY);
			showReleaseGuide(clickViewX, clickViewY);

			PrefUtils.putBoolean("isfirstshowreleaseguide", true);
		}
	}

	@SuppressLint("InflateParams")
	public void showReleaseGuide(int x, int y) {
		// The guide takes over the popupWindow field, so any earlier frame popup is no longer
		// referenced from it.
		popupWindow = null;
		View view = LayoutInflater.from(this).inflate(
				R.layout.inflater_guide_release, null);
		Logger.info("3");
		popupWindow = new PopupWindow(view,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setAnimationStyle(R.style.popWindowAnim);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		Logger.info("5");
		Animation animation = AnimationUtils
				.loadAnimation(this,
						R.animator.second_mark_rotate_n);
		animation.setFillEnabled(true);
		animation.setFillAfter(true);
		popupWindow.setOnDismissListener(new ReleaseVideoPopupHideListener(this));
		view.findViewById(R.id.relative_root).setOnClickListener(new ReleaseVideoPopupCancelClickListener(this));
		ImageView ivImgMarkN = (ImageView) view.findViewById(R.id.iv_guide_1);
		ImageView ivImgMarkP = (ImageView) view.findViewById(R.id.iv_guide_2);

		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg_guide_release2);
		Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg_guide_release3);
		int height1 = bitmap.getHeight();
		int height2 = bitmap2.getHeight();
		int width2 = bitmap2.getWidth();

		Logger.info("height1" + height1);
		Logger.info("height2" + height2);
		Logger.info("width2" + width2);

		LinearLayout.LayoutParams zoomParamsN = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// The top margin of the first marker is y - height1 - height2 + status bar height: y 900,
		// heights 200 and 150, and a 50 status bar give 600. The second marker's left margin is x
		// - width2, so x 500 and width2 120 give 380.
		zoomParamsN.setMargins(0, y - height1 - height2+AppUtils.getStatusBarHeight(this), 0, 0);
		ivImgMarkN.setLayoutParams(zoomParamsN);

		LinearLayout.LayoutParams zoomParamsP = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		zoomParamsP.setMargins(x - width2, 0, 0, 0);
		ivImgMarkP.setLayoutParams(zoomParamsP);

		popupWindow.showAtLocation(this.getWindow().getDecorView(),
				Gravity.CENTER, 0, 0);
	}
}
