/*
 * Implements the parseItem, setAdapterParams and createItemView hooks of BaseListFragment. Each
 * JSON record becomes a MoodItem. bindItemView then fills a listitem_mood row from it: avatar,
 * gender icon, text fields, distance, and an image grid sized by image count. Taps on the avatar
 * and on the row go to OpenPersonalDetailListener and MoodCommentClickListener. updateCommentNum
 * later writes a new count into the item at selectedIndex. onCreate must run before any row is
 * bound, because it creates the image loader.
 */
package com.my.pulltorefresh.anchor;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.pulltorefresh.feed.BaseListFragment;
import com.my.pulltorefresh.feed.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvivan.me.R;
import com.dalvivan.me.adapter.ImageGridAdapter2;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.EmojiUtils;
import com.dalvivan.me.utils.ImageLoaderHelper;
import com.dalvivan.me.utils.PrefUtils;

import org.json.JSONObject;

public class MoodListFragment extends BaseListFragment {

	/**
	 * newInstance stores each fragment it builds here, so this points at the last one made by that
	 * factory. Constructors called directly never set it.
	 */
	public static MoodListFragment instance = null;
	/**
	 * Index into adapter.items that updateCommentNum writes to; starts at 0.
	 */
	int selectedIndex = 0;
	ImageLoader imageLoader;

	/**
	 * Every field is read with optString and an empty-string default, so a missing key never
	 * throws. It leaves "" instead, which bindItemView checks for to show placeholder text.
	 */
	@Override
	public Object parseItem(JSONObject obj) {
		MoodItem item = new MoodItem();
		item.userName = obj.optString("userName", "");
		item.userImg = obj.optString("userImg", "");
		item.abbrImgIcon = obj.optString("abbrImgIcon", "");
		item.isFriend = obj.optString("isFriend", "");
		item.userId = obj.optString("userId", "");
		item.gender = obj.optString("gender", "");
		item.time = obj.optString("time", "");
		item.longitude = obj.optString("longitude", "");
		item.latitude = obj.optString("latitude", "");
		item.age = obj.optString("age", "");
		item.commentNum = obj.optString("commentNum", "");
		item.contImg = obj.optString("contImg", "");
		item.abbrImg = obj.optString("abbrImg", "");
		item.contText = obj.optString("contText", "");
		item.moodId = obj.optString("moodId", "");
		item.nick = obj.optString("nick", "");
		return item;
	}

	/**
	 * Passes the five strings to the five-argument constructor in the order received. It also
	 * saves them in the arguments bundle under funid, userId, type, select and key.
	 */
	public static MoodListFragment newInstance(String funId, String userId,
			String moodtype, String sortType, String myactivity) {
		MoodListFragment fragment = new MoodListFragment(funId, userId,
				moodtype, sortType, myactivity);
		instance = fragment;
		Bundle args = new Bundle();
		args.putString("funid", funId);
		args.putString("userId", userId);
		args.putString("type", moodtype);
		args.putString("select", sortType);
		args.putString("key", myactivity);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Android uses this no-argument form when it recreates the fragment. It fixes "118", the
	 * stored userid preference, "0", "0" and an empty last value.
	 */
	public MoodListFragment() {
		this("118", PrefUtils.getString("userid"), "0", "0",
				"");
	}

	/**
	 * Forwards the five strings to BaseListFragment by position and adds an empty sixth argument.
	 */
	public MoodListFragment(String funId, String pageIndex, String pageSize,
			String userId, String array_myactivity) {
		super(funId, pageIndex, pageSize, userId, array_myactivity, "");
	}

	/**
	 * selectedIndex must be a valid index into adapter.items, or get throws. The new count shows
	 * only after notifyDataSetChanged redraws the rows.
	 */
	public void updateCommentNum(String result) {
		((MoodItem) adapter.items.get(selectedIndex)).commentNum = result;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
		}
		// bindItemView dereferences the loader for every row, so it must exist before the list
		// binds anything.
		imageLoader = ImageLoaderHelper.initImageLoader(getActivity());
	}

	@Override
	public void setAdapterParams(Context context, int listitemLayout) {
		// Both parameters are ignored: the adapter always gets the current activity and the
		// listitem_mood layout.
		super.setAdapterParams(getActivity(), R.layout.listitem_mood);
	}

	@Override
	public View createItemView(ViewHolder holder, View convertView, Object obj,
			int position, ViewGroup parent) {
		return bindItemView(holder, convertView, (MoodItem) obj, position, parent);
	}

	public View bindItemView(ViewHolder holder, View convertView, MoodItem obj,
			int position, ViewGroup parent) {
		// The icon value may hold several URLs joined by ';', and only the first is loaded. Any
		// exception here is swallowed so the rest of the row still binds.
		try {
			holder.setScaleType2(R.id.listitem_iv_icon, ImageView.ScaleType.FIT_XY);
			imageLoader.displayImage(obj.getIconUrl().split(";")[0],
					(ImageView) holder.findView(R.id.listitem_iv_icon),
					ImageLoaderHelper.createDisplayOptions(R.drawable.bg_default_listitem_icon,
							R.drawable.bg_default_listitem_icon,
							R.drawable.bg_default_listitem_icon));
		} catch (Exception e) {
		}
		// Only the value "1" picks the male icon; any other value, including an empty one, shows
		// the female icon.
		if (obj.getGender().equals("1")) {
			holder.setImageResource2(R.id.listitem_iw_sexuality,
					R.drawable.bg_gender_male);
		} else {
			holder.setImageResource2(R.id.listitem_iw_sexuality,
					R.drawable.bg_gender_female);
		}
		holder.setText2(R.id.listitem_tv_name,
				"".equals(obj.getUserName()) ? "用户名未知" : obj.getUserName());
		holder.setText2(R.id.listitem_tv_age,
				"".equals(obj.getAge()) ? "年龄未知" : obj.getAge());
		holder.setText2(
				R.id.listitem_tv_time,
				"".equals(obj.getTime()) ? "时间未知" : AppUtils.formatTime(obj
						.getTime()));
        holder.setText2(R.id.mood_text, "".equals(obj.getContentText()) ? "内容未知" :
				EmojiUtils.parseEmoji(getActivity(), obj.getContentText(),30,30));
		// A placeholder is shown if either coordinate is empty. Otherwise both strings must parse
		// as doubles, and latitude is passed before longitude.
		if ("".equals(obj.getLongitude()) || "".equals(obj.getLatitude())) {
			holder.setText2(R.id.location, "未知");
		} else {
			AppUtils.setDistanceText(
					(TextView) holder.findView(R.id.location),
					Double.parseDouble(obj.getLatitude()),
					Double.parseDouble(obj.getLongitude()));
		}
		holder.setText2(R.id.tv_comment_num,
				"".equals(obj.getCommentNum()) ? "内容未知" : obj.getCommentNum());
		GridView mood_gridview = (GridView) holder
				.findView(R.id.gridview_mood);
		// The grid is sized from the count of ';'-separated URLs. 1 gives one 140dp column, 2
		// gives two 110dp columns, 3 to 4 give two 90dp columns, 5 to 8 give three 90dp columns,
		// and more than 8 hides it. For "a;b;c" the count is 3, so two columns. The gate tests the
		// names string, while the counts come from the URLs.
		if(!obj.getImageNames().equals("")){
			mood_gridview.setVisibility(View.VISIBLE);
			String[] url = obj.getImageUrls().split(";");
			String[] name = obj.getImageNames().split(";");
			int num = url.length;
			if (url != null && 1 == url.length) {
				ImageGridAdapter2 adapter = new ImageGridAdapter2(
						getActivity(), name, url, num);
				mood_gridview.setNumColumns(1);
				mood_gridview.setColumnWidth(AppUtils.dpToPx(getActivity(),
						140.0F));
				mood_gridview.setAdapter(adapter);
			} else if (url.length == 2) {
				ImageGridAdapter2 adapter = new ImageGridAdapter2(
						getActivity(), name, url, num);
				mood_gridview.setNumColumns(2);
				mood_gridview.setColumnWidth(AppUtils.dpToPx(getActivity(),
						110.0F));
				mood_gridview.setAdapter(adapter);
			} else if (url.length > 2 && 4 >= url.length) {
				ImageGridAdapter2 adapter = new ImageGridAdapter2(
						getActivity(), name, url, num);
				mood_gridview.setColumnWidth(AppUtils.dpToPx(getActivity(),
						90.0F));
				mood_gridview.setNumColumns(2);
				mood_gridview.setAdapter(adapter);
			} else if (url.length > 4 && 8 >= url.length) {
				ImageGridAdapter2 adapter = new ImageGridAdapter2(
						getActivity(), name, url, num);
				mood_gridview.setColumnWidth(AppUtils.dpToPx(getActivity(),
						90.0F));
				mood_gridview.setNumColumns(3);
				mood_gridview.setAdapter(adapter);
			} else {
				mood_gridview.setVisibility(View.GONE);
			}
		}else{
			mood_gridview.setVisibility(View.GONE);
		}
		
		// Listeners are set on every bind, so a recycled row always acts on its current item. The
		// row listener also receives the position.
		holder.findView(R.id.listitem_iv_icon).setOnClickListener(new OpenPersonalDetailListener(this,obj));
		holder.findView(R.id.linear_mood_item).setOnClickListener(new MoodCommentClickListener(this,position,obj));
		return null;
	}

}
