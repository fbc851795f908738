/*
 * Lists videos as a BaseListFragment: each JSON object from the server becomes a MoodItem. Rows
 * are drawn from listitem_video, or from listitem_video_first for the first row when highlighting
 * is on. A row's taps lead to playback through a funid 302 permission request, to the author's
 * profile, or to the detail screen. requestSubscribe sends a funid 304 request for an item's
 * owner.
 */
package com.my.pulltorefresh.anchor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.android.volley.Request;
import com.android.volley.toolbox.q;
import com.my.pulltorefresh.feed.BaseListFragment;
import com.my.pulltorefresh.feed.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.application.ShareApplication;
import com.dalvivan.me.customview.CustomStrokeTextView;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.utils.ApiRequest;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ImageLoaderHelper;
import com.dalvivan.me.utils.PrefUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoListFragment extends BaseListFragment {
	ImageLoader imageLoader;
	/**
	 * Static, so every instance shares it: each call to the argument constructor overwrites it,
	 * and the no-argument constructor leaves the last value in place.
	 */
	static boolean firstItemHighlight = false;

	@Override
	public View createItemView(ViewHolder holder, View view, Object item,
			int position, ViewGroup parent) {
		// The base class passes items as Object; this casts them to the MoodItem built by
		// parseItem and calls the typed overload below.
		return createItemView(holder, view, (MoodItem) item, position, parent);
	}

	public static VideoListFragment newInstance(String funid, String userId,
			String isSelfVideo, boolean _isFirstHighlight, String columnname,
			String columnvalue) {

		VideoListFragment fragment = new VideoListFragment(funid, userId,
				isSelfVideo, _isFirstHighlight, columnname, columnvalue);
		// Only funid, userId and the type are stored in the arguments; the highlight flag,
		// columnname and columnvalue reach the fragment through the constructor alone.
		Bundle args = new Bundle();
		args.putString("funid", funid);
		args.putString("userId", userId);
		args.putString("type", isSelfVideo);

		fragment.setArguments(args);
		return fragment;
	}

	public VideoListFragment(String funid, String userId, String isSelfVideo,
			boolean _isFirstHighlight, String columnname, String columnvalue) {

		super(funid, userId, isSelfVideo, "", columnname, "", columnvalue);

		firstItemHighlight = _isFirstHighlight;
	}

	public VideoListFragment() {
		// Defaults are funid "294", the stored signed-in user id, and "0" for the next two values.
		super("294", PrefUtils.getString("userid"), "0", "0", "", "", "");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			getArguments();
		}
		// The loader is created once per fragment here and reused by createItemView for all
		// thumbnails.
		imageLoader = ImageLoaderHelper.initImageLoader(getActivity());
	}

	@Override
	public Object parseItem(JSONObject jsonobj) {
		// Every field is read with optString and an empty default, so a missing key yields ""
		// rather than null; the emptiness checks in this class compare against "".
		MoodItem item = new MoodItem();
		item.setUserName(jsonobj.optString("userName", ""));
		item.setUserImg(jsonobj.optString("userImg", ""));
		item.setAbbrImgIcon(jsonobj.optString("abbrImgIcon", ""));
		item.setIsFriend(jsonobj.optString("isFriend", ""));
		item.setUserId(jsonobj.optString("userId", ""));
		item.setActId(jsonobj.optString("actId", ""));
		item.setGender(jsonobj.optString("gender", ""));
		item.setTime(jsonobj.optString("time", ""));
		item.setLongitude(jsonobj.optString("longitude", ""));
		item.setLatitude(jsonobj.optString("latitude", ""));
		item.setHelpInfo(jsonobj.optString("helpInfo", ""));
		item.setAge(jsonobj.optString("age", ""));
		item.setSendNeed(jsonobj.optString("sendNeed", ""));
		item.setAccPollen(jsonobj.optString("accPollen", ""));
		item.setGrnum(jsonobj.optString("grnum", ""));
		item.setGrmembers(jsonobj.optString("grmembers", ""));
		item.setGroupSign(jsonobj.optString("groupSign", ""));
		item.setGroupId(jsonobj.optString("groupId", ""));

		item.setStatus(jsonobj.optString("status", ""));
		item.setState(jsonobj.optString("state", ""));
		item.setNick(jsonobj.optString("nick", ""));
		item.setTheme(jsonobj.optString("theme", ""));
		item.setDate(jsonobj.optString("date", ""));
		item.setAddrAct(jsonobj.optString("addrAct", ""));
		item.setParticipant(jsonobj.optString("participant", ""));
		item.setSignature(jsonobj.optString("signature", ""));
		item.setImage(jsonobj.optString("image", ""));
		item.setBackground(jsonobj.optString("background", ""));
		item.setUserLevel(jsonobj.optString("userLevel", ""));
		item.thumbnail = jsonobj.optString("thumbnail", "");
		item.videoDuration = jsonobj.optString("videoDuration", "");
		item.playCount = jsonobj.optString("playCount", "");
		item.nickName = jsonobj.optString("nickName", "");
		item.videoIntro = jsonobj.optString("videoIntro", "");
		item.title = jsonobj.optString("title", "");
		item.videoUrl = jsonobj.optString("videoUrl", "");
		item.avId = jsonobj.optString("avId", "");
		item.subscribePrice = jsonobj.optString("subscribePrice", "");
		item.videoType = jsonobj.optString("videoType", "");
		item.images = jsonobj.optString("images", "");
		return item;
	}

	@Override
	public void setAdapterParams(Context context, int listviewItemResourceId) {
		// The passed context and resource id are ignored: the adapter always gets the hosting
		// activity and listitem_video.
		super.setAdapterParams(getActivity(), R.layout.listitem_video);
	}

	public View createItemView(ViewHolder holder, View view, MoodItem item,
			int position, ViewGroup parent) {

		// The highlighted first row inflates its own view and returns it without using the holder;
		// every other row fills the holder's views and returns null.
		if (firstItemHighlight && position == 0) {
			View result;
			result = LayoutInflater.from(getActivity()).inflate(
					R.layout.listitem_video_first, null);
			ImageView iv_video_thumb = (ImageView) result
					.findViewById(R.id.iv_video_thumb);

			CustomStrokeTextView tv_video_upload_time = (CustomStrokeTextView) result
					.findViewById(R.id.tv_video_upload_time);
			CustomStrokeTextView tv_video_duration = (CustomStrokeTextView) result
					.findViewById(R.id.tv_video_duration);

			CustomStrokeTextView tv_count = (CustomStrokeTextView) result
					.findViewById(R.id.tv_count);

			tv_video_upload_time.setText(("".equals(AppUtils
					.getTimeAgo(item.publishTime)) ? "时间未知" : AppUtils
					.getTimeAgo(item.publishTime)));
			try {
				iv_video_thumb.setScaleType(ScaleType.CENTER_CROP);
				// thumbnail can hold several paths separated by ";", and only the first is shown,
				// e.g. "a.jpg;b.jpg" loads "a.jpg"; any failure while loading is swallowed.
				imageLoader.displayImage(item.thumbnail.split(";")[0], iv_video_thumb,
						ImageLoaderHelper.createDisplayOptions(
								R.drawable.bg_default_listitem_icon,
								R.drawable.bg_default_listitem_icon,
								R.drawable.bg_default_listitem_icon));
			} catch (Exception e) {
			}

			try {
				// videoDuration is taken as seconds and turned into milliseconds, e.g. "65"
				// becomes 65000 before formatting; an empty or non-numeric value shows 0:00.
				tv_video_duration.setText(("".equals(item.videoDuration) ? "0:00" : AppUtils
						.formatDuration(Float.parseFloat(item.videoDuration) * 1000)));
			} catch (Exception e) {
				tv_video_duration.setText("0:00");
			}
			tv_count.setText(("".equals(item.playCount) ? "" : item.playCount));
			// The highlighted row only reacts to taps on its thumbnail, which opens the detail
			// screen directly instead of asking for play access.
			iv_video_thumb.setOnClickListener(new VideoOpenListener(this, item));

			return result;
		} else {
			holder.setText2(R.id.tv_show_nick, ("".equals(item.nickName) ? ""
					: item.nickName));
			// When getTimeAgo returns an empty string, a fixed unknown-time label is shown; the
			// value is computed twice, once for the check and once for the text.
			holder.setText2(R.id.tv_show_time, ("".equals(AppUtils
					.getTimeAgo(item.publishTime)) ? "时间未知" : AppUtils
					.getTimeAgo(item.publishTime)));
			holder.setText2(R.id.tv_show_content, ("".equals(item.videoIntro) ? "" : item.videoIntro));
			holder.setText2(R.id.tv_play_count, ("".equals(item.playCount) ? "" : item.playCount));
			try {
				holder.setText2(R.id.tv_duration, ("".equals(item.videoDuration) ? "0:00" : AppUtils
						.formatDuration(Float.parseFloat(item.videoDuration) * 1000)));
			} catch (Exception e) {
				holder.setText2(R.id.tv_duration, "0:00");
			}
			try {
				holder.setScaleType2(R.id.iv_show_thumb, ScaleType.CENTER_CROP);
				imageLoader.displayImage(item.thumbnail.split(";")[0],
						(ImageView) holder.findView(R.id.iv_show_thumb),
						ImageLoaderHelper.createDisplayOptions(
								R.drawable.bg_default_listitem_icon,
								R.drawable.bg_default_listitem_icon,
								R.drawable.bg_default_listitem_icon));
			} catch (Exception e) {
			}
			// Each normal row has three tap targets: the thumbnail requests play access, the
			// nickname opens the author's profile, and the content area opens the detail screen.
			holder.findView(R.id.iv_show_thumb).setOnClickListener(
					new VideoPlayClickListener(this, item, position));
			holder.findView(R.id.tv_show_nick).setOnClickListener(
					new AuthorClickListener(this, item));// 点击昵称进入主页
			holder.findView(R.id.linear_show_detail).setOnClickListener(
					new VideoDetailClickListener3(this, item));// 点击视频内容区域进入详情
			return null;
		}

	}

	/**
	 * 请求播放权限
	 */
	void requestPlayAccess(final int position, MoodItem item) {
		// Builds the 302 request body from the video's avId and owner userId; a JSONException is
		// only printed, so the body keeps whatever was put before it.
		String funid = "302";

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("funid", funid);
			jsonObject.put("avId", item.avId);
			jsonObject.put("userId", item.userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Logger.log("yy", "stringRequestMethod1:" + jsonObject.toString());

		HashMap<String, String> params = ApiRequest.buildParams(jsonObject
				.toString(), false);
		// The request is POSTed to BASE_URL plus "Yang" with the params built from the JSON.
		// VideoDetailResponseListener receives the row position and the item, and
		// PlayPermissionErrorListener handles failures.
		q stringRequest =
		new q(Request.Method.POST,
				AppConfig.BASE_URL + "Yang", params,
				new VideoDetailResponseListener(this, position, item),
				new PlayPermissionErrorListener(this));
		// The funid also serves as this request's tag in the queue.
		ShareApplication.getInstance().addToRequestQueue(stringRequest, funid);

	}

	/**
	 * 请求订阅
	 */
	void requestSubscribe(MoodItem item) {
		// Unlike the play request, the 304 body carries only the owner's userId, and the reply
		// goes to SubscribeResponseListener along with the item.
		final String funId = "304";

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("funid", funId);
			jsonObject.put("userId", item.userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HashMap<String, String> params = ApiRequest.buildParams(jsonObject
				.toString(), false);
		q stringRequest =
		new q(Request.Method.POST,
				AppConfig.BASE_URL + "Yang", params,
				new SubscribeResponseListener(this, item),
				new SubscribeErrorListener(this));
		// Tagged with its funid, the same way as in requestPlayAccess.
		ShareApplication.getInstance().addToRequestQueue(stringRequest, funId);
	}

}
