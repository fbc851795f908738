/*
 * Shows a two-tab ranking screen. Both tabs are HandsomeRankingFragment lists built with "287" and
 * the stored user id; they differ only in the third argument, "0" for tab 0 and "1" for tab 1. A
 * thin cursor image, half the screen wide, slides under the selected tab. onCreate finds the
 * views, sizes the cursor and opens tab 0. Tab clicks move the cursor and call switchFragment,
 * which keeps one fragment attached at a time under the tag "viewid" plus the tab index.
 */
package com.dalvivan.me.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.my.pulltorefresh.anchor.HandsomeRankingFragment;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.application.AppExitManager;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.DensityUtils;
import com.dalvivan.me.utils.PrefUtils;

public class MyPublicationNewActivity extends FragmentActivity implements OnClickListener {

	ImageView arrowView;
	RelativeLayout centerBar;
	Fragment currentFragment;
	
	Fragment handsomeFragment;
	Fragment beautyFragment;

	Animation cursorAnimation = null;

	/**
	 * -1 matches no tab, so the first switchFragment call always commits.
	 */
	int currentIndex = -1;
	Fragment foundFragment = null;

	/**
	 * 游标
	 */
	private ImageView cursorView;

	/**
	 * Holds the cursor's x position for each tab, {0, half the screen width}, indexed by tab
	 * number.
	 */
	private int[] cursorOffsets; // 移动动画的偏移量
	private int cursorStart;// 游标起始位置
	private int cursorWidth;// 游标宽度

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mypublication_new);
		AppExitManager.getInstance().addActivity(this);
		initViews();
		initCursor();
		if (handsomeFragment == null) {
			handsomeFragment = HandsomeRankingFragment.newInstance("287", PrefUtils.getString("userid"), "0", "", "");
		}
		// If the fragment manager still holds a tab-1 fragment after recreation, it becomes
		// currentFragment, so the switch to tab 0 below detaches it.
		currentFragment = getSupportFragmentManager().findFragmentByTag("viewid1");
		switchFragment(handsomeFragment, 0);

	}

	/**
	 * Both indices must be 0 or 1. On a 1080-pixel-wide screen, moveCursor(1, 0) slides from x 0
	 * to x 540. The view's layout position never changes, so each animation starts from the from
	 * offset, not from where the last one ended.
	 */
	public void moveCursor(int to, int from) {
		cursorAnimation = new TranslateAnimation(cursorOffsets[from], cursorOffsets[to], 0.0F, 0.0F);
		if (cursorAnimation != null) {
			cursorAnimation.setFillAfter(true);// True:图片停在动画结束位置
			cursorAnimation.setDuration(300L);// 设置动画时间
			cursorView.startAnimation(cursorAnimation);// 开始动画
		}
	}

	private void initViews() {
		arrowView = (ImageView) findViewById(R.id.iv_arrow);
		centerBar = (RelativeLayout) findViewById(R.id.rela_centerbar);
		cursorView = (ImageView) findViewById(R.id.cursor);
	}

	/**
	 * Must run after initViews, since it sets layout params on cursorView. The cursor is half the
	 * screen wide and 3 dp high, with the height converted to pixels by DensityUtils.
	 */
	private void initCursor() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenWitdh = AppUtils.getScreenWidth(this);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWitdh / 2, DensityUtils.dip2px(this, 3.0F));
		Logger.log("cursor==null:" + (cursorView == null));
		Logger.log("params==null:" + (params == null));
		cursorView.setLayoutParams(params);
		cursorWidth = screenWitdh / 2;
		cursorStart = 0;
		cursorOffsets = new int[] { cursorStart, cursorWidth };
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case R.id.tv_ranking_handsome:
			moveCursor(0, 1);
			if (handsomeFragment == null) {
				handsomeFragment = HandsomeRankingFragment.newInstance("287", PrefUtils.getString("userid"), "0", "", "");
			}
			switchFragment(handsomeFragment, 0);
			break;
		case R.id.tv_ranking_beauty:
			moveCursor(1, 0);
			if (beautyFragment == null) {
				beautyFragment = HandsomeRankingFragment.newInstance("287", PrefUtils.getString("userid"), "1", "", "");
			}
			switchFragment(beautyFragment, 1);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns at once when index is already shown. Otherwise it detaches the shown fragment. It
	 * then reattaches the fragment tagged "viewid" + index if the manager has one, leaving the
	 * passed fragment unused, or adds the passed fragment to relative_center under that tag.
	 */
	private void switchFragment(Fragment fragment, int index) {
		if (currentIndex != index) {
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();

			foundFragment = manager.findFragmentByTag("viewid" + index);

			if (currentFragment != null) {
				transaction.detach(currentFragment);
			}
			currentIndex = index;

			if (foundFragment != null) {

				transaction.attach(foundFragment);
				currentFragment = foundFragment;

			} else {
				currentFragment = fragment;
				transaction.add(R.id.relative_center, currentFragment, "viewid" + index);
			}
			transaction.commitAllowingStateLoss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back press finishes with the same slide transition as the back button and consumes
		// the event.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
