/*
 * Grid fragment that lists users. parseItem turns each JSON object into a MoodItem. bindItemView
 * casts each item back and hands it to bindEntrant, which sizes the cell from the screen width,
 * loads the first photo and fills gender, age and nickname. It also hangs a
 * PersonDetailClickListener2 on the icon. onCreate must run before any row is bound, because it
 * creates the shared image loader.
 */
package com.my.pulltorefresh.anchor;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.pulltorefresh.feed.GridFragment;
import com.my.pulltorefresh.feed.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvivan.me.R;
import com.dalvivan.me.customview.MyRoundCornerImageView;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ImageLoaderHelper;
import com.dalvivan.me.utils.PrefUtils;

import org.json.JSONObject;

public class EntrantsFragment extends GridFragment
{	
	/**
	 * Assigned in onCreate and dereferenced in bindEntrant whenever a photo URL is present, so
	 * binding before onCreate would hit a null loader.
	 */
	ImageLoader imageLoader;
	
	@Override
	public void bindItemView(ViewHolder holder, View v, Object item, int position, ViewGroup parent) 
	{
		// The cast relies on the bound items being the MoodItem objects built by parseItem; any
		// other item type would throw ClassCastException here.
		bindEntrant(holder,v,(MoodItem)item,position,parent);
	}
	
	public static EntrantsFragment newInstance(String funId,String userId,String actId)
	{
		// actId reaches only the constructor; the arguments bundle records just funid and userId.
		EntrantsFragment fragment = new EntrantsFragment(funId,userId,actId);
    	Bundle args = new Bundle();
        args.putString("funid", funId);
        args.putString("userId", userId);
        fragment.setArguments(args);
        
		return fragment;
	}

	public EntrantsFragment(String funId, String userId, String actId)
	{
		super(funId, userId, "", "", "", actId);
		
	}
	
	public EntrantsFragment()
	{
		// No-argument form: passes the literal "160" in the slot that funId fills in the other
		// constructor, plus the user id read from PrefUtils under "userid", and empty strings for
		// the rest.
		super("160",PrefUtils.getString("userid"),"","","","");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) 
        {
        	Bundle args = getArguments();
        }
        // Created after super.onCreate so getActivity() is available. This is the only place the
        // loader is set.
        imageLoader=ImageLoaderHelper.initImageLoader(getActivity());
    }
	
	@Override
	public Object parseItem(JSONObject json) 
	{
		// Every read uses optString, so a missing key becomes an empty string rather than an
		// exception, and the bind code tests for "" to pick fallbacks. Several setters are called
		// twice, and the later call runs last. For example, setGroupNum first takes "groupNum" and
		// then "grnum". setGroupAbbrImgIcon reads the same "abbrImgIcon" key as setAbbrImgIcon.
		MoodItem item=new MoodItem();
		item.setUserName(json.optString("userName",""));
		item.setUserImg(json.optString("userImg",""));
		item.setAbbrImgIcon(json.optString("abbrImgIcon",""));
		item.setIsFriend(json.optString("isFriend"));
		item.setUserId(json.optString("userId",""));
		item.setActId(json.optString("actId", ""));
		item.setGender(json.optString("gender", ""));
		item.setTime(json.optString("time", ""));
		item.setLongitude(json.optString("longitude", ""));
		item.setLatitude(json.optString("latitude", ""));
		item.setSignature(json.optString("signature", ""));
		item.setAge(json.optString("age", ""));
		item.setPollNum(json.optString("pollNum", ""));
		item.setNick(json.optString("nick", ""));
		item.setGroupNum(json.optString("groupNum", ""));
		item.setGroupName(json.optString("groupName", ""));
		item.setGroupSign(json.optString("groupSign", ""));
		item.setGroupImg(json.optString("groupImg", ""));
		item.setGroupAbbrImgIcon(json.optString("abbrImgIcon", ""));
		item.setGroupId(json.optString("groupId", ""));
		item.setHostId(json.optString("hostId", ""));
		item.setId(json.optString("id", ""));
		item.setMaxUsers(json.optString("maxusers", ""));
		item.setNumMember(json.optString("numMember", ""));
		item.setUserName(json.optString("userName", ""));
		item.setUserImg(json.optString("userImg",""));
		item.setIsFriend(json.optString("isFriend",""));
		item.setUserId(json.optString("userId",""));
		item.setActId(json.optString("actId", ""));
		item.setGender(json.optString("gender", ""));
		item.setTime(json.optString("time", ""));
		item.setLongitude(json.optString("longitude", ""));
		item.setLatitude(json.optString("latitude", ""));
		item.setHelpInfo(json.optString("helpInfo", ""));
		item.setAge(json.optString("age", ""));
		item.setSendNeed(json.optString("sendNeed", ""));
		item.setAccPollen(json.optString("accPollen", ""));
		item.setGroupNum(json.optString("grnum", ""));
		item.setGroupMembers(json.optString("grmembers", ""));
		item.setGroupSign(json.optString("groupSign", ""));
		item.setGroupId(json.optString("groupId", ""));
		item.setState(json.optString("state", ""));
		item.setNick(json.optString("nick",""));
		item.setTheme(json.optString("theme",""));
		item.setDate(json.optString("date",""));
		item.setAddrAct(json.optString("addrAct",""));
		item.setParticipant(json.optString("participant",""));
		item.setSignature(json.optString("signature", ""));
		item.setPraisedAmount(json.optString("praisedAmount", ""));
		return item;
	}
	
    @Override
	public void setLayout(Context context, int resourceId) 
	{
		// Ignores both parameters and always forwards the fragment's activity and the entrants
		// grid item layout to GridFragment.
		super.setLayout(getActivity(), R.layout.listitem_entrants_detail);
	}
	
    public void bindEntrant(ViewHolder holder,View v,MoodItem item,int position,ViewGroup parent)
	{
    	//获取单元格尺寸
    	int cellSize=AppUtils.getScreenWidth((Context) getActivity())/4-8;
    	// cellSize uses integer division of the screen width. For example, a width of 1080 gives
    	// 1080/4-8 = 262, and 1081 gives 270-8 = 262 as well. The row height is that cell size
    	// plus AppUtils.dp2px's result for 30.
    	int viewHeight=AppUtils.dp2px(getActivity(), 30.0F)+cellSize;
    	LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(cellSize,cellSize);
    	// The icon gets a square cellSize by cellSize box, and the root layout gets the taller
    	// viewHeight so the text rows fit below the icon.
    	AbsListView.LayoutParams lp=new AbsListView.LayoutParams(cellSize, viewHeight);
    	
    	LinearLayout ll=(LinearLayout)holder.findView(R.id.linear_root);
    	MyRoundCornerImageView icon=(MyRoundCornerImageView)v.findViewById(R.id.iv_icon);
    	ImageView gender=(ImageView)holder.findView(R.id.iv_gender);
    	TextView age=(TextView)holder.findView(R.id.tv_age);
    	TextView nick=(TextView)holder.findView(R.id.tv_nick);
    	
    	icon.setLayoutParams(layoutParams);
    	ll.setLayoutParams(lp);
    	
    	// Only the part before the first ';' is loaded, so "a.jpg;b.jpg" loads "a.jpg". An empty
    	// photo string skips loading and leaves whatever image the view already held.
    	if(!"".equals(item.getPhotoUrls()))
    	{
			imageLoader.displayImage(item.getPhotoUrls().split(";")[0], (ImageView)holder.findView(R.id.listitem_iv_icon),
					ImageLoaderHelper.createDisplayOptions(R.drawable.bg_default_listitem_icon, 
					R.drawable.bg_default_listitem_icon,
					R.drawable.bg_default_listitem_icon));
		}
    	
		// "0" selects the female icon and "1" the male icon. Any other value leaves the gender
		// image unchanged from its previous binding.
		if("0".equals(item.getGender()))
		{
			gender.setImageResource(R.drawable.bg_gender_female);
		}else if("1".equals(item.getGender()))
		{
			gender.setImageResource(R.drawable.bg_gender_male);
		}
		
		// An empty age is shown as "0"; the nickname falls back to an empty string.
		age.setText(("".equals(item.getAge()))?"0":item.getAge());
		nick.setText(("".equals(item.getNick()))?"":item.getNick());
		
		// A new listener is built on each bind, so the click always opens the item currently shown
		// in this cell.
		icon.setOnClickListener(new PersonDetailClickListener2(this,item));
		
	}
     
}
