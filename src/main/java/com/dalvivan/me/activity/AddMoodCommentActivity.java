/*
 * Shows one mood post passed in the launching intent (author details, text and image grid) and
 * lets the user list and add comments to it. onCreate fills the header from the intent item, then
 * posts message 100 to mainHandler; a successful comment posts the same message again. Both
 * network calls go through HttpPostUtils with this activity as listener, and onResponse tells them
 * apart by actionId: 1 for the comment list and 2 for a new comment. A list reply is stored in
 * comments and announced as message 102, and refreshCommentList moves stored comments into the
 * list adapter. initViews sets up the emoji pager, the input bar and the voice recorder.
 */
package com.dalvivan.me.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.util.VoiceRecorder;
import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.adapter.CommentAdapter;
import com.dalvivan.me.adapter.ExpressionAdapter;
import com.dalvivan.me.adapter.ExpressionPagerAdapter;
import com.dalvivan.me.adapter.ImageGridAdapter2;
import com.dalvivan.me.application.AppExitManager;
import com.dalvivan.me.view.ExpandGridView;
import com.dalvivan.me.customview.PasteEditText;
import com.dalvivan.me.image.ImageLoader2;
import com.dalvivan.me.model.ApplyAdd2GroupResponse;
import com.dalvivan.me.model.CommentListResponse;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.EmojiUtils;
import com.dalvivan.me.utils.HttpPostUtils;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.impl.BaseReqActivity;
import com.dalvivan.net.RequestManager;
import com.dalvivan.net.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 心情详情
 */
public class AddMoodCommentActivity extends BaseReqActivity implements View.OnClickListener, ResponseListener {

	RelativeLayout titleBar;
	ImageView backButton;
	/** 心情详情item **/
	MoodItem moodItem;
	ListView commentsList;
	ImageView commentsIcon, avatarIcon, genderIcon;
	TextView nameView, ageView, timeView, moodTextView, distanceView, commentNumView;
	/**
	 * Raw list from the last comment-list reply. onResponse writes it; refreshCommentList reads it
	 * and clears it when it first builds the adapter.
	 */
	ArrayList comments;
	CommentAdapter commentAdapter;

	/**
	 * userId and moodId stay empty strings unless the launch intent carries an "item" extra.
	 * moodId keys both the list request and the new-comment request.
	 */
	private String userId = "";
	private String moodId = "";

	private ListView chatList;
	PasteEditText sendEditText;
	EditText commentEditText;
	View sendButton;
	ImageView emoticonsNormalIcon, emoticonsCheckedIcon;
	private Button moreButton;
	LinearLayout buttonContainer;

	private ViewPager expressionPager;

	View moreLayout;
	LinearLayout faceContainer;

	private final int pageSize = 20;
	private boolean firstLoad = true; // 标识是否是第一次加载

	private InputMethodManager inputMethodManager;
	ImageView micImage;
	private TextView recordingHint;
	private View recordingContainer;
	private View pressToSpeakButton;
	private ImageView locationButton;
	Drawable[] drawables;
	private List expressionNames;

	GridView moodGridView;
	RelativeLayout inputLayout;

	/**
	 * Passed to VoiceRecorder in initViews, so recorder messages arrive at ImageSwitchHandler
	 * rather than mainHandler.
	 */
	private Handler messageHandler = new ImageSwitchHandler(this);
	private VoiceRecorder voiceRecorder;

	/**
	 * Sent as the "pi" page value in each comment-list request.
	 */
	String pageNumber = "1";
	int retryCount = 0;

	boolean loading = false;

	Context context;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The window feature must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_mood_detail);
		AppExitManager.getInstance().addActivity(this);
		context = this;
		initViews();
		// Runs after initViews because it writes into the views found there.
		loadMoodDetail();
		bindClickListeners();
		// Message 100 is the same one onResponse posts after a comment is accepted;
		// CommentMessageHandler decides what it does.
		Message msg = mainHandler.obtainMessage();
		msg.what = 100;
		mainHandler.sendMessage(msg);
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		titleBar = (RelativeLayout) findViewById(R.id.relative_title_bar);
		backButton = (ImageView) findViewById(R.id.iv_back);
		commentsList = (ListView) findViewById(R.id.comments_list);

		commentsIcon = (ImageView) findViewById(R.id.iv_comments);
		avatarIcon = (ImageView) findViewById(R.id.listitem_iv_icon);
		genderIcon = (ImageView) findViewById(R.id.iv_gender_icon);
		nameView = (TextView) findViewById(R.id.listitem_tv_name);
		ageView = (TextView) findViewById(R.id.listitem_tv_age);
		timeView = (TextView) findViewById(R.id.listitem_tv_time);
		moodTextView = (TextView) findViewById(R.id.mood_text);
		distanceView = (TextView) findViewById(R.id.listitem_tv_distance);
		commentNumView = (TextView) findViewById(R.id.tv_comment_num);
		moodGridView = (GridView) findViewById(R.id.gridview_mood);

		recordingContainer = findViewById(R.id.recording_container);
		micImage = (ImageView) findViewById(R.id.mic_image);
		recordingHint = (TextView) findViewById(R.id.recording_hint);
		chatList = (ListView) findViewById(R.id.list);
		sendEditText = (PasteEditText) findViewById(R.id.et_sendmessage);
		inputLayout = (RelativeLayout) findViewById(R.id.edittext_layout);
		sendButton = (View) findViewById(R.id.btn_send);
		pressToSpeakButton = findViewById(R.id.btn_press_to_speak);
		expressionPager = (ViewPager) findViewById(R.id.vPager);
		faceContainer = (LinearLayout) findViewById(R.id.ll_face_container);
		buttonContainer = (LinearLayout) findViewById(R.id.ll_btn_container);
		locationButton = (ImageView) findViewById(R.id.btn_location);
		emoticonsNormalIcon = (ImageView) findViewById(R.id.iv_emoticons_normal);
		emoticonsCheckedIcon = (ImageView) findViewById(R.id.iv_emoticons_checked);
		moreButton = (Button) findViewById(R.id.btn_more);
		emoticonsNormalIcon.setVisibility(View.VISIBLE);
		emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
		moreLayout = findViewById(R.id.more);
		inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Keeps the soft keyboard closed when the screen first opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		inputLayout.setBackgroundResource(R.drawable.input_bar_bg_normal);

		// 表情list
		expressionNames = this.buildExpressionNames(42);

		List expressionViews = new ArrayList();
		// Page 1 gets ee_8 to ee_27 and page 2 gets ee_29 to ee_42, each followed by a delete key.
		View gv1 = createExpressionView(1);
		View gv2 = createExpressionView(2);
		expressionViews.add(gv1);
		expressionViews.add(gv2);
		expressionPager.setAdapter(new ExpressionPagerAdapter(expressionViews));

		inputLayout.requestFocus();

		voiceRecorder = new VoiceRecorder(messageHandler);

		sendEditText.setOnFocusChangeListener(new InputBarFocusListener(this));
		sendEditText.setOnClickListener(new InputModeClickListener(this));
		sendEditText.addTextChangedListener(new AddMoodCommentTextWatcher(this));

		titleBar.setOnClickListener(new AddMoodCommentSendListener(this));
	}

	/**
	 * 读取心情详情
	 */
	private void loadMoodDetail() {
		// Without an "item" extra nothing below runs, so the header keeps its layout defaults and
		// moodId stays empty.
		if (getIntent().getExtras() != null && getIntent().getExtras().getSerializable("item") != null) {
			moodItem = (MoodItem) getIntent().getExtras().getSerializable("item");

			userId = moodItem.getUserId();
			moodId = moodItem.getMoodId();

			ImageLoader2.getInstance().displayImage(moodItem.getAvatarUrl(), avatarIcon, true, R.drawable.bg_default_listitem_icon);
			// Only "1" maps to the male icon; any other value, including an empty one, shows the
			// female icon.
			if (moodItem.getGender().equals("1")) {
				genderIcon.setImageResource(R.drawable.bg_gender_male);
			} else {
				genderIcon.setImageResource(R.drawable.bg_gender_female);
			}
			// Each empty field is replaced by placeholder text instead of being shown blank.
			nameView.setText("".equals(moodItem.getNickname()) ? "用户名未知" : moodItem.getNickname());
			ageView.setText("".equals(moodItem.getAge()) ? "年龄未知" : moodItem.getAge());
			timeView.setText("".equals(moodItem.getTime()) ? "时间未知" : AppUtils.formatTime(moodItem.getTime()));
			moodTextView.setText("".equals(moodItem.getContent()) ? "内容未知" : EmojiUtils.parseEmoji(context, moodItem.getContent(), 30, 30));
			// Distance is shown only when both coordinates are present; non-numeric text would
			// make parseDouble throw.
			if (!"".equals(moodItem.getLatitude()) && !"".equals(moodItem.getLongitude())) {
				AppUtils.showDistance(distanceView, Double.parseDouble(moodItem.getLatitude()), Double.parseDouble(moodItem.getLongitude()));
			} else {
				distanceView.setText("未知");
			}
			commentNumView.setText(moodItem.getCommentCount());
			/** 本心情图像的个数 **/
			int imageNumber = 0;
			// URLs and ids are split on ';' separately. For "a;b;c", s has 3 entries, which
			// selects the 2-column, 90dp branch. An empty URL string still splits into one empty
			// entry and takes the single-column branch.
			String[] s = moodItem.getImageUrls().split(";");
			String[] id = moodItem.getImageIds().split(";");
			imageNumber = s.length;
			if (s != null && 1 == s.length) {
				ImageGridAdapter2 adapter = new ImageGridAdapter2(context, s, id, imageNumber);
				moodGridView.setNumColumns(1);
				moodGridView.setColumnWidth(AppUtils.dip2px(context, 140.0F));
				Logger.log("1:" + moodGridView.getNumColumns());
				moodGridView.setAdapter(adapter);
			} else if (s.length == 2) {
				ImageGridAdapter2 adapter = new ImageGridAdapter2(context, s, id, imageNumber);
				moodGridView.setNumColumns(2);
				moodGridView.setColumnWidth(AppUtils.dip2px(context, 110.0F));
				Logger.log("2_2:" + moodGridView.getNumColumns());
				moodGridView.setAdapter(adapter);
			} else if (s.length > 2 && 4 >= s.length) {
				ImageGridAdapter2 adapter = new ImageGridAdapter2(context, s, id, imageNumber);
				moodGridView.setColumnWidth(AppUtils.dip2px(context, 90.0F));
				moodGridView.setNumColumns(2);
				Logger.log("4_2:" + moodGridView.getNumColumns());
				moodGridView.setAdapter(adapter);
			} else if (s.length > 4 && 8 >= s.length) {
				ImageGridAdapter2 adapter = new ImageGridAdapter2(context, s, id, imageNumber);
				moodGridView.setColumnWidth(AppUtils.dip2px(context, 90.0F));
				moodGridView.setNumColumns(3);
				Logger.log("6_3:" + moodGridView.getNumColumns());
				moodGridView.setAdapter(adapter);
			}
		}
	}

	private void bindClickListeners() {
		backButton.setOnClickListener(this);
		emoticonsNormalIcon.setOnClickListener(this);
		emoticonsCheckedIcon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// The exit animation is set right after finish so it replaces the default transition.
			this.finish();
			this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case R.id.iv_emoticons_normal: // 点击显示表情框
			moreLayout.setVisibility(View.VISIBLE);
			emoticonsNormalIcon.setVisibility(View.INVISIBLE);
			emoticonsCheckedIcon.setVisibility(View.VISIBLE);
			buttonContainer.setVisibility(View.GONE);
			faceContainer.setVisibility(View.VISIBLE);
			hideKeyboard();
			break;
		case R.id.iv_emoticons_checked: // 点击隐藏表情框
			emoticonsNormalIcon.setVisibility(View.VISIBLE);
			emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
			buttonContainer.setVisibility(View.VISIBLE);
			faceContainer.setVisibility(View.GONE);
			moreLayout.setVisibility(View.GONE);
			break;
		case R.id.btn_send:
			// Empty text shows a toast and returns before any request. A JSONException from
			// building the request is only printed.
			AppUtils.toggleKeyboard(context, sendEditText, true);
			if (sendEditText.getText().toString() == null || "".equals(sendEditText.getText().toString())) {
				AppUtils.showToast("亲,评论的内容为空哦");
				return;
			}

			try {
				sendComment();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

	}

	private void hideKeyboard() {
		// Hides the keyboard only when the window's input mode isn't already
		// SOFT_INPUT_STATE_HIDDEN and some view has focus, because the focused view supplies the
		// window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				&& getCurrentFocus() != null)
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 加载心情的评论列表
	 * 
	 * @throws JSONException
	 */
	final void requestCommentList() throws JSONException {
		// funid 119 lists the comments of this mood. The reply returns to onResponse with
		// actionId 1.
		JSONObject json = new JSONObject();
		json.put("funid", "119");
		// The requester comes from the stored "userid" preference, not from the mood's author.
		json.put("userId", PrefUtils.getString("userid"));
		json.put("moodId", moodId);
		// pageNumber, "1" at start, selects which page of comments comes back.
		json.put("pi", pageNumber);

		Logger.log("评论list：" + json.toString());
		HttpPostUtils.postAsync(json.toString(), false, this, 1);
	}

	/**
	 * 评论心情
	 * 
	 * @throws JSONException
	 */
	private void sendComment() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("moodId", moodId);
		// funid 120 adds the text as a comment on moodId; the reply comes back to onResponse with
		// actionId 2.
		json.put("funid", "120");
		json.put("userId", PrefUtils.getString("userid"));
		// The text is sent exactly as typed, with no trimming.
		json.put("comments", sendEditText.getText().toString());
		Logger.log("jb_list：" + json.toString());
		HttpPostUtils.postAsync(json.toString(), false, this, 2);
	}

	@Override
	public void onResponse(int actionId, String response) {
		Logger.log("response =" + response);
		Logger.log("code =" + actionId);
		// A null response skips parsing but still reaches the release call below.
		if (null != response) {
			switch (actionId) {
			case 1:
				try {
					CommentListResponse result = new CommentListResponse(response);
					// A reply with any other flag is dropped silently, so comments and the list
					// stay as they were.
					if (result.getFlag().equals(AppConfig.SUCCESS_FLAG)) {
						comments = (ArrayList) result.getComments();
						Message msg = mainHandler.obtainMessage();
						msg.what = 102;
						mainHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					ApplyAdd2GroupResponse result = new ApplyAdd2GroupResponse(response);
					// On success, message 100 is posted again, the same one onCreate sends.
					if (result.getFlag().equals(AppConfig.SUCCESS_FLAG)) {
						AppUtils.showToast("评论成功！");
						Message msg = mainHandler.obtainMessage();
						msg.what = 100;
						mainHandler.sendMessage(msg);
					}
				} catch (NumberFormatException e) {
					Logger.log("NumberFormatException:" + e.getMessage());
				} catch (Exception e) {
					Logger.log("Exception:" + e.getMessage());
				}
				break;
			}
		} 
		// Runs for every response, including null and failed ones.
		RequestManager.getInstance(this).release();
	}

	@Override
	public void onError(int actionId, Exception cause) {
	}

	/**
	 * On the first call with data it creates the adapter and clears comments. Later calls pass
	 * comments to updateData and post message 104. If there is neither an adapter nor data, it
	 * does nothing.
	 */
	final void refreshCommentList() {
		if (commentAdapter == null) {
			if (comments != null) {
				commentAdapter = new CommentAdapter(context, comments);
				commentsList.setAdapter(commentAdapter);
				// Cleared once the adapter takes the list, so a later call sees null until
				// onResponse stores a new one.
				comments = null;
			}
		} else {
			commentAdapter.updateData(comments);
			Message msg = mainHandler.obtainMessage();
			msg.what = 104;
			mainHandler.sendMessage(msg);
		}
	}

	/**
	 * Initialized during construction like the other field initializers, so it already exists when
	 * onCreate posts to it.
	 */
	Handler mainHandler = new CommentMessageHandler(this);

	/**
	 * 显示表情
	 * 
	 * @param page
	 * @return
	 */
	private View createExpressionView(int page) {
		View view = View.inflate(this, R.layout.expression_gridview, null);
		ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
		List<String> subExpressionNames = new ArrayList<String>();

		if (page == 1) {
			// subList(7, 27) covers indices 7 to 26, which are ee_8 to ee_27: 20 names, or 21
			// cells with the delete key.
			subExpressionNames.addAll(expressionNames.subList(7, 27));
		} else if (page == 2) {
			// subList(28, 42) covers ee_29 to ee_42: 14 names, or 15 cells with the delete key.
			subExpressionNames.addAll(expressionNames.subList(28, 42));
		}
		// Every page ends with the delete key; a page number other than 1 or 2 gets only that key.
		subExpressionNames.add("delete_expression");
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, page, subExpressionNames, 2, "1");
		gv.setAdapter(expressionAdapter);
		gv.setOnItemClickListener(new SmileItemClickListener(this, expressionAdapter));
		return view;
	}

	/**
	 * Returns "ee_1" through "ee_" + size in order; a size of 0 gives an empty list.
	 */
	public List buildExpressionNames(int size) {
		List names = new ArrayList();
		for (int i = 1; i <= size; i++) {
			String name = "ee_" + i;
			names.add(name);
		}
		return names;
	}

}
