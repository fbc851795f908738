/*
 * Shows the followers passed in the "item" extra as a grid, or hides the grid when there are none.
 * The list is read once in onCreate, after the views are bound, and is handed to
 * FollowerGridAdapter; the back view closes the screen.
 */
package com.dalvivan.me.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;

import com.dalvivan.me.R;
import com.dalvivan.me.adapter.FollowerGridAdapter;
import com.dalvivan.me.utils.impl.BaseReqActivity;

import java.util.ArrayList;

/**
 * 关注者展示
 * 
 */

public class FollowerActivity extends BaseReqActivity implements
		View.OnClickListener {

	static String logTag = "FollowerActivity";

	Context context;

	ImageView backButton;

	FollowerGridAdapter adapter;

	GridView followerGrid;

	/**
	 * Raw list taken from the intent; it is null when the extra is absent.
	 */
	private ArrayList followers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_show_follower);
		initViews();
		loadFollowers();
		showFollowers();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		followerGrid = (GridView) findViewById(R.id.gd_grid);
		backButton.setOnClickListener(this);
	}

	private void loadFollowers() {
		followers = (ArrayList) getIntent().getSerializableExtra("item");
	}

	/**
	 * A null list and an empty list are treated alike: the grid is set to GONE and no adapter is
	 * created.
	 */
	private void showFollowers() {
		if (followers != null && followers.size() > 0) {
			adapter = new FollowerGridAdapter(this, followers);
			followerGrid.setAdapter(adapter);
		} else {
			followerGrid.setVisibility(View.GONE);
		}
	}

	/**
	 * Only the back view is handled; it finishes with the slide-out animation.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		default:
			break;
		}
	}
}
