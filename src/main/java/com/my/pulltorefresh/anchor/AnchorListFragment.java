/*
 * Shows a pull-to-refresh list in which each row holds up to two anchor cells side by side. The
 * base PullListFragment is set up with a function id, a user id and filter strings. parseItem
 * turns each JSON object of a response into a MoodItem, and createItemView binds a chunk of one or
 * two items into the left and right halves of a listitem_video_anchor_new row. Cells are square
 * and half the screen width, with their size fixed in onCreate before any row is bound.
 * requestUserInfo posts a funid 304 lookup for one item and hands the reply to
 * OrderResponseListener.
 */
package com.my.pulltorefresh.anchor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.q;
import com.my.pulltorefresh.PullToRefreshLayout;
import com.my.pulltorefresh.feed.ListChunk;
import com.my.pulltorefresh.feed.PullListFragment;
import com.my.pulltorefresh.feed.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.application.ShareApplication;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.utils.ApiRequest;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ImageLoaderHelper;
import com.dalvivan.me.utils.PrefUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AnchorListFragment extends PullListFragment
{
	LinearLayout.LayoutParams itemLayoutParams;
	ImageLoader pictureLoader;
	
	/**
	 * Factory used by the tab host; it passes the filters to the constructor and also stores them
	 * in the argument bundle, with keyselect under "type", addrselect under "select" and sexselect
	 * under "key". The constructor's fourth and fifth parameters are named the other way round,
	 * but it passes them on to super in the same positions, so super receives keyselect,
	 * addrselect, sexselect in the order used here.
	 */
	public static AnchorListFragment newInstance(String intfid, String userid,
			String keyselect, String addrselect, String sexselect,
			String selectedString,int itemRowCount)
	{
		AnchorListFragment fragment = new AnchorListFragment(intfid,userid, keyselect, addrselect,
				sexselect, selectedString,itemRowCount);
		Bundle bundle = new Bundle();
		bundle.putString("funid", intfid);
		bundle.putString("userId", userid);
		bundle.putString("type", keyselect);
		bundle.putString("select", addrselect);
		bundle.putString("key", sexselect);
		bundle.putInt("itemRowSize", itemRowCount);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	/**
	 * No-argument constructor, which Android uses to recreate a fragment; it applies funid 308,
	 * the stored user id, empty filters and a row size of 2, the same values the tab host uses for
	 * an unfiltered list.
	 */
	public AnchorListFragment()
	{
		super("308", PrefUtils.getString("userid"), "", "", "",
				"","",2);
	}

	/**
	 * Inserts an empty string as the sixth argument to super, ahead of selectedString, which
	 * carries the search keyword from the tab host.
	 */
	public AnchorListFragment(String intfid, String userid, String keyselect,
			String sexselect, String addrselect, String selectedString,int itemRowCount)
	{
		super(intfid, userid, keyselect, sexselect, addrselect, "",selectedString
				,itemRowCount);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if(getArguments() != null)
		{
			getArguments();
		}
		imageLoader = ImageLoader.getInstance();
		// pictureLoader, not imageLoader, is the loader used to draw the cell icons.
		pictureLoader = ImageLoaderHelper.initImageLoader(getActivity());
		int width = AppUtils.getScreenWidth((Context) getActivity());
		
		// One params object is shared by all cells; for example, a 1080 px wide screen gives 540
		// by 540 px cells, so two cells fill a row.
		itemLayoutParams = new LinearLayout.LayoutParams(width/2, width/2);
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View v = super.onCreateView(inflater, container, savedInstanceState);
		return v;
	}
	ImageLoader imageLoader;
	boolean isRefreshing = false;
	int page = 0;
	
	/**
	 * Copies fields from one JSON object into a MoodItem, using "" for any missing key. Several
	 * setters are called twice; for the group number the second call reads "grnum" instead of
	 * "groupNum", and setGroupAbbrImgIcon reads the same "abbrImgIcon" key as setAbbrImgIcon.
	 */
	@Override
	public Object parseItem(JSONObject obj)
	{
		MoodItem item = new MoodItem();
		item.setUserName(obj.optString("userName", ""));
		item.setUserImg(obj.optString("userImg", ""));
		item.setAbbrImgIcon(obj.optString("abbrImgIcon", ""));
		item.setIsFriend(obj.optString("isFriend"));
		item.setUserId(obj.optString("userId", ""));
		item.setActId(obj.optString("actId", ""));
		item.setGender(obj.optString("gender", ""));
		item.setTime(obj.optString("time", ""));
		item.setLongitude(obj.optString("longitude", ""));
		item.setLatitude(obj.optString("latitude", ""));
		item.setSignature(obj.optString("signature", ""));
		item.setAge(obj.optString("age", ""));
		item.setPollNum(obj.optString("pollNum", ""));
		item.setNick(obj.optString("nick", ""));
		item.setGroupNum(obj.optString("groupNum", ""));
		item.setGroupName(obj.optString("groupName", ""));
		item.setGroupSign(obj.optString("groupSign", ""));
		item.setGroupImg(obj.optString("groupImg", ""));
		item.setGroupAbbrImgIcon(obj.optString("abbrImgIcon", ""));
		item.setGroupId(obj.optString("groupId", ""));
		item.setHostId(obj.optString("hostId", ""));
		item.setId(obj.optString("id", ""));
		item.setMaxUsers(obj.optString("maxusers", ""));
		item.setNumMember(obj.optString("numMember", ""));
		item.setUserName(obj.optString("userName", ""));
		item.setUserImg(obj.optString("userImg", ""));
		item.setIsFriend(obj.optString("isFriend", ""));
		item.setUserId(obj.optString("userId", ""));
		item.setActId(obj.optString("actId", ""));
		item.setGender(obj.optString("gender", ""));
		item.setTime(obj.optString("time", ""));
		item.setLongitude(obj.optString("longitude", ""));
		item.setLatitude(obj.optString("latitude", ""));
		item.setHelpInfo(obj.optString("helpInfo", ""));
		item.setAge(obj.optString("age", ""));
		item.setSendNeed(obj.optString("sendNeed", ""));
		item.setAccPollen(obj.optString("accPollen", ""));
		item.setGroupNum(obj.optString("grnum", ""));
		item.setGroupMembers(obj.optString("grmembers", ""));
		item.setGroupSign(obj.optString("groupSign", ""));
		item.setGroupId(obj.optString("groupId", ""));
		item.setState(obj.optString("state", ""));
		item.setNick(obj.optString("nick", ""));
		item.setTheme(obj.optString("theme", ""));
		item.setDate(obj.optString("date", ""));
		item.setAddrAct(obj.optString("addrAct", ""));
		item.setParticipant(obj.optString("participant", ""));
		item.setSignature(obj.optString("signature", ""));
		item.setPraisedAmount(obj.optString("praisedAmount", ""));
		// These three values are assigned to fields directly: avId is sent to the video detail
		// page, and subscribedAmount fills the count shown in each cell.
		item.avId = obj.optString("avId", "");
		item.subscribePrice = obj.optString("subscribePrice", "");
		item.subscribedAmount = obj.optString("subscribedAmount", "");
		return item;
	}
	
	/**
	 * Ignores the resource it is given and always uses the two-cell row layout, with the activity
	 * as the context.
	 */
	@Override
    public void setupLayout(Context context, int resource) 
	{
		super.setupLayout(getActivity(), R.layout.listitem_video_anchor_new);

	}
	@Override
	 public void onRefresh(PullToRefreshLayout pullToRefreshLayout) 
	{
			isRefreshing = false;
			super.onRefresh(pullToRefreshLayout);
	}
	
 	/**
 	 * Binds one row from a chunk of items. One item fills the left cell and hides the right one;
 	 * two items bind the left cell and then the right. The left cell must be bound first, because
 	 * it sets the right cell GONE and bindRightItem makes it visible again. A chunk of any other
 	 * size binds nothing.
 	 */
 	@Override
	public View createItemView(ViewHolder mholder, View pview, ListChunk chunk, int index,ViewGroup parent) 
	{
 		Logger.log("getListItemview:"+index);
		int child_count = chunk.items.size();
		Logger.log("getListItemview_count:"+child_count);
		switch (child_count)
		{
			case 1:
				bindLeftItem(mholder, pview, chunk, index, parent);
			break;
			case 2:
				bindLeftItem(mholder, pview, chunk, index, parent);
				bindRightItem(mholder, pview, chunk, index, parent);
			break;
		}
		return null;
	}
	
	private View bindLeftItem(ViewHolder mholder, View pview, ListChunk chunk, int index,ViewGroup parent)
	{
		Logger.log("1:1");
		MoodItem item = (MoodItem) chunk.items.get(0);
		RelativeLayout relative_item_all = (RelativeLayout) mholder.findView(R.id.relative_item_all);
		RelativeLayout relative_item_all_right = (RelativeLayout) mholder.findView(R.id.relative_item_all_right);
		
		// Both cells get the square params, even when only the left cell is shown.
		relative_item_all.setLayoutParams(itemLayoutParams);
		relative_item_all_right.setLayoutParams(itemLayoutParams);
		relative_item_all.setVisibility(View.VISIBLE);
		relative_item_all_right.setVisibility(View.GONE);
		
		try{
			// Loads only the first entry of the semicolon-separated icon list, so "a.jpg;b.jpg"
			// shows a.jpg, with the default listitem icon as every fallback image. Any exception
			// is ignored, so the rest of the cell is still bound.
			pictureLoader.displayImage(item.getAbbrImgIcon().split(";")[0],((ImageView)mholder.findView(R.id.listitem_iv_icon)),com.dalvivan.me.utils.ImageLoaderHelper.createDisplayOptions(R.drawable.bg_default_listitem_icon,R.drawable.bg_default_listitem_icon,R.drawable.bg_default_listitem_icon));
		}catch(Exception e){
			
		}
				
		// Gender "1" shows the male icon; any other value, including an empty one, shows the
		// female icon.
		if ("1".equals(item.getGender()))
		{
			mholder.setImageResource2(
					R.id.iv_gender_icon, R.drawable.bg_gender_male);
		} else
		{
			mholder.setImageResource2(
					R.id.iv_gender_icon, R.drawable.bg_gender_female);
		}
		((TextView) mholder.findView(R.id.listitem_tv_title)).setText("".equals(item.getNick())?"昵称未知":item.getNick());
		
		// As with the nick above, which falls back to a fixed placeholder text, an empty
		// subscribedAmount shows "0".
		mholder.setText2(R.id.tv_reply_counts,"".equals(item.subscribedAmount)?"0":item.subscribedAmount);
		
		// New listeners are created on every bind, so they hold the item now shown in this cell;
		// index is the value createItemView received.
		mholder.findView(R.id.listitem_iv_icon).setOnClickListener(new VideoDetailClickListener(this, item));
		mholder.findView(R.id.iv_order).setOnClickListener(new SubscribeClickListener(this,item,index));
		return null;
	}
	
	/**
	 * Mirrors bindLeftItem for chunk item 1 and writes to the _right views. It sets both cells
	 * VISIBLE, which undoes the GONE that the left pass set on the right cell, and it attaches
	 * different listener classes to the icon and the order button.
	 */
	private View bindRightItem(ViewHolder mholder, View pview, ListChunk chunk, int index,ViewGroup parent)
	{
		MoodItem item = (MoodItem) chunk.items.get(1);
		RelativeLayout relative_item_all_right = (RelativeLayout) mholder.findView(R.id.relative_item_all_right);
		relative_item_all_right.setLayoutParams(itemLayoutParams);
		
		RelativeLayout relative_item_all = (RelativeLayout) mholder.findView(R.id.relative_item_all);
		relative_item_all.setLayoutParams(itemLayoutParams);
		
		relative_item_all.setVisibility(View.VISIBLE);
		relative_item_all_right.setVisibility(View.VISIBLE);
		
		try
		{
			pictureLoader.displayImage(item.getAbbrImgIcon().split(";")[0], ((ImageView) mholder.findView(R.id.listitem_iv_icon_right)), ImageLoaderHelper.createDisplayOptions(R.drawable.bg_default_listitem_icon,R.drawable.bg_default_listitem_icon,R.drawable.bg_default_listitem_icon));
		}
		catch(Exception e)
		{
			
		}
		
		if ("1".equals(item.getGender()))
		{
			mholder.setImageResource2(R.id.iv_gender_icon_right, R.drawable.bg_gender_male);
		} else
		{
			mholder.setImageResource2(R.id.iv_gender_icon_right, R.drawable.bg_gender_female);
		}
		((TextView) mholder.findView(R.id.listitem_tv_title_right)).setText("".equals(item.getNick())?"昵称未知":item.getNick());
		
		mholder.setText2(R.id.tv_reply_counts_right,"".equals(item.subscribedAmount)?"0":item.subscribedAmount);
		
		mholder.findView(R.id.listitem_iv_icon_right).setOnClickListener(new VideoDetailClickListener2(this, item));
		mholder.findView(R.id.iv_order_right).setOnClickListener(new PaidSubscribeClickListener(this,item,index));
		return null;
	}
	
	/**
	 * Posts a funid 304 request carrying the item's userId to the server path Yang, with
	 * parameters built by ApiRequest.buildParams. A JSONException from put is only printed, and
	 * the request is still sent. The reply goes to OrderResponseListener along with item_count,
	 * index and item, errors go to OrderErrorListener, and the request is queued under the tag
	 * 304.
	 */
	final void requestUserInfo(String intfid,MoodItem item,int item_count,int index){
		JSONObject obj = new JSONObject();
		try
		{
			obj.put("funid","304");
			obj.put("userId",item.userId);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		HashMap hashMap = ApiRequest.buildParams(obj.toString(), false);

		q request = new q(Request.Method.POST,
				AppConfig.serverUrl+"Yang",
				hashMap,
				new OrderResponseListener(AnchorListFragment.this,item_count,index,item),
				new OrderErrorListener(AnchorListFragment.this));
		ShareApplication.getInstance().addToRequestQueue(request, "304");
	}
}
