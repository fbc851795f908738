/*
 * Hosts a four-tab video screen: tab headers, an animated cursor strip under them, a search field
 * and a banner, above a relative_center container whose content is a child fragment. Tabs 0 and 3
 * show AnchorListFragment with funid 308, and tabs 1 and 2 show VideoListFragment with funid 294
 * and type 0 or 1. A tab click resets the search state, stores the position under the preference
 * p_anchor, animates the cursor away from the old tab and swaps the child through switchFragment.
 * SearchTextWatcher keeps keyword up to date, and showCurrentFragment rebuilds the current tab's
 * fragment with that keyword.
 */
package com.my.pulltorefresh.anchor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.activity.WebViewActivity;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.DensityUtils;
import com.dalvivan.me.utils.PrefUtils;

import java.lang.reflect.Field;

public class AnchorVideoFragment extends Fragment implements View.OnClickListener
{
	/**
	 * Cursor x-offsets indexed by tab position; initCursor fills them, so moveCursor must not run
	 * before onCreateView has built the view.
	 */
	int[] offset;
	int offset0;
	int  offset1;
	int  offset2;
	int  offset3;
	
	int tabCount = 3; 
	Animation animation = null;
	
	View pager;
	TextView tv_search_enter;
	EditText et_search_homepage;
	
	ImageView banner;
	RelativeLayout relative_1, relative_2, relative_3,relative_4;

	ImageView cursor;
	Fragment fragment_1, fragment_2, fragment_3,fragment_4;
	
	/**
	 * The search button sets isSearch, and the watcher sets isSearchEnable when text that was
	 * non-empty is edited; SearchTextWatcher reloads the unfiltered list only when both flags are
	 * true.
	 */
	boolean isSearchEnable = false;
	boolean isSearch = false;
	Context context;
	LinearLayout mPageContainer;

	TextWatcher textWatcher = new SearchTextWatcher(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = getActivity();
		
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Both ends are the same index, so this zero-distance animation just places the cursor
		// under the stored tab; on the first pass, onCreateView has already stored 0 before this
		// runs.
		moveCursor(PrefUtils.getInt("p_anchor"),PrefUtils.getInt("p_anchor"));
	}
	
	@Override
	public void  onDetach()
	{
		super.onDetach();
		try
		{
			// Sets the support Fragment's private child manager field to null after the detach; if
			// the field is missing or cannot be accessed, the exceptions are swallowed and nothing
			// changes.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
	    }
		catch (NoSuchFieldException e)
		{
		} 
		catch (IllegalAccessException e)
		{
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		// The inflated pager is kept across view recreations, so the tabs and the first child
		// fragment are set up only once.
		if(pager == null)
		{
			mPageContainer = new LinearLayout(context);
			pager = inflater.inflate(R.layout.fragment_video, mPageContainer, false);
			initView(pager);
			initCursor();
			// Resets the stored tab to 0 so that onResume places the cursor under the first tab.
			PrefUtils.putInt("p_anchor", 0);
			if(fragment_1 == null)
			{
				fragment_1 = AnchorListFragment.newInstance("308", PrefUtils.getString("userid"), "", "", "", "",2);
			}
			et_search_homepage.setHint("请输入偶像昵称或id");
			switchFragment(fragment_1, 0);
			mPageContainer.addView(pager);
        }
		else
		{
			// The cached pager still belongs to the old container; removing it first avoids the
			// exception Android throws when a view that already has a parent is added.
			mPageContainer.removeAllViews();
			mPageContainer = new LinearLayout(AnchorVideoFragment.this.getActivity());
			mPageContainer.addView(pager);
		}
		return mPageContainer;
	}

	int current = -1;

	/**
	 * Slides the cursor from offset[cur] to offset[index] over 300 ms, and fillAfter keeps it at
	 * the end position. Both indexes must be 0 to 3; for example, moving from tab 0 to tab 2 on a
	 * 1080 px screen translates it from 0 to 720.
	 */
	public void moveCursor(int index,int cur)
	{
		
		
		animation = new TranslateAnimation(offset[cur], offset[index], 0, 0);
		if (animation != null)
		{
			animation.setFillAfter(true); 
			animation.setDuration(300);
			cursor.startAnimation(animation);
			
		}
	}
	
	public void setSearchHint(String searchHint){
		et_search_homepage.setHint(searchHint);
	}
	
	private void initView(View v)
	{
		cursor = (ImageView) v.findViewById(R.id.cursor);
		et_search_homepage = (EditText) v.findViewById(R.id.et_search_homepage);
		tv_search_enter = (TextView) v.findViewById(R.id.tv_search_enter);
		et_search_homepage.addTextChangedListener(textWatcher);
		banner = (ImageView) v.findViewById(R.id.iv_banner);
		relative_1 = (RelativeLayout) v.findViewById(R.id.relative_1);
		relative_2 = (RelativeLayout) v.findViewById(R.id.relative_2);
		relative_3 = (RelativeLayout) v.findViewById(R.id.relative_3);
		relative_4 = (RelativeLayout) v.findViewById(R.id.relative_4);
		
		relative_1.setOnClickListener(this);
		relative_2.setOnClickListener(this);
		relative_3.setOnClickListener(this);
		relative_4.setOnClickListener(this);
		tv_search_enter.setOnClickListener(this);
		banner.setOnClickListener(this);
	}

	private void initCursor()
	{
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = AppUtils.getScreenWidth(context);// 获取分辨率宽度;
		int window_width = screenW/ tabCount;// 计算基本滑动单位的值
		LinearLayout.LayoutParams cs = new LinearLayout.LayoutParams(window_width,
				DensityUtils.dpToPx(context, 3));// 光标栏的div
		Logger.log("cursor==null:"+(cursor==null));
		Logger.log("params==null:"+(cs==null));
		cursor.setLayoutParams(cs);// 装载对应于屏幕的DIV参数
		// Each tab's offset is its position times the cursor width; a 1080 px screen gives 360 px
		// steps of 0, 360, 720 and so on.
		offset0 = 0;
		offset1 = window_width;
		offset2 = window_width * 2;
		offset3 = window_width * 3;
		offset = new int[] { offset0, offset1, offset2, offset3 };

		
		// The banner height equals the cursor width, for example 360 px on a 1080 px screen.
		LinearLayout.LayoutParams cs2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, screenW/tabCount);
		banner.setLayoutParams(cs2);
	}
	
	@Override
	public void onClick(View v)
	{
		// Every tab case follows the same order: reset the hint, search flags, text and keyword;
		// store the position; move the cursor while current still holds the previous tab; then let
		// switchFragment update current.
		switch (v.getId())
		{
			case R.id.tv_search_enter:
				// hide the keyboard and run the search
				AppUtils.toggleKeyboard(getActivity(), et_search_homepage, true);
				
				// Marks a search as active, so that when the watcher later sees the field cleared
				// it reloads the tab without a keyword.
				isSearch = true;
				showCurrentFragment();
				break;
			case R.id.relative_1:
				et_search_homepage.setHint("请输入偶像昵称或id");
				// isSearch is cleared before setText(""), which fires the watcher; with isSearch
				// false, the watcher does not rebuild the tab being left.
				isSearchEnable =false;
				isSearch = false;
				currentPostion = 0;
				// Only the first tab shows the banner.
				banner.setVisibility(View.VISIBLE);
				et_search_homepage.setText("");
				keyword="";
				PrefUtils.putInt("p_anchor",currentPostion);
				// current is never -1 here, because onCreateView has already called switchFragment
				// for tab 0.
				moveCursor(currentPostion, current);
				Logger.debug("yy", "currentPostion:"+currentPostion);
				Logger.debug("yy", "null == fragment_1:"+(null == fragment_1));
				if(fragment_1 == null)
				{
					fragment_1 = AnchorListFragment.newInstance("308", PrefUtils.getString("userid"), "", "", "", "",2);
				}
				switchFragment(fragment_1, currentPostion);
				break;
				
			case R.id.relative_2:
				et_search_homepage.setHint("输入关键字搜索最火视频");
				isSearchEnable =false;
				isSearch = false;
				banner.setVisibility(View.GONE);
				currentPostion = 1;
				et_search_homepage.setText("");
				keyword = "";
				PrefUtils.putInt("p_anchor",currentPostion);
				moveCursor(currentPostion, current);
				Logger.debug("yy", "currentPostion:"+currentPostion);
				Logger.debug("yy", "null == fragment_2:"+(null == fragment_2));
				if (fragment_2 == null)
				{
					fragment_2 = VideoListFragment.newInstance("294", PrefUtils.getString("userid"),"0",true,"","");
				}
				switchFragment(fragment_2, currentPostion);
				break;
			case R.id.relative_3:
				et_search_homepage.setHint("输入关键字搜索最新视频");
				isSearchEnable =false;
				isSearch = false;
				banner.setVisibility(View.GONE);
				currentPostion = 2;
				et_search_homepage.setText("");
				keyword = "";
				PrefUtils.putInt("p_anchor",currentPostion);
				moveCursor(currentPostion, current);
				Logger.debug("yy", "currentPostion:"+currentPostion);
				Logger.debug("yy", "null == fragment_3:"+(null == fragment_3));
				if (fragment_3 == null)
				{
					fragment_3 = VideoListFragment.newInstance("294", PrefUtils.getString("userid"),"1",true,"","");
				}
				switchFragment(fragment_3, currentPostion);
				break;
			case R.id.relative_4:
				et_search_homepage.setHint("请输入偶像昵称或id");
				isSearchEnable =false;
				isSearch = false;
				banner.setVisibility(View.GONE);
				currentPostion = 3;
				et_search_homepage.setText("");
				keyword= "";
				PrefUtils.putInt("p_anchor",currentPostion);
				moveCursor(currentPostion, current);
				Logger.debug("yy", "currentPostion:"+currentPostion);
				Logger.debug("yy", "null == fragment_4:"+(null == fragment_4));
				if(fragment_4 == null)
				{
					// Tab 3 uses the same list setup as tab 0 but keeps its own instance under the
					// tag viewid3.
					fragment_4 = AnchorListFragment.newInstance("308", PrefUtils.getString("userid"), "", "", "", "",2);
				}
				switchFragment(fragment_4, currentPostion);
				break;
			case R.id.iv_banner:
				// Opens the page at webBaseUrl with type=0 appended, using the same slide
				// transition as the detail pages.
				Intent intent = new Intent(getActivity(),WebViewActivity.class);
				intent.putExtra("url", AppConfig.webBaseUrl+"type=0");
				getActivity().startActivity(intent);
				
				getActivity().overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
				break;
		}
	}
	
	/**
	 * Builds a new fragment for the current tab with keyword as its search argument and replaces
	 * the container's content with it. The new fragment is untagged, so the check in
	 * switchFragment never matches it and a later tab click always runs a transaction.
	 * isSearchEnable is cleared first, so non-empty text must be edited again before the watcher
	 * can reload.
	 */
	public void showCurrentFragment(){
		isSearchEnable = false;
		switch(currentPostion){
			case 0:
				currentfragment = AnchorListFragment.newInstance("308", PrefUtils.getString("userid"), "", "", "", keyword,2);
				break;
			
			case 1:
				currentfragment = VideoListFragment.newInstance("294", PrefUtils.getString("userid"),"0",true,"",keyword);
				break;
			case 2:
				currentfragment = VideoListFragment.newInstance("294", PrefUtils.getString("userid"),"1",true,"",keyword);
				break;
			case 3:
				currentfragment = AnchorListFragment.newInstance("308", PrefUtils.getString("userid"), "", "", "", keyword,2);
				break;
		}
		// commitAllowingStateLoss lets the commit go ahead even after the activity has saved its
		// state, where commit would throw.
		getChildFragmentManager().beginTransaction().replace(R.id.relative_center, currentfragment).commitAllowingStateLoss();
	}
	
	Fragment currentfragment;
	String keyword = "";
	/**
	 * The tab shown or last chosen; onClick sets it and showCurrentFragment reads it.
	 */
	int currentPostion = 0;
	Fragment hideFragment = null;
	
	/**
	 * Does nothing when position is already current and its tagged fragment is shown. Otherwise it detaches the shown fragment,
	 * then reattaches the one tagged "viewid"+position, or adds f under that tag.
	 */
	private void switchFragment(Fragment f, int position)
	{
		if(current !=position || currentfragment != getChildFragmentManager().findFragmentByTag("viewid" + position))
		{
			FragmentManager mFragmentManager = getChildFragmentManager();
			FragmentTransaction mFragmentTransaction = mFragmentManager
				.beginTransaction();
		
			hideFragment = mFragmentManager
				.findFragmentByTag("viewid" + position);
			if (currentfragment != null)
			{
				mFragmentTransaction.detach(currentfragment);
			}
		
			// current is updated before the commit, so later moveCursor calls start from this tab.
			current = position;
			if (hideFragment != null)
			{
				mFragmentTransaction.attach(hideFragment);
				currentfragment = hideFragment;
			}
			else
			{
				// f is used only when no fragment carries this tag yet; otherwise the instance
				// passed by the caller is ignored.
				currentfragment = f;
				mFragmentTransaction.add(R.id.relative_center, currentfragment,
						"viewid" + position);
			}
			mFragmentTransaction.commitAllowingStateLoss();
		}
	}	
}
