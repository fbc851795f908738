/*
 * Shows a ranking list for one city inside a fragment and opens a full-screen popup for choosing a
 * city. onCreate uses the city saved in preferences when there is one, builds a RankingFragment
 * from the order type, keyword and city, and swaps it into the centre container. The back key and
 * the back icon both finish with the same exit animation.
 */
package com.dalvivan.me.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvivan.me.R;
import com.dalvivan.me.application.AppExitManager;
import com.dalvivan.me.friends.RankingFragment;
import com.dalvivan.me.utils.DensityUtils;
import com.dalvivan.me.utils.PrefUtils;

/**
 * 排行榜界面
 */
public class RankingActivity extends FragmentActivity implements View.OnClickListener {

	Fragment fragment;
	String orderType = "1";
	String keyword = "";
	/**
	 * Default city, replaced in onCreate whenever the saved preference value is non-empty.
	 */
	String city = "重庆";
	LinearLayout chooseLayout;

	TextView locationText;
	PopupWindow cityPopup = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 消除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.layout_ranking);
		AppExitManager.getInstance().addActivity(this);
		initViews();
		if (!"".equals(PrefUtils.getString("city"))) {
			city = PrefUtils.getString("city");
			// Strips every 市 and 省 character, so a saved "重庆市" is shown and passed on as "重庆".
			city = city.replace("市", "");
			city = city.replace("省", "");
			((TextView) this.findViewById(R.id.location)).setText(city + "(筛选)");
		}
		// The fragment receives these three values through its constructor.
		fragment = new RankingFragment(orderType, keyword, city);
		showFragment();

	}

	private void initViews(){
		locationText = (TextView) this.findViewById(R.id.location);
		chooseLayout = (LinearLayout) this.findViewById(R.id.ll_choose);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 返回
		case R.id.iv_back:
			finish();
			this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case R.id.ll_choose:
			showCityPopup();
			break;
		}
	}

	final void showFragment() {
		// commitAllowingStateLoss lets the replace go through even after state has been saved,
		// though that change may then not be restored.
		getSupportFragmentManager().beginTransaction().replace(R.id.relative_center, fragment).commitAllowingStateLoss();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showCityPopup() {
		// Each call builds a fresh popup and view; the previous reference is simply dropped.
		cityPopup = null;
		View view = LayoutInflater.from(this).inflate(R.layout.pop_choose_city, null);
		DensityUtils.init(this);
		// -1 is MATCH_PARENT for both width and height, so the popup covers the window; focusable
		// starts false and is turned on below.
		cityPopup = new PopupWindow(view, -1, -1, false);

		RelativeLayout pop_up = (RelativeLayout) view.findViewById(R.id.pop_up);

		TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);

		cityPopup.setAnimationStyle(R.style.popWindowAnim);
		// An empty background is set so that outside touches can dismiss the popup on platform
		// versions that need one.
		BitmapDrawable dw = new BitmapDrawable();
		cityPopup.setBackgroundDrawable(dw);
		cityPopup.setOutsideTouchable(true);
		cityPopup.setFocusable(true);

		// The dismiss, close and confirm listeners are each built with this activity.
		cityPopup.setOnDismissListener(new PopupDismissListener(this));
		pop_up.setOnClickListener( new PopupCloseClickListener( this ));

		tv_confirm.setOnClickListener( new CityPickerClickListener( this ));

		// Anchored to the decor view and centred with no offset.
		cityPopup.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	
}
