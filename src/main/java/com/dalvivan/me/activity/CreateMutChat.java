/*
 * Hosts a two-page ViewPager (a friends fragment and a groups fragment) with a clickable text tab
 * for each and an underline image that slides between the tab positions. onCreate measures the
 * underline first, then wires the tabs, then the pager, so the widths exist before any page-change
 * callback reads them. A tab click only sets the pager's current item, and the pager's page-change
 * listener is what moves the underline, so swipes and clicks follow the same path. currentPage
 * remembers the last selected page so each selection knows where the slide starts.
 */
package com.dalvivan.me.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvivan.me.R;
import com.dalvivan.me.adapter.TabPagerAdapter;
import com.dalvivan.me.friends.AddFriendsFragment;
import com.dalvivan.me.friends.AddFriendsGroupFragment;

import java.util.ArrayList;

public class CreateMutChat extends FragmentActivity {
	
	
	private ImageView bottomLine;

	private TextView friendsTab;
	private TextView groupsTab;
	
	private ViewPager viewPager;
	private ArrayList fragments;
	Fragment friendsFragment,groupsFragment;
	/**
	 * Page the underline currently sits under; onPageSelected reads it as the start of the slide
	 * and then overwrites it with the new page.
	 */
	private int currentPage = 0;
	private int tabWidth;
	private int screenWidth;
	private int halfScreenWidth;
	private int hiddenOffset = 1000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.creat_mut_chat);
		
		initBottomLine();

		initTabs();

		initViewPager();
			
	}
	
	private void initTabs(){
		friendsTab = (TextView)findViewById(R.id.tv_friends);
		groupsTab =(TextView)findViewById(R.id.tv_groups);
		friendsTab.setOnClickListener(new TabClickListener(0));
		groupsTab.setOnClickListener(new TabClickListener(1));
		
	}
	
	
	
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		fragments = new ArrayList();
		
		getLayoutInflater();
		
		friendsFragment = new AddFriendsFragment();
		groupsFragment = new AddFriendsGroupFragment();

		fragments.add(friendsFragment);
		fragments.add(groupsFragment);
		
		viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(),fragments));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new TabPageChangeListener());
	}
	
	
	
	private void initBottomLine() {
		bottomLine = (ImageView) findViewById(R.id.iv_bottom_line);
		tabWidth = bottomLine.getLayoutParams().width;

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Half the display width in pixels, truncated: 1080 gives 540, and 1081 gives 540.5, which
		// becomes 540. The underline's offset under the second tab is this value.
		halfScreenWidth = (int) (displayMetrics.widthPixels / 2.0);
		// Doubling the truncated half keeps the two values consistent, so 1081 pixels becomes 1080
		// here.
		screenWidth = 2 * halfScreenWidth;
	}
	
	
	
	public class TabClickListener implements View.OnClickListener {
        private int tabIndex = 0;
        
        public TabClickListener(int tabIndex) {
            this.tabIndex = tabIndex;
        }

        @Override
        public void onClick(View v) {
            // Setting the item fires onPageSelected, which animates the underline.
            viewPager.setCurrentItem(tabIndex);
        }
	}
	
	public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			Animation animation = null;
			switch (position) {
			case 0:
				if (currentPage == 1) {
					// TranslateAnimation offsets are pixels relative to the view's laid-out
					// position, so 0 is under the first tab and halfScreenWidth is under the
					// second. On a 1080-pixel screen this slides the underline from 540 back to 0.
					animation = new TranslateAnimation(halfScreenWidth, 0, 0, 0);
				} else if (currentPage == 2) {
					animation = new TranslateAnimation(screenWidth, 0, 0, 0);
				}
				break;
			case 1:
				if (currentPage == 0) {
					animation = new TranslateAnimation(0,
							halfScreenWidth, 0, 0);
				} else if (currentPage == 2) {
					animation = new TranslateAnimation(screenWidth,
							halfScreenWidth, 0, 0);
				}
				break;

			}

			currentPage = position;
			// Without fill-after, the underline would snap back to its laid-out position when the
			// 300 ms slide ends.
			animation.setFillAfter(true);
			animation.setDuration(300);
			bottomLine.startAnimation(animation);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

}
