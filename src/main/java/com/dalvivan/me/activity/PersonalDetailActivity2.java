/*
 * Loads one user's profile from the server and fills a scrolling page with it: contact numbers,
 * level, need amount, mood, album, fans, chat messages and a video. Each server call is sent with
 * a request code, and onResponse turns the reply into a numbered message for the handler. The
 * handler then calls the matching method on the activity, for example parseDetailResponse, which
 * passes the parsed profile to fillUserInfo. Contact and blacklist calls to the chat SDK run on
 * separate threads and report back through the same handler. Several fields carry state between
 * these steps: responseData holds the last parsed reply, personalInfo holds the profile, and
 * pendingContent keeps the friend-request text until the contact request is sent.
 */
package com.dalvivan.me.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.adapter.AlbumImageAdapter;
import com.dalvivan.me.adapter.ChatMessageAdapter;
import com.dalvivan.me.adapter.FilterAdapter;
import com.dalvivan.me.adapter.FollowerListAdapter;
import com.dalvivan.me.adapter.MoodAdapter;
import com.dalvivan.me.application.ShareApplication;
import com.dalvivan.me.chat.ChatActivity;
import com.dalvivan.me.customview.CustomStrokeTextView;
import com.dalvivan.me.view.MyListView;
import com.dalvivan.me.customview.MyRoundImageView;
import com.dalvivan.me.image.BackgroundImageLoader;
import com.dalvivan.me.bean.LocationItem;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.model.PerInfo;
import com.dalvivan.me.model.ChatVideoResponse;
import com.dalvivan.me.utils.ApiRequest;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.DensityUtils;
import com.dalvivan.me.utils.EmojiUtils;
import com.dalvivan.me.utils.ImageLoaderHelper;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.ProgressDialogManager;
import com.dalvivan.me.utils.impl.BaseReqActivity;
import com.dalvivan.net.ResponseListener;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for the views wired in initViews and for the refresh and
 * dialog buttons. It is also the ResponseListener passed to every requestAsync call, so every
 * queued reply returns to onResponse with the request code it was sent with.
 */
public class PersonalDetailActivity2 extends BaseReqActivity implements View.OnClickListener, ResponseListener{

    private static String TAG = "PersonalDetailActivity2";
    /**
     * Points at the most recently created or resumed instance. loadData does nothing while it is
     * null. onDestroy clears it only when it still points at the instance being destroyed, so a
     * newer instance keeps its registration.
     */
    public static PersonalDetailActivity2 activeInstance = null;
	TextView moodText;
	TextView idText;
	PopupWindow popupWindow;
	/**
	 * Stays empty unless the activity is opened with a MoodItem extra. When it is not empty, the
	 * chat button closes this screen instead of opening a new chat.
	 */
	private String sourceId = "";
	RelativeLayout mainLayout;
	RelativeLayout chatLayout;
	RelativeLayout sendPresentLayout;
	RelativeLayout addFriendLayout;
	RelativeLayout blacklistLayout;
	LinearLayout bottomLayout;
	LinearLayout funsSendLayout;
	LinearLayout albumLayout;
	LinearLayout moodLayout;
	RelativeLayout refreshLayout;
    TextView shapeText;
    TextView cityText;
    TextView statusText;
    TextView themeText;
    TextView amountText,contentText,funsNumText,levelTipText,beFunsText;
    TextView objectText;
    MyRoundImageView userImage;
    TextView userNameText;
    TextView editButton;
    GridView followersGrid;
    GridView albumGrid;
    GridView moodGrid;
    LinearLayout datingLayout;
    LinearLayout funsLayout;
    /**
     * Holds the last parsed reply for request codes 0, 1 and 2. The follow and cancel-follow
     * replies overwrite it too, so parseDetailResponse must run from the message posted right
     * after a detail reply is stored.
     */
    ChatVideoResponse responseData;
    /**
     * Set only when the intent carries an "item" extra. It supplies the fallback nick for the chat
     * screen.
     */
    private MoodItem selectedItem;
    /**
     * Holds the friend-verification text between the server add-friend call and the chat SDK
     * contact request. The server reply does not echo this text back.
     */
    String pendingContent="";
    /**
     * The id of the profile being viewed. When a MoodItem extra is present, its id replaces the
     * plain "userId" extra.
     */
    String userId;
    Context context;
    ImageView backImage, genderImage, needImage, levelImage, praiseImage, tipsImage;
    CustomStrokeTextView praiseText, heightText, ageText, signText, locationText, playCountText, videoDurationText;
    TextView moreText, moreFunsText, unFunsText;
    LocationItem[] photos = null;
    LinearLayout qqLayout;
    LinearLayout phoneLayout;
    TextView qqText;
    TextView phoneText;
    PerInfo personalInfo;
	ScrollView scrollView;
	MyListView chatSendList;
	ChatMessageAdapter chatAdapter;
	/**
	 * Filled from the detail reply. fillUserInfo clears it after handing it to a new adapter.
	 */
	ArrayList chatMessages;
	LinearLayout showLayout;
	PerInfo showData;
	RelativeLayout appointmentLayout;
	ImageView showThumb;
	TextView showTitle;
	TextView showNick;
	TextView showTime;
	TextView showContent;
	TextView photoTitle;
	TextView moodTitle;
	TextView appointmentTitle;
	String extraText = "";
    ImageLoader imageLoader;
    ProgressBar progressBar;
    TextView curExpText,nextExpText;
    MoodAdapter moodAdapter;
    AlbumImageAdapter albumAdapter;
    /**
     * Fan entries from the last detail reply. They feed the fan grid and the count, and are passed
     * whole to FollowerActivity.
     */
    ArrayList followersList;
    FollowerListAdapter followersAdapter;
	/**
	 * The handler is created while the activity is being constructed, so its messages are handled
	 * on the UI thread's looper. Work on other threads posts here to touch the UI.
	 */
	Handler handler = new myHandler(this);
    
    
    /**
     * Dispatches on msg.what. Codes 100 and 108 reload the detail, and 102 fills the page. Codes
     * 104 and 105 fetch the phone or QQ number, and 106 and 107 send a follow action. Code 112
     * sends a friend request and 122 sends the contact request. The remaining codes only show
     * toasts, and 103 also shows the retry layout.
     */
    private static class myHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep a finished activity in memory.
         */
        private final WeakReference<PersonalDetailActivity2> mActivity;

        public myHandler(PersonalDetailActivity2 activity) {
            mActivity = new WeakReference<PersonalDetailActivity2>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
        	PersonalDetailActivity2 theActivity = mActivity.get();
            // Messages that arrive after the activity was collected or has started finishing are
            // dropped, so no view is touched after teardown.
            if (theActivity != null && !theActivity.isFinishing()) {
                switch (msg.what) {
                case 100:
                    theActivity.loadData();
                    break;
                case 102:
                    theActivity.parseDetailResponse();
                    break;
                case 104:
                    theActivity.requestPhoneNumber();
                    break;
                case 105:
                    theActivity.requestQqNumber();
                    break;
                case 106://关注/取消关注
                    // The type comes from the Bundle filled in onClick: "0" from the follow button
                    // and "1" from the unfollow button.
                    String type_get = msg.getData().getString("type");
                    try {
                        theActivity.requestFollowAction(type_get);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 107:
                    try {
                        // The praise tap sends the same follow-action request with type "3". Its
                        // reply is handled like any follow reply, so a success shows the follow
                        // toast and reloads the page.
                        theActivity.requestFollowAction("3");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 103:
                    // Shows and enables the retry layout for any failed request. Tapping it posts
                    // 100 again.
                    theActivity.refreshLayout.setVisibility(View.VISIBLE);
                    theActivity.refreshLayout.setClickable(true);
                    theActivity.refreshLayout.setEnabled(true);
                    String errorStr = (String)msg.obj;
                    // arg1 123 marks detail-request failures, which show only the retry layout.
                    // Other failures also show their text. For example, a cancel-follow reply with
                    // msg "x" shows toast "x", but a detail failure with the same msg shows
                    // nothing.
                    if(errorStr!=null && !"".equals(errorStr) && msg.arg1!=123){
                        AppUtils.showToast(errorStr);
                    }
                    break;
                case 108:
                    try {
                        theActivity.requestDetail();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 109:
                    // Code 109 arrives after any successful follow-action reply, including
                    // unfollow and praise. It shows a follow-success text and reloads the profile
                    // so the buttons and counts update.
                    AppUtils.showToast("关注对方成功!");
                    try {
                        theActivity.requestDetail();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 110:
                    // An empty or missing server msg falls back to the default failure text.
                    String failtip = (String)msg.obj;
                    if(failtip!=null && !"".equals(failtip)){
                        AppUtils.showToast(failtip);
                    }else{
                        AppUtils.showToast("关注失败!");
                    }
                    break;
                case 112:
                    String addFriendNumber = (String)msg.obj;
                    // The text is saved before the request goes out, because case 122 reads it
                    // from the field after the reply arrives.
                    theActivity.pendingContent = addFriendNumber;
                    theActivity.requestAddFriend(addFriendNumber);
                    break;
                case 120:
                    AppUtils.showToast("添加黑名单成功!");
                    break;
                case 122:
                    // Runs only after the server accepted the friend request. The chat SDK contact
                    // request then carries the saved verification text.
                    theActivity.sendContactRequest(theActivity.pendingContent);
                    break;
                case 123:
                    // Shows the server's msg, or the default text when that msg is empty.
                    String failtip1 = (String)msg.obj;
                    if(failtip1!=null && !"".equals(failtip1)){
                        AppUtils.showToast(failtip1);
                    }else{
                        AppUtils.showToast("提交好友申请失败！");
                    }
                    break;
                case 140:
                    // Code 140 is used by notifyHandler. An empty or null string falls back to the
                    // generic success text, which also covers a failed number fetch whose server
                    // msg is empty.
                    String obj = (String)msg.obj;
                    if(obj!=null && !"".equals(obj)){
                        AppUtils.showToast(obj);
                    }else{
                        AppUtils.showToast("操作成功!");
                    }
                    break;
                case 142:
                    String succStr = "举报成功!";
                    AppUtils.showToast(succStr);
                    break;
                // Shows the server's reason when it has one, or the default report-failed text
                // otherwise.
                case 143:
                    String succStr1 = "举报失败!";
                    String failStr1 = (String)msg.obj;
                    if(failStr1!=null && !"".equals(failStr1)){
                        succStr1 = failStr1;
                    }
                    AppUtils.showToast(succStr1);
                    break;
                default:
                    break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_personal_details2);
        // Keeps the image loader that fillUserInfo uses for the avatar and video thumbnail.
        imageLoader = ImageLoaderHelper.initImageLoader(this);
        Logger.debug("yy","main Thread id:"+Thread.currentThread().getId());
        Logger.debug("yy","main Thread name:"+Thread.currentThread().getName());
        context = this;
        activeInstance = this;
        initViews();
        readUserId();
        // readUserId runs first, so an "item" extra wins. Its user id replaces the plain extra,
        // and its source id marks the screen as opened from that item.
        if(getIntent().getExtras()!=null && getIntent().getExtras().getSerializable("item")!=null){
            selectedItem = (MoodItem)getIntent().getExtras().getSerializable("item");
            userId = selectedItem.getUserId();
            sourceId = selectedItem.getSourceId();
        }
        // Queued instead of called directly, so the request starts after onCreate returns.
        Message message = handler.obtainMessage();
        message.what = 100;
        handler.sendMessage(message);
    }
    
    private void readUserId(){
        // getStringExtra returns null when the extra is absent. That null then reaches the request
        // parameters and the chat checks in onClick.
        userId = getIntent().getStringExtra("userId");
        Logger.info("userId ="+userId);
    }

    
    /**
     * Reloads the profile only while an instance is registered. The handler, onResume and both
     * number-fetch success paths all call it.
     */
    public void loadData() {
        if (activeInstance != null) {
            try {
                requestDetail();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
    
    /**
     * Binds every view field once and makes this activity the click listener of eleven of them. It
     * must run before fillUserInfo, which writes to these fields without null checks.
     */
    private void initViews() {
        objectText = (TextView) findViewById(R.id.tv_object);
        phoneLayout = (LinearLayout)findViewById(R.id.linear_phone);
        qqLayout = (LinearLayout)findViewById(R.id.linear_qq);
        qqText = (TextView) findViewById(R.id.tv_qq);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        appointmentLayout = (RelativeLayout) findViewById(R.id.relateve_appointment);
        
        showLayout = (LinearLayout) findViewById(R.id.linear_show);
        showThumb = (ImageView) findViewById(R.id.iv_show_thumb);
        showTitle = (TextView) findViewById(R.id.tv_show_title);
        showNick = (TextView) findViewById(R.id.tv_show_nick);
        showTime = (TextView) findViewById(R.id.tv_show_time);
        showContent = (TextView) findViewById(R.id.tv_show_content);
        
        photoTitle = (TextView)findViewById(R.id.tv_phonto_title);
        moodTitle = (TextView)findViewById(R.id.tv_mood_title);
        appointmentTitle = (TextView)findViewById(R.id.tv_appointment_title);
		scrollView = (ScrollView) findViewById(R.id.scrollview);
        albumGrid = (GridView) findViewById(R.id.gv_album);
        moodGrid = (GridView) findViewById(R.id.gv_mood);
        bottomLayout = (LinearLayout) findViewById(R.id.linear_bottom);
        chatLayout = (RelativeLayout) findViewById(R.id.relative_chat);
        sendPresentLayout = (RelativeLayout) findViewById(R.id.rl_sendpresent);
        addFriendLayout = (RelativeLayout) findViewById(R.id.relative_addfriend);
        blacklistLayout = (RelativeLayout) findViewById(R.id.relative_blacklist);
        followersGrid = (GridView) findViewById(R.id.gv_follwers);
		userImage = (MyRoundImageView) findViewById(R.id.iv_userImg);
		praiseImage = (ImageView) findViewById(R.id.iv_praise);
		tipsImage = (ImageView) findViewById(R.id.iv_tips);
        backImage = (ImageView) findViewById(R.id.iv_back);
        genderImage = (ImageView) findViewById(R.id.iv_gender);
        needImage = (ImageView)findViewById(R.id.iv_need);
        beFunsText = (TextView) findViewById(R.id.tv_befuns);
        unFunsText = (TextView) findViewById(R.id.tv_unfuns);
        moreFunsText = (TextView) findViewById(R.id.tv_morefuns);
        curExpText = (TextView) findViewById(R.id.tv_curexp);
        nextExpText = (TextView) findViewById(R.id.tv_nextexp);
        progressBar = (ProgressBar) findViewById(R.id.pg_bar);
        levelTipText = (TextView) findViewById(R.id.tv_leveltip);
        userNameText = (TextView) findViewById(R.id.tv_user_name);
        editButton = (TextView) findViewById(R.id.tv_edit);
        praiseText = (CustomStrokeTextView) findViewById(R.id.tv_praise);
        locationText = (CustomStrokeTextView) findViewById(R.id.tv_location);
        playCountText = (CustomStrokeTextView) findViewById(R.id.tv_play_count);
        videoDurationText = (CustomStrokeTextView) findViewById(R.id.tv_video_duration);
        moreText = (TextView) findViewById(R.id.tv_more);
        ageText = (CustomStrokeTextView) findViewById(R.id.tv_age);
        heightText = (CustomStrokeTextView) findViewById(R.id.tv_height);
		shapeText = (TextView) findViewById(R.id.tv_shape);
		cityText = (TextView) findViewById(R.id.tv_city);
		idText = (TextView) findViewById(R.id.tv_id);
		statusText = (TextView) findViewById(R.id.tv_status);
		themeText = (TextView) findViewById(R.id.tv_theme);
		amountText = (TextView) findViewById(R.id.tv_amount);
		contentText = (TextView) findViewById(R.id.tv_content);
		funsNumText = (TextView) findViewById(R.id.tv_funsnum);
		signText = (CustomStrokeTextView)findViewById(R.id.tv_sign);
		moodText = (TextView) findViewById(R.id.tv_mood_text);
		levelImage = (ImageView) findViewById(R.id.iv_level);
		mainLayout = (RelativeLayout) findViewById(R.id.rl_main);
        chatSendList = (MyListView) findViewById(R.id.lv_chatsend);

		albumLayout = (LinearLayout) findViewById(R.id.linear_album);
		moodLayout = (LinearLayout) findViewById(R.id.linear_mood);
		datingLayout = (LinearLayout) findViewById(R.id.linear_dating);
		funsLayout = (LinearLayout) findViewById(R.id.linear_funs);
        funsSendLayout = (LinearLayout) findViewById(R.id.linear_funsend);
		refreshLayout = (RelativeLayout) findViewById(R.id.relative_refresh);
		backImage.setOnClickListener(this);
		editButton.setOnClickListener(this);
		beFunsText.setOnClickListener(this);
		unFunsText.setOnClickListener(this);
		praiseImage.setOnClickListener(this);
		moreText.setOnClickListener(this);
		moreFunsText.setOnClickListener(this);
		levelTipText.setOnClickListener(this);
		tipsImage.setOnClickListener(this);
		datingLayout.setOnClickListener(this);
		refreshLayout.setOnClickListener(this);
		
	}

    /**
     * 获取要加载的数据
     * @throws JSONException
     */
    final void requestDetail() throws JSONException {
        // The parameters are funid 289, the viewed userId, and the longitude and latitude stored
        // in preferences. The reply reaches onResponse as request code 0.
        JSONObject params = new JSONObject();
        params.put("funid", "289");
        params.put("userId", userId);
        params.put("longitude", PrefUtils.getString("longitude"));
        params.put("latitude", PrefUtils.getString("latitude"));
        Logger.info("请求参数：" + params.toString());
        requestAsync(params.toString(), false, this, 0);
    }
    
    /**
     * Sends the signed-in user's id as userId and the viewed user as otherId. The type string is
     * passed through unchanged, and the reply arrives as request code 1.
     */
    final void requestFollowAction(String type) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("funid", "291");
        params.put("userId", PrefUtils.getString("userid"));
        params.put("otherId", userId);
        params.put("type", type);
        Logger.info("请求参数：" + params.toString());
        requestAsync(params.toString(), false, this, 1);
    }
    
    /**
     * Same pair of ids as the follow action, without a type. The reply arrives as request code 2,
     * and a success reloads the profile through message 108.
     */
    final void requestCancelFollow() throws JSONException {
        JSONObject params = new JSONObject();
        params.put("funid", "292");
        params.put("userId", PrefUtils.getString("userid"));
        params.put("otherId", userId);
        Logger.info("请求参数：" + params.toString());
        requestAsync(params.toString(), false, this, 2);
    }
    
    /**
     * Sends the viewed user's id and the verification text. A JSONException is printed and the
     * request still goes out with whatever keys were added. The reply arrives as request code 3.
     */
    final void requestAddFriend(String msg) {
    	JSONObject params = new JSONObject();
        try {
			params.put("funid", "201");
			params.put("friendUserId", userId);
            params.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
		requestAsync(params.toString(), false, this, 3);
    }
    
    /**
     * Sends the viewed user's id and the typed report text. The reply arrives as request code 4.
     */
    private void reportUser(String reportMsg, int what){
    	JSONObject params = new JSONObject();
        try {
			params.put("funid", "270");
	    	params.put("reportedId", userId);
	        params.put("content", reportMsg);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		requestAsync(params.toString(), false, this, 4);
	}

	@Override
	public void onResponse(int requesCode, String response) {
		switch (requesCode) {
		case 0:
			Logger.info("response = " + response);
			// A null detail reply posts nothing, so the page keeps its previous state and no retry
			// layout appears.
			if(response != null){
				try {
					responseData = new ChatVideoResponse(response);
					// On success, message 102 makes parseDetailResponse read the responseData just
					// stored.
					if (responseData.getFlag().equals(AppConfig.FLAG_SUCCESS)) {
						Message msg = handler.obtainMessage();
						msg.what = 102;
						handler.sendMessage(msg);
					} else {
						// Takes the server's msg, or a fixed unknown-error text if the reply has
						// none. The handler still suppresses the toast because arg1 is 123.
						String msgString = new JSONObject(response).optString("msg", "未知类型错误");
						Message msg = handler.obtainMessage();
						msg.what = 103;
						msg.obj = msgString;
						msg.arg1=123;
						handler.sendMessage(msg);
					}
				}catch (JSONException e){
					e.printStackTrace();
					Message msg = handler.obtainMessage();
					msg.what = 103;
					msg.arg1=123;
					handler.sendMessage(msg);
				}
			}
		break;
		case 1: {
			Logger.info("response = " + response);
			if (response != null) {
				try {
					responseData = new ChatVideoResponse(response);
					if (responseData.getFlag().equals(AppConfig.FLAG_SUCCESS)) {
						Message msg = handler.obtainMessage();
						msg.what = 109;
                        // On success, message 109 shows a fixed text and reloads the page. The
                        // empty obj is not read.
                        msg.obj ="";
						handler.sendMessage(msg);
					} else {
                        // Uses an empty default here, unlike the other branches, so that case 110
                        // supplies its own failure text.
                        String msgString = new JSONObject(response).optString("msg", "");
						Message msg = handler.obtainMessage();
						msg.what = 110;
                        msg.obj = msgString;
						handler.sendMessage(msg);
					}

				} catch (JSONException e) {
					// A follow reply that cannot be parsed only prints the stack trace; no message
					// is posted.
					e.printStackTrace();
				}
			}
		}
			break;
		case 2:
			Logger.info("response = " + response);
			if (response != null) {
				try {
					responseData = new ChatVideoResponse(response);
					// A successful cancel reloads through 108 without a toast. A failure goes to
					// 103 without arg1, so both the retry layout and the server's text appear.
					if (responseData.getFlag().equals(AppConfig.FLAG_SUCCESS)) {
						Message msg = handler.obtainMessage();
						msg.what = 108;
						msg.obj ="";
						handler.sendMessage(msg);
					} else {
						String msgStr = new JSONObject(response).optString("msg", "未知类型错误");
						Message msg = handler.obtainMessage();
						msg.what = 103;
						msg.obj = msgStr;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		case 3: {
			try {
				// Parsed as plain JSON. Any exception, including a null response, is caught here
				// and shown as a generic request-error toast.
				JSONObject result = new JSONObject(response);
				String resultDetail = result.optString("msg", "未知类型错误");
				String flag = result.optString("flag", "");
				// On success, message 122 sends the chat SDK contact request. The server's msg is
				// attached, but 122 reads pendingContent instead.
				if (flag.equals(AppConfig.FLAG_SUCCESS)) {
					Message msg = handler.obtainMessage();
					msg.what = 122;
					msg.obj = resultDetail;
					handler.sendMessage(msg);
				} else {
					Message msg = handler.obtainMessage();
					msg.obj = resultDetail;
					msg.what = 123;
					handler.sendMessage(msg);
				}

			} catch (Exception e) {
				AppUtils.showToast("请求异常!");
			}
		}
			break;
		case 4: {
			try {
				JSONObject result = new JSONObject(response);
				String resultDetail = result.optString("msg", "未知类型错误");
				String flag = result.optString("flag", "");
				// Success shows the fixed report-success text. Failure passes the server msg to
				// message 143.
				if (flag.equals(AppConfig.FLAG_SUCCESS)) {
					Message msg0 = handler.obtainMessage();
					msg0.what = 142;
					handler.sendMessage(msg0);
				} else {
					Message msg = handler.obtainMessage();
					msg.obj = resultDetail;
					msg.what = 143;
					handler.sendMessage(msg);
				}

			} catch (Exception e) {
				AppUtils.showToast("请求异常!");
			}
		}
			break;
		default:
			break;
		}
	}

    final void parseDetailResponse() {
        // Runs on the handler after message 102, when responseData holds the detail reply just
        // stored. It hides the retry layout, reads the first profile entry and the fan and chat
        // lists, and hands off to fillUserInfo.
        if (responseData.getFlag().equals(AppConfig.FLAG_SUCCESS)) {
            refreshLayout.setVisibility(View.GONE);
            refreshLayout.setClickable(false);
            refreshLayout.setEnabled(false);

            // Assumes the reply carries at least one profile entry. Only the first is used.
            personalInfo = (PerInfo) responseData.getPerInfos().get(0);
            followersList = (ArrayList) responseData.getFollowers();
            chatMessages = (ArrayList) responseData.getChatSends();
			fillUserInfo();
		}
	}
    
    /**
     * Shows the submitted toast before the chat SDK call has finished. The call then runs on a new
     * thread with the reason prefixed, for example "hi" becomes "FROMME:hi". A failure goes
     * through notifyHandler, so its toast is raised from the handler rather than the worker
     * thread.
     */
    final void sendContactRequest(String reason) {
    	AppUtils.showToast("提交好友申请成功,等待对方确认！");
    	Logger.info("dealDataAddFriend_reason:FROMME:"+reason);
        final String contactId = userId;
        final String contactReason = "FROMME:"+reason;
        new Thread(new Runnable() {
            public void run() {
                try {
                    EMContactManager.getInstance().addContact(contactId, contactReason);
                } catch (EaseMobException e) {
                    e.printStackTrace();
                    notifyHandler("发送通知失败,请重试！");
                }
            }
        }).start();
    }
    
    /**
     * Writes every part of the loaded profile into the views, with separate branches for the
     * signed-in user's own profile and for anyone else. Empty strings usually leave a view's
     * previous text in place or hide its section. This method can run many times, for example on
     * each resume, so branches without an else keep whatever an earlier call set.
     */
    private void fillUserInfo() {
    	Logger.info("用户id："+PrefUtils.getString("userid"));
    	Logger.info("被访问用户ID："+personalInfo.getUserId());
        // The scroll view is shown as soon as there is data to fill.
        scrollView.setVisibility(View.VISIBLE);
		qqLayout.setClickable(false);
        // Owner's view: the numbers are shown without any charge; tapping an unset phone opens
        // EditPhoneActivity, whose result returns as request code 200.
        if (PrefUtils.getString("userid").equals(personalInfo.userId)) {
            // An empty QQ shows the not-set text. It keeps the text color from the layout, which
            // the set branch overrides.
            if (!"".equals(personalInfo.qq)) {
                qqText.setText(personalInfo.qq);
                qqText.setTextColor(getResources().getColor(R.color.default_text));
            } else {
                qqText.setText("未设置");
            }
            phoneLayout.setClickable(false);
            if (!"".equals(personalInfo.mobile) && !"".equals(personalInfo.isChargeMobile)) {
                phoneText.setText(personalInfo.mobile);
                phoneText.setTextColor(getResources().getColor(R.color.default_text));
                findViewById(R.id.tv_phone_tip).setVisibility(View.GONE);
            }else{
                phoneText.setText("未设置");
                findViewById(R.id.tv_phone_tip).setVisibility(View.VISIBLE);
                phoneText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent pincodeIntent = new Intent(context,
                                EditPhoneActivity.class);
                        startActivityForResult(pincodeIntent, 200);
                    }
                });
            }
        }else {
			Logger.debug("yy","perinfo.objectType:"+personalInfo.objectType);
			Logger.debug("yy","perinfo.rewardType:"+personalInfo.rewardType);
			Logger.debug("yy","perinfo.rewardMoney:"+personalInfo.rewardMoney);
			// For other users the charge flag has three states. "false" shows the number in plain
			// color and leaves the row not clickable. "true" makes the row clickable without
			// changing its text. Any other value, such as empty, shows the not-set text.
			if("false".equals(personalInfo.isChargeQQ)){
				qqLayout.setClickable(false);
				if(!"".equals(personalInfo.qq)){
					qqText.setText(personalInfo.qq);
				}
				qqText.setTextColor(getResources().getColor(R.color.default_text));
			}else if("true".equals(personalInfo.isChargeQQ)){
				qqLayout.setClickable(true);
			}else {
				qqLayout.setClickable(false);
				qqText.setText("对方未设置QQ");
				qqText.setTextColor(getResources().getColor(R.color.default_text));
			}
			// The phone row follows the same three states as the QQ row. "true" leaves the row
			// clickable for the charge dialog that shows mobilePrice.
			if("false".equals(personalInfo.isChargeMobile)){
				phoneLayout.setClickable(false);
				if(!"".equals(personalInfo.mobile)){
					phoneText.setText(personalInfo.mobile);
				}
				phoneText.setTextColor(getResources().getColor(R.color.default_text));
			}else if("true".equals(personalInfo.isChargeMobile)){
				phoneLayout.setClickable(true);
			}else {
				phoneLayout.setClickable(false);
				phoneText.setText("对方未设置手机号");
				phoneText.setTextColor(getResources().getColor(R.color.default_text));
			}
        }


        // Only the nick part of the title is colored. For example, nick "Ann" gives "Ann的秀场" with
        // characters 0 to 3 in #f37d33 and the suffix in the default color.
        if(!"".equals(personalInfo.getNick())){
            SpannableString builder = new SpannableString(personalInfo.getNick()+"的秀场");
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#f37d33"));
            // 设置字符区间
            builder.setSpan(redSpan, 0, personalInfo.getNick().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            showTitle.setText(builder);
        }
        showNick.setText(personalInfo.getNick());

        // Gender "0" picks the feminine section titles and "1" the masculine ones. Any other value
        // leaves the titles from the layout.
        if("0".equals(personalInfo.getGender())){
            //女的
            photoTitle.setText("她的相册");
            moodTitle.setText("她的心情");
            appointmentTitle.setText("她的约会");
        }else if("1".equals(personalInfo.getGender())){
            photoTitle.setText("他的相册");
            moodTitle.setText("他的心情");
            appointmentTitle.setText("他的约会");
        }

        // Example: curExp "30" and nextExp "100" show "30/" and "100", and the bar gets max 100
        // and progress 30.
        curExpText.setText(personalInfo.getCurExp()+"/");
        nextExpText.setText(personalInfo.getNextExp());

        //设置总的进度
        try{
            // A non-numeric value throws before either call runs, so the bar keeps its
            // previous state while the texts above still show the raw strings.
            int curExpValue = Integer.parseInt(personalInfo.getCurExp());
            int nextExpValue = Integer.parseInt(personalInfo.getNextExp());
            progressBar.setMax(nextExpValue);
            progressBar.setProgress(curExpValue);
        }catch (NumberFormatException numberEx){
            numberEx.printStackTrace();
        }
		// Own profile: editing is offered, the follow buttons are hidden, praise taps are ignored,
		// and the appointment entry is hidden. The bottom layout is not made visible in this
		// branch.
		if(personalInfo.getUserId().equals(PrefUtils.getString("userid"))){
			editButton.setVisibility(View.VISIBLE);
			beFunsText.setVisibility(View.GONE);
			unFunsText.setVisibility(View.GONE);
			praiseImage.setClickable(false);
            //隐藏约会预定
            appointmentLayout.setVisibility(View.GONE);
			//scrollview布局参数设置
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // New full-size parameters with zero margins place the scroll view directly below the
            // title bar, replacing the layout's own parameters.
            params.setMargins(0, 0, 0, 0);
			params.addRule(RelativeLayout.BELOW,R.id.rl_title);
			scrollView.setLayoutParams(params);

		}else{

            //显示约会预定
            appointmentLayout.setVisibility(View.VISIBLE);
            praiseImage.setClickable(true);

            // For other users the bottom action bar is shown and the edit button hidden.
            bottomLayout.setVisibility(View.VISIBLE);
			editButton.setVisibility(View.GONE);
		}
        //好友属性,如果是好友则隐藏加好友
        if(personalInfo.getFriendFlag().equals("1")){
            // Friends get chat and gift entries instead of add-friend and blacklist. There is no
            // else branch, so for non-friends these views keep their layout or earlier state.
            addFriendLayout.setVisibility(View.GONE);
            blacklistLayout.setVisibility(View.GONE);
            chatLayout.setVisibility(View.VISIBLE);
            sendPresentLayout.setVisibility(View.VISIBLE);
        }

        Logger.info("是不是粉絲"+personalInfo.getFanFlag());
        if(!personalInfo.getUserId().equals(PrefUtils.getString("userid"))){
            // The fan flag is checked only for other users, so the owner branch above keeps both
            // buttons hidden. A flag of "1" shows unfollow; anything else shows follow.
            if(personalInfo.getFanFlag().equals("1")){
                //粉丝
                beFunsText.setVisibility(View.GONE);
                unFunsText.setVisibility(View.VISIBLE);

            }else {
                beFunsText.setVisibility(View.VISIBLE);
                unFunsText.setVisibility(View.GONE);
            }
        }
        Logger.info("头像地址 = " + personalInfo.getAvatar());
		if (!"".equals(personalInfo.getAvatar())) {
            try {
                // The avatar field may hold several ";"-separated addresses, and only the first is
                // shown. For example, "a.jpg;b.jpg" loads a.jpg. Any exception here is ignored,
                // and the image view keeps its current content.
                imageLoader.displayImage(personalInfo.getAvatar().split(";")[0],
                        userImage, ImageLoaderHelper.createDisplayOptions(
                                R.drawable.bg_default_listitem_icon, R.drawable.bg_default_listitem_icon,
                                R.drawable.bg_default_listitem_icon));
            }catch (Exception e){
            }
        }
        if (!"".equals(personalInfo.getBackground())) {
            Logger.info("背景图址 = " + personalInfo.getBackground());
            // The background image is drawn onto the main layout. R.drawable.bg_hand_holding is
            // passed as the default.
            BackgroundImageLoader.getInstance().loadBackground(personalInfo.getBackground(),
                    mainLayout, true, R.drawable.bg_hand_holding);
        }
		userNameText.setText(personalInfo.getNick());
		idText.setText(personalInfo.getIdNumber());
		// Height gets a "cm" suffix, for example "170" shows "170cm". An empty height keeps the
		// previous text.
		if(!personalInfo.getHeight().equals("")){
			heightText.setText(personalInfo.getHeight()+"cm");
		}
		if(!personalInfo.getAge().equals("")){
			ageText.setText(personalInfo.getAge());
		}
		
		// An empty praise count is shown as zero likes rather than left blank.
		if(!personalInfo.getPraiseCount().equals("")){
            praiseText.setText(personalInfo.getPraiseCount() + "个赞");
        }else{
            praiseText.setText("0个赞");
        }
        if (!personalInfo.getShape().equals("")) {
            shapeText.setText(personalInfo.getShape());
        }
        if (!personalInfo.getCity().equals("")) {
            cityText.setText(personalInfo.getCity());
        }
        if (!personalInfo.getStatus().equals("")) {
            statusText.setText(personalInfo.getStatus());
        }
        signText.setText(personalInfo.getSign());
        // The dating block is shown only when there is dating content. The theme is not checked,
        // so an empty theme still displays.
        if(!personalInfo.getDatingContent().equals("")){
        themeText.setText(personalInfo.getDatingTheme());
        contentText.setText(personalInfo.getDatingContent());
        datingLayout.setVisibility(View.VISIBLE);
        }else{
            datingLayout.setVisibility(View.GONE);
        }
        Logger.debug("yy","perinfo.getGender:"+personalInfo.getGender());
        Logger.debug("yy","perinfo.getUserLevel:"+personalInfo.getUserLevel());
        // Gender "1" uses the men's level badges and "0" the women's. Levels "1" to "4" map to
        // their own badge, and any other level falls back to badge 1. Other genders leave the
        // badge unchanged.
        if(!"".equals(personalInfo.getGender()) && "1".equals(personalInfo.getGender())){
        	if(personalInfo.getUserLevel().equals("1") ){
        		levelImage.setImageResource(R.drawable.bg_level_man_1);
        	}else if(personalInfo.getUserLevel().equals("2") ){
        		levelImage.setImageResource(R.drawable.bg_level_man_2);
        	}else if(personalInfo.getUserLevel().equals("3") ){
        		levelImage.setImageResource(R.drawable.bg_level_man_3);
        	}else if(personalInfo.getUserLevel().equals("4") ){
        		levelImage.setImageResource(R.drawable.bg_level_man_4);
        	}else{
        		levelImage.setImageResource(R.drawable.bg_level_man_1);
        	}
        }else if(!"".equals(personalInfo.getGender()) && "0".equals(personalInfo.getGender())){
        	if(personalInfo.getUserLevel().equals("1") ){
        		levelImage.setImageResource(R.drawable.bg_level_woman_1);
        	}else if(personalInfo.getUserLevel().equals("2") ){
        		levelImage.setImageResource(R.drawable.bg_level_woman_2);
        	}else if(personalInfo.getUserLevel().equals("3") ){
        		levelImage.setImageResource(R.drawable.bg_level_woman_3);
        	}else if(personalInfo.getUserLevel().equals("4") ){
        		levelImage.setImageResource(R.drawable.bg_level_woman_4);
        	}else{
        		levelImage.setImageResource(R.drawable.bg_level_woman_1);
        	}
        }
		
        // Only "1" gets the male icon; every other value, empty included, gets the female icon.
        if (personalInfo.getGender().equals("1")) {
            genderImage.setImageResource(R.drawable.bg_gender_male);
        } else {
            genderImage.setImageResource(R.drawable.bg_gender_female);
        }
        // Distance is computed only when both coordinates are present. AppUtils.setDistanceText
        // receives latitude first, then longitude.
        if(!"".equals(personalInfo.getLongitude()) && !"".equals(personalInfo.getLatitude()) ){
	        AppUtils.setDistanceText(locationText, Double.parseDouble(personalInfo.getLatitude()), 
	        		Double.parseDouble(personalInfo.getLongitude()));
        }else{
        	locationText.setText("距离未知");
        }
        locationText = (CustomStrokeTextView) findViewById(R.id.tv_location);
		amountText = (TextView) findViewById(R.id.tv_amount);
		contentText = (TextView) findViewById(R.id.tv_content);
		funsNumText = (TextView) findViewById(R.id.tv_funsnum);
        if(!"".equals(personalInfo.getNeed())){
            // The need value is expected to be four comma-separated parts, and only the first two
            // decide the display. Java's split drops trailing empty parts, so "50,0,," gives two
            // parts, fails the length check, and leaves the amount and icon unchanged.
            String[] needStrArray = personalInfo.getNeed().split(",");
            if (needStrArray != null && 4 == needStrArray.length) {
                // First part set and second "0", for example "50,0,a,b": shows the need icon and
                // "50元". A non-integer first part shows the unknown-amount text instead.
                if (!"".equals(needStrArray[0]) && !"0".equals(needStrArray[0]) && "0".equals(needStrArray[1])) {
                    try {
                        int needAmount = Integer.parseInt(needStrArray[0]);
                        needImage.setImageResource(R.drawable.bg_pollen_need);
                        amountText.setText(("".equals(needAmount + "") ? "金额未知" : needAmount + "") + "元");
                    } catch (NumberFormatException numberEx) {
                        amountText.setText("金额未知");
                    }
                } else if (!"".equals(needStrArray[1]) && !"0".equals(needStrArray[1]) && "0".equals(needStrArray[0])) {
                    // The mirror case, for example "0,20,a,b": shows the delivery icon and "20元".
                    try {
                        int needAmount = Integer.parseInt(needStrArray[1]);
                        needImage.setImageResource(R.drawable.bg_pollen_delivery);
                        amountText.setText(("".equals(needAmount + "") ? "金额未知" : needAmount + "") + "元");
                    } catch (NumberFormatException numberEx) {
                        amountText.setText("金额未知");
                    }
                } else if ("0".equals(needStrArray[1]) && "0".equals(needStrArray[0])) {
                    //免费
                    needImage.setImageResource(R.drawable.bg_pollen_yellow);
                    // Both parts "0" counts as free. Both non-zero matches no branch, so the views
                    // keep their previous content.
                    amountText.setText("免费");
                }
            }
        }else{
            // An empty need shows the default icon with the unknown-amount text.
            needImage.setImageResource(R.drawable.bg_pollen_yellow);
            amountText.setText("金额未知");
        }

        // 添加心情内容
        String[] moodStrArray = null;
        // The mood image list is split only when it is non-empty. An empty list leaves
        // moodStrArray null, which hides the mood section below.
        if (!"".equals(personalInfo.getMoodImages()))
		moodStrArray = personalInfo.getMoodImages().split(";");

		// Emoji codes in the mood text are replaced with 30 by 30 images by EmojiUtils.
		moodText.setText(EmojiUtils.parseEmoji(context, personalInfo.getMoodText(), 30, 30));
		if (moodStrArray != null && moodStrArray.length > 0) {
			moodLayout.setVisibility(View.VISIBLE);
			// Only the first mood image goes to the grid, in a one-element array, together with
			// the viewed userId.
			moodAdapter = new MoodAdapter(this, new String[]{moodStrArray[0]}, userId);
			moodGrid.setAdapter(moodAdapter);
		} else {
			moodGrid.setVisibility(View.GONE);
			moodLayout.setVisibility(View.GONE);
		}
        // 添加相册内容
        String[] albumStrArray = null;
        // Unlike the mood grid, the album adapter gets every image. An empty list hides the whole
        // album section.
        if (!"".equals(personalInfo.getAlbumImages())) {
            albumStrArray = personalInfo.getAlbumImages()
                    .split(";");
        }else{
            albumLayout.setVisibility(View.GONE);
        }
        if (albumStrArray != null && albumStrArray.length > 0) {
            albumAdapter = new AlbumImageAdapter(this, albumStrArray);
            albumGrid.setAdapter(albumAdapter);
        } else {
            albumGrid.setVisibility(View.GONE);
        }
        
        // The fan count shows the number of entries actually returned. With no fans, the count
        // keeps the layout's text.
        if(followersList!=null && followersList.size()>0){
        	funsNumText.setText(String.valueOf(followersList.size()));
        }
		// 添加粉丝团的内容
		if(followersList!=null && followersList.size()>0){
			followersAdapter = new FollowerListAdapter(this, followersList);
			followersGrid.setAdapter(followersAdapter);
		}else{
		    followersGrid.setVisibility(View.GONE);
        }
        // A new adapter is built whenever chat data exists. Both fields are cleared right after it
        // is attached, so the next fill takes this branch again with fresh data. With no chat
        // messages the whole chat section is hidden.
        if(chatAdapter==null){
            if(chatMessages!=null){
                chatAdapter = new ChatMessageAdapter(context, chatMessages, personalInfo.getAvatar(),personalInfo.getNick());
                chatSendList.setAdapter(chatAdapter);
                chatMessages = null;
                chatAdapter = null;
            }else{
                funsSendLayout.setVisibility(View.GONE);
            }
        }else{
            chatAdapter.updateData(chatMessages);
        }

        // A video section is shown only when the reply has a video object with a non-empty avId.
        // Otherwise it is hidden.
        showData = responseData.getVideo();
        if(showData!=null && !"".equals(showData.avId)){
            showLayout.setVisibility(View.VISIBLE);
            //加载显示的缩略图
            try {
                // As with the avatar, only the first ";"-separated thumbnail is loaded, and
                // failures are ignored.
                imageLoader.displayImage(showData.thumbnail.split(";")[0],
                        showThumb, ImageLoaderHelper.createDisplayOptions(
                                R.drawable.bg_default_listitem_icon, R.drawable.bg_default_listitem_icon,
                                R.drawable.bg_default_listitem_icon));
            }catch (Exception e){

            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // An empty play count shows zero plays; otherwise the count is wrapped in the
            // play-count text, for example "12" shows 播放12次.
            playCountText.setText("".equals(showData.playCount)?"播放0次":"播放"+showData.playCount+"次");
            // The duration arrives in seconds and is scaled to milliseconds for
            // AppUtils.formatDuration. For example, "65.5" becomes 65500. An empty value shows
            // "0:00".
            videoDurationText.setText("".equals(showData.videoDuration)?"0:00":AppUtils.formatDuration((Float.parseFloat(showData.videoDuration)*1000)));
            showContent.setText("".equals(showData.videoIntro)?"视频简介未知":showData.videoIntro);
            try{
                // uploadTime arrives with seconds and is shown to the minute. An empty or
                // malformed value throws here and leaves the time text unchanged.
                Date dTime = sdf.parse(showData.uploadTime);
                // The empty check here runs only after the parse succeeded, so it guards the
                // displayed text only.
                showTime.setText("".equals(showData.uploadTime)?"":sdf1.format(dTime));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else{
            showLayout.setVisibility(View.GONE);
        }

	}

	@Override
	public void onError(int requesCode, Exception e) {
		// Every network failure posts 103, which shows the retry layout. obj stays null, so no
		// toast appears for any code. arg1 123 additionally marks failures of the detail request.
		Message msg = handler.obtainMessage();
		msg.what = 103;
		if(requesCode == 0) {
			msg.arg1=123;
		}
		handler.sendMessage(msg);		
	}

	/**
	 * 查看被访问者QQ号
	 */
	final void requestQqNumber() {
		// Shows a progress dialog and sends funid 403 for the viewed user outside requestAsync, so
		// the reply is handled by the listeners here instead of onResponse.
		ProgressDialogManager.showProgress(this, "正在获取对方QQ号码");
		JSONObject params = new JSONObject();
		try {
			params.put("funid", "403");
			params.put("userId", personalInfo.userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The JSON parameters are converted into the form map that the queued request carries.
		HashMap tempParams = ApiRequest.buildParams(
				params.toString(), false);
		com.android.volley.toolbox.q req = new com.android.volley.toolbox.q(
				1, AppConfig.BASE_URL
						+ "Yang", tempParams, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Every reply first dismisses the progress dialog, even a null one.
						ProgressDialogManager.dismissProgress();
						if (response != null) {
							try {
								JSONObject result = new JSONObject(response);
								// A success flag reloads the whole profile instead of writing the
								// number directly. The number then appears when fillUserInfo runs
								// on the new reply. A failure flag passes the server's msg to the
								// toast through notifyHandler.
								if (AppConfig.FLAG_SUCCESS.equals(result.optString("flag", ""))) {
									loadData();
								} else {
									notifyHandler(result.optString("msg", ""));
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
                // Network errors show a fixed retry text here and bypass the handler.
                AppUtils.showToast("获取QQ号失败,请重试！");
				ProgressDialogManager.dismissProgress();
				error.printStackTrace();
			}
		});
		// The request is queued with tag "403", the same value as its funid.
		ShareApplication.getInstance().addToRequestQueue(req, "403");
	}
	
	/**
	 * 查看被访问者电话号码
	 */
	final void requestPhoneNumber() {
		// Same flow as requestQqNumber but for the phone number: funid 404, its own progress text,
		// and queue tag "404".
		ProgressDialogManager.showProgress(this, "正在获取对方手机号码");
		JSONObject params = new JSONObject();
		try {
			params.put("funid", "404");
			params.put("userId", personalInfo.userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HashMap tempParams = ApiRequest.buildParams(
				params.toString(), false);
		com.android.volley.toolbox.q req = new com.android.volley.toolbox.q(
				1, AppConfig.BASE_URL + "Yang", tempParams,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						ProgressDialogManager.dismissProgress();
						if (response != null) {
							try {
								JSONObject result = new JSONObject(response);
								if (AppConfig.FLAG_SUCCESS.equals(result.optString("flag", ""))) {
									// A success flag reloads the profile so the newly available
									// phone number appears through fillUserInfo.
									loadData();
								} else {
									notifyHandler(result.optString("msg", ""));
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
                        AppUtils.showToast("获取手机号码失败,请重试！");
						ProgressDialogManager.dismissProgress();
						error.printStackTrace();
					}
				});
        ShareApplication.getInstance().addToRequestQueue(req, "404");
	}

	
	@Override
	public void onClick(View v) {
		// A single Bundle per click; only the follow and unfollow cases fill it before attaching
		// it to their message.
		Bundle bundle = new Bundle();
        switch (v.getId()) {
        case R.id.iv_back:
            finish();
            overridePendingTransition(R.anim.slide_left_in,
                    R.anim.slide_right_out);
			break;
		case R.id.relative_chat:
			//判断是聊天还是回复
			if(!"".equals(sourceId)){
				// When opened from a source item, the chat entry returns to the previous screen
				// with the reverse slide animation instead of opening a new chat.
				finish();
	            overridePendingTransition(R.anim.slide_left_in,
	                    R.anim.slide_right_out);
			}else{
                // Refuses to open a chat when the id is empty or when it is the signed-in user's
                // own id.
                if("".equals(userId)){
                    AppUtils.showToast("数据获取异常!");
                    return;
                }
                if (userId.equals(PrefUtils.getString("userid"))) {
                    AppUtils.showToast("不能和自己聊天!");
                    return;
                }
				//跳转到聊天界面
				Intent intent = new Intent(this, ChatActivity.class);
				// Uses the nick from the MoodItem when the profile has none. That path needs
				// selectedItem to be set.
				if("".equals(personalInfo.getNick())){
					intent.putExtra("nick", selectedItem.getNick());
				}else{
					intent.putExtra("nick", personalInfo.getNick());
				}
				intent.putExtra("userId", userId);
				// Opens ChatActivity with the viewed user's nick and id, and with chatType 1.
				intent.putExtra("chatType", 1);
				startActivity(intent);
	            overridePendingTransition(R.anim.slide_right_in,
	                    R.anim.slide_left_out);
			}
			break;
		case R.id.relative_refresh:
			// Hides the retry layout at once, then queues 100 to request the detail again.
			refreshLayout.setVisibility(View.GONE);
			Message message = handler.obtainMessage();
	        message.what = 100;
	        handler.sendMessage(message);
			break;
		case R.id.linear_phone: {
                // 呼出收费对话框
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        this);
                LayoutInflater inflater = LayoutInflater.from(this);
                final View layout = inflater.inflate(
                        R.layout.inflater_charge, null);
                TextView cTitle = (TextView)layout.findViewById(R.id.tv_title);
                TextView cButton_ensure = (TextView)layout.findViewById(R.id.tv_subcribe);
                TextView cButton_Cancel = (TextView)layout.findViewById(R.id.tv_exit);
                TextView cContentText = (TextView)layout.findViewById(R.id.tv_content);
                
                // Builds a dialog from the charge layout that shows the phone price. Confirming
                // posts 104, which fetches the number through requestPhoneNumber; cancelling only
                // closes the dialog.
                cContentText.setText("对方已将手机号设置成收费"+personalInfo.mobilePrice+"元");
                builder.setView(layout);
                final AlertDialog d = builder.create();
                cButton_ensure.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        d.dismiss();
                        Message message = handler.obtainMessage();
                        message.what = 104;
                        handler.sendMessage(message);
                    }
                });
                cButton_Cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        d.dismiss();
                    }
                });
                d.show();
                d.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                break;
            }
		case R.id.linear_mood:
            // Does nothing until a user id is known.
            if(userId==null || "".equals(userId)){
                return;
            }
			Intent intent4 = new Intent(this, MoodActivity.class);
            intent4.putExtra("userId", userId);
            intent4.putExtra("select", "3");
            startActivity(intent4);
            overridePendingTransition(R.anim.slide_right_in,
                    R.anim.slide_left_out);
            break;
        case R.id.iv_show_thumb:
            Intent detailIntent = new Intent(PersonalDetailActivity2.this,VideoDetail.class);
            detailIntent.putExtra("userId", personalInfo.userId);
            detailIntent.putExtra("avId",showData.avId);
            startActivity(detailIntent);
            overridePendingTransition(R.anim.slide_right_in,
                    R.anim.slide_left_out);
            break;
		case R.id.linear_qq: {
          // 呼出收费对话框
          AlertDialog.Builder builder = new AlertDialog.Builder(
                  this);
          LayoutInflater inflater = LayoutInflater.from(this);
          final View layout = inflater.inflate(
                  R.layout.inflater_charge, null);
          TextView cTitle = (TextView)layout.findViewById(R.id.tv_title);
          TextView cButton_ensure = (TextView)layout.findViewById(R.id.tv_subcribe);
          TextView cButton_Cancel = (TextView)layout.findViewById(R.id.tv_exit);
          TextView cContentText = (TextView)layout.findViewById(R.id.tv_content);
          // The same charge dialog for the QQ number with qqPrice. Confirming posts 105 for
          // requestQqNumber.
          cContentText.setText("对方已将QQ设置成收费"+personalInfo.qqPrice+"元");
          builder.setView(layout);
          final AlertDialog d = builder.create();
          cButton_ensure.setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) {
                  d.dismiss();
                  Message message = handler.obtainMessage();
                  message.what = 105;
                  handler.sendMessage(message);
              }
          });
          cButton_Cancel.setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) {
                  d.dismiss();
              }
          });
          d.show();
          d.setOnDismissListener(new DialogInterface.OnDismissListener() {
              public void onDismiss(DialogInterface dialog) {
              }
          });
          break;
        }
		case R.id.relative_addfriend:
        	showFriendVerifyPopup();
            break;
		case R.id.relative_blacklist:
			// Opens a list built from R.array.passby with selection 0 and the title "请选择". Row 0
			// adds the user to the blacklist; any other row opens the report popup.
			showPickerPopup(this,getResources().getStringArray(R.array.passby),0,false,false,true,"请选择");
			break;
		case R.id.tv_edit:
			Intent intent = new Intent(context, EditPerInfo2.class);
			// Passes the loaded profile to EditPerInfo2. onResume reloads the page on return.
			intent.putExtra("item", personalInfo);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		//点赞
		case R.id.iv_praise:
			// A profile already praised by the signed-in user only shows a toast. Otherwise
			// message 107 sends follow-action type "3".
			if(personalInfo.getPraisedFlag().equals("1")){
				AppUtils.showToast("您已经点过赞了！");
			}else{
				Message message11 = handler.obtainMessage();
				message11.what = 107;
				handler.sendMessage(message11);
			}
			break;
		case R.id.relateve_appointment:
			Intent intent2 = new Intent(this, ReleaseMessagePrivateActivity.class);
			intent2.putExtra("nick", personalInfo.getNick());
			intent2.putExtra("userId", personalInfo.getUserId());
			startActivity(intent2);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case R.id.tv_more:
		 Intent intent3= new Intent(context,AlbumActivity.class);
	      // Passes the raw ";"-separated album string to AlbumActivity.
	      intent3.putExtra("perimg",personalInfo.getAlbumImages()); 
	      startActivity(intent3);
		  overridePendingTransition(R.anim.slide_right_in,
                  R.anim.slide_left_out);
			break;
		// 约会
		case R.id.linear_dating:
			// Without an activity id there is nothing to open, so only a toast is shown.
			if("".equals(personalInfo.actId)){
				AppUtils.showToast("未获取约会信息!");
				return;
			}
			Intent  intent5 = new Intent(this,
					SeekHelpIntentNewActivity.class);
			intent5.putExtra("actId", personalInfo.actId);
			this.startActivity(intent5);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case R.id.tv_show_introduction:
            showIntroductionPopup();
            break;
        case R.id.linear_show_detail:
            Intent detailIntent2 = new Intent(PersonalDetailActivity2.this,VideoDetail.class);
            detailIntent2.putExtra("userId", personalInfo.userId);
            detailIntent2.putExtra("avId",showData.avId);
            startActivity(detailIntent2);
            overridePendingTransition(R.anim.slide_right_in,
                    R.anim.slide_left_out);
            break;
        case R.id.tv_panel:
        	Intent intent0 = new Intent(context,PanelActivity.class);
            intent0.putExtra("item", personalInfo.userId);
          startActivity(intent0);
          overridePendingTransition(R.anim.slide_right_in,
                  R.anim.slide_left_out);
			break;
        case R.id.tv_leveltip:
            showLevelTipPopup();
            break;
        case R.id.iv_tips:
            showLevelTipPopup();
            break;
        case R.id.tv_befuns:
            Message message0 = handler.obtainMessage();
            message0.what = 106;
            // Type "0" goes with the follow button and "1" with the unfollow button, and both go
            // through message 106.
            bundle.putString("type", "0");
            message0.setData(bundle);
            handler.sendMessage(message0);
            break;
        case R.id.tv_unfuns:
            Message message1 = handler.obtainMessage();
            message1.what = 106;
            bundle.putString("type", "1");
            message1.setData(bundle);
            handler.sendMessage(message1);
            break;
        case R.id.tv_morefuns:
            Intent intent6 = new Intent(context,FollowerActivity.class);
            // Hands over the fan list from the last detail reply, which may be null before any
            // reply.
            intent6.putExtra("item", followersList); 
            startActivity(intent6);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            break;
        case R.id.rl_sendpresent:
			Intent intent7 = new Intent(this, GiftSendingActivity.class);
			// The gift screen expects a MoodItem, so a new one is filled with the viewed user's id
			// and nick.
			MoodItem item7 = new MoodItem();
			item7.setUserId(personalInfo.userId);
			item7.nick=personalInfo.getNick();
			intent7.putExtra("item", item7);
			startActivity(intent7);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            break;
		default:
			break;
		}
	}
	
	/**
	 * Shows a full-screen popup with the level tips, centered on the window. Its confirm button
	 * dismisses it.
	 */
	private void showLevelTipPopup(){
        // The field is cleared and then replaced. The click listeners read the field when tapped,
        // so they dismiss this newest window.
        popupWindow = null;
        View haveContentView = LayoutInflater.from(PersonalDetailActivity2.this).inflate(
                R.layout.inflater_pop_tips, null);

        DensityUtils.getScreenWidth(this);
        TextView ensureText = (TextView)haveContentView.findViewById(R.id.tv_pop_ensure);
        ensureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();// 关闭PopWindow
            }
        });
        // 设置PopWindow的宽高
        popupWindow = new PopupWindow(haveContentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow.setAnimationStyle(R.style.popWindowAnim);
        // 设置PopWindow弹出窗体的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // 设置PopWindow弹出窗体可点击
        popupWindow.setFocusable(true);

        Animation rotateAnimation = AnimationUtils.loadAnimation(
                this, R.animator.second_mark_rotate_n);
        rotateAnimation.setFillEnabled(true);
        rotateAnimation.setFillAfter(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });

        popupWindow.showAtLocation(this.getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
    }
	
	/**
	 * Shows the introduction popup. Both the close icon and the background item dismiss it.
	 */
	private void showIntroductionPopup(){
        popupWindow = null;
        View haveContentView = LayoutInflater.from(PersonalDetailActivity2.this).inflate(
                R.layout.inflater_pop_show_introduction, null);

        DensityUtils.getScreenWidth(this);
        haveContentView.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();// 关闭PopWindow
            }
        });
        haveContentView.findViewById(R.id.relative_pop_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();// 关闭PopWindow
            }
        });
        // 设置PopWindow的宽高
        popupWindow = new PopupWindow(haveContentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow.setAnimationStyle(R.style.popWindowAnimShowIntroduction);
        // 设置PopWindow弹出窗体的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // 设置PopWindow弹出窗体可点击
        popupWindow.setFocusable(true);

        Animation rotateAnimation = AnimationUtils.loadAnimation(
                this, R.animator.second_mark_rotate_n);
        rotateAnimation.setFillEnabled(true);
        rotateAnimation.setFillAfter(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });

        popupWindow.showAtLocation(this.getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
    }
	
	/**
	 * Shows an input popup titled for friend verification, offset 50 pixels down from the centre.
	 * Confirming posts 112 with the typed text, which may be empty, and then dismisses the popup.
	 */
	private void showFriendVerifyPopup(){
        popupWindow = null;
        View haveContentView = LayoutInflater.from(PersonalDetailActivity2.this).inflate(
                R.layout.inflater_pop_edit, null);

        DensityUtils.getScreenWidth(this);
        // 设置PopWindow的宽高
        popupWindow = new PopupWindow(haveContentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow.setAnimationStyle(R.style.popWindowAnim);
        // 设置PopWindow弹出窗体的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // 设置PopWindow弹出窗体可点击
        popupWindow.setFocusable(true);

        Animation rotateAnimation = AnimationUtils.loadAnimation(
                this, R.animator.second_mark_rotate_n);
        rotateAnimation.setFillEnabled(true);
        rotateAnimation.setFillAfter(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
        final TextView popupTitle = (TextView) haveContentView.findViewById(R.id.tv_pop_title);
        
        final EditText popupEdit = (EditText) haveContentView.findViewById(R.id.et_pop_pop);
        TextView popupCancel = (TextView) haveContentView.findViewById(R.id.tv_pop_cancel);
        TextView popupEnsure = (TextView) haveContentView.findViewById(R.id.tv_pop_ensure);
        RelativeLayout editLayout = (RelativeLayout) haveContentView.findViewById(R.id.relative_pop_item);
        
        // Tapping the item area clears the text box and asks the input method to show the keyboard
        // for it.
        editLayout.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View arg0) {
        		popupEdit.setText("");
        	    InputMethodManager inputMethodManager = (InputMethodManager) 
        	    		popupEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
        	    inputMethodManager.showSoftInput(popupEdit, 0);
        	}
        });
        popupTitle.setText("好友验证");
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	switch (v.getId()) {
            	case R.id.tv_pop_cancel:
            		popupWindow.dismiss();
            		break;
            	case R.id.tv_pop_ensure:
            		//通知服务器，发起添加好友请求
					Message msg = handler.obtainMessage();
					// The text goes to the handler, which stores it in pendingContent before
					// requestAddFriend runs.
					msg.what = 112;
					msg.obj = popupEdit.getText().toString();
					handler.sendMessage(msg);
            		popupWindow.dismiss();
            		break;
            	default:break;
            	}
            }
        };
        popupCancel.setOnClickListener(onClickListener);
        popupEnsure.setOnClickListener(onClickListener);

        popupWindow.showAtLocation(this.getWindow().getDecorView(),
                Gravity.CENTER, 0, 50);
    }
	
	/**
	 * Shows a list popup whose rows come from FilterAdapter. The flags and title are passed
	 * straight to the adapter.
	 */
	private void showPickerPopup(Context context, String[] data, int defualtSelection, boolean isBrand, boolean isFilter, boolean isListScroll, String titleString){
        popupWindow = null;
        View haveContentView = LayoutInflater.from(PersonalDetailActivity2.this).inflate(
                R.layout.inflater_pop_item, null);
        ListView mPopListView = (ListView) haveContentView
                .findViewById(R.id.lv_inflater_pop);
        RelativeLayout cancelLayout = (RelativeLayout) haveContentView.findViewById(R.id.relative_pop_item);
          mPopListView
        .setAdapter(new FilterAdapter(context, data, defualtSelection, isBrand, isFilter, isListScroll, titleString));
        mPopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                popupWindow.dismiss();
                // The popup is dismissed before acting. Row 0 starts the blacklist call for the
                // viewed user; other rows open the report input.
                if (position == 0) {
                    addToBlacklist(userId);
                } else {
                    showReportPopup();
                }
            }
        });
        
        cancelLayout.setOnClickListener(new View.OnClickListener() {
        
        	@Override
        	public void onClick(View arg0) {
        		popupWindow.dismiss();
        	}
        });

        // 设置PopWindow的宽高
        DensityUtils.getScreenWidth(this);
        popupWindow = new PopupWindow(haveContentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow.setAnimationStyle(R.style.popWindowAnim);
        // 设置PopWindow弹出窗体的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // 设置PopWindow弹出窗体可点击
        popupWindow.setFocusable(true);

        Animation rotateAnimation = AnimationUtils.loadAnimation(
                this, R.animator.second_mark_rotate_n);
        rotateAnimation.setFillEnabled(true);
        rotateAnimation.setFillAfter(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });

        popupWindow.showAtLocation(this.getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
    }
	
	/**
	 * Reuses the edit popup layout with a report title. Confirming sends the text through
	 * reportUser, whose reply arrives as request code 4.
	 */
	final void showReportPopup(){
        popupWindow = null;
        View haveContentView = LayoutInflater.from(PersonalDetailActivity2.this).inflate(
                R.layout.inflater_pop_edit, null);

        DensityUtils.getScreenWidth(this);
        // 设置PopWindow的宽高
        popupWindow = new PopupWindow(haveContentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow.setAnimationStyle(R.style.popWindowAnim);
        // 设置PopWindow弹出窗体的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // 设置PopWindow弹出窗体可点击
        popupWindow.setFocusable(true);

        Animation rotateAnimation = AnimationUtils.loadAnimation(
                this, R.animator.second_mark_rotate_n);
        rotateAnimation.setFillEnabled(true);
        rotateAnimation.setFillAfter(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
        final TextView popupTitle = (TextView) haveContentView.findViewById(R.id.tv_pop_title);
        
        final EditText popupEdit = (EditText) haveContentView.findViewById(R.id.et_pop_pop);
        TextView popupCancel = (TextView) haveContentView.findViewById(R.id.tv_pop_cancel);
        TextView popupEnsure = (TextView) haveContentView.findViewById(R.id.tv_pop_ensure);
        RelativeLayout editLayout = (RelativeLayout) haveContentView.findViewById(R.id.relative_pop_item);
        
        editLayout.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View arg0) {
        		popupEdit.setText("");
        	    InputMethodManager inputMethodManager = (InputMethodManager) 
        	    		popupEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
        	    inputMethodManager.showSoftInput(popupEdit, 0);
        	}
        });
        popupTitle.setText("请输入举报内容");
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	switch (v.getId()) {
            	case R.id.tv_pop_cancel:
            		popupWindow.dismiss();
            		break;
            	case R.id.tv_pop_ensure:
            		//提交举报内容
					reportUser(popupEdit.getText().toString(), 0);
            		popupWindow.dismiss();
            		break;
            	default:break;
            	}
            }
        };
        popupCancel.setOnClickListener(onClickListener);
        popupEnsure.setOnClickListener(onClickListener);

        popupWindow.showAtLocation(this.getWindow().getDecorView(),
                Gravity.CENTER, 0, 50);
    
	}
	
    /**
     * Lets background threads and listeners show a toast through the handler by posting message
     * 140.
     */
    final void notifyHandler(String notifyStr){
        Message message0 = handler.obtainMessage();
        message0.what = 140;
        message0.obj = notifyStr;
        handler.sendMessage(message0);
    }

    
    /**
     * Shows a blocking progress dialog, then adds the given id to the chat SDK blacklist on a new
     * thread. The second argument is passed as false.
     */
    final void addToBlacklist(final String username) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("正在移入黑名单...");
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        new Thread(new Runnable() {
            public void run() {
                try {
                    // On success, message 120 shows the success text. Any exception dismisses the
                    // dialog and routes a failure text through notifyHandler.
                    EMContactManager.getInstance().addUserToBlackList(username, false);
                    pd.dismiss();
                    Message message0 = handler.obtainMessage();
                    message0.what = 120;
                    handler.sendMessage(message0);
                } catch (Exception e) {
                    //移入黑名单失败
            		pd.dismiss();
                    notifyHandler("移入黑名单失败!");
                    e.printStackTrace();
                }
            }
        }).start();
    }


    @Override
    protected void onDestroy() {
        // Clears the shared pointer only when it still refers to this activity, so that loadData
        // stops issuing requests for this instance.
        if (activeInstance == this) {
            activeInstance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        Logger.info("resume...");
        super.onResume();
        activeInstance = this;
        loadData();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are applied. Charge flags are stored as the strings
        // "true"/"false", the form fillUserInfo compares against. Request code 200 comes from
        // EditPhoneActivity, started in fillUserInfo.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
					//更新界面的QQ号信息
                    String qq = data.getStringExtra("QQ");
                    boolean isCharge = data.getBooleanExtra("isChargeQQ",false);
                    String money = data.getStringExtra("money");
                    Logger.debug("yy","100");
                    Logger.debug("yy","qq:"+qq);
                    Logger.debug("yy","isChargeQQ:"+isCharge);
                    Logger.debug("yy","money:"+money);
                    personalInfo.isChargeQQ=isCharge+"";
                    personalInfo.qqPrice=money;
                    personalInfo.qq=qq;
					// The profile fields are overwritten even with null values, but the visible
					// text changes only when a non-empty number came back.
					if(qq!=null && !"".equals(qq)){
						qqText.setText(qq);
					}
                break;
                case 200:
                    String phone = data.getStringExtra("phone");
					boolean isChargePhone = data.getBooleanExtra("isChargePhone",false);
					String phoneMoney = data.getStringExtra("money");
                    personalInfo.isChargeMobile=isChargePhone+"";
                    personalInfo.mobilePrice=phoneMoney;
                    personalInfo.mobile=phone;
					// Same rule for the phone number: stored unconditionally, displayed only when
					// non-empty.
					if(phone!=null && !"".equals(phone)){
						phoneText.setText(phone);
					}
                break;
                default:
                break;
            }
        }
    }
}
