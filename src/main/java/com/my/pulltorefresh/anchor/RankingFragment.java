/*
 * Two-tab screen: a ViewPager pages between two fragments while a cursor bar half the screen wide
 * slides under the selected tab. Each actual page change, from a tap or a swipe, reaches
 * onPageSelected, which builds and starts a TranslateAnimation between the old and new tab
 * offsets. initCursor runs first because animateCursorTo reads the offsets it fills.
 */
package com.my.pulltorefresh.anchor;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvivan.me.R;
import com.dalvivan.me.adapter.TabPagerAdapter;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.DensityUtils;
import com.dalvivan.me.utils.PrefUtils;

import java.util.ArrayList;

public class RankingFragment extends Fragment{
	
	private ViewPager viewPager;
	private TextView  handsomeTab,beautyTab;
	private ImageView cursor; 
	/**
	 * Left x of the cursor per tab, {0, screenW/2}, for example {0, 540} on a 1080-pixel screen;
	 * indexed by tab position.
	 */
	private int[] offsets;
	ArrayList fragments;
	Fragment handsomeFragment,beautyFragment;
	Animation cursorAnimation = null;
    private int currentIndex = 0;
    /**
     * Start tab of the next animation. Each TabClickListener constructor also writes it, so after
     * initTabs it is 1 until a page change resets it.
     */
    private int previousIndex = 0;
	private int startOffset,endOffset;
	Resources resources; 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mypublication_new,
				null);	
		resources=getResources();
		initCursor(view);
		initTabs(view);
		initViewPager(view);
		return view;
	}
	
	private void initTabs(View parent) { // init mytabs
		handsomeTab = (TextView) parent.findViewById(R.id.tv_ranking_handsome);
		beautyTab = (TextView) parent.findViewById(R.id.tv_ranking_beauty);
		handsomeTab.setOnClickListener(new TabClickListener(0));
		beautyTab.setOnClickListener(new TabClickListener(1));
	}
	
	
	private void initViewPager(View parent) {
		viewPager = (ViewPager) parent.findViewById(R.id.vPager);
		fragments = new ArrayList();
		// Both pages get "288" and the stored user id; only the third argument differs, "0" for
		// the first page and "1" for the second.
		handsomeFragment = PayDatingFragment2.newInstance("288", PrefUtils.getString("userid"),"0","","");
		beautyFragment = PayDatingFragment.newInstance("288", PrefUtils.getString("userid"),"1","","");
		fragments.add(handsomeFragment);
		fragments.add(beautyFragment);
		viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(),fragments));
		viewPager.setOnPageChangeListener(new PageChangeListener());
		viewPager.setCurrentItem(0);
	}
	
	public class TabClickListener implements View.OnClickListener {

		private int position = 0;

		public TabClickListener(int position) {
			super();
			this.position = position;
			previousIndex = position;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(position);
			// This only builds the animation; it starts in onPageSelected. Tapping the already
			// selected tab causes no page change, so nothing moves.
			animateCursorTo(position);
		}

	}
	
	public class PageChangeListener implements ViewPager.OnPageChangeListener {


		@Override
		public void onPageSelected(int position) {
			
				// previousIndex must take the old currentIndex before animateCursorTo reads it,
				// and currentIndex updates only afterwards; a swipe from 0 to 1 animates
				// offsets[0] to offsets[1].
				previousIndex = currentIndex;
				animateCursorTo(position);
				currentIndex = position;
				if(cursorAnimation != null) {
					// Fill-after keeps the cursor at its end offset once the 300 ms slide ends.
					cursorAnimation.setFillAfter(true);
					cursorAnimation.setDuration(300);
					cursor.startAnimation(cursorAnimation);
				}
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

	}
	
	private void initCursor(View parent) {
		cursor = (ImageView) parent.findViewById(R.id.cursor);
		DisplayMetrics dpMetrics = new DisplayMetrics(); 
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
		int screenW = AppUtils.getScreenWidth(getActivity());
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(screenW/2,
				DensityUtils.dpToPx(getActivity(), 3) );
		cursor.setLayoutParams(ll);
		startOffset=0;
		endOffset=screenW/2;
		
		offsets = new int[] { startOffset, endOffset };
        
	}
	
	// Prepares the cursor animation from the previous tab to the given one
		public void animateCursorTo(int position) {
			// Horizontal move only; position and previousIndex must be 0 or 1 to index offsets.
			cursorAnimation = new TranslateAnimation(offsets[previousIndex], offsets[position],0, 0);			
		}
}
