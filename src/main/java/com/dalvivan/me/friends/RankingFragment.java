/*
 * Hosts a three-tab ranking page. A ViewPager holds three child fragments that share this
 * fragment's category, userId and userName, and a cursor bar one third of the screen wide slides
 * under the selected tab. Tab clicks and page swipes both go through moveCursor, which builds a
 * translate animation from the previousPage offset to the new one; onPageSelected starts that
 * animation. previousPage and currentPage are shared between the two listeners, and initCursor
 * must fill tabOffsets before any of them fires.
 */
package com.dalvivan.me.friends;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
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

import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.adapter.TabPagerAdapter;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.DensityUtils;

import java.util.ArrayList;

public class RankingFragment extends Fragment {
	Fragment handsomeFragment;
	Fragment beautyFragment;
	Fragment talentFragment;
	private ViewPager viewPager;// 页卡内容
	private ArrayList pageFragments;// Tab页面列表
	private ImageView cursorView;// 动画图片
	private TextView handsomeTab, beautyTab, talentTab;// 页卡头标

	private int cursorWidth;// 动画图片宽度
	private int offsetFirst, offsetSecond, offsetThird;// 动画图偏移量
	private int[] tabOffsets;// 动画图偏移量
	String logTag = "Fragment_ranking";
	Animation cursorAnimation = null;

	private int currentPage = 0;// 标记当前页卡位置
	private int previousPage = 0;// 记录上一次页卡位置 可用来选择动画

	private int startPage = 0;// 起始位置

	String category = "1";
	String userId = "";
	String userName = "";

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// Inflated without a parent, so layout params from the XML root are not applied to it.
		View rootView = inflater.inflate(R.layout.layout_ranking_fragment,
				null);
		resources = getResources();
		// Runs before initTabs and initPager so that tabOffsets exists before any listener can
		// call moveCursor.
		initCursor(rootView);
		// 顶部菜单索引
		initTabs(rootView);
		// tab页滑动
		initPager(rootView);
		return rootView;
	}

	/**
	 * Used when the system recreates the fragment: the fields keep their defaults.
	 */
	public RankingFragment() {
	}

	/**
	 * All three values are passed unchanged to every child page built in initPager.
	 */
	public RankingFragment(String category, String userId, String userName) {
		this.category = category;
		this.userId = userId;
		this.userName = userName;
	}

	Resources resources;

	/**
	 * 初始化头标
	 */
	private void initTabs(final View rootView) {
		handsomeTab = (TextView) rootView.findViewById(R.id.tv_ranking_handsome);
		beautyTab = (TextView) rootView.findViewById(R.id.tv_ranking_beauty);
		talentTab = (TextView) rootView.findViewById(R.id.tv_ranking_talent);

		handsomeTab.setOnClickListener(new TabClickListener(0));
		beautyTab.setOnClickListener(new TabClickListener(1));
		talentTab.setOnClickListener(new TabClickListener(2));
	}

	/**
	 * 初始化页卡内容区
	 */
	private void initPager(final View rootView) {
		viewPager = (ViewPager) rootView.findViewById(R.id.vPager);

		// The list order sets the page index: 0 is HandsomeFragment, 1 is NearbyFragment, 2 is
		// TalentFragment; the tab indexes in initTabs and tabOffsets follow the same order.
		pageFragments = new ArrayList<Fragment>();
		handsomeFragment = new HandsomeFragment(category, userId, userName);
		beautyFragment = new NearbyFragment(category, userId, userName);
		talentFragment = new TalentFragment(category, userId, userName);
		pageFragments.add(handsomeFragment);
		pageFragments.add(beautyFragment);
		pageFragments.add(talentFragment);

		// 向 ViewPager类 提供子页面集合
		TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(
				getChildFragmentManager(), pageFragments);
		viewPager.setAdapter(tabPagerAdapter);

		viewPager.setOnPageChangeListener(new PageChangeListener());// 设置滑动监听
		viewPager.setCurrentItem(0);// 设置起始位置
	}

	/**
	 * 初始化动画
	 */
	private void initCursor(final View rootView) {
		cursorView = (ImageView) rootView.findViewById(R.id.cursor);

		cursorWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.cusor).getWidth();

		// 获取分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int windowWidth = AppUtils.getScreenWidth(getActivity());

		// 新建一个要操作ImageView的布局参数
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				windowWidth / 3, DensityUtils.dip2px(getActivity(), 3.0F));
		// 重新确定ImageView的布局参数
		cursorView.setLayoutParams(layoutParams);// 每个模块中所占的距离

		// Example: a 1080 px wide screen gives a length of 360, so the offsets are 0, 360 and 720,
		// one per tab.
		int cursorLenth = windowWidth / 3;
		Logger.d(logTag, "cursorLenth= "+cursorLenth);
		offsetFirst = 0;
		offsetSecond = cursorLenth;
		offsetThird = cursorLenth * 2;
		tabOffsets = new int[] { offsetFirst, offsetSecond, offsetThird };
	}

	/**
	 * 移动游标
	 * 
	 * @param toPosition 移动到的位置
	 */
	public void moveCursor(final int toPosition) {
		Logger.d(logTag, "游标移动到" + toPosition);
		// Only builds the animation; onPageSelected applies it. toPosition and previousPage must
		// be 0 to 2, or the array lookup throws.
		cursorAnimation = new TranslateAnimation(tabOffsets[previousPage],
				tabOffsets[toPosition], 0, 0);
	}

	/**
	 * 头标点击监听
	 */
	public class TabClickListener implements View.OnClickListener {
		private int tabIndex = 0;

		public TabClickListener(final int i) {
			this.tabIndex = i;
			// Each construction overwrites the shared previousPage, so it holds 2 after initTabs
			// until onPageSelected first sets it from currentPage.
			previousPage = tabIndex;
		}

		@Override
		public void onClick(final View v) {
			Logger.d(logTag, "当前位置" + tabIndex);
			viewPager.setCurrentItem(tabIndex);
			moveCursor(tabIndex);
		}
	}

	/**
	 * 页卡切换监听
	 */
	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(final int state) {

		}

		@Override
		public void onPageScrolled(final int arg0, final float arg1,
				final int arg2) {

		}

		@Override
		public void onPageSelected(final int position) {
			// previousPage must be updated before moveCursor because it is the start offset.
			// Example: from page 0 to 2 the cursor moves from 0 to 720 on a 1080 px screen.
			previousPage = currentPage;
			moveCursor(position);

			Logger.d(logTag, "旧位置" + currentPage);
			Logger.d(logTag, "滑动到" + position);
			currentPage = position;
			if (cursorAnimation != null) {
				// 动画文件
				cursorAnimation.setFillAfter(true);
				// 动画执行时间
				cursorAnimation.setDuration(300);
				// 开始动画
				cursorView.startAnimation(cursorAnimation);

			}
		}
	}
}
