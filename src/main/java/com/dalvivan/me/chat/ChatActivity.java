/*
 * Runs a one-to-one or group chat screen on the Easemob SDK. It reads the chat id and chat type
 * from the launching intent, binds the conversation to a ChatAdapter-backed list, and builds
 * outgoing text, voice, image, video, file and location messages that are added to the
 * conversation and then shown by refreshing the adapter. Text with gift tags such as [(B)] is
 * priced by countPollenTags and checked against pollBalance, then handed to a payment POST whose
 * listener receives the text; untagged text goes straight to sendTextMessage. Picker, camera, map,
 * menu and dialog results come back through onActivityResult by request code, and incoming
 * messages arrive through an ordered broadcast receiver that refreshes the list, plays gift
 * animations or posts notifications. Receivers, the group listener and the static instance are set
 * up in initData and released in onDestroy.
 */
package com.dalvivan.me.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.GroupReomveListener;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;
import com.easemob.util.PathUtil;
import com.easemob.util.VoiceRecorder;
import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.activity.BuyPollenActivity;
import com.dalvivan.me.activity.GroupMembersMeActivity;
import com.dalvivan.me.activity.ImageGridActivity;
import com.dalvivan.me.activity.MyPublicationNewActivity;
import com.dalvivan.me.adapter.ExpressionAdapter;
import com.dalvivan.me.adapter.ExpressionPagerAdapter;
import com.dalvivan.me.adapter.VoicePlayer;
import com.dalvivan.me.application.ShareApplication;
import com.dalvivan.me.chat2.ChatAdapter;
import com.dalvivan.me.view.ExpandGridView;
import com.dalvivan.me.customview.PasteEditText;
import com.dalvivan.me.utils.ApiRequest;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ImageUtils;
import com.dalvivan.me.utils.NotificationUtils;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.SdCardUtils;
import com.dalvivan.net.ResponseListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

	private String TAG = "ChatActivity";
	
	/**
	 * Activity description sent as actInfo in every pollen payment request built by
	 * sendWithPollen.
	 */
	String actInfo = "聊天发送图片送现金"; //活动描述
	
	int pollCounter = 0;
	/**
	 * Spendable pollen balance, set only from the pollUseable field of a type 1 response in
	 * onResponse and compared against pendingPollenAmount before a paid send.
	 */
	int pollBalance = 0;
	/**
	 * Running pollen price of the message being sent; countPollenTags adds to it and onClick sets
	 * it back to 0 after every send attempt, so it is 0 when the next count starts.
	 */
	int pendingPollenAmount = 0;		  // 待支付的花粉数量
	// 计数器
	
	private int matchCount = 0;
	/**
	 * Per-tag counts for one received message, filled by handleReceivedGift from countTag and
	 * cleared to 0 at its end; countTag itself accumulates into matchCount, which has to be 0
	 * before each tag is counted.
	 */
	private int zCount = 0,mCount = 0,qCount = 0,tCount = 0, gCount = 0, pCount = 0,bCount = 0 ;
	/**
	 * Value of one received message's tags in the receiver's units (Z is 10, up to B at 10000),
	 * reset after the reward toast.
	 */
	private int totalValue = 0;
	
	/**
	 * Static handle to the running chat screen, set in initData and cleared in onDestroy, so it is
	 * null whenever no ChatActivity is alive.
	 */
	public static ChatActivity instance = null;
	private NewMessageReceiver newMessageReceiver;
	/**
	 * Position of the message to resend; being static it keeps its value across instances, and
	 * onActivityResult overwrites it only when the result carries a position extra.
	 */
	static int currentMsgIndex;

	/**
	 * User id for one-to-one chats or group id otherwise; it is the receiver of every outgoing
	 * message and the key that incoming broadcasts are matched against.
	 */
	String chatId;
	RelativeLayout rootLayout;
	private boolean loadingMore;
	/**
	 * Screen-dim lock held only while the record button is pressed; it is released on release,
	 * cancel, failed start and onPause.
	 */
	private PowerManager.WakeLock wakeLock;
	RelativeLayout editTextLayout;
	ImageView emoticonsNormalIcon;
	ImageView emoticonsCheckedIcon;
	private EMGroup group;
	Button moreButton;
	LinearLayout expressionContainer;
	private int chatType;
	private EMConversation conversation;
	private ViewPager expressionPager;
	View moreContainer; 
	private View pressToSpeakButton;
	private ImageView locationButton;
	LinearLayout buttonContainer;
	
	private InputMethodManager inputMethodManager;
	
	private List expressionNames;
	/**
	 * Number of older messages requested per history page; ListScrollListener also treats a page
	 * of any other size than 20 as the end of history.
	 */
	private final int pageSize = 20;

	private View recordingContainer;
	private TextView recordingHint;
	private ListView messageList;
	Drawable[] recordAnimDrawables;
	private VoiceRecorder voiceRecorder;
	PasteEditText sendEditText;

	View setModeKeyboardButton;

	private View setModeVoiceButton;
	View sendButton;

	LinearLayout faceContainer;

	private ClipboardManager clipboardManager;

	ImageView micImage;

	ChatAdapter messageAdapter;
	
	/**
	 * Cleared once a history page returns fewer than 20 messages or none, which stops further
	 * loads when the list is scrolled to the top.
	 */
	private boolean hasMoreHistory = true; 
	
	/**
	 * Target file handed to the camera in takePicture and read back when request 18 returns,
	 * because the camera writes to this path instead of returning the image.
	 */
	private File cameraImageFile;

	private GroupChangeListener2 groupChangeListener;

	private ProgressBar loadMoreProgress;  //加载更多进度
	
	
	// --------------handler start--------------------
	private Handler voiceHandler = new VoiceHandler(this);
	
	/**
	 * Receives the what codes 100, 102, 104 and 105 posted from onCreate and onResponse.
	 */
	Handler uiHandler = new UiHandler(this);
	Context context;
	
	// --------------handler end--------------------
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		context = this;
		// initViews has to run before initData, which sets listeners and the adapter on the views
		// looked up there.
		initViews();
		initData();
		// Queued as what=100 after views and data are ready, so the handler runs it on a later
		// pass of the message loop rather than inside onCreate.
		Message msg = uiHandler.obtainMessage();
		msg.what = 100;
		uiHandler.sendMessage(msg);
	}

	/**
	 * 初始化控件
	 */
	protected void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		recordingContainer = findViewById(R.id.recording_container);
		micImage = (ImageView) findViewById(R.id.mic_image);
		recordingHint = (TextView) findViewById(R.id.recording_hint);
		messageList = (ListView) findViewById(R.id.list);
		sendEditText = (PasteEditText) findViewById(R.id.et_sendmessage);
		setModeKeyboardButton = findViewById(R.id.btn_set_mode_keyboard);
		editTextLayout = (RelativeLayout) findViewById(R.id.edittext_layout);
		setModeVoiceButton = findViewById(R.id.btn_set_mode_voice);
		sendButton = findViewById(R.id.btn_send);
		pressToSpeakButton = findViewById(R.id.btn_press_to_speak);
		expressionPager = (ViewPager) findViewById(R.id.vPager);
		faceContainer = (LinearLayout) findViewById(R.id.ll_face_container);
		buttonContainer = (LinearLayout) findViewById(R.id.ll_btn_container);
		locationButton = (ImageView) findViewById(R.id.btn_location);
		emoticonsNormalIcon = (ImageView) findViewById(R.id.iv_emoticons_normal);
		emoticonsCheckedIcon = (ImageView) findViewById(R.id.iv_emoticons_checked);
		loadMoreProgress = (ProgressBar) findViewById(R.id.pb_load_more);
		moreButton = (Button) findViewById(R.id.btn_more);

		// Starts with the normal emoticon icon shown; the checked icon takes its place while the
		// face panel is open, and several methods keep this pair in step.
		emoticonsNormalIcon.setVisibility(View.VISIBLE);
		emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
		moreContainer = findViewById(R.id.more);
		//发送信息布局设置切换
		editTextLayout.setBackgroundResource(R.drawable.input_bar_bg_normal);
		
		// 动画资源文件,用于录制语音时
		recordAnimDrawables = new Drawable[] {
				getResources().getDrawable(R.drawable.record_animate_01),
				getResources().getDrawable(R.drawable.record_animate_02),
				getResources().getDrawable(R.drawable.record_animate_03),
				getResources().getDrawable(R.drawable.record_animate_04),
				getResources().getDrawable(R.drawable.record_animate_05),
				getResources().getDrawable(R.drawable.record_animate_06),
				getResources().getDrawable(R.drawable.record_animate_07),
				getResources().getDrawable(R.drawable.record_animate_08),
				getResources().getDrawable(R.drawable.record_animate_09),
				getResources().getDrawable(R.drawable.record_animate_10),
				getResources().getDrawable(R.drawable.record_animate_11),
				getResources().getDrawable(R.drawable.record_animate_12),
				getResources().getDrawable(R.drawable.record_animate_13),
				getResources().getDrawable(R.drawable.record_animate_14), };
		
		// 表情list
		expressionNames = generateExpressionNames(42);
		// Read here as well as in initData because createExpressionPage needs the chat type before
		// initData runs; a missing extra means 1, the one-to-one case.
		chatType = getIntent().getIntExtra("chatType", 1);
		// 表情页
		List<View> views = new ArrayList<View>();
		// Three grid pages over the 42 names; outside chat type 1, page 3 holds only the delete
		// entry (see createExpressionPage).
		View gv1 = createExpressionPage(1,chatType);
		View gv2 = createExpressionPage(2,chatType);
		View gv3 = createExpressionPage(3,chatType);
		views.add(gv1);
		views.add(gv2);
		views.add(gv3);
		expressionPager.setAdapter(new ExpressionPagerAdapter(views));
		editTextLayout.requestFocus();

		// The recorder reports to voiceHandler while recording.
		voiceRecorder = new VoiceRecorder(voiceHandler);

		//按钮录音
		pressToSpeakButton.setOnTouchListener(new VoiceTouchListener());
		//焦点改变监听
		sendEditText.setOnFocusChangeListener(new FocusChangeListener(this));
		sendEditText.setOnClickListener(new ClickListener(this));
		sendEditText.addTextChangedListener(new InputTextWatcher(this));
	}

	private void initData() {
		instance = this;

		emoticonsNormalIcon.setOnClickListener(this);
		emoticonsCheckedIcon.setOnClickListener(this);
		
		clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Screen-dim wake lock that keeps the display on during voice recording;
		// VoiceTouchListener acquires it on press.
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
				PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
		
		chatType = getIntent().getIntExtra("chatType", 1);
		
		// 判断单聊还是群聊
		if (chatType != 1) {
			findViewById(R.id.container_to_group).setVisibility(View.VISIBLE);
			findViewById(R.id.container_remove).setVisibility(View.GONE);
			
			findViewById(R.id.container_voice_call).setVisibility(View.GONE);
			chatId = getIntent().getStringExtra("groupId");
			group = EMGroupManager.getInstance().getGroup(chatId);
			((TextView)findViewById(R.id.name)).setText(getIntent().getStringExtra("nick"));
		} else {
			chatId = getIntent().getStringExtra("userId");
			((TextView)findViewById(R.id.name)).setText(getIntent().getStringExtra("nick"));
		}
		
		// Conversation for chatId; every send adds to it and the adapter reads from it.
		conversation = EMChatManager.getInstance().getConversation(chatId);
		// 设置当前conversation的所有消息为已读
		conversation.resetUnsetMsgCount();
		
		String userImg="";
		// The avatar given to ChatAdapter is used only when both the nick and userImg extras are
		// present; otherwise it stays the empty string.
		if(getIntent().getStringExtra("nick")!=null&&getIntent().getStringExtra("userImg")!=null) {
			userImg=getIntent().getStringExtra("userImg"); 
		} 
		messageAdapter = new ChatAdapter(this, chatId, chatType,userImg);
		messageList.setAdapter(messageAdapter);
		messageList.setOnScrollListener(new ListScrollListener()); 
		// Scrolls to the newest message; with an empty list nothing is selected.
		int count = messageList.getCount();
		if (count > 0) {
			messageList.setSelection(count - 1);
		}
		
		// 注册接收消息广播
		newMessageReceiver = new NewMessageReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance()
				.getNewMessageBroadcastAction());
		// Priority 5 places this receiver within the ordered new-message broadcast;
		// NewMessageReceiver aborts the broadcast for messages of this chat so lower-priority
		// receivers don't get them.
		intentFilter.setPriority(5);
		registerReceiver(newMessageReceiver, intentFilter);
		
		// 注册一个ack回执消息的BroadcastReceiver
		IntentFilter ackMessageIntentFilter = new IntentFilter(EMChatManager.getInstance()
				.getAckMessageBroadcastAction());
		// Ack and delivery receivers use the same priority and are both unregistered in onDestroy.
		ackMessageIntentFilter.setPriority(5);
		registerReceiver(ackReceiver, ackMessageIntentFilter);

		// 注册一个送达回执消息的BroadcastReceiver
		IntentFilter cmdMessageIntentFilter = new IntentFilter(EMChatManager.getInstance()
				.getDeliveryAckMessageBroadcastAction());
		cmdMessageIntentFilter.setPriority(5);
		registerReceiver(deliveryAckReceiver, cmdMessageIntentFilter);
		
		messageList.setOnTouchListener(new ListTouchListener(this));

		// 监听当前会话的群聊解散被T事件
		groupChangeListener = new GroupChangeListener2();
		// Removed again in onDestroy; GroupChangeListener2 reacts when this user is removed or the
		// group is dissolved.
		EMGroupManager.getInstance().addGroupChangeListener(groupChangeListener);
		
		//转发消息
		String forward_msg_id = getIntent().getStringExtra("forward_msg_id");
		// A forwarded message is sent into this chat as soon as the screen is set up.
		if (forward_msg_id != null) {
			// 显示发送消息
			handleForwardMessage(forward_msg_id);
		}
	}

	/**
	 * 转发消息
	 * 
	 * @param forward_msg_id
	 */
	protected void handleForwardMessage(String forward_msg_id) {
		// The message is looked up by id in the SDK store; only text and image messages are
		// forwarded, other types are ignored.
		EMMessage forward_msg = EMChatManager.getInstance().getMessage(forward_msg_id);
		EMMessage.Type type = forward_msg.getType();
		switch (type) {
		case TXT:
			// 获取消息内容，发送消息
			String content = ((TextMessageBody) forward_msg.getBody()).getMessage();
			// pendingPollenAmount is still 0 at this point of creation, so forwarded text takes
			// the free path into sendTextMessage even if it carries gift tags.
			sendWithPollen(content,pendingPollenAmount);
			break;
		case IMAGE:
			// 发送消息
			String filePath = ((ImageMessageBody) forward_msg.getBody()).getLocalUrl();
			if (filePath != null) {
				File file = new File(filePath);
				// When the full image file is gone, the thumbnail path derived from it is sent
				// instead.
				if (!file.exists()) {
					// 不存在大图发送缩略图
					filePath = ImageUtils.getThumbnailPath(filePath);
				}
				sendImageMessage(filePath);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 7 from any child closes this chat with RESULT_OK before any request code is
		// looked at.
		if (resultCode == 7) {
			setResult(RESULT_OK);
			finish();
			return;
		}
		// Request 3 is the message menu, which reports its action in resultCode (1 copy, 2 delete,
		// 3 forward) rather than RESULT_OK, so this block and the RESULT_OK block below never both
		// act on one result.
		if (requestCode == 3) {
			switch (resultCode) {
			case 1: // 复制消息
				EMMessage copyMsg = messageAdapter.getMessage(data.getIntExtra(
						"position", -1));
				if (copyMsg.getType() == EMMessage.Type.IMAGE) {
					ImageMessageBody imageBody = (ImageMessageBody) copyMsg.getBody();
					// 图片路径加前缀后放入剪贴板，粘贴时据此识别
					clipboardManager.setText("EASEMOBIMG" + imageBody.getLocalUrl());
					break;
				}
				// Every type other than image is copied as text, so the body is cast to
				// TextMessageBody.
				clipboardManager.setText(((TextMessageBody) copyMsg.getBody()).getMessage());
				break;

			case 2: // 删除消息
				EMMessage deleteMsg = messageAdapter.getMessage(data.getIntExtra(
						"position", -1));
				conversation.removeMessage(deleteMsg.getMsgId());
				messageAdapter.refresh();
				// Scrolls to the item before the deleted position, e.g. deleting position 5
				// selects 4; the getCount default applies only when no position extra is given.
				messageList.setSelection(data.getIntExtra("position",
						messageAdapter.getCount()) - 1);
				break;

			case 3: // 转发消息
				EMMessage forwardMsg = messageAdapter.getMessage(data.getIntExtra(
						"position", 0));
				Intent intent = new Intent(this, ForwardMessageActivity.class);
				intent.putExtra("forward_msg_id", forwardMsg.getMsgId());
				startActivity(intent);
				break;

			default:
				break;
			}
		}
		if (resultCode == RESULT_OK) {
			if (requestCode == 2) {
				// 清空会话
				EMChatManager.getInstance().clearConversation(chatId);
				messageAdapter.refresh();

			} else if (requestCode == 18) { // 发送照片
				// The camera wrote to cameraImageFile set in takePicture; nothing is sent if that
				// field was never set or no file was written.
				if (cameraImageFile != null && cameraImageFile.exists()) {
					sendImageMessage(cameraImageFile.getAbsolutePath());
				}

			} else if (requestCode == 19) { // 发送本地图片
				if (data != null) {
					Uri selectedImage = data.getData();
					if (selectedImage != null) {
						sendImageFromUri(selectedImage);
					}
				}
				
			} else if (requestCode == 23) {// 发送视频
				int duration = data.getIntExtra("dur", 0);
				String videoPath = data.getStringExtra("path");
				// A JPEG thumbnail is written under the image path with a time-based name, and its
				// path is sent along with the video.
				File file = new File(PathUtil.getInstance().getImagePath(), "thvideo"
						+ System.currentTimeMillis());
				Bitmap bitmap = null;
				FileOutputStream fos = null;
				try {
					if (!file.getParentFile().exists()) {
						file.getParentFile().mkdirs();
					}
					bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 3);
					// If no frame can be extracted, the app's video icon is used as the thumbnail
					// so a file is still written.
					if (bitmap == null) {
						EMLog.d("chatactivity", "problem load video thumbnail bitmap,use default icon");
						bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_panel_video_icon);
					}
					fos = new FileOutputStream(file);

					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// The bitmap is recycled after compression because only the file on disk is
					// used from here on.
					if(bitmap != null){
						bitmap.recycle();
					}

				}
				// Sent even when writing the thumbnail failed; the dur extra is divided by 1000
				// with integer truncation, e.g. 15500 becomes 15.
				sendVideoMessage(videoPath, file.getAbsolutePath(), duration / 1000);

			} else if (requestCode == 24) { // 发送文件
				if (data != null) {
					Uri uri = data.getData();
					if (uri != null) {
						sendFileFromUri(uri);
					}
				}

			} else if (requestCode == 4) { // 地图
				double latitude = data.getDoubleExtra("latitude", 0);
				double longitude = data.getDoubleExtra("longitude", 0);
				String locationAddress = data.getStringExtra("address");
				// An empty or missing address counts as a failed location; otherwise the panel is
				// toggled through more(moreContainer) and the message is sent with an empty image
				// path.
				if (locationAddress != null && !locationAddress.equals("")) {
					more(moreContainer);
					sendLocationMessage(latitude, longitude, "", locationAddress);
				} else {
					Toast.makeText(this, "无法获取到您的位置信息！", Toast.LENGTH_SHORT).show();
					
				}
				// 重发消息
			} else if (requestCode == 5 || requestCode == 6
					|| requestCode == 7 || requestCode == 8) {
				// Without a position extra the previous static index is kept and that message is
				// resent.
				currentMsgIndex = data.getIntExtra("position", currentMsgIndex);
				resendMessage();

			} else if (requestCode == 14 || requestCode == 10) {
				currentMsgIndex = data.getIntExtra("position", currentMsgIndex);
				resendMessage();

			} else if (requestCode == 11) {
				// 粘贴
				if (!TextUtils.isEmpty(clipboardManager.getText())) {
					// Only clipboard text that starts with the image prefix written by the copy
					// action is handled; plain text is ignored here.
					String pasteText = clipboardManager.getText().toString();
					if (pasteText.startsWith("EASEMOBIMG")) {
						// 把图片前缀去掉，还原成正常的path
						sendImageMessage(pasteText.replace("EASEMOBIMG", ""));
					}

				}

			} else if (requestCode == 25) { 
				// 移入黑名单
				EMMessage deleteMsg = messageAdapter.getMessage(data.getIntExtra(
						"position", -1));
				// Blacklists the sender of the message at the given position.
				addToBlacklist(deleteMsg.getFrom());
				
			} else {
				// Any other request returning RESULT_OK refreshes the list and passes RESULT_OK
				// back when the conversation has messages; request 21 (group details) refreshes
				// even when it is empty.
				if (conversation.getMsgCount() > 0) {
					messageAdapter.refresh();
					setResult(RESULT_OK);
				} else if (requestCode == 21) {
					messageAdapter.refresh();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The send button branches on price: text without gift tags is sent free, otherwise its
		// pollen price is compared with the last known balance.
		if (id == R.id.btn_send) {// 点击发送按钮
			
			String s = sendEditText.getText().toString();  //聊天信息正文
			// countPollenTags also adds to pendingPollenAmount, which the branches below read and
			// then set back to 0 whatever the outcome.
			if (countPollenTags(s) == 0) {
				
				sendWithPollen(s,0);
				pendingPollenAmount = 0;
			}else {  //发送消息包含表情字符
				// Example: text [(T)] prices at 100; with pollBalance 150 it goes to
				// sendWithPollen with 100, with pollBalance 80 the user is sent to
				// BuyPollenActivity and the text stays in the box.
				if(pollBalance >= pendingPollenAmount) {
					sendWithPollen(s,pendingPollenAmount); //有价值则进入花粉发送
					pendingPollenAmount = 0;
				}else if(pollBalance < pendingPollenAmount) {//余额不足
					
					AppUtils.showToast("余额不足,请充值!");
					pendingPollenAmount = 0;
					startActivity(new Intent(ChatActivity.this, BuyPollenActivity.class));
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				}
			}
		}  else if (id == R.id.btn_take_picture) { // 点击照相图标
			takePicture();
		} else if (id == R.id.btn_picture) { // 点击图片图标
			pickImage();
		} else if (id == R.id.btn_location) { // 位置
			// Request 4: onActivityResult reads latitude, longitude and address from the map
			// result.
			startActivityForResult(new Intent(this, BaiduMapActivity.class), 4);
		} else if (id == R.id.iv_emoticons_normal) { // 点击显示表情框
			// Opening the face panel shows the more container with the face grid instead of the
			// button grid and hides the keyboard.
			moreContainer.setVisibility(View.VISIBLE);
			emoticonsNormalIcon.setVisibility(View.INVISIBLE);
			emoticonsCheckedIcon.setVisibility(View.VISIBLE);
			buttonContainer.setVisibility(View.GONE);
			faceContainer.setVisibility(View.VISIBLE);
			hideKeyboard();
		} else if (id == R.id.iv_emoticons_checked) { // 点击隐藏表情框
			emoticonsNormalIcon.setVisibility(View.VISIBLE);
			emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
			buttonContainer.setVisibility(View.VISIBLE);
			faceContainer.setVisibility(View.GONE);
			moreContainer.setVisibility(View.GONE);

		} else if (id == R.id.btn_video) {
			// 点击摄像图标
            Intent intent = new Intent(ChatActivity.this, ImageGridActivity.class);
            // Request 23: the chosen video's path and dur extras are read in onActivityResult.
            startActivityForResult(intent, 23);
		} else if (id == R.id.btn_file) {
			// 点击文件图标
			pickFile();
		} else if (id == R.id.btn_voice_call) {
	        // 点击语音通话图标
			if (!EMChatManager.getInstance().isConnected())
				Toast.makeText(this, "尚未连接至服务器，请稍后重试", Toast.LENGTH_SHORT).show();
			else {
				// Calls start only while the SDK reports a connection; nick and avatar are passed
				// only when both extras exist, otherwise both are empty strings.
				Intent intent = new Intent(ChatActivity.this, VoiceCallActivity.class);
				String nick="";
				String userImg="";
				if(getIntent().getStringExtra("nick")!=null&&getIntent().getStringExtra("userImg")!=null) {
					nick=getIntent().getStringExtra("nick");
					userImg=getIntent().getStringExtra("userImg"); 
				} 
				intent.putExtra("username", chatId)
						.putExtra("nick",nick).putExtra("userImg",userImg)
						.putExtra("isComingCall", false);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}

		}
	}
	
	/**
	 * 计算花粉金额
	 */
	private int countPollenTags(String s) {
    	Logger.log("发送的表情字符" + s);
    	
    	// Splits on both [ and ] and drops empty pieces, so [(B)]hi[(M)] yields (B), hi and (M);
    	// each piece adds the price of every tag it contains once.
    	String[] arr = s.split("[\\[\\]]");
     
        Logger.log("arr： " + arr.toString());
        Logger.log("聊天字符长度： " + arr.length);
        
        List<String> TEM = new ArrayList<String>();
        for(String str:arr){
            if(str != null && str.length() != 0)
                TEM.add(str);
        }
        
    
    	// Prices per tag: B 1000, P 500, G 50, T 100, Q 50, M 10, Z 1. They are added to
    	// pendingPollenAmount, so the return value includes what was already pending; from 0,
    	// [(B)][(Z)] returns 1001.
    	for (int i = 0; i < TEM.size(); i++) {
    		Logger.log("TEM =" + TEM.size() );
    		String str = TEM.get(i);
    		Logger.log("str： " + str);
    		Logger.log("totalPollean 金额" +pendingPollenAmount);
    		//判断是否是花粉
    		
    		if (str.contains("(B)")) {
    			Logger.log("10000花粉");
    			pendingPollenAmount += 1000;
    		}
    		if (str.contains("(P)")) {
    			Logger.log("5000花粉");
    			pendingPollenAmount += 500;
    		}	 				
    		
    		if (str.contains("(G)")) {
    			Logger.log("500花粉");
    			pendingPollenAmount += 50;
    		}	
    		if (str.contains("(T)")) {
    			Logger.log("1000花粉");
    			pendingPollenAmount += 100;
    		}	 				
    		
    		if (str.contains("(Q)")) {
    			Logger.log("500花粉");
    			pendingPollenAmount += 50;
    		}
    		if (str.contains("(M)")) {
    			Logger.log("100花粉");
    			pendingPollenAmount += 10;
    		}	 				
    		
    		if (str.contains("(Z)")) {
    			Logger.log("10花粉");
    			pendingPollenAmount += 1;
    		}

    	   	}
    	return pendingPollenAmount;
	}
	
	/**
	 * 拍照获取图片
	 */
	public void takePicture(){
		// Without external storage the camera is not started.
		if(!SdCardUtils.hasSdCard()) {
			Toast toast = Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照", Toast.LENGTH_SHORT);
			toast.show();
		}else {
			// The name is the current username plus the time in milliseconds under the SDK image
			// path; parent directories are created first so the camera can write there.
			cameraImageFile = new File(PathUtil.getInstance().getImagePath(),
					ShareApplication.getInstance().getUsername() + System.currentTimeMillis() + ".jpg");
			cameraImageFile.getParentFile().mkdirs();
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
					MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile)),
					18);
		}
	}
	
	
	/**
	 * 选择文件
	 */
	private void pickFile() {
		Intent intent;
		    // Below API 19 any openable file type can be chosen; from 19 on the picker lists only
		    // images in external media, which sendFileFromUri still sends as a file message.
		    if (Build.VERSION.SDK_INT < 19) {
		        intent = new Intent(Intent.ACTION_GET_CONTENT);
		        intent.setType("*/*");
		        intent.addCategory(Intent.CATEGORY_OPENABLE);
		    } else {
		        intent = new Intent(Intent.ACTION_PICK,
		                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		    }
		    startActivityForResult(intent, 24);
	}

	/**
	 * 选择图片
	 */
	public void pickImage() {
		Intent intent;
	    // Below API 19 a GET_CONTENT picker filtered to images is used, from 19 on ACTION_PICK
	    // over external images; the result comes back under request 19.
	    if (Build.VERSION.SDK_INT < 19) {
	        intent = new Intent(Intent.ACTION_GET_CONTENT);
	        intent.setType("image/*");
	    } else {
	        intent = new Intent(Intent.ACTION_PICK,
	                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	    }
	    startActivityForResult(intent, 19);	
	}

	
	/**
	 * 发送文本消息
	 * 
	 * @param content
	 *            message content
	 */
	final void sendTextMessage(String content) {
		// Empty content adds nothing and leaves the input box unchanged.
		if (content.length() > 0) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			// Every outgoing message carries the sender's avatar and nick from preferences, plus
			// the group avatar and name from the launching intent, with empty strings when absent.
			message.setAttribute("userImg",PrefUtils.getString("userImg"));
			message.setAttribute("nick",PrefUtils.getString("nick"));
			Logger.log("聊天");
			message.setAttribute("groupImg", getIntent().getStringExtra("groupImg")==null?"":getIntent().getStringExtra("groupImg"));
			Logger.log("聊天1");
			// groupName is filled only when both the groupImg and groupName extras exist.
			message.setAttribute("groupName", getIntent().getStringExtra("groupImg")==null||getIntent().getStringExtra("groupName")==null?"":getIntent().getStringExtra("groupName"));
			Logger.log("聊天2");
			// 如果是群聊，设置chattype,默认是单聊
			if (chatType == 2)
				message.setChatType(EMMessage.ChatType.GroupChat);
			
			TextMessageBody txtBody = new TextMessageBody(content);
			// 设置消息body
			message.addBody(txtBody);
			// 设置要发给谁,用户username或者群聊groupid
			message.setReceipt(chatId);
			// 把messgage加到conversation中
			conversation.addMessage(message);
			// The message is only added to the conversation here; the list is then refreshed and
			// scrolled to the end, and the input box cleared.
			messageAdapter.refresh();
			messageList.setSelection(messageList.getCount() - 1);
			sendEditText.setText("");

		}
	}
	
	/**
	 * 发送文本消息与花粉
	 * 
	 * @param text 消息内容
	 * @param totalPollean 花粉数量
	 */
	private void sendWithPollen(final String text, int totalPollean) {
		// Each send path refuses to message oneself by comparing chatId with the stored userid.
		if (chatId.equals(PrefUtils.getString("userid"))) {
			AppUtils.showToast("不能与自己聊天!");
		} else {
			
			Logger.log("totalPollean =" + totalPollean);
			// A zero price sends the text directly; any other price goes through the payment
			// request first.
			if( totalPollean != 0) {

			// The current time in milliseconds serves as the request number.
			String reqNumber = System.currentTimeMillis() + ""; // 交易流水号
			JSONObject jsonObject = new JSONObject();
			
				try {
					jsonObject.put("funid", "233");
					jsonObject.put("userId", PrefUtils.getString("userid"));
					jsonObject.put("toUserId", chatId);
					jsonObject.put("reqNumber", reqNumber);
					jsonObject.put("amount", totalPollean + "");
					jsonObject.put("actInfo",actInfo);
					Logger.log(jsonObject.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			

			Logger.logWithTag("yy", "jsonObject:" + jsonObject.toString());
			String paramStr = jsonObject.toString();
			HashMap params = ApiRequest.buildParams(paramStr, false);
			
			// POST to the payment address; PollenResponseListener is given the text, and this
			// method does not add it to the conversation itself. The request is queued under tag
			// 233, the same value as funid.
			com.android.volley.toolbox.q jor = new com.android.volley.toolbox.q(Request.Method.POST,
					AppConfig.PAY_ADDR + "Yang", params, new PollenResponseListener(ChatActivity.this,text),
					new PollenErrorListener(ChatActivity.this));			
			ShareApplication.getInstance().addToRequestQueue(jor, "233");
			
			} else {
				sendTextMessage(text);
			}
		}
	}
	/**
	 * 发送语音
	 * 
	 * @param filePath
	 * @param fileName
	 * @param length
	 * @param isResend
	 */
	private void sendVoiceMessage(String filePath, String fileName, String length,
			boolean isResend) {
		if (chatId.equals(PrefUtils.getString("userid"))) {
			AppUtils.showToast("不能与自己聊天!");
		} else {
			// A missing recording file returns without any message or toast.
			if (!(new File(filePath).exists())) {
				return;
			}
			try {
				final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
				message.setAttribute("userImg",PrefUtils.getString("userImg"));
				message.setAttribute("nick",PrefUtils.getString("nick"));
				message.setAttribute("groupImg", getIntent().getStringExtra("groupImg")==null?"":getIntent().getStringExtra("groupImg"));
				message.setAttribute("groupName", getIntent().getStringExtra("groupImg")==null||getIntent().getStringExtra("groupName")==null?"":getIntent().getStringExtra("groupName"));
				// 如果是群聊，设置chattype,默认是单聊
				if (chatType == 2)
					message.setChatType(EMMessage.ChatType.GroupChat);
				message.setReceipt(chatId);
				// length comes from Integer.toString in VoiceTouchListener; a parse failure is
				// caught below with everything else, and nothing is sent.
				int len = Integer.parseInt(length);
				
				VoiceMessageBody body = new VoiceMessageBody(new File(filePath), len);
				message.addBody(body);
				conversation.addMessage(message);
				messageAdapter.refresh();
				messageList.setSelection(messageList.getCount() - 1);
				// RESULT_OK tells the launching screen that the chat changed.
				setResult(RESULT_OK);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 发送图片
	 * 
	 * @param filePath
	 */
	private void sendImageMessage(String filePath) {
		if (chatId.equals(PrefUtils.getString("userid"))) {
			AppUtils.showToast("不能与自己聊天!");
		} else {
			String to = chatId;
			// create and add image message in view
			final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
			message.setAttribute("userImg",PrefUtils.getString("userImg"));
			message.setAttribute("nick",PrefUtils.getString("nick"));
			message.setAttribute("groupImg", getIntent().getStringExtra("groupImg")==null?"":getIntent().getStringExtra("groupImg"));
			message.setAttribute("groupName", getIntent().getStringExtra("groupImg")==null||getIntent().getStringExtra("groupName")==null?"":getIntent().getStringExtra("groupName"));
			// 如果是群聊，设置chattype,默认是单聊
			if (chatType == 2)
				message.setChatType(EMMessage.ChatType.GroupChat);

			message.setReceipt(to);
			ImageMessageBody body = new ImageMessageBody(new File(filePath));
			message.addBody(body);
			conversation.addMessage(message);

			// The adapter is attached to the list again before the refresh and the scroll to the
			// last item.
			messageList.setAdapter(messageAdapter);
			messageAdapter.refresh();
			messageList.setSelection(messageList.getCount() - 1);
			setResult(RESULT_OK);
		}
	}

	/**
	 * 发送视频
	 * 
	 * @param filePath
	 * @param thPath
	 * @param length
	 */
	private void sendVideoMessage(String filePath, String thPath, int length) {
		
		
		if (chatId.equals(PrefUtils.getString("userid"))) {
			AppUtils.showToast("不能与自己聊天!");
		} else {
			File videoFile = new File(filePath);
			if (!videoFile.exists()) {
				return;
			}
			try {
				EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VIDEO);
				message.setAttribute("userImg",PrefUtils.getString("userImg"));
				message.setAttribute("nick",PrefUtils.getString("nick"));
				message.setAttribute("groupImg", getIntent().getStringExtra("groupImg")==null?"":getIntent().getStringExtra("groupImg"));
				message.setAttribute("groupName", getIntent().getStringExtra("groupImg")==null||getIntent().getStringExtra("groupName")==null?"":getIntent().getStringExtra("groupName"));
				// 如果是群聊，设置chattype,默认是单聊
				if (chatType == 2)
					message.setChatType(EMMessage.ChatType.GroupChat);

				message.setReceipt(chatId);

				// The body takes the video file, the thumbnail path, the length and the file size
				// in bytes.
				VideoMessageBody body = new VideoMessageBody(videoFile, thPath, length,
						videoFile.length());
				message.addBody(body);
				conversation.addMessage(message);
				messageList.setAdapter(messageAdapter);

				messageAdapter.refresh();
				messageList.setSelection(messageList.getCount() - 1);
				setResult(RESULT_OK);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 根据图库图片uri发送图片
	 * 
	 * @param uri
	 */
	private void sendImageFromUri(Uri uri) {
		if (chatId.equals(PrefUtils.getString("userid"))) {
			AppUtils.showToast("不能与自己聊天!");
		} else {
			// No projection is given; the path is read from the _data column of the first row, and
			// the cursor is closed even if reading fails.
			Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
			if (cursor != null) {
				String filePath;
				try {
					cursor.moveToFirst();
					filePath = cursor.getString(cursor.getColumnIndex("_data"));
				} finally {
					cursor.close();
				}

				// A null path, or the literal text null, shows a centered image-not-found toast.
				if (filePath != null && !filePath.equals("null")) {
					sendImageMessage(filePath);
				} else {
					Toast toast = Toast.makeText(ChatActivity.this, "找不到图片", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			} else {
				// Without a cursor the URI path is tried as a plain file path.
				File file = new File(uri.getPath());
				if (!file.exists()) {
					Toast toast = Toast.makeText(ChatActivity.this, "找不到图片", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				} else {
					sendImageMessage(file.getAbsolutePath());
				}
			}
		}
	}

	/**
	 * 发送位置信息
	 * 
	 * @param latitude
	 * @param longitude
	 * @param imagePath
	 * @param address
	 */
	private void sendLocationMessage(double latitude, double longitude, String imagePath,
			String address) {
		if (chatId.equals(PrefUtils.getString("userid"))) {
			AppUtils.showToast("不能与自己聊天!");
		} else {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
			message.setAttribute("userImg",PrefUtils.getString("userImg"));
			message.setAttribute("nick",PrefUtils.getString("nick"));
			message.setAttribute("groupImg", getIntent().getStringExtra("groupImg")==null?"":getIntent().getStringExtra("groupImg"));
			message.setAttribute("groupName", getIntent().getStringExtra("groupImg")==null||getIntent().getStringExtra("groupName")==null?"":getIntent().getStringExtra("groupName"));
			// 如果是群聊，设置chattype,默认是单聊
			if (chatType == 2)
				message.setChatType(EMMessage.ChatType.GroupChat);

			// Latitude and longitude are stored with the address; imagePath is not part of the
			// body.
			LocationMessageBody locBody = new LocationMessageBody(address, latitude, longitude);
			message.addBody(locBody);
			message.setReceipt(chatId);
			conversation.addMessage(message);
			messageList.setAdapter(messageAdapter);

			messageAdapter.notifyDataSetChanged();
			messageList.setSelection(messageList.getCount() - 1);
			setResult(RESULT_OK);
		}

	}

	/**
	 * 根据uri发送文件
	 * 
	 * @param uri
	 */
	private void sendFileFromUri(Uri uri) {
		if (chatId.equals(PrefUtils.getString("userid"))) {
			AppUtils.showToast("不能与自己聊天!");
		} else {
			String filePath = null;
			// content URIs resolve to a path through the _data column, file URIs use their own
			// path, and any other scheme leaves filePath null so the not-found toast is shown.
			if ("content".equalsIgnoreCase(uri.getScheme())) {
				String[] projection = { "_data" };
				Cursor cursor = null;

				try {
					cursor = getContentResolver().query(uri, projection, null,
							null, null);
					int column_index = cursor.getColumnIndexOrThrow("_data");
					if (cursor.moveToFirst()) {
						filePath = cursor.getString(column_index);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null)
						cursor.close();
				}

			} else if ("file".equalsIgnoreCase(uri.getScheme())) {
				filePath = uri.getPath();
			}
			File file = filePath == null ? null : new File(filePath);
			if (file == null || !file.exists()) {
				Toast.makeText(getApplicationContext(), "文件不存在", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// The limit is 10 * 1024 * 1024 = 10485760 bytes; a file of exactly that size is still
			// sent.
			if (file.length() > 10 * 1024 * 1024) {
				Toast.makeText(getApplicationContext(), "文件不能大于10M", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// 创建一个文件消息
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.FILE);
			message.setAttribute("userImg",PrefUtils.getString("userImg"));
			message.setAttribute("nick",PrefUtils.getString("nick"));
			message.setAttribute("groupImg", getIntent().getStringExtra("groupImg")==null?"":getIntent().getStringExtra("groupImg"));
			message.setAttribute("groupName", getIntent().getStringExtra("groupImg")==null||getIntent().getStringExtra("groupName")==null?"":getIntent().getStringExtra("groupName"));
			// 如果是群聊，设置chattype,默认是单聊
			if (chatType == 2)
				message.setChatType(EMMessage.ChatType.GroupChat);

			message.setReceipt(chatId);
			// add message body
			NormalFileMessageBody body = new NormalFileMessageBody(new File(filePath));
			message.addBody(body);
			conversation.addMessage(message);
			messageList.setAdapter(messageAdapter);
			messageAdapter.refresh();
			messageList.setSelection(messageList.getCount() - 1);
			setResult(RESULT_OK);
		}
	}

	/**
	 * 重发消息
	 */
	private void resendMessage() {
		EMMessage msg = null;
		// Looks the message up in the conversation by currentMsgIndex, sets its status back to
		// CREATE and re-applies the sender attributes from current preferences and intent before
		// the refresh.
		msg = conversation.getMessage(currentMsgIndex);
		msg.status = EMMessage.Status.CREATE;
		msg.setAttribute("userImg",PrefUtils.getString("userImg"));
		msg.setAttribute("nick",PrefUtils.getString("nick"));
		msg.setAttribute("groupImg", getIntent().getStringExtra("groupImg")==null?"":getIntent().getStringExtra("groupImg"));
		msg.setAttribute("groupName", getIntent().getStringExtra("groupImg")==null||getIntent().getStringExtra("groupName")==null?"":getIntent().getStringExtra("groupName"));
		messageAdapter.refresh();
		// Scrolls to the resent message.
		messageList.setSelection(currentMsgIndex);
	}

	/**
	 * 显示语音图标按钮
	 * 
	 * @param view
	 */
	public void setModeVoice(View view) {
		// Voice mode hides the keyboard, text box, panels and send button, and shows the
		// press-to-speak button with the keyboard toggle.
		hideKeyboard();
		editTextLayout.setVisibility(View.GONE);
		moreContainer.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		setModeKeyboardButton.setVisibility(View.VISIBLE);
		sendButton.setVisibility(View.GONE);
		moreButton.setVisibility(View.VISIBLE);
		pressToSpeakButton.setVisibility(View.VISIBLE);
		emoticonsNormalIcon.setVisibility(View.VISIBLE);
		emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
		buttonContainer.setVisibility(View.VISIBLE);
		faceContainer.setVisibility(View.GONE);
	}

	/**
	 * 显示键盘图标
	 * 
	 * @param view
	 */
	public void setModeKeyboard(View view) {
		editTextLayout.setVisibility(View.VISIBLE);
		moreContainer.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		setModeVoiceButton.setVisibility(View.VISIBLE);
		sendEditText.requestFocus();
		pressToSpeakButton.setVisibility(View.GONE);
		// The send button shows only when text exists; otherwise the more button takes its place.
		if (TextUtils.isEmpty(sendEditText.getText())) {
			moreButton.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);
		} else {
			moreButton.setVisibility(View.GONE);
			sendButton.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 点击清空聊天记录
	 * 
	 * @param view
	 */
	public void emptyHistory(View view) {
		// Request 2: a RESULT_OK answer clears the whole conversation in onActivityResult.
		Intent intent = new Intent(this, AlertDialog.class);
		intent.putExtra("titleIsCancel", true);
		intent.putExtra("msg", "是否清空所有聊天记录");
		intent.putExtra("cancel", true);
		startActivityForResult(intent, 2);
	}

	/**
	 * 点击进入群组详情
	 * 
	 * @param view
	 */
	public void toGroupDetails(View view) {
		// Request 21: on return the list is refreshed even if the conversation is empty.
		startActivityForResult((new Intent(this, GroupMembersMeActivity.class).putExtra("groupId", chatId)),
				21);
	}

	/**
	 * 显示或隐藏图标按钮页
	 * 
	 * @param view
	 */
	public void more(View view) {
		// Three cases: a hidden panel opens on the button grid; an open panel showing faces
		// switches to the button grid; an open panel showing buttons closes.
		if (moreContainer.getVisibility() == View.GONE) {
			System.out.println("more gone");
			hideKeyboard();
			moreContainer.setVisibility(View.VISIBLE);
			buttonContainer.setVisibility(View.VISIBLE);
			faceContainer.setVisibility(View.GONE);
		} else {
			if (faceContainer.getVisibility() == View.VISIBLE) {
				faceContainer.setVisibility(View.GONE);
				buttonContainer.setVisibility(View.VISIBLE);
				emoticonsNormalIcon.setVisibility(View.VISIBLE);
				emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
			} else {
				moreContainer.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * 点击文字输入框
	 * 
	 * @param v
	 */
	public void editClick(View v) {
		// Tapping the text box scrolls to the newest message and closes the panel.
		messageList.setSelection(messageList.getCount() - 1);
		if (moreContainer.getVisibility() == View.VISIBLE) {
			moreContainer.setVisibility(View.GONE);
			emoticonsNormalIcon.setVisibility(View.VISIBLE);
			emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * 按住说话listener
	 * 
	 */
	class VoiceTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// A recording lasts from ACTION_DOWN to ACTION_UP; each way it ends hides the
			// recording view and releases the wake lock.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!SdCardUtils.hasSdCard()) {
					Toast.makeText(ChatActivity.this, "发送语音需要sdcard支持！", Toast.LENGTH_SHORT)
							.show();
					return false;
				}
				try {
					v.setPressed(true);
					wakeLock.acquire();
					// Stops a voice message that is playing before recording starts.
					if (VoicePlayer.isPlaying)
						VoicePlayer.currentPlayer.stopPlaying();
					recordingContainer.setVisibility(View.VISIBLE);
					recordingHint.setText(getString(R.string.move_up_to_cancel));
					recordingHint.setBackgroundColor(Color.TRANSPARENT);
					voiceRecorder.startRecording(null, chatId, getApplicationContext());
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					v.setPressed(false);
					if (wakeLock.isHeld())
						wakeLock.release();
					if (voiceRecorder != null)
						voiceRecorder.discardRecording();
					recordingContainer.setVisibility(View.INVISIBLE);
					Toast.makeText(ChatActivity.this, R.string.recoding_fail, Toast.LENGTH_SHORT)
							.show();
					// Returning false after a failed start means this view gets no further events
					// of the gesture.
					return false;
				}
			case MotionEvent.ACTION_MOVE: {
				// A negative y means the finger is above the button's top edge, and releasing
				// there cancels.
				if (event.getY() < 0) {
					recordingHint.setText(getString(R.string.release_to_cancel));
					recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
				} else {
					recordingHint.setText(getString(R.string.move_up_to_cancel));
					recordingHint.setBackgroundColor(Color.TRANSPARENT);
				}
				return true;
			}
			case MotionEvent.ACTION_UP:
				v.setPressed(false);
				recordingContainer.setVisibility(View.INVISIBLE);
				if (wakeLock.isHeld())
					wakeLock.release();
				if (event.getY() < 0) {
					// discard the recorded audio.
					voiceRecorder.discardRecording();
				} else {
					// stop recording and send voice file
					try {
						// A length of 0 or less counts as too short and sends nothing.
						int length = voiceRecorder.stopRecoding();
						if (length > 0) {
							sendVoiceMessage(voiceRecorder.getVoiceFilePath(),
									voiceRecorder.getVoiceFileName(chatId),
									Integer.toString(length), false);
						} else {
							Toast.makeText(getApplicationContext(), "录音时间太短", Toast.LENGTH_SHORT)
									.show();
						}

					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(ChatActivity.this, "发送失败，请检测服务器是否连接",
								Toast.LENGTH_SHORT).show();
					}

				}
				return true;
			// Other actions, such as cancel, throw the recording away.
			default:
				recordingContainer.setVisibility(View.INVISIBLE);
				if (wakeLock.isHeld())
					wakeLock.release();
				if (voiceRecorder != null)
					voiceRecorder.discardRecording();
				return false;
			}

		}
	}

	/**
	 * 消息广播接收者
	 * 
	 */
	private class NewMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// For group messages the sender is replaced by the group id from getTo, so the
			// comparison with chatId works for both chat types.
			String username = intent.getStringExtra("from");
			
			String msgId = intent.getStringExtra("msgid");
			EMMessage message = EMChatManager.getInstance().getMessage(msgId);
			if (message.getChatType() == EMMessage.ChatType.GroupChat) {
				username = message.getTo();
			}
			// Messages for other conversations are not aborted and may reach lower-priority
			// receivers; only those marked notify become a notification chosen by actType 0 to 3.
			if (!username.equals(chatId)) {
				// 消息不是发给当前会话
				try {
					if ("notify".equals(message.getStringAttribute("notify"))) {
						Bundle bundle = new Bundle();
						bundle.putString("actId", message.getStringAttribute("actId"));
						
						bundle.putString("userId", message.getStringAttribute("userId"));
						
						bundle.putString("actType", message.getStringAttribute("actType"));
						AppUtils.showToast("home:" + "+type:" +message.getStringAttribute("actType"));
						
						// actType 0 and 1 show the same confirmation text, 2 and 3 announce an
						// application to a date or an activity, and any other value shows only the
						// toast.
						if ("0".equals(message.getStringAttribute("actType"))) {
							NotificationUtils.showNotification(ChatActivity.this,
									R.drawable.ic_launcher, "你的申请被确认","请注意查看" ,
									bundle,
									MyPublicationNewActivity.class);
						}  
						
						else if ("1".equals(message.getStringAttribute("actType"))) {
							
							NotificationUtils.showNotification(ChatActivity.this,
									R.drawable.ic_launcher, "你的申请被确认","请注意查看" ,
									bundle,
									MyPublicationNewActivity.class);
						}
						else if ("2".equals(message.getStringAttribute("actType"))) {
							NotificationUtils.showNotification(ChatActivity.this,
									R.drawable.ic_launcher, "你发起的约会被申请", "请点击查看",
									bundle,
									MyPublicationNewActivity.class);
						}
						
						else if ("3".equals(message.getStringAttribute("actType"))) {
							NotificationUtils.showNotification(ChatActivity.this,
									R.drawable.ic_launcher, "你发起的活动被申请", "请点击查看",
									bundle,
									MyPublicationNewActivity.class);
						}
					}
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
				
			} else {
				messageAdapter.refresh();
				messageList.setSelection(messageList.getCount() - 1);
				// Stops the ordered broadcast so lower-priority receivers don't handle a message
				// already shown here.
				abortBroadcast();
				
				//红包礼物
				if(message.getType() == EMMessage.Type.TXT) {
					handleReceivedGift(message);
				}
				
				
			}
		}
	}
	
	
	
	private void handleReceivedGift(EMMessage message) {
			
		// Counts each exact tag form, such as [(B)], and plays one animation per occurrence;
		// matchCount is reset after each count because countTag adds to it.
		if (message.getType() == EMMessage.Type.TXT) {
			String textMess = ((TextMessageBody) message.getBody()).getMessage();			

			Logger.log("textMess:" + textMess);

			// The B count relies on matchCount already being 0, which the reset at the end of the
			// previous call keeps true.
			bCount = countTag(textMess,"B");
			for (int i = 0; i < bCount; i++) {
				
				showGiftAnimation(R.drawable.ee_7);
				
			}
			
			matchCount = 0;  //归零
			pCount = countTag(textMess,"P");
			for (int i = 0; i < pCount; i++) {
				
				showGiftAnimation(R.drawable.ee_6);
				
			}
			
			matchCount = 0;  //归零
			gCount = countTag(textMess,"G");
			for (int i = 0; i < gCount; i++) {
				
				showGiftAnimation(R.drawable.ee_5);
				
			}			
			
			
			matchCount = 0;  //归零
			tCount = countTag(textMess,"T");
			for (int i = 0; i < tCount; i++) {
				
				showGiftAnimation(R.drawable.ee_4);
				
			}
			
			matchCount = 0;  //归零
			qCount = countTag(textMess,"Q");
			for (int i = 0; i < qCount; i++) {
				
				showGiftAnimation(R.drawable.ee_3);
				
			}
			
			
			matchCount = 0;  //归零
			mCount = countTag(textMess,"M");
			for (int i = 0; i < mCount; i++) {
				
				showGiftAnimation(R.drawable.ee_2);
				
			}
			
			matchCount = 0;  //归零
			zCount = countTag(textMess,"Z");
			for (int i = 0; i < zCount; i++) {
				
				showGiftAnimation(R.drawable.ee_1);
				
			}
			
			matchCount = 0;  //归零
			
			// Receiver values: Z 10, M 100, Q 500, T 1000, G 500, P 5000, B 10000; one [(B)] gives
			// 10000.
			totalValue = zCount * 10 + mCount * 100 + qCount * 500 + tCount * 1000 + gCount * 500 + pCount * 5000 + bCount * 10000 ;
	
			Logger.log("a:" + zCount);
			Logger.log("b:" + mCount);
			Logger.log("c:" + qCount);
			Logger.log("d:" + tCount);
			Logger.log("e:" + gCount);
			Logger.log("f:" + pCount);
			Logger.log("g:" + bCount);
			
			Logger.log("totalValue:" +  totalValue);
			
			if (totalValue > 0) {
				// The amount shown is totalValue * 0.9 / 10.0, so 10000 shows 900.0 and a single
				// [(Z)] shows 0.9.
				showRewardToast("对方赠送给你：" + totalValue * 0.9 / 10.0 + "元");
			}
			
			// All counters return to 0 so the next message starts from zero.
			totalValue = 0;
			zCount = 0;
			mCount = 0;
			qCount = 0;
			tCount = 0;
			gCount = 0;
			pCount = 0;
			bCount = 0;

		}
		
		
		
	}
	
	/**
	 * 随机产生礼物动画的横向偏移
	 * 
	 * @return 左边距
	 */
	private float randomAnimOffset() {
		// Returns a left margin: with first fraction r, if width*r - width < -100 (r below 1 -
		// 100/width) a second random fraction of the width is used, otherwise width - 100. With
		// width 1080, r 0.5 gives a random margin, r 0.95 gives 980.
		int width = AppUtils.getScreenWidth(getApplicationContext());
		Random random = new Random();
		float a = 0;
		if(width*random.nextFloat()-width<-100) {
			a=width * random.nextFloat();
		}else {
			a=width-100;
		}
		return a;
	}
	
	//次数
	private int countTag(String str,String rex) {

		// Counts by removing the first [(rex)] and recursing while one remains; the count lives in
		// matchCount, not the inner call's return, so [(M)]hi[(M)] gives 2 only if matchCount was
		// 0 before. rex goes into the regex unescaped, so it has to hold no regex characters.
		if (str.contains("[(" + rex + ")]")) {

			// 将匹配的pattern变成""
			String str1 = str.replaceFirst("\\[\\(" + rex + "\\)\\]", "");

			matchCount++;
			if (str1.contains("[(" + rex + ")]")) {				
				countTag(str1,rex);
			} 	
		}
		
		return matchCount;		
		
		
	}
	
	
	
	/***
	 * 动画显示成功领取
	 */

	private void showRewardToast(String string) {
		 // Inserts the reward image in front of the text in the toast's default view, which is
		 // cast to LinearLayout.
		 Toast toast = Toast.makeText(getApplicationContext(), string, Toast.LENGTH_LONG);
		 toast.setGravity(Gravity.CENTER, 0, 0);
		 LinearLayout toastLayout = (LinearLayout) toast.getView();
	     ImageView image = new ImageView(getApplicationContext());
	     image.setImageResource(R.drawable.customimg1);
	     toastLayout.addView(image, 0);
	     toast.show();
	}

	/***
	 *  切换礼物显示
	 * @param gift 礼物标记
	 */
	private void showGiftAnimation(int gift) {
        final RelativeLayout.LayoutParams p;
        final ImageView v;
        v = new ImageView(getApplicationContext());
        
        // Each gift view gets an id from the product of two random fractions times 1500000, so a
        // value from 0 to 1499999.
        v.setId((int) (new Random().nextFloat() * new Random().nextFloat() * 1500000));
        // A 100 by 100 pixel image on the bottom edge of the root layout, shifted right by
        // randomAnimOffset.
        p = new RelativeLayout.LayoutParams(100, 100);
        p.addRule((RelativeLayout.ALIGN_PARENT_BOTTOM));
        p.setMargins((int) randomAnimOffset(), 0, 0, 0);
        rootLayout.addView(v, p);
        v.setLayoutParams(p);
        v.setImageResource(gift);
        // 加载动画资源文件
        Logger.log("addAnimation1:");
        Logger.log("v:" + v.getHeight());
        Logger.log("v:" + v.getWidth());
        // The gift runs custom_animation while the message list plays shake_windows at the same
        // time.
        Animation mRotateAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.custom_animation);
            Logger.log("addAnimation2:");
        // 开始动画
            v.startAnimation(mRotateAnim);
            Logger.log("addAnimation3:");
          	//设置动画  
            Animation shakeAnimation = 
    			AnimationUtils.loadAnimation(getApplicationContext(),R.anim.shake_windows);  
    		//开始动画  
            messageList.startAnimation(shakeAnimation);        
	}

	/**
	 * 消息回执BroadcastReceiver
	 */
	private BroadcastReceiver ackReceiver = new AckReceiver(this);


	private class ListScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView arg0, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// Loads older messages only when the list rests with its first row visible, no
				// load is marked running and history has not run out.
				if (arg0.getFirstVisiblePosition() == 0 && !loadingMore && hasMoreHistory) {
					loadMoreProgress.setVisibility(View.VISIBLE); //自定义加载条,适合混色背景
					List<EMMessage> msgs;
					try {
						// Older messages are read before the id of the adapter's first message,
						// with separate loaders for one-to-one and group chats; any failure hides
						// the progress bar and stops.
						if (chatType == 1) {
							msgs = conversation.loadMoreMsgFromDB(messageAdapter.getMessage(0).getMsgId(),
									pageSize);
						} else {
							msgs = conversation.loadMoreGroupMsgFromDB(messageAdapter.getMessage(0).getMsgId(), pageSize);
						
						}
					} catch (Exception e1) {
						loadMoreProgress.setVisibility(View.GONE);
						return;
					}
					try {
						// Pauses 300 ms on the thread running this callback before the list is
						// updated.
						Thread.sleep(300);
					} catch (InterruptedException e) {
					}
					if (msgs.size() != 0) {
						messageAdapter.notifyDataSetChanged();
						// Selecting the last of the loaded messages keeps the view near where it
						// was, e.g. 20 loaded selects position 19.
						messageList.setSelection(msgs.size() - 1);
                          //本次加载不足20条，说明没有更多历史消息
                          if(msgs.size()!=20){
                              hasMoreHistory = false;
                           }

					} else {
						hasMoreHistory = false;
					}
					
					loadMoreProgress.setVisibility(View.GONE);
					loadingMore=false;

				}
				break;

			default:
				break;
			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {
		}
	}

	/**
	 * Builds the names ee_1 to ee_count; with 42 they run from ee_1 to ee_42.
	 */
	public List generateExpressionNames(int count) {
		List names = new ArrayList();
		for (int i = 1; i <= count; i++) {
			names.add("ee_" + i);
		}
		return names;
	}

	/**
	 * 送达回执BroadcastReceiver
	 */
	private BroadcastReceiver deliveryAckReceiver = new DeliveryAckReceiver(this);

	/**
	 * 显示页
	 * 
	 * @param page
	 * @param chatModel
	 * @return
	 */
	private View createExpressionPage(int page,int chatModel) {
		// In chat type 1 the pages hold names 0-19, 20-39 and 40 to the end (2 of 42); in other
		// types page 1 holds 0-19, page 2 holds 20-34 and page 3 has no expressions. Every page
		// ends with the delete_expression entry.
		View view = View.inflate(this, R.layout.expression_gridview, null);
		ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
		List list = new ArrayList();
		
		Logger.log("聊天模式= " + chatModel);
		if (chatModel == 1) {
			Logger.log("聊天模式= " + chatModel);
			list = new ArrayList();
			if (page == 1) {
				list.addAll(expressionNames.subList(0, 20));
			} else if (page == 2) {
				list.addAll(expressionNames.subList(20, 40));
			} else if (page == 3) {
				list.addAll(expressionNames.subList(40, expressionNames.size()));
				
			}
			list.add("delete_expression");
		}else {
			Logger.log("聊天模式= " + chatModel);
			list = new ArrayList();
			if (page == 1) {
				list.addAll(expressionNames.subList(0, 20));
			} else if (page == 2) {
				list.addAll(expressionNames.subList(20, 35));
			}
			list.add("delete_expression");
		}
		
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, page,list,chatModel,"0");
		gv.setAdapter(expressionAdapter);
		gv.setOnItemClickListener(new ExpressionItemListener(this,expressionAdapter));
		return view;
	}

	class GroupChangeListener2 extends GroupReomveListener {
		@Override
		public void onUserRemoved(final String groupId, String groupName) {
			// runOnUiThread runs each task on the main thread whatever thread the SDK calls from.
			runOnUiThread(new UserRemovedTask(this, groupId));
		}

		@Override
		public void onGroupDestroy(final String groupId, String groupName) {
			// 群被解散
			runOnUiThread(new GroupDestroyTask(this,groupId));
		}

	}

	@Override
	protected void onDestroy() {
		// Clears the static instance, removes the group listener and unregisters the receivers;
		// exceptions from unregistering are ignored.
		super.onDestroy();
		instance = null;

		EMGroupManager.getInstance().removeGroupChangeListener(groupChangeListener);
		try {
			unregisterReceiver(newMessageReceiver);
			newMessageReceiver = null;
		} catch (Exception e) {
		}
		try {
			unregisterReceiver(ackReceiver);
			ackReceiver = null;
			unregisterReceiver(deliveryAckReceiver);
			deliveryAckReceiver = null;
		} catch (Exception e) {
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes on every return to the screen so messages added while away are shown.
		messageAdapter.refresh();
	}
 
	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen releases the wake lock, stops voice playback and discards an
		// unfinished recording.
		if (wakeLock.isHeld())
			wakeLock.release();
		if (VoicePlayer.isPlaying && VoicePlayer.currentPlayer != null)
			VoicePlayer.currentPlayer.stopPlaying();
		try {
			if(voiceRecorder.isRecording()) {
				voiceRecorder.discardRecording();
				recordingContainer.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
		}
	
	}

	/**
	 * 隐藏软件盘
	 */
	final void hideKeyboard() {
		// Hides the keyboard only when a view has focus, since its window token is needed, and
		// skips the call when the window's soft input mode equals the hidden state.
		if(getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if(getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 移入黑名单
	 * 
	 * @param username
	 */
	private void addToBlacklist(String username) {
		try {
			// Shows a success or failure toast depending on whether the SDK throws.
			EMContactManager.getInstance().addUserToBlackList(username, true);
			Toast.makeText(getApplicationContext(), "移入黑名单成功", Toast.LENGTH_SHORT).show();
		} catch (EaseMobException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "移入黑名单失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	// 点击返回图标的listener
	public void back(View view) {
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}
	
	/**
	 * 覆盖手机返回键
	 */
	@Override
	public void onBackPressed() {
		// Back first closes the panel; only a second press leaves the screen.
		if (moreContainer.getVisibility() == View.VISIBLE) {
			moreContainer.setVisibility(View.GONE);
			emoticonsNormalIcon.setVisibility(View.VISIBLE);
			emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
		} else {
			super.onBackPressed();
		}

	}

	/**
	 * 同一会话沿用当前页面，否则重新打开
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		// A chatType other than 1 takes the groupId extra, as in initData.
		String username = intent.getIntExtra("chatType", 1) != 1 ? intent.getStringExtra("groupId") : intent.getStringExtra("userId");
		// The same userId or groupId reuses this activity. Any other id finishes it and starts a new one with
		// the intent.
		if (chatId.equals(username)) {
			super.onNewIntent(intent);
		} else {
			finish();
			startActivity(intent);
		}
	}

	/**
	 * 获取聊天Id
	 * 
	 * @return
	 */
	public String getChatId() {
		return chatId;
	}

	/**
	 * 监听点击物理全返回按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;

		// With the more panel hidden, the back key is consumed on ACTION_DOWN and finishes with the slide-out animation.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& moreContainer.getVisibility() != View.VISIBLE) {
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			
			result = true;
		} else {
			// Other keys, and back while the panel is open, go to the default handling.
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	
	}



	@Override
	public void onResponse(int type, String response) {
		JSONObject jsonStr ;
		// Type 1 carries the balance and type 2 the payment result; both post to uiHandler instead
		// of touching views here.
		switch (type) {
		case 1:
			try {		
				jsonStr = new JSONObject(response);
				String flag = jsonStr.optString("flag", "");
				Logger.log("flag=" +flag);
				String msg = jsonStr.optString("msg","");
				if(flag.equals("1")) { 
					String pollUseable = jsonStr.optString("pollUseable","");
		            Logger.log("可用花粉数量"+pollUseable);
					// A missing or non-numeric pollUseable throws NumberFormatException, which is
					// caught below and leaves pollBalance unchanged.
					pollBalance = Integer.parseInt(pollUseable);
					//余额 
					Logger.log("pollNum=" +pollBalance);
					
					Message msgObj = uiHandler.obtainMessage();
					msgObj.what = 102;
					uiHandler.sendMessage(msgObj);
					
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			break;
		
		case 2:
			try {
				jsonStr = new JSONObject(response);
				String flag = jsonStr.optString("flag", "");
				Logger.log("flag=" +flag);
				String msg = jsonStr.optString("msg","");
				// Flag 1 posts 105, a msg of 余额不足 posts 104, and any other failure posts nothing.
				if(flag.equals("1")) { 
					Message msgObj2 = uiHandler.obtainMessage();
					msgObj2.what = 105;
					uiHandler.sendMessage(msgObj2);
			
				} else if(("余额不足").equals(msg)) {   //余额不足
					Message msgObj1 = uiHandler.obtainMessage();
					msgObj1.what = 104;
					uiHandler.sendMessage(msgObj1);
				
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			Logger.log("response =" + response);
			
			break;

		default:
			break;
	
	}
	}

	@Override
	public void onError(int type, Exception e) {
		
	}
	
}
