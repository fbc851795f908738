/*
 * List fragment of nearby users. parseItem builds a MoodItem per JSON object. createItemView casts
 * it and calls bindItem, which fills the icon, gender, nickname, age, distance, elapsed time and
 * signature. bindItem also attaches NearbyPersonDetailClickListener to the icon and
 * ChatClickListener to the right-hand area. onCreate must run before binding because it creates
 * the image loader.
 */
package com.my.pulltorefresh.anchor;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class NearbyEntrantsFragment extends BaseListFragment  
{

	/**
	 * Cleared at the start of every pull-to-refresh, before the base class refresh runs.
	 */
	boolean refreshed=false;
	
	@Override
	public View createItemView(ViewHolder holder,View convertView,Object item, int position, ViewGroup parent) 
	{
	    // Passes through bindItem's return value, which is null.
	    return bindItem(holder,convertView,(MoodItem)item,position,parent);

	}
	
	ImageLoader imageLoader;
	
	public static NearbyEntrantsFragment newInstance(String funId,String userId,String type,String sex,String privins)
	{
		// privins is both forwarded as the fifth constructor slot and stored under "key"; sex is
		// stored under "select".
		NearbyEntrantsFragment fragment = new NearbyEntrantsFragment(funId,userId,type,sex,privins);
    	Bundle args = new Bundle();
        args.putString("funid", funId);
        args.putString("userId", userId);
        args.putString("type", type);
        args.putString("select", sex);
        args.putString("key", privins);
        fragment.setArguments(args);
        
		return fragment;
	}

	public NearbyEntrantsFragment(String funId, String userId, String type,
			String sex, String privins) 
	{
		// The first five BaseListFragment slots come from the arguments; the sixth is an empty
		// string.
		super(funId, userId, type, sex, privins, "");
	}
	
	public NearbyEntrantsFragment()
	{
		// No-argument form: passes the literal "204" in the funId slot and the PrefUtils "userid"
		// value; the other slots are empty.
		super("204",PrefUtils.getString("userid"),"","","","");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) 
        {
        	Bundle args = getArguments();

        }
        // bindItem dereferences this field, so rows must not be bound before onCreate.
        imageLoader=ImageLoaderHelper.initImageLoader(getActivity());
    }
	
	@Override
	public Object parseItem(JSONObject json) 
	{
		// optString makes every missing key an empty string, and bindItem relies on those ""
		// values to pick placeholder texts. Several setters run twice and the second call runs
		// last; for example, setGroupNum reads "groupNum" then "grnum".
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
		// Ignores both parameters and always forwards the activity and the nearby-entrants list
		// item layout.
		super.setAdapterParams(getActivity(), R.layout.listitem_nearby_activity_entrants_list);
	}
    
    @Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout)
	{
		refreshed=false;
		// Resets the flag first, then lets BaseListFragment perform the refresh.
		super.onRefresh(pullToRefreshLayout);
		
	}
       
    public View bindItem(ViewHolder holder,View convertView,MoodItem item,int position, ViewGroup parent)
	{
		try 
		{
			// Loads only the text before the first ';' of the icon URLs, so "u1.jpg;u2.jpg" loads
			// "u1.jpg". Any exception here is swallowed, so the rest of the row still binds.
			imageLoader.displayImage(item.getIconUrls().split(";")[0], (MyRoundCornerImageView)holder.findView(R.id.listitem_iv_icon),
					ImageLoaderHelper.createDisplayOptions(R.drawable.bg_default_listitem_icon, 
					R.drawable.bg_default_listitem_icon,
					R.drawable.bg_default_listitem_icon));
		} catch (Exception e) 
		{
			
		}
		// Only "1" shows the male icon; every other value, including an empty gender, shows the
		// female icon.
		if("1".equals(item.getGender()))
		{
			((ImageView)holder.findView(R.id.iv_gender_icon)).setImageResource(R.drawable.bg_gender_male);
		}else
		{
			((ImageView)holder.findView(R.id.iv_gender_icon)).setImageResource(R.drawable.bg_gender_female);
		}
		holder.setText2(R.id.listitem_tv_title,("".equals(item.getNick()))?"昵称未知":item.getNick());
		// Empty nickname and age each get a placeholder label instead of a blank view.
		holder.setText2(R.id.listitem_tv_age, ("".equals(item.getAge()))?"年龄未知":item.getAge());
		TextView distanceTv=(TextView) holder.findView(R.id.listitem_tv_distance);
		// Distance is computed only when both coordinates are non-empty, with latitude passed
		// first. Text that is not a number throws NumberFormatException from Double.parseDouble
		// outside the try block.
		if(!"".equals(item.getLongitude())&&!"".equals(item.getLatitude()))
		{
			AppUtils.setDistanceText(distanceTv, Double.parseDouble(item.getLatitude()), Double.parseDouble(item.getLongitude()));
		}else
		{
			distanceTv.setText("未知");
		}
		// A non-empty time is passed to AppUtils.getTimeAgo; an empty one shows a placeholder. An
		// empty signature also gets its own placeholder.
		holder.setText2(R.id.listitem_tv_time, ("".equals(item.getTime()))?"时间未知":AppUtils.getTimeAgo(item.getTime()));
		holder.setText2(R.id.listitem_tv_signature, ("".equals(item.getSignature()))?"暂无签名":item.getSignature());
		
		// Listeners are rebuilt per bind, so a click acts on the item currently in this row.
		holder.findView(R.id.listitem_iv_icon).setOnClickListener(new NearbyPersonDetailClickListener(this,item));
		holder.findView(R.id.linear_right_item).setOnClickListener(new ChatClickListener(this,item));
		return null;
	}
     
}
