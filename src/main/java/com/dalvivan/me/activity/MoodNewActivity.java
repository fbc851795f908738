/*
 * Hosts a MoodListFragment and a title-bar popup for switching what it lists. onCreate starts with
 * funid 118 for the current user and records 820 in the current_classification_top preference.
 * showPopup builds a FilterAdapter whose selected row is that preference minus 820, so 820, 821
 * and 822 map to rows 0, 1 and 2. Item clicks go to MoodNewItemClickListener and background clicks
 * to MoodNewPopupCloseListener. Dismissal goes to MoodNewDismissListener, which receives the
 * reverse arrow animation.
 */
package com.dalvivan.me.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.my.pulltorefresh.anchor.MoodListFragment;
import com.dalvivan.me.R;
import com.dalvivan.me.adapter.FilterAdapter;
import com.dalvivan.me.utils.PrefUtils;

/**
 * 心情: MoodListFragment (funid 118) under a title whose popup switches between nearby (820),
 * friends' (821) and my (822) moods; reached from the home "me" menu.
 */
public class MoodNewActivity extends FragmentActivity implements View.OnClickListener {
	TextView titleView;
	/** The title arrow, turned while the popup is open. */
	View container;
	PopupWindow popupWindow;
	Fragment contentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mood_new);
		titleView = (TextView) findViewById(R.id.tv_main_title);
		container = findViewById(R.id.iv_arrow);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.rela_centerbar).setOnClickListener(this);
		titleView.setText("附近心情");
		contentFragment = MoodListFragment.newInstance("118", PrefUtils.getString("userid"), "", "0", "");
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.relative_center_homepage, contentFragment).commitAllowingStateLoss();
		// The preference is reset on every open, so the popup's highlighted row always starts at
		// index 0.
		PrefUtils.putInt("current_classification_top", 820);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case R.id.rela_centerbar:
			showPopup();
			break;
		default:
			break;
		}
	}

	private void showPopup() {
		View view = LayoutInflater.from(this).inflate(R.layout.inflater_pop_item_arrow, null);
		ListView listView = (ListView) view.findViewById(R.id.lv_inflater_pop);
		String[] items = getResources().getStringArray(R.array.arr_top_choose_mood);
		listView.setAdapter(new FilterAdapter(this, items,
				PrefUtils.getInt("current_classification_top") - 820, false, false, false, ""));
		listView.setOnItemClickListener(new MoodNewItemClickListener(this));
		view.findViewById(R.id.relative_pop_item).setOnClickListener(new MoodNewPopupCloseListener(this));
		// Being focusable lets the popup take the back key; with a background drawable set, a
		// touch outside dismisses it.
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setAnimationStyle(R.style.popWindowAnim);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		Animation showAnim = AnimationUtils.loadAnimation(this, R.animator.second_mark_rotate_n);
		showAnim.setFillEnabled(true);
		// setFillAfter keeps the arrow in its rotated end pose instead of snapping back when the
		// animation ends.
		showAnim.setFillAfter(true);
		Animation hideAnim = AnimationUtils.loadAnimation(this, R.animator.second_mark_rotate_h);
		hideAnim.setFillEnabled(true);
		hideAnim.setFillAfter(true);
		// The arrow turns now, and the reverse animation is run by the dismiss listener.
		container.startAnimation(showAnim);
		popupWindow.setOnDismissListener(new MoodNewDismissListener(this, hideAnim));
		// The popup is anchored just below the centre bar that opened it.
		popupWindow.showAsDropDown(findViewById(R.id.rela_centerbar));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
