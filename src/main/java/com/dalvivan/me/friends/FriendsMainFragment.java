/*
 * Hosts four child pages in a ViewPager, with a row of four tab labels and an image cursor that
 * slides under the selected tab. onCreateView computes the cursor geometry first, then wires the
 * tab clicks, then builds the pager, because the page-change listener reads the tab offsets and
 * the cursor view. Tapping tab i selects pager item i. Every page change, whether from a tap or a
 * swipe, animates the cursor from the previous tab's offset to the new one and records the new
 * index.
 */
package com.dalvivan.me.friends;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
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
import android.widget.TextView;

import com.my.pulltorefresh.anchor.FriendsSearchFragment;
import com.my.pulltorefresh.anchor.GroupsFragment;
import com.dalvivan.me.R;
import com.dalvivan.me.adapter.TabPagerAdapter;
import com.dalvivan.me.utils.AppUtils;

import java.util.ArrayList;

public class FriendsMainFragment  extends Fragment  {
	private ViewPager pager;
	private ArrayList<Fragment> fragments;
	Fragment contactsFragment, recommendFragment, newFriendsFragment,groupFragment;
	Resources resources;
	Context context;
	// 动画图片
	private ImageView cursor;
	// 4个Tab的名称

	private TextView tabFriends, tabRecommend, tabTalent, tabInvite;
	// 当前选中的Tab
	private int currentIndex = 0;
	// 动画图片宽度
	private int cursorWidth;
	// 开始位置
	private int cursorStart = 0;
	// 第二个Tab的偏移量
	private int tab2Offset;
	// 第三个Tab的偏移量
	private int tab3Offset;

	// 第四个Tab的偏移量
	private int tab4Offset;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_friends_main, null);
		// 得到常量
		resources = getResources();
		// 初始化动画
		initCursor(view);
		// 初始化控件
		initTabs(view);
		// 初始化页面
		initPager(view);
		// Keeps one page on each side of the current one alive, so pages further away may have
		// their views destroyed and recreated when revisited.
		pager.setOffscreenPageLimit(1);
		return view;
	}

	private void initTabs(View view) {
		tabFriends = (TextView) view.findViewById(R.id.tv_tab_1);
		tabRecommend = (TextView) view.findViewById(R.id.tv_tab_2);
		tabTalent = (TextView) view.findViewById(R.id.tv_tab_3);
		tabInvite = (TextView) view.findViewById(R.id.tv_tab_4);
		// Each listener's index equals a page position, matching the order in which initPager adds
		// the pages.
		tabFriends.setOnClickListener(new TabClickListener(0));
		tabRecommend.setOnClickListener(new TabClickListener(1));
		tabTalent.setOnClickListener(new TabClickListener(2));
		tabInvite.setOnClickListener(new TabClickListener(3));
		tabFriends.requestFocus();
		tabFriends.setFocusable(true);
		tabFriends.setFocusableInTouchMode(true);

	}

	private void initPager(View view) {
		pager = (ViewPager) view.findViewById(R.id.vPager);
		// 设置4个页面
		fragments = new ArrayList<Fragment>();
		contactsFragment = new FriendsSearchFragment();
		recommendFragment = new RecommendedFragment();
		newFriendsFragment = new GroupsFragment();
		groupFragment = new DivGroupFragment();

		fragments.add(contactsFragment);
		fragments.add(recommendFragment);
		fragments.add(newFriendsFragment);
		fragments.add(groupFragment);
		// The child fragment manager ties the page fragments to this fragment rather than to the
		// activity.
		pager.setAdapter(new TabPagerAdapter(getChildFragmentManager(),
				fragments));
		pager.setOnPageChangeListener(new PageChangeListener());
		// 设置第一个页面为默认显示值
		pager.setCurrentItem(0);
	}

	private void initCursor(View view) {
		cursor = (ImageView) view.findViewById(R.id.cursor);
		// 动画图片宽度
		cursorWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.cusor).getWidth();
		// Each tab takes a quarter of the screen width, and the cursor is centered in the first
		// quarter. For a 1080-pixel screen and a 60-pixel cursor image, the start is (270 - 60) /
		// 2 = 105, and the other tabs sit 270, 540 and 810 pixels further right.
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 获取屏幕宽度
		int screenW = dm.widthPixels;
		// 设置动画开始位置
		cursorStart = (screenW / 4 - cursorWidth) / 2;
		// 设置第二、三、四个Tab的偏移量
		tab2Offset = screenW / 4;
		// Dividing before multiplying keeps each offset an exact multiple of the quarter width, so
		// a 1081-pixel screen still gives 270 * 2 = 540.
		tab3Offset = screenW / 4 * 2;
		tab4Offset = screenW / 4 * 3;
		Matrix matrix = new Matrix();
		// The start position is applied through the image matrix, so the animation offsets are
		// measured from this already-centered spot.
		matrix.postTranslate(cursorStart, 0);
		cursor.setImageMatrix(matrix);
	}

	public class TabClickListener implements View.OnClickListener {
		private int index = 0;

		public TabClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View view) {
			AppUtils.toggleKeyboard(context, null, true);
			pager.setCurrentItem(index);
		}
	};

	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// fromX and toX are offsets from the cursor's own position, so the first tab is 0 and
			// the others use their offsets. For example, moving from index 1 to index 3 on a
			// 1080-pixel screen slides the cursor from 270 to 810.
			Animation animation = null;
			AppUtils.toggleKeyboard(context, null, true);
			switch (arg0) {
			case 0:
				if (currentIndex == 1) {
					animation = new TranslateAnimation(tab2Offset, 0, 0, 0);

				} else if (currentIndex == 2) {
					animation = new TranslateAnimation(tab3Offset, 0, 0, 0);
				} else if (currentIndex == 3) {
					animation = new TranslateAnimation(tab4Offset, 0, 0, 0);
				}
				break;
			case 1:
				if (currentIndex == 0) {
					animation = new TranslateAnimation(0, tab2Offset,
							0, 0);
				} else if (currentIndex == 2) {
					animation = new TranslateAnimation(tab3Offset, tab2Offset,
							0, 0);
				} else if (currentIndex == 3) {
					animation = new TranslateAnimation(tab4Offset, tab2Offset,
							0, 0);
				}
				break;
			case 2:
				if (currentIndex == 0) {
					animation = new TranslateAnimation(0, tab3Offset,
							0, 0);
				} else if (currentIndex == 1) {
					animation = new TranslateAnimation(tab2Offset, tab3Offset,
							0, 0);
				} else if (currentIndex == 3) {
					animation = new TranslateAnimation(tab4Offset, tab3Offset,
							0, 0);
				}
				break;
			case 3:
				if (currentIndex == 0) {
					animation = new TranslateAnimation(0, tab4Offset,
							0, 0);
				} else if (currentIndex == 1) {
					animation = new TranslateAnimation(tab2Offset, tab4Offset,
							0, 0);
				} else if (currentIndex == 2) {
					animation = new TranslateAnimation(tab3Offset, tab4Offset,
							0, 0);
				}
				break;
			}
			// The index is recorded before animating, so the next selection starts from this tab;
			// selecting the index already current leaves animation null, and nothing moves.
			currentIndex = arg0;
			if (animation != null) {
				animation.setFillAfter(true);// True:图片停在动画结束位置
				animation.setDuration(300);
				cursor.startAnimation(animation);

			}
		}
	};

}
