/*
 * List fragment showing groups. parseItem builds a MoodItem per JSON object. createItemView casts
 * it and calls bindItem, which fills the icon, name, distance, member count and signature of each
 * row. bindItem then attaches GroupDetailClickListener to the icon and OpenGroupChatListener to
 * the right-hand area. onCreate must run first because it creates the image loader that bindItem
 * uses.
 */
package com.my.pulltorefresh.anchor;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.pulltorefresh.PullToRefreshLayout;
import com.my.pulltorefresh.feed.BaseListFragment;
import com.my.pulltorefresh.feed.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvivan.me.R;
import com.dalvivan.me.customview.MyRoundCornerImageView;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ImageLoaderHelper;
import com.dalvivan.me.utils.PrefUtils;

import org.json.JSONObject;

public class MyGroupsFragment extends BaseListFragment  
{

	/**
	 * Cleared at the start of every pull-to-refresh, before the base class handles the refresh.
	 */
	boolean refreshed=false;
	
	@Override
	public View createItemView(ViewHolder holder,View convertView,Object item, int position, ViewGroup parent) 
	{
	    // Forwards bindItem's return value unchanged, which is null.
	    return bindItem(holder,convertView,(MoodItem)item,position,parent);

	}
	
	ImageLoader imageLoader;
	
	public static MyGroupsFragment newInstance(String funId,String userId,String type,String sex,String privins)
	{
		// The sex value is stored in the arguments under the key "select", not "sex".
		MyGroupsFragment fragment = new MyGroupsFragment(funId,userId,type,sex);
    	Bundle args = new Bundle();
        args.putString("funid", funId);
        args.putString("userId", userId);
        args.putString("type", type);
        args.putString("select", sex);
        fragment.setArguments(args);
        
		return fragment;
	}

	public MyGroupsFragment(String funId, String userId, String type,
			String sex) 
	{
		// Fills the first four slots of BaseListFragment's constructor; the last two are empty
		// strings.
		super(funId, userId, type, sex, "", "");
	}
	
	public MyGroupsFragment()
	{
		// No-argument form: passes the literal "123" in the funId slot and the user id read from
		// PrefUtils under "userid".
		super("123",PrefUtils.getString("userid"),"","","","");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) 
        {
        	Bundle args = getArguments();

        }
        // Must run before any row is bound, since bindItem calls displayImage on this field.
        imageLoader=ImageLoaderHelper.initImageLoader(getActivity());
    }
	
	@Override
	public Object parseItem(JSONObject json) 
	{
		// optString yields "" for missing keys, which the bind code turns into fallback labels.
		// When a setter is called twice, the second call runs last: setGroupNum reads "groupNum"
		// and then "grnum", and setGroupAbbrImgIcon shares the "abbrImgIcon" key.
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
		return item;
	}
	
    @Override
	public void setAdapterParams(Context context, int resourceId) 
	{
		// Both parameters are ignored; the fragment's activity and the group list item layout are
		// always forwarded.
		super.setAdapterParams(getActivity(), R.layout.listitem_mygroups);
	}
    
    @Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout)
	{
		refreshed=false;
		// The flag is reset before delegating, so the base refresh starts with refreshed already
		// false.
		super.onRefresh(pullToRefreshLayout);
		
	}
       
    public View bindItem(ViewHolder holder,View convertView,MoodItem item,int position, ViewGroup parent)
	{
		// Loads the part of the icon URL string before the first ';', for example "g1.png" from
		// "g1.png;g2.png". Any exception from this block is caught and ignored, so the text fields
		// below are still bound.
		try 
		{
			imageLoader.displayImage(item.getIconUrls().split(";")[0], (MyRoundCornerImageView)holder.findView(R.id.listitem_iv_icon),
					ImageLoaderHelper.createDisplayOptions(R.drawable.bg_default_listitem_icon, 
					R.drawable.bg_default_listitem_icon,
					R.drawable.bg_default_listitem_icon));
		} catch (Exception e) 
		{
			
		}
		// An empty group name is replaced by a placeholder label.
		holder.setText2(R.id.listitem_tv_title,("".equals(item.getGroupName()))?"群名未知":item.getGroupName());
		TextView distanceTv=(TextView) holder.findView(R.id.listitem_tv_distance);
		// Both coordinates must be non-empty to compute a distance; otherwise a placeholder text
		// is shown. Latitude is passed before longitude, so "31.2" and "121.5" become
		// setDistanceText(tv, 31.2, 121.5). Non-numeric text makes Double.parseDouble throw
		// NumberFormatException, which this method does not catch.
		if(!"".equals(item.getLongitude())&&!"".equals(item.getLatitude()))
		{
			AppUtils.setDistanceText(distanceTv, Double.parseDouble(item.getLatitude()), Double.parseDouble(item.getLongitude()));
		}else
		{
			distanceTv.setText("距离未知");
		}
		
		// Each empty part becomes "0". For example, member count "12" with an empty maximum shows
		// "12/0", and both empty shows "0/0".
		holder.setText2(R.id.listitem_tv_count, (("".equals(item.getMemberCount()))?"0":item.getMemberCount())+"/"+(("".equals(item.getMaxMembers()))?"0":item.getMaxMembers()));
		holder.setText2(R.id.listitem_tv_signature,("".equals(item.getGroupSign()))?"签名未知":item.getGroupSign());
		
		// Fresh listeners are created on each bind, so clicks act on the item currently in the
		// row.
		holder.findView(R.id.listitem_iv_icon).setOnClickListener(new GroupDetailClickListener(this,item));
		holder.findView(R.id.linear_right_item).setOnClickListener(new OpenGroupChatListener(this,item));
		return null;
	}
     
}
