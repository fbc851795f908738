/*
 * Shows the encounter list in a fragment and lets the user narrow it with a keyword and a filter
 * picked from a drop-down. The chosen filter position is kept in preferences under
 * current_encounter_position and reset to 1 on each launch. A search builds a new
 * NearbyEncounterFragment from that position and the current keyword and swaps it into the
 * container. Opening the filter rotates the arrow icon and shows a popup list under the center
 * bar; the back key or back button closes the screen with a slide.
 */
package com.dalvivan.me.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.pulltorefresh.anchor.NearbyEncounterFragment;
import com.dalvivan.me.R;
import com.dalvivan.me.adapter.FilterAdapter;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.DensityUtils;
import com.dalvivan.me.utils.PrefUtils;

public class EncounterActivity extends FragmentActivity implements
		OnClickListener {	
	TextView searchEnterText, titleText;
	PopupWindow filterPopup = null;
	EditText searchEdit;
	RelativeLayout searchBar, centerBar;
	ImageView arrowImage;
	/**
	 * This fragment is replaced on each search rather than updated; showFragment puts whichever
	 * instance is held here into the container.
	 */
	Fragment listFragment;

	/**
	 * Starts empty, so the first list is unfiltered; it is passed as the last argument on each
	 * search.
	 */
	String keyword = "";	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_encounter);

		initViews();
		// Resetting to position 1 matches the "0" given to the first fragment, since a search
		// passes the stored position minus 1.
		PrefUtils.putInt("current_encounter_position", 1);
		// 创建初始列表Fragment，并绑定到列表容器
		listFragment = NearbyEncounterFragment.newInstance("111",
				PrefUtils.getString("userid"), "1", "0", "");
		showFragment();
	}

	/**
	 * Created with the activity and registered on the search field in initViews.
	 */
	TextWatcher searchWatcher = new SearchTextWatcher(this);

	public void initViews() {
		titleText = (TextView) findViewById(R.id.tv_main_title);
		searchEnterText = (TextView) findViewById(R.id.tv_search_enter);
		searchEdit = (EditText) findViewById(R.id.et_search);
		searchBar = (RelativeLayout) findViewById(R.id.relative_search_bar);
		centerBar = (RelativeLayout) findViewById(R.id.rela_centerbar);
		arrowImage = (ImageView) findViewById(R.id.iv_arrow);
		searchEdit.addTextChangedListener(searchWatcher);
		// Making the title focusable and focusing it keeps the initial focus off the search field.
		titleText.setFocusable(true);
		titleText.setFocusableInTouchMode(true);
		titleText.requestFocus();
		SpannableString sp = new SpannableString("邂逅(全部)");
		// Size 20 in px (dip is false) applies from index 2 to the end, so only the bracketed part
		// changes and the first two characters keep the view's own size.
		sp.setSpan(new AbsoluteSizeSpan(20, false), 2, sp.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		titleText.setText(sp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		case R.id.tv_search_enter:
			AppUtils.toggleKeyboard(EncounterActivity.this, searchEdit, true);
			// Turns the stored 1-based position into the 0-based argument: position 3 gives "2".
			int i = PrefUtils.getInt("current_encounter_position");
			listFragment = NearbyEncounterFragment.newInstance("111",
					PrefUtils.getString("userid"), "1", (i - 1) + "", keyword);
			showFragment();
			break;
		case R.id.rela_centerbar:
			AppUtils.toggleKeyboard(EncounterActivity.this, searchEdit, true);
			String[] items = getResources().getStringArray(R.array.arr_encounter);
			int position = PrefUtils.getInt("current_encounter_position");
			showFilterPopup(this, items, position, false, false, false, "筛选条件");
			break;
		}

	}

	final void showFragment() {
		// replace drops whatever fragment is in the container; commitAllowingStateLoss lets the
		// commit go through after state has been saved, at the cost of losing it if the activity
		// is then restored.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.relative_center_homepage, listFragment)
				.commitAllowingStateLoss();
	}

	/**
	 * 筛选词条列表
	 */
	@SuppressLint("NewApi")
	private void showFilterPopup(Context mContext, String[] dataList,
			int selectedPosition, boolean isSettingNews, boolean isMineNews,
			boolean isMineWealth, String title) {
		// A fresh popup is built on every open, and the old reference is dropped first.
		filterPopup = null;
		View selectView = LayoutInflater.from(this).inflate(
				R.layout.inflater_pop_item_arrow, null);
		ListView lv_item = (ListView) selectView
				.findViewById(R.id.lv_inflater_pop);
		RelativeLayout relative_pop_item = (RelativeLayout) selectView
				.findViewById(R.id.relative_pop_item);

		FilterAdapter filterAdapter = new FilterAdapter(mContext, dataList,
				selectedPosition, isSettingNews, isMineNews, isMineWealth,
				title);
		lv_item.setAdapter(filterAdapter);
		lv_item.setOnItemClickListener(new FilterItemClickListener(this,
				isMineWealth));
		relative_pop_item.setOnClickListener(new FilterPopupClickListener(this));

		DensityUtils.init(this);
		filterPopup = new PopupWindow(selectView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		filterPopup.setAnimationStyle(R.style.popWindowAnim);
		filterPopup.setBackgroundDrawable(new BitmapDrawable());// 响应返回键必须的语句。
		filterPopup.setOutsideTouchable(true);
		filterPopup.setFocusable(true);

		Animation myAnim = AnimationUtils.loadAnimation(this,
				R.animator.second_mark_rotate_n);
		myAnim.setFillEnabled(true);
		// Fill-after keeps the arrow at its end rotation, so it stays turned while the popup is
		// open.
		myAnim.setFillAfter(true);
		final Animation hideAnim = AnimationUtils.loadAnimation(this,
				R.animator.second_mark_rotate_h);
		hideAnim.setFillEnabled(true);
		hideAnim.setFillAfter(true);
		arrowImage.startAnimation(myAnim);
		// The closing rotation is handed to the dismiss listener and pairs with the opening one
		// started just above.
		filterPopup.setOnDismissListener(new FilterDismissListener(this,
				hideAnim));
		// The y offset of -23 px moves the popup up over the bar's lower edge; this overload with
		// a gravity argument exists only from API 19, which the NewApi suppression covers.
		filterPopup.showAsDropDown(centerBar, 0, -23, Gravity.TOP);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts on the press rather than the release and returns true, so the default back handling
		// is replaced by the same slide-out that iv_back uses.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
}
