/*
 * Shows one video's detail screen: owner controls, a vote panel, past videos, comments, a comment
 * editor with an emoticon pager, and share, add-friend and subscribe popups. onCreate finds the
 * views through initViews and queues a message with what 100 on handler. parseVideoDetail turns a
 * JSON response into the shared item field and then calls showDetail to fill the screen from it.
 * Each network call builds a JSON body with a funid, wraps it with ApiRequest.buildParams and
 * queues it on ShareApplication's request queue under that same funid as tag, passing results to a
 * listener object that receives this activity. The popupWindow field is reassigned by each of the
 * share, past-video and add-friend popups, so it refers to whichever of them was opened last.
 */
package com.dalvivan.me.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;

import com.android.volley.toolbox.q;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.my.pulltorefresh.feed.ListResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.adapter.CommentAdapter2;
import com.dalvivan.me.adapter.ExpressionAdapter;
import com.dalvivan.me.adapter.ExpressionPagerAdapter;
import com.dalvivan.me.adapter.VideoPeriodImageAdapter;
import com.dalvivan.me.application.ShareApplication;
import com.dalvivan.me.chat.ChatActivity;
import com.dalvivan.me.customview.CustomHorizontalListView;
import com.dalvivan.me.view.MyListView;
import com.dalvivan.me.view.CustomScrollView;
import com.dalvivan.me.view.ExpandGridView;
import com.dalvivan.me.customview.PasteEditText;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.listener.OnActionListener;
import com.dalvivan.me.listener.OnPairListener;
import com.dalvivan.me.utils.ApiRequest;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.DensityUtils;
import com.dalvivan.me.utils.ImageLoaderHelper;
import com.dalvivan.me.utils.PrefUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener, as the Handler.Callback for share results, as the ShareSDK
 * PlatformActionListener and as the comment adapter's OnPairListener, so all of these callbacks
 * work on the same fields below.
 */
public class VideoDetail extends Activity implements View.OnClickListener, Handler.Callback, PlatformActionListener,
		OnPairListener {
	LinearLayout linearEdit;
	RelativeLayout editLayout;
	PasteEditText commentEdit;
	LinearLayout faceContainer;
	ImageView emoticonsNormal,emoticonsChecked;
	private ViewPager viewPager;
	private List faceNames;
	private InputMethodManager inputMethodManager;
	View moreView,sendButton;
	RelativeLayout refreshLayout;
	CustomScrollView scrollView;
	ImageView playImage,thumbImage;
	ImageView shareQq,shareWechat,shareSina;
	ImageLoader imageLoader;
	TextView durationText,nickText,playCountText,praiseText,timeText,
			descriptionText, commentText,hideText,subscriptionText,deleteText,rankingText,voteCountText;
	RelativeLayout playLayout;
	RelativeLayout chatLayout,sendPresentLayout;
	RelativeLayout addFriendLayout,blacklistLayout;
	LinearLayout voteLayout;
	CustomHorizontalListView horizontalList;
	MyListView commentList;
	LinearLayout commentLayout;
	/**
	 * 0 posts a plain comment, 1 makes requestSendComment prefix the text as a reply to replyTo;
	 * only onPair sets it to 1 and only the tv_comment click sets it back to 0, so it keeps its
	 * last value between sends.
	 */
	int replyMode=0;
	/**
	 * Both are filled from the launching intent's extras "userId" and "avId" in initViews; the
	 * chat, profile and friend-request actions use this userId rather than item.userId parsed from
	 * the response.
	 */
	String userId="",videoId="";
	View.OnTouchListener scrollTouchListener=new VideoDetailTouchListener(this);
	Handler handler=new VideoDetailHandler(this);
	CommentAdapter2 commentAdapter;
	VideoPeriodImageAdapter pastAdapter;
	/**
	 * Name received in the last onPair call; requestSendComment puts it into the reply prefix and
	 * hands it to CommentResponseListener.
	 */
	String replyTo="";
	/**
	 * Shared by showSharePopup, showPeriodPopup and showAddFriendPopup; onComplete dismisses
	 * whatever popup it holds at that moment.
	 */
	PopupWindow popupWindow = null;
	OnActionListener commentClickListener=new HideCommentPanelCallback(this);
	/**
	 * Loaded from preferences when the activity is constructed, so the share interval in
	 * checkShareInterval holds across instances of this screen; 0 means no share has been
	 * recorded.
	 */
	long lastShareTime=PrefUtils.getLong("p_currenttimemillis");
	/**
	 * Set only by parseVideoDetail; it is null until the first response is parsed, and showDetail
	 * then does nothing beyond unhiding the scroll view and bottom bar.
	 */
	ListResult item;
	String draft="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, which looks up every view from it.
		setContentView(R.layout.video_detail);
		// Created before any response arrives, because showDetail uses it to load the thumbnail.
		imageLoader = ImageLoaderHelper
				.initImageLoader(this);
		initViews();
		// ShareSDK is initialized here so the share popup's platform buttons can use it later.
		ShareSDK.initSDK(this);
		// The relative_refresh click queues the same what value, so the first load and a manual
		// retry take the same handler path.
		Message message = handler.obtainMessage();
		message.what = 100;
		handler.sendMessage(message);
	}
/***显示界面*/
	@SuppressLint("SimpleDateFormat")
	private void showDetail() {
		// These become visible even when item is null, so the screen shows as soon as a response
		// has been processed.
		scrollView.setVisibility(View.VISIBLE);
		findViewById(R.id.linear_bottom).setVisibility(View.VISIBLE);
		if (item != null) {
			// A relation of "2" hides the add-friend entry; any other value leaves its visibility
			// as set by the layout.
			if ("2".equals(item.relation)) {
				addFriendLayout.setVisibility(View.GONE);
			}
			// The viewer is treated as the owner only when item.userId is non-empty and equals the
			// stored "userid"; only then is delete shown instead of subscription and the
			// long-press listeners attached to the player.
			if ("".equals(item.userId)
					|| !PrefUtils.getString("userid").equals(item.userId)) {
				subscriptionText.setVisibility(View.VISIBLE);
				deleteText.setVisibility(View.GONE);
				
			} else {
				subscriptionText.setVisibility(View.GONE);
				deleteText.setVisibility(View.VISIBLE);
				playLayout.setOnLongClickListener(new VideoDetailLongClickListener(this));
				playImage.setOnLongClickListener(new VideoDetailLongPressListener(this));
			}	
		
			
			// The vote panel shows only when isParticipateAct is exactly "true"; empty vote count
			// and ranking show as "0", the share label depends on ownership and the vote label on
			// whether gender is "1".
			if ("true".equals(item.isParticipateAct)) {
				voteLayout.setVisibility(View.VISIBLE);
				voteCountText.setText("".equals(item.voteCount) ? "0"
						: item.voteCount);
				rankingText.setText("".equals(item.ranking) ? "0" : item.ranking);
				// 本人发布的视频显示"我要拉票"，否则显示"为她拉票"
				if (item.userId.equals(PrefUtils.getString("userid"))) {
					((TextView)findViewById(R.id.tv_share)).setText("我要拉票");
				}else{
					((TextView)findViewById(R.id.tv_share)).setText("为她拉票");
				}
				if ("1".equals(item.gender)) {
					((TextView)findViewById(R.id.tv_vote)).setText("点此投他一票");	
				}else{
					((TextView)findViewById(R.id.tv_vote)).setText("点此投她一票");
				}
			}else{
				((TextView)findViewById(R.id.tv_share)).setText("分享");
				voteLayout.setVisibility(View.GONE);
			}
			
			// Gender "1" picks the male form of the profile label; every other value, empty
			// included, picks the female form.
			if ("1".equals(item.gender)) {
				((TextView)findViewById(R.id.tv_her_infor)).setText("他的资料");	
			}else{
				((TextView)findViewById(R.id.tv_her_infor)).setText("她的资料");
			}
			// sdf reads the server's uploadTime with seconds; sdf2 writes it back out to the
			// minute.
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat sdf2 = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
			Date d;
			try {
					// The duration string is scaled by 1000 before AppUtils.formatDuration, e.g.
					// "12.5" becomes 12500.0f; a non-numeric value throws NumberFormatException,
					// which is caught and leaves the text unchanged.
					durationText.setText("".equals(item.videoDuration) ? "0:00"
							: AppUtils.formatDuration(Float.parseFloat(item.videoDuration)*1000));
				
			} catch (Exception e) {
			}
			
			// Empty fields fall back to placeholder texts for nickname, play count and likes.
			nickText.setText("".equals(item.nickName) ? "昵称未知" : item.nickName);
			playCountText
					.setText("".equals(item.playCount) ? "播放0次"
							: "播放" + item.playCount + "次");
			praiseText
					.setText("".equals(item.praiseCount) ? "0个赞"
							: item.praiseCount + "个赞");
			try {
				// mediaImage may hold several URLs joined by ";"; only the first is displayed,
				// e.g. "a.jpg" from "a.jpg;b.jpg", with bg_default_listitem_icon given for all
				// three display options.
				imageLoader.displayImage(item.mediaImage.split(";")[0],
						thumbImage, ImageLoaderHelper.createDisplayOptions(
								R.drawable.bg_default_listitem_icon,
								R.drawable.bg_default_listitem_icon,
								R.drawable.bg_default_listitem_icon));
			} catch (Exception e) {
			}

			try {
				// An empty or malformed uploadTime throws here before the ternary is reached, so
				// timeText keeps its previous text; a valid value is shown without its seconds.
				d = sdf.parse(item.uploadTime);
				Logger.log("d.toString:"+d.toString());
				timeText.setText("".equals(item.uploadTime) ? "" : sdf2.format(d));
			} catch (Exception e) {
				e.printStackTrace();
			}

			descriptionText
					.setText("".equals(item.videoIntro) ? "" : item.videoIntro);
			// hideText appears only when there are no past videos; tv_more appears when there are
			// more than two.
			if (item.pastVideos != null && item.pastVideos.size() > 0) {
				if (item.pastVideos.size() > 2) {
					findViewById(R.id.tv_more).setVisibility(View.VISIBLE);
				}else{
					findViewById(R.id.tv_more).setVisibility(View.GONE);
				}
				hideText.setVisibility(View.GONE);
				// itemTemp is the same object as item, not a copy, so changing itemTemp.pastVideos
				// below changes item.pastVideos directly.
				ListResult itemTemp=item;
				List<ListResult> listTemp=new ArrayList<ListResult>();
				// With more than two past videos the list on item is swapped for a new list
				// holding fresh ListResult copies of the first two entries, carrying time,
				// videoDuration, mediaImage and avId but not userId; the adapter is built over
				// that state. E.g. with five entries, the adapter is constructed while item holds
				// two, and item holds all five again afterwards.
				if (item.pastVideos.size() > 2) {
					findViewById(R.id.tv_more).setVisibility(View.VISIBLE);
					Logger.log("item.vPast.size:"+item.pastVideos.size());
					//将原来的列表备份起来
					listTemp=itemTemp.pastVideos;
					//新的列表只放前两项，用于adapter显示
					itemTemp.pastVideos=new ArrayList<ListResult>();
					for (int i = 0; i < 2; i++) {//生成itemTemp
						ListResult itemTemp2=new ListResult();
						Logger.log("mediaImge0:"+itemTemp2.mediaImage);
						itemTemp2.time=listTemp.get(i).time;
						itemTemp2.videoDuration=listTemp.get(i).videoDuration;
						Logger.log("mediaImge11:"+listTemp.get(i).mediaImage);
						itemTemp2.mediaImage=listTemp.get(i).mediaImage;
						Logger.log("mediaImge22:"+itemTemp2.mediaImage);
						itemTemp2.avId=listTemp.get(i).avId;
						itemTemp.pastVideos.add(itemTemp2);
						Logger.log("mediaImge33:"+itemTemp.pastVideos.get(i).mediaImage);
					}
					 Logger.log("itemTemp.vPast.size:"+itemTemp.pastVideos.size());
					Logger.log("item.vPast.size:"+item.pastVideos.size());
					Logger.log("itemTemp=null:"+(itemTemp==null));
					Logger.log("itemTemp.vPast.size:"+itemTemp.pastVideos.size());
					Logger.log("listTemp.size:"+listTemp.size());
					pastAdapter = new VideoPeriodImageAdapter(VideoDetail.this,itemTemp);
					// Restores the full list; without this showPeriodPopup would count and list
					// only the two copies.
					item.pastVideos=listTemp;
					Logger.log("listTemp.size_last:"+item.pastVideos.size());
					
				}else{
					findViewById(R.id.tv_more).setVisibility(View.GONE);
					// With one or two past videos the adapter receives item unchanged.
					pastAdapter = new VideoPeriodImageAdapter(VideoDetail.this,item);
				}
				
				horizontalList.setAdapter(pastAdapter);
				horizontalList.setOnItemClickListener(new VideoDetailItemClickListener(this));
				horizontalList.setOnItemLongClickListener(new VideoDeleteItemLongClickListener(this));
			} else {
				hideText.setVisibility(View.VISIBLE);
			}
			// The comment adapter gets the current user's stored avatar and nick together with
			// item; replies come back through onPair and other comment actions through
			// commentClickListener.
			if (item.comments != null && item.comments.size() > 0) {
				commentLayout.setVisibility(View.VISIBLE);
				commentAdapter = new CommentAdapter2(VideoDetail.this, PrefUtils.getString("userImg"),
						PrefUtils.getString("nick"),item);
				commentAdapter.setOnPairListener(this);
				commentAdapter.setOnActionListener(commentClickListener);
				commentList.setAdapter(commentAdapter);	
			}else{
				commentLayout.setVisibility(View.GONE);
			}
		}
	}
	/**显示删除视频确认框*/
	final void showDeleteDialog() {
		if (!"".equals(item.avId)) {
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			View vv = LayoutInflater.from(this).inflate(
					R.layout.inflater_subcribe, null);
			TextView titleText = (TextView) vv
					.findViewById(R.id.tv_title);
			TextView subscribeText = (TextView) vv
					.findViewById(R.id.tv_subcribe);
			TextView exitText = (TextView) vv
					.findViewById(R.id.tv_exit);
			TextView contentText = (TextView) vv
					.findViewById(R.id.tv_content);
			contentText.setText("删除视频后不可恢复");
			titleText.setText("确定删除视频?");
			
			subscribeText.setText("删除");
			exitText.setText("返回");
			b.setView(vv);
			final AlertDialog d = b.create();
			subscribeText
					.setOnClickListener(new VideoOwnerDeleteClickListener(this,d));
			exitText.setOnClickListener(new VideoOwnerCancelClickListener(this,d));
			
			d.show();
			d.setOnDismissListener(new VideoDetailDismissListener(this));
		} else {
			AppUtils.showToast("未获取视频信息");
		}

	}
/**初始化元件*/
	private void initViews() {
		// Every lookup here depends on setContentView having run in onCreate.
		chatLayout=(RelativeLayout) findViewById(R.id.relative_chat);
		sendPresentLayout=(RelativeLayout) findViewById(R.id.rl_sendpresent) ;
		addFriendLayout=(RelativeLayout) findViewById(R.id.relative_addfriend);
		blacklistLayout=(RelativeLayout) findViewById(R.id.relative_blacklist);
		voteLayout=(LinearLayout) findViewById(R.id.linear_vote);
		rankingText=(TextView) findViewById(R.id.tv_ranking);
		voteCountText=(TextView) findViewById(R.id.tv_vote_counts);
		playImage = (ImageView) findViewById(R.id.iv_play);
		playLayout = (RelativeLayout) findViewById(R.id.relative_play);
		deleteText = (TextView) findViewById(R.id.tv_delete);
		nickText = (TextView) findViewById(R.id.tv_nick);
		subscriptionText = (TextView) findViewById(R.id.tv_subscription);
		refreshLayout = (RelativeLayout) findViewById(R.id.relative_refresh);
		scrollView = (CustomScrollView) findViewById(R.id.scroll);
		thumbImage = (ImageView) findViewById(R.id.iv_video_thumb);
		durationText = (TextView) findViewById(R.id.tv_video_duration);
		playCountText = (TextView) findViewById(R.id.tv_count);
		praiseText = (TextView) findViewById(R.id.tv_praise);
		timeText = (TextView) findViewById(R.id.tv_time);
		descriptionText = (TextView) findViewById(R.id.tv_description);
		commentText = (TextView) findViewById(R.id.tv_comment);
		hideText = (TextView) findViewById(R.id.tv_hide);
		horizontalList = (CustomHorizontalListView) findViewById(R.id.horizontallv);
		commentList = (MyListView) findViewById(R.id.lv_comment);
		commentLayout = (LinearLayout) findViewById(R.id.linear_comment);
		linearEdit=(LinearLayout) findViewById(R.id.linear_edit);
		editLayout=(RelativeLayout) findViewById(R.id.edittext_layout);
		commentEdit=(PasteEditText) findViewById(R.id.et_sendmessage);
		sendButton=findViewById(R.id.btn_send);
		viewPager = (ViewPager) findViewById(R.id.vPager);
		faceContainer=(LinearLayout) findViewById(R.id.ll_face_container);
		emoticonsNormal=(ImageView) findViewById(R.id.iv_emoticons_normal);
		emoticonsChecked=(ImageView) findViewById(R.id.iv_emoticons_checked);
		moreView=findViewById(R.id.more);
		sendButton=findViewById(R.id.btn_send);
		
		editLayout.setBackgroundResource(R.drawable.input_bar_bg_normal);
		
		// ALWAYS_HIDDEN keeps the keyboard closed when the screen opens; the editor opens it
		// explicitly through AppUtils.toggleKeyboard.
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// faceNames must be filled before createFaceGridView, which takes sublists of it; 42 gives
		// the names "ee_1" through "ee_42".
		faceNames = getFaceNames(42);
		List<View> pageViews = new ArrayList<View>();
		View gv1 = createFaceGridView(1);
		View gv2 = createFaceGridView(2);
		pageViews.add(gv1);
		pageViews.add(gv2);

		// The pager holds exactly the two emoticon pages built above.
		ExpressionPagerAdapter adapter = new ExpressionPagerAdapter(pageViews);
		viewPager.setAdapter(adapter);
		editLayout.requestFocus();
		commentEdit.setOnFocusChangeListener(new VideoDetailFocusListener(this));
		commentEdit.setOnClickListener(new VideoDetailClickListener(this));
		
		commentEdit.addTextChangedListener(new VideoDetailTextWatcher(this));
		// getExtras must return a bundle here or the call throws; a missing key leaves the field
		// null, and the "".equals checks in onClick do not treat null as empty.
		userId=getIntent().getExtras().getString("userId");
		videoId=getIntent().getExtras().getString("avId");
		scrollView.setOnTouchListener(scrollTouchListener);
	}

	


	/**
	 * Sends funid 295 with the given userId and avId; responses go to VideoDetailPlayInfoListener
	 * and errors to VideoDetailErrorListener.
	 */
	final void  requestVoteByUser(String userId,String avId) {
		JSONObject object2=new JSONObject();
		try {
			object2.put("funid","295");
			object2.put("userId",userId);
			object2.put("avId",avId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HashMap<String, Object> params=ApiRequest.buildParams(object2.toString(),false);
		q stringRequestMethodPost = new q(
				1,
				AppConfig.baseUrl+"Yang", params,new VideoDetailPlayInfoListener(this), new VideoDetailErrorListener(this))
				;
		ShareApplication.getInstance().addToRequestQueue(stringRequestMethodPost, "295");
	
	}
/**请求播放信息*/
	private void requestPlayInfo(ListResult pastItem) {
		JSONObject object2=new JSONObject();
		try {
			object2.put("funid","302");
			object2.put("avId",pastItem.avId);
			object2.put("userId",pastItem.userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HashMap<String, Object> params=ApiRequest.buildParams(object2.toString(),false);
		q stringRequestMethodPost = new q(
				1,
				AppConfig.baseUrl+"Yang", params,new VideoDetailPlayListener(this), new VideoDetailNoopErrorListener(this))
				;
		ShareApplication.getInstance().addToRequestQueue(stringRequestMethodPost, "302");
	
	}
/**删除视频*/
	void requestDeleteVideo(String value) {
		JSONObject object2=new JSONObject();
		try {
			object2.put("funid","298");
			object2.put("avId",value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.logWithTag("yy", "deleteTop:"+object2.toString());
		HashMap<String, Object> params=ApiRequest.buildParams(object2.toString(),false);
		q stringRequestMethodPost = new q(
				1,
				AppConfig.baseUrl+"Yang", params,
				new VideoDeleteResponseListener(this), new VideoDeleteErrorListener(this))
				;
		ShareApplication.getInstance().addToRequestQueue(stringRequestMethodPost, "298");	
	}
	/**删除指定位置的视频*/
		void requestDeleteVideoAt(String deleteTopUrl, final int position) {
			JSONObject object2=new JSONObject();
			try {
				object2.put("funid","298");
				object2.put("avId",deleteTopUrl);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Logger.logWithTag("yy", "stringRequestMethodDelete:"+object2.toString());
		
			HashMap<String, Object> params=ApiRequest.buildParams(object2.toString(),false);
			q stringRequestMethodPost = new q(
					1,
					AppConfig.baseUrl+"Yang", params,
					new DeleteCommentListener(this,position), new DeleteCommentErrorListener(this))
					;
			ShareApplication.getInstance().addToRequestQueue(stringRequestMethodPost, "298");
			
		}
	/**
	 * Sends funid 312 with only the avId; the tv_vote click calls it only when item.avId is
	 * non-empty.
	 */
	private void requestVote(String avId) {
		JSONObject object2=new JSONObject();
		try {
			object2.put("funid","312");
			object2.put("avId",avId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HashMap<String, Object> params=ApiRequest.buildParams(object2.toString(),false);
		q stringRequestMethodPost = new q(
				1,
				AppConfig.baseUrl+"Yang", params,
				new VoteResponseListener(this), new ServerErrorListener(this))
				;
		ShareApplication.getInstance().addToRequestQueue(stringRequestMethodPost, "312");
	
	}

	/**
	 * Sends funid 300 with the video's avId; errors go to IgnoreErrorListener.
	 */
	private void requestPraise(String avid) {
		JSONObject object2=new JSONObject();
		try {
			object2.put("funid","300");
			object2.put("avId",avid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HashMap<String, Object> params=ApiRequest.buildParams(object2.toString(),false);
		q stringRequestMethodPost = new q(
				1,
				AppConfig.baseUrl+"Yang", params,
				new LikeResponseListener(this), new IgnoreErrorListener(this))
				;
		ShareApplication.getInstance().addToRequestQueue(stringRequestMethodPost, "300");
	
	}


	/**
	 * Sends funid 304 with friendUserId in the "userId" key; results go to
	 * SubscribeResponseListener and SubscribeErrorListener.
	 */
	final void requestUserInfo(String friendUserId) {
		
		JSONObject object2=new JSONObject();
		try {
			object2.put("funid","304");
			object2.put("userId",friendUserId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HashMap<String, Object> params=ApiRequest.buildParams(object2.toString(),false);
		q stringRequestMethodPost = new q(
				1,
				AppConfig.baseUrl+"Yang", params,
				new SubscribeResponseListener(this), new SubscribeErrorListener(this))
				;
		ShareApplication.getInstance().addToRequestQueue(stringRequestMethodPost, "304");

	}






	/**
	 * Only videoId and the comment text go into the body; nick, nickImg, time, content and nickTo
	 * are handed to CommentResponseListener instead.
	 */
	private void requestSendComment(String videoId,String nickTo,String nick,String nickImg,String time,String content) {
	JSONObject	object4=new JSONObject();
		try {
			object4.put("funid","301");
			object4.put("avId",videoId);
			// In reply mode the prefix is joined with no space after ":prefixion", e.g. nickTo
			// "abc" and content "hi" send "回复 abc:prefixionhi"; in mode 0 "hi" is sent as is.
			object4.put("comments",replyMode==1 ? "回复 "+nickTo+":prefixion"+content : content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HashMap<String, Object> params=ApiRequest.buildParams(object4.toString(),false);
		q stringRequestMethodPost = new q(
				1,
				AppConfig.baseUrl+"Yang", params,
				new CommentResponseListener(this,nick,nickImg,time,content,nickTo), new CommentErrorListener(this));
		ShareApplication.getInstance().addToRequestQueue(stringRequestMethodPost, "301");	
	}



	/** 显示 订阅 Dialog */
	final void showSubscribeDialog() {
		AlertDialog.Builder b = new AlertDialog.Builder(VideoDetail.this);
		View vv = LayoutInflater.from(VideoDetail.this).inflate(
				R.layout.inflater_subcribe, null);
		TextView titleText = (TextView) vv.findViewById(R.id.tv_title);
		TextView subscribeText = (TextView) vv
				.findViewById(R.id.tv_subcribe);
		TextView exitText = (TextView) vv.findViewById(R.id.tv_exit);
		TextView contentText = (TextView) vv.findViewById(R.id.tv_content);
		titleText
				.setText("订阅将扣除"
						+ ("".equals(item.subscribePrice)||"null".equals(item.subscribePrice) ? "0" : item.subscribePrice) + "元");
		contentText
				.setText("该视频被上传者设置为收费，你可以支付"
						+ ("".equals(item.subscribePrice)||"null".equals(item.subscribePrice)  ? "0" : item.subscribePrice)
						+ "元订阅该用户视频，订阅后你可以免费观看该用户30天内发布的所有视频。");
		b.setView(vv);
		final AlertDialog d = b.create();
		
		subscribeText
				.setOnClickListener(new ConfirmDialogOkListener(this,d));
		exitText.setOnClickListener(new CancelDialogListener(this,d));
		d.show();
		d.setOnDismissListener(new DialogDismissListener3(this));
		
	}
	/**显示往期视频弹窗*/
	private void showPeriodPopup() {
		
		View vv = LayoutInflater.from(VideoDetail.this).inflate(R.layout.inflater_period_pop,
				null);
		Logger.log("3");
		// A full-screen, focusable popup; the background drawable and outside-touchable flag let
		// touches outside its content close it.
		popupWindow = new PopupWindow(vv, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		 popupWindow.setAnimationStyle(R.style.popWindowAnim);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		Logger.log("5");
		Animation mRotate=AnimationUtils.loadAnimation(VideoDetail.this, R.animator.second_mark_rotate_n);
        mRotate.setFillEnabled(true);
        mRotate.setFillAfter(true);
         popupWindow.setOnDismissListener(new PopupDismissListener2(this));
		TextView titleText = (TextView) vv.findViewById(R.id.tv_title);
		TextView exitText = (TextView) vv.findViewById(R.id.tv_exit);
		GridView gridView = (GridView) vv.findViewById(R.id.gv_center);
		// The title counts the full restored list, e.g. five past videos give "往期视频(5)".
		titleText.setText("往期视频(" + item.pastVideos.size() + ")");
		Logger.log("item.vPast__"+item.pastVideos.size());
		// The cast requires item.pastVideos to be an ArrayList at runtime, otherwise a
		// ClassCastException is thrown.
		gridView.setAdapter(new CommentListAdapter(VideoDetail.this, this,R.layout.inflater_video_period_gridview,(ArrayList<ListResult>) item.pastVideos));
		gridView.requestFocus();
		exitText.setOnClickListener(new DismissPopupClickListener2(this));
		popupWindow.setOnDismissListener(new PopupDismissRestoreTouchListener(this));
		// Centred on the decor view with no offset.
		popupWindow.showAtLocation(
				VideoDetail.this.getWindow().getDecorView(),
				Gravity.CENTER, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back arrow ends the screen with the same slide animation as the hardware back key in
		// onKeyDown.
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		// Opening the emoticon panel swaps the two icons, shows faceContainer and moreView and
		// hides the keyboard; the iv_emoticons_checked case reverses everything except the
		// keyboard.
		case R.id.iv_emoticons_normal:
			moreView.setVisibility(View.VISIBLE);
			emoticonsNormal.setVisibility(View.INVISIBLE);
			emoticonsChecked.setVisibility(View.VISIBLE);
			faceContainer.setVisibility(View.VISIBLE);
			hideKeyboard();
			break;
		case R.id.iv_emoticons_checked:
			emoticonsNormal.setVisibility(View.VISIBLE);
			emoticonsChecked.setVisibility(View.INVISIBLE);
			faceContainer.setVisibility(View.GONE);
			moreView.setVisibility(View.GONE);
			break;
		case R.id.btn_send://send 
			AppUtils.toggleKeyboard(VideoDetail.this, commentEdit, true);
			// Only non-empty text is sent; replyMode and replyTo decide whether it goes out as a
			// reply, and the time is the device clock formatted to seconds.
			if (commentEdit.getText().toString()!=null
						&& !"".equals(commentEdit.getText().toString())) {
					 
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					requestSendComment(item.avId, replyTo, PrefUtils.getString("nick"),PrefUtils.getString("userImg"), sdf.format(new Date()),commentEdit.getText().toString());
				// The send button is left enabled after queuing, so further sends are possible
				// before the response arrives.
				sendButton.setClickable(true);
				sendButton.setEnabled(true);
			} else {
				AppUtils.showToast("亲,评论的内容为空哦");
			}
			break;
		case R.id.tv_share://我要拉票为他（她）拉票
			showSharePopup();
			break;
		// Requires the intent's userId to be non-empty and different from the stored "userid"; the
		// nick extra is added only when item has a nickname.
		case R.id.relative_chat:
			if("".equals(userId)){	
				AppUtils.showToast("数据获取异常!");
			}else {
				if (userId.equals(PrefUtils.getString("userid"))) {
					AppUtils.showToast("不能和自己聊天!");
				}else {
					Intent intent = new Intent ( VideoDetail.this,ChatActivity.class);
					if(!"".equals(item.nickName)){									
						 intent.putExtra ( "nick" ,item.nickName );
					}
					intent.putExtra ( "userId" ,userId);
					intent.putExtra ( "chatType" ,1 );
					startActivity( intent);
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				}
			}
			
			break;
		// Hides the retry layout and queues what 100 again, the same message onCreate sends.
		case R.id.relative_refresh:
			refreshLayout.setVisibility(View.GONE);
			Message message = handler.obtainMessage();
			message.what = 100;
			handler.sendMessage(message);
			break;
		// Does nothing at all when item.userId is empty; otherwise the gift screen gets a MoodItem
		// with the user id and nickname.
		case R.id.rl_sendpresent:
			if (!"".equals(item.userId)) {
			Intent i =new Intent(this,GiftSendingActivity.class);
			MoodItem item1=new MoodItem();
			item1.setUserId(item.userId);
			item1.nickName=item.nickName;
			i.putExtra("item",item1 );
			startActivity(i);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
			break;
		// The nickname and relative_blacklist cases open the same profile screen for the intent's
		// userId.
		case R.id.tv_nick:
			if ("".equals(userId)) {
				AppUtils.showToast("未获取用户信息");
			}else {		
				Intent intent= new Intent(VideoDetail.this,PersonalDetailActivity2.class);
				MoodItem item1=new MoodItem();
				item1.setUserId(userId);
				intent.putExtra("item",item1 );
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
			break;
		case R.id.relative_addfriend:
			showAddFriendPopup();
			break;
		case R.id.relative_blacklist:
			if ("".equals(userId)) {
				AppUtils.showToast("未获取用户信息");
			}else {	
				Intent intent= new Intent(VideoDetail.this,PersonalDetailActivity2.class);
				MoodItem item1=new MoodItem();
				item1.setUserId(userId);
				intent.putExtra("item",item1 );
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
			break;
		case R.id.tv_praise://点赞
			if (!"".equals(item.avId)) {
				
				requestPraise(item.avId);
			} else {
				AppUtils.showToast("未获取视频信息");
			}
			break;
		// Collapses the comment editor, keyboard and emoticon panel before the past-video popup is
		// shown.
		case R.id.tv_more:
			linearEdit.setVisibility(View.GONE);
			AppUtils.toggleKeyboard(VideoDetail.this, commentEdit, true);
			emoticonsNormal.setVisibility(View.VISIBLE);
			emoticonsChecked.setVisibility(View.INVISIBLE);
			faceContainer.setVisibility(View.GONE);
			moreView.setVisibility(View.GONE);
			showPeriodPopup();
			break;
		case R.id.tv_comment://点击评论
			// Resets reply mode so the next send is a plain comment, then shows the editor with
			// the cursor at the end of any existing text and opens the keyboard.
			replyMode=0;
			if (!"".equals(item.avId)) {
				linearEdit.setVisibility(View.VISIBLE);
				sendButton.setClickable(true);
				sendButton.setEnabled(true);
				if(commentEdit.getText().toString()!=null){
					commentEdit.requestFocus ();
					commentEdit.setSelection (commentEdit.getText().toString().length( ));
					}
				AppUtils.toggleKeyboard(VideoDetail.this, commentEdit, false);
				
			} else {
				AppUtils.showToast("未获取视频信息");
			}
			break;

	
		// The subscribe dialog opens only when the parsed item has a user id.
		case R.id.tv_subscription:
			if (!"".equals(item.userId)) {
				showSubscribeDialog();
			} else {
				AppUtils.showToast("未获取对方信息");
			}

			break;
		// Both the play area and the play icon require a parsed item with a non-empty videoUrl
		// before asking for play info.
		case R.id.relative_play:
			if (item != null && !"".equals(item.videoUrl)) {
			requestPlayInfo(item);
				} else {
					AppUtils.showToast("未获取视频地址");
				}
			break;
		case R.id.iv_play:
			if (item != null && !"".equals(item.videoUrl)) {
			requestPlayInfo(item);
				} else {
					AppUtils.showToast("未获取视频地址");
				}
			break;
		case R.id.tv_vote:
			if (!"".equals(item.avId)) {
				requestVote(item.avId);
			} else {
				AppUtils.showToast("未获取视频信息");
			}

			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Only ACTION_DOWN of the back key is consumed, returning true so the default handling is
		 // skipped; every other key goes to the superclass.
		 if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			    	finish();
			    	overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			    	return true;
			    }else{
			      return super.onKeyDown(keyCode, event);
			    }
	}


/**成功解析response*/
	final void parseVideoDetail(String response) {
		// item is replaced before parsing, so a failure below leaves a partly filled item on the
		// activity while showDetail is never called.
		item = new ListResult();
		Logger.log("response:" + response);
		Logger.log("item==NULL:"+(item==null));
		try {
			JSONObject object = new JSONObject(response);
			JSONObject object5;
			JSONObject object1;
			// Expects an object whose "data" array holds the video at index 0; later elements are
			// ignored, and a missing array makes the next line throw, which the catch absorbs.
			JSONArray jsonArray1=object.optJSONArray("data");
				 object1=jsonArray1.optJSONObject(0);
			// Every field uses optString with "" as fallback, so absent keys become empty strings
			// that showDetail's "".equals checks recognise.
			item.gender = object1.optString("gender", "");
			item.images = object1.optString("images", "");
			item.videoType = object1.optString("videoType", "");
			item.subscribePrice = object1.optString("subscribePrice", "");
			item.mediaImage= object1.optString("mediaImge","");
			item.uploadTime= object1.optString("uploadTime","");
			item.videoDuration = object1.optString("videoDuration", "");
			item.praiseCount= object1.optString("praiseCount", "");
			item.playCount= object1.optString("playCount","");
			item.nickName = object1.optString("nickName", "");
			item.videoIntro = object1.optString("videoIntro", "");
			item.title = object1.optString("title", "");
			item.videoUrl = object1.optString("videoUrl", "");
			item.userId = object1.optString("userId", "");
			item.isPraised= object1.optString("isPraised","");
			item.videoUrl = object1.optString("videoUrl", "");
			item.uploadTime = object1.optString("uploadTime", "");
			item.avId=object1.optString("avId","");
			item.isParticipateAct=object1.optString("isParticipateAct","");
			item.voteCount=object1.optString("voteCount","");
			item.ranking=object1.optString("ranking","");
			
				// Each "vPast" entry contributes time, videoDuration, mediaImge, avId and userId;
				// a missing array leaves pastVideos as it was created.
				JSONArray jsonArray = object1.optJSONArray("vPast");
					if (jsonArray != null) {
					int len = jsonArray.length();
					for (int i2 = 0; i2 < len; i2++) {
						 object5 = jsonArray.optJSONObject(i2);
						 ListResult item2 = new ListResult();
						 item2.time = object5.optString("time", "");
						 item2.videoDuration = object5.optString("videoDuration", "");
						 item2.mediaImage = object5.optString("mediaImge", "");
						 item2.avId = object5.optString("avId", "");
						 item2.userId = object5.optString("userId", "");
						 item.pastVideos.add(item2);
					}
				}
				// Each "vComments" entry becomes a ListResult with nickname, avatar, time, text,
				// comment id, user id and intro.
				JSONArray jsonArray2 = object1.optJSONArray("vComments");
				if (jsonArray2 != null) {
			int	len = jsonArray2.length();
				for (int i = 0; i < len; i++) {
					JSONObject object21 = jsonArray2.optJSONObject(i);
					ListResult item3 = new ListResult();
					 item3.nickName = object21.optString("nickName", "");
					 item3.userImage = object21.optString("userImg", "");
					item3.time = object21.optString("time", "");
					item3.content = object21.optString("comments", "");
					item3.commentId = object21.optString("commentId", "");
					item3.userId = object21.optString("userId", "");
					item3.intro = object21.optString("videoIntro", "");
					item.comments.add(item3);
					

				}
			
			}
			
			// Runs only when parsing reached this point without an exception.
			showDetail();
		} catch (Exception e) {
			e.printStackTrace();
			}
	}

	@Override
	public void onPair(String to, String id) {
		// replyTo and replyMode are set before the self-check, so a refused reply to one's own
		// comment still leaves reply mode on.
		replyTo=to;
		replyMode=1;
		Logger.log("herId:"+id);
		Logger.log("USERID:" + PrefUtils.getString("userid"));
		if (PrefUtils.getString("userid").equals(id)) {
			AppUtils.showToast("不能回复自己");
		}else {
			// When allowed, opens the editor exactly as the tv_comment click does, but keeps
			// replyMode at 1.
			if (!"".equals(item.avId)) {
				linearEdit.setVisibility(View.VISIBLE);
				sendButton.setClickable(true);
				sendButton.setEnabled(true);
				if(commentEdit.getText().toString()!=null){
					commentEdit.requestFocus ();
					commentEdit.setSelection (commentEdit.getText().toString().length( ));
					}
				AppUtils.toggleKeyboard(VideoDetail.this, commentEdit, false);
				
			} else {
				AppUtils.showToast("未获取视频信息");
			}
		}
	
		
			
		}
/**
 * 创建表情
 */
 private View createFaceGridView(int page) {
	// 创建表情GridView
	View view = View.inflate(VideoDetail.this, R.layout.expression_gridview, null);
	// Builds one emoticon page from a slice of faceNames with a delete entry appended.
	ExpandGridView gridView = (ExpandGridView) view
			.findViewById(R.id.gridview);
	List<String> list = new ArrayList<String>();
	// subList ends are exclusive: page 1 gets "ee_8" to "ee_27", 20 names plus delete for 21
	// cells; page 2 gets "ee_29" to "ee_42", 14 names plus delete for 15 cells; any other page
	// gets only the delete entry.
	if (page == 1) {
		list.addAll(faceNames.subList(7, 27));
	} else if (page == 2) {
		list.addAll(faceNames.subList(28, 42));
	}

	list.add("delete_expression");
	ExpressionAdapter expressionAdapter = new ExpressionAdapter(VideoDetail.this, 1, page, list, 2, "1");
	gridView.setAdapter(expressionAdapter);
	// The click listener receives the adapter so it can look up the tapped entry.
	gridView.setOnItemClickListener(new ExpressionItemClickListener(this,expressionAdapter));
	return view;
}
/**生成表情资源名列表*/
 public List getFaceNames(int value) {
	// Produces "ee_1" up to "ee_" plus value; a value of 0 or less gives an empty list.
	List faceNames = new ArrayList();
	for (int i = 1; i <=value; i++) {
		faceNames.add("ee_" + i);
	}
	return faceNames;
}
 /**隐藏软键盘*/
 private void hideKeyboard() {
		// Skips the call when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN, and needs a
		// focused view to supply the window token.
		if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}
@Override
 public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		Logger.log("分享成功回调1");
	     // arg1 1 marks success, arg2 carries the action and obj the platform; handleMessage reads
	     // them after UIHandler delivers the message.
	     Message msg = new Message();
	     msg.arg1 = 1;
	     msg.arg2 = action;
	     msg.obj = platform;
	     Logger.log("分享成功回调2");
	     UIHandler.sendMessage(msg, this);
	     Logger.log("分享成功回调3");
	     // runOnUiThread runs the dismissal on the main thread whichever thread delivers this
	     // callback; it closes whatever popup popupWindow currently holds.
	     runOnUiThread(new Runnable() {
	     	public void run() {
	     		if (popupWindow.isShowing()) {
	     			popupWindow.dismiss();
	     		}
	     	}
	     });
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Logger.log("分享onCancel回调1");
	     // Cancellation is reported with arg1 3.
	     Message msg = new Message();
	     msg.arg1 = 3;
	     msg.arg2 = action;
	     msg.obj = platform;
	     UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		Logger.log("分享onError回调1");
		Logger.log("t.tostring:"+t.toString());
		t.printStackTrace();
	     Message msg = new Message();
	     // Errors are reported with arg1 2 after the throwable is logged and printed.
	     msg.arg1 = 2;
	     msg.arg2 = action;
	     msg.obj = platform;
	     UIHandler.sendMessage(msg, this);
	}
	public static String getShareActionName(int action) {
		// Maps ShareSDK action constants to their names and returns "UNKNOWN" for any other value.
		String actionName = "UNKNOWN";
		switch (action) {
		case Platform.ACTION_AUTHORIZING:
			actionName = "ACTION_AUTHORIZING";
			break;

		case Platform.ACTION_GETTING_FRIEND_LIST:
			actionName = "ACTION_GETTING_FRIEND_LIST";
			break;

		case Platform.ACTION_FOLLOWING_USER:
			actionName = "ACTION_FOLLOWING_USER";
			break;

		case Platform.ACTION_SENDING_DIRECT_MESSAGE:
			actionName = "ACTION_SENDING_DIRECT_MESSAGE";
			break;

		case Platform.ACTION_TIMELINE:
			actionName = "ACTION_TIMELINE";
			break;

		case Platform.ACTION_USER_INFOR:
			actionName = "ACTION_USER_INFOR";
			break;
		case Platform.ACTION_SHARE:
			actionName = "ACTION_SHARE";
			break;
		}

		return actionName;
	}
	@Override
		public boolean handleMessage(Message msg) {
	     Platform plat = (Platform) msg.obj;
	     getShareActionName(msg.arg2);
	 	  // arg1 1 shows the success toast; 2 and 3, error and cancel, both show the failure
	 	  // toast; other values show nothing.
	 	  switch(msg.arg1) {
	         case 1: {
	     	    	Logger.log("分享成功回调handleMessage1");
	     	        // 成功
	                  AppUtils.showToast("分享成功");
	         } break;
	         case 2: {
	     	    	Logger.log("分享失败回调handleMessage1");
	                 // 失败
	                 AppUtils.showToast("分享失败");
	         } break;
	         case 3: {
	     	    	Logger.log("分享失败3回调handleMessage3");
	                 // 取消
	                 AppUtils.showToast("分享失败");
	         } break;
	     }
			// Returns false for every message.
			return false;
		}
		
		
		/**
		* 显示分享弹窗
		* */
		private void showSharePopup() {
				
				View vv = LayoutInflater.from(this).inflate(R.layout.pop_share,
						null);
				// The background is dimmed before the popup is built and shown at the bottom of
				// the decor view.
				DensityUtils.dimBackground(this);
				popupWindow = new PopupWindow(vv, LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT, false);
				LinearLayout popLayout = (LinearLayout) vv.findViewById(R.id.pop_share);
				Button shareCancel=(Button) vv.findViewById(R.id.cancel);
				 // The three share icons are kept in fields and each gets its own platform
				 // listener; the cancel button and the outer layout get separate close listeners.
				 shareWechat = (ImageView)vv. findViewById(R.id.iv_share_wechat);
			     shareQq = (ImageView)vv.findViewById(R.id.iv_share_qq);
			    shareSina = (ImageView) vv.findViewById(R.id.iv_share_sina);
				popupWindow.setAnimationStyle(R.style.popWindowAnim);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setOutsideTouchable(true);
				popupWindow.setFocusable(true);
				 
				  popupWindow.setOnDismissListener(new PopupEmptyDismissListener(this));
				  shareQq.setOnClickListener(new ShareClickListener(this));
				  shareWechat.setOnClickListener(new WechatMomentsShareClickListener(this));
				  shareSina.setOnClickListener(new SinaWeiboShareClickListener(this));
				  shareCancel.setOnClickListener(new VideoDetailPopupCloseListener(this));
				  popLayout.setOnClickListener(new VideoDetailPopupCancelListener(this));
				  popupWindow.showAtLocation(
							this.getWindow().getDecorView(),
							Gravity.BOTTOM, 0, 0);
				  
			}
	
		/**分享时间间隔判断*/
	public boolean checkShareInterval(long mShareinterval){
		// Returns true to block a share when less than the interval has passed since
		// lastShareTime, e.g. interval 30000 and last share 10000 ms ago gives the toast with 30
		// seconds; otherwise it records now in the field and in preferences and returns false, and
		// a stored 0 always lets the share through.
		if(System.currentTimeMillis()-lastShareTime<mShareinterval&&lastShareTime!=0){
			AppUtils.showToast("分享最小间隔时间为"+(int)(mShareinterval/1000)+"秒");
			return true;
		}else{
			lastShareTime = System.currentTimeMillis();
			PrefUtils.putLong("p_currenttimemillis", lastShareTime);
		}
		return false;
	}
	/**
	 * 增加好友
	 * 创建PopupWindow
	 * */
	private void showAddFriendPopup() {
		// Clears the shared popup reference before a new one is created and assigned.
		popupWindow = null;
		View vv = LayoutInflater.from(this).inflate(R.layout.inflater_pop_edit,
				null);
		DensityUtils.dimBackground(this);
		popupWindow = new PopupWindow(vv, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, false);
		popupWindow.setAnimationStyle(R.style.popWindowAnim);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		Animation mRotate=AnimationUtils.loadAnimation(this, R.animator.second_mark_rotate_n);
        mRotate.setFillEnabled(true);
        mRotate.setFillAfter(true);
        popupWindow.setOnDismissListener(new VideoDetailPopupDismissListener(this));
		TextView titleText = (TextView) vv.findViewById(R.id.tv_pop_title);
		EditText commentsEdit = (EditText) vv.findViewById(R.id.et_pop_pop);
		TextView cancelText = (TextView) vv.findViewById(R.id.tv_pop_cancel);
		TextView ensureText = (TextView) vv.findViewById(R.id.tv_pop_ensure);
		RelativeLayout rl = (RelativeLayout) vv.findViewById(R.id.relative_pop_item);
		
		// The row listener and the single listener for both cancel and confirm all receive the
		// input field so they can read the typed message.
		rl.setOnClickListener(new VideoDetailInputSubmitClickListener(this,commentsEdit));
		titleText.setText("好友验证");
		VideoDetailVerifyPopupClickListener listener=new VideoDetailVerifyPopupClickListener(this,commentsEdit);
		cancelText.setOnClickListener(listener);
		ensureText.setOnClickListener(listener);
		// Centred on the decor view and shifted 50 pixels down.
		popupWindow.showAtLocation(
				this.getWindow().getDecorView(),
				Gravity.CENTER, 0, 50);
	}
	final void requestAddFriend(String msg) {

		JSONObject object4=new JSONObject();
		try {
			object4.put("funid","201");
			// The request targets the intent's userId and carries the typed text as msg.
			object4.put("friendUserId",userId);
			object4.put("msg",msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HashMap<String, Object> params=ApiRequest.buildParams(object4.toString(),false);
		q stringRequestMethodPost = new q(
				1,
				AppConfig.baseUrl+"Yang", params,
				new FriendRequestResponseListener(this), new FriendRequestErrorListener(this));
		ShareApplication.getInstance().addToRequestQueue(stringRequestMethodPost, "201");
	}


	/** 发出好友申请后 */
	final void  onAddFriendSent(String toUserName) {
		
			AppUtils.showToast("提交好友申请成功,等待对方确认！");
			Logger.log("dealDataAddFriend_reason:" + "FROMME:" + toUserName);
			// The values are copied into final locals so the anonymous Runnable can capture them;
			// e.g. toUserName "abc" gives the reason "FROMME:abc".
			final String contactId = userId;
			final String contactReason = "FROMME:" + toUserName;
			// addContact runs on a new thread so the main thread is not held while the call
			// completes; a failure is printed and a retry toast shown.
			new Thread(new Runnable() {
				public void run() {
					try {
						EMContactManager.getInstance().addContact(contactId, contactReason);
					} catch (EaseMobException e) {
						e.printStackTrace();
						AppUtils.showToast("发送通知失败,请重试！");
					}
				}
			}).start();

	}
	}
