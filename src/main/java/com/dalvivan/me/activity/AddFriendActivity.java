/*
 * Two-tab screen that pages between an AddFriendsFragment and an AddFriendsGroupFragment in a
 * ViewPager, with a cursor image sliding under the selected tab. onCreate must run initCursor
 * before initPager, because the page listener's animations use the offsets initCursor computes.
 * Tab clicks only change the pager's page, and TabPageChangeListener reacts to that change by
 * animating the cursor and recording currentPage.
 */
package com.dalvivan.me.activity;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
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
import com.dalvivan.me.application.AppExitManager;
import com.dalvivan.me.friends.AddFriendsFragment;
import com.dalvivan.me.friends.AddFriendsGroupFragment;

import java.util.ArrayList;

/**
 * @ClassName: AddFriendActivity
 * @Description:加入好友和加入群主界面
 */
public class AddFriendActivity extends FragmentActivity {

	// 声明ViewPager
	private ViewPager pager;
	// 当前页
	private int currentPage = 0;
	// Tabs实例
	private TextView friendsTab;
	private TextView groupsTab;
	// 指针
	private ImageView cursorView;
	// 指针初始偏移量
	private int cursorOffset = 1000;
	// 指针图片的宽度
	private int cursorWidth;
	// 相邻页卡之间指针的移动距离
	private int tabStep;
	Fragment friendsFragment;
	Fragment groupsFragment;
	// 页卡Fragment列表
	private ArrayList fragments;
	private int thirdTabOffset;

	// 初始化
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppExitManager.getInstance().addActivity(this);
		setContentView(R.layout.add_friends_main);
		initCursor();
		bindTabs();
		initPager();
	}

	private void bindTabs() {
		friendsTab = (TextView) findViewById(R.id.tv_friends);
		groupsTab = (TextView) findViewById(R.id.tv_groups);
		friendsTab.setOnClickListener(new TabClickListener(0));
		groupsTab.setOnClickListener(new TabClickListener(1));

	}

	// 初始化ViewPager
	private void initPager() {
		// 声明ViewPager
		pager = (ViewPager) findViewById(R.id.vPager);
		// 新建页卡数组
		fragments = new ArrayList();
		getLayoutInflater();
		friendsFragment = new AddFriendsFragment();
		groupsFragment = new AddFriendsGroupFragment();

		fragments.add(friendsFragment);
		fragments.add(groupsFragment);

		// 填充ViewPager适配器
		pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));
		// 填充完毕后显示第一页
		pager.setCurrentItem(0);
		// 设置切换监听器
		pager.setOnPageChangeListener(new TabPageChangeListener());
	}

	// 初始化指针
	private void initCursor() {
		cursorView = (ImageView) findViewById(R.id.cursor);
		cursorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.cusor).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// For example, a 1080-pixel screen and a 60-pixel cursor give (540 - 60) / 2 = 240, which
		// centers the cursor in the left half.
		cursorOffset = (screenW / 2 - cursorWidth) / 2;// 指针在第一个页卡中居中的偏移量

		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0);
		cursorView.setImageMatrix(matrix);// 设置动画初始位置
		// With those numbers, tabStep = 2 * 240 + 60 = 540, half the screen and the distance
		// between tab centers. thirdTabOffset is twice that.
		tabStep = cursorOffset * 2 + cursorWidth;
		thirdTabOffset = tabStep * 2;
	}

	/**
	 * @ClassName: TabClickListener
	 * @Description: 头标点击监听(既头标触发的)
	 */
	public class TabClickListener implements View.OnClickListener {
		private int tabIndex = 0;

		public TabClickListener(int i) {
			tabIndex = i;
		}

		@Override
		public void onClick(View v) {
			// 切换
			pager.setCurrentItem(tabIndex);
		}

	};

	/**
	 * @ClassName: TabPageChangeListener
	 * @Description: 页卡切换监听
	 */
	public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {

			// Translations are relative to the matrix start at cursorOffset, so 0 marks the first
			// tab and tabStep the second, and each from-value is the page being left.
			Animation animation = null;
			switch (position) {
			case 0:
				if (currentPage == 1) {
					animation = new TranslateAnimation(tabStep, 0, 0, 0);
				} else if (currentPage == 2) {
					animation = new TranslateAnimation(thirdTabOffset, 0, 0, 0);
				}
				break;
			case 1:
				if (currentPage == 0) {
					animation = new TranslateAnimation(0, tabStep, 0, 0);
				} else if (currentPage == 2) {
					animation = new TranslateAnimation(thirdTabOffset, tabStep, 0, 0);
				}
				break;
			default:
				break;
			}
			// Updating currentPage here makes the next animation start where this one stops.
			currentPage = position;
			animation.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回到没有执行前的状态
			animation.setDuration(300);// 动画时间
			cursorView.startAnimation(animation);// 是用ImageView来显示动画

		}

	}
}
