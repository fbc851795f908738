/*
 * Shows a grid of album images whose URLs arrive as one ';'-separated string in the "perimg"
 * intent extra; the back icon closes the screen with a slide animation. onCreate runs bindViews,
 * loadImageUrls and showImages in that order, because the last step needs both the grid and the
 * string.
 */
package com.dalvivan.me.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;

import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.adapter.AlbumImageAdapter;
import com.dalvivan.me.utils.impl.BaseReqActivity;

public class AlbumActivity extends BaseReqActivity implements View.OnClickListener {
	ImageView backButton;
	GridView imageGrid;
	static String TAG = "AlbumActivity";
	AlbumImageAdapter imageAdapter;
	String imageUrls;
	Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context=AlbumActivity.this;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_show_album);
		bindViews();
		loadImageUrls();
		showImages();
	}
	
	private void bindViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		imageGrid = (GridView) findViewById(R.id.gd_grid);
		backButton.setOnClickListener(this);
	}

	private void loadImageUrls() {
		imageUrls = getIntent().getStringExtra("perimg");
		Logger.logTag(TAG, "perImg = "+imageUrls);
	}
	
	private void showImages() {
		// A string made only of separators, such as ";", splits to an empty array and hides the
		// grid. An empty string still yields one empty entry and gets the adapter.
		String[] urls = imageUrls.split(";");
		if (urls != null && urls.length > 0) {
			imageAdapter = new AlbumImageAdapter(this, urls);
			imageGrid.setAdapter(imageAdapter);
		} else {
			imageGrid.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		default:
			break;
		}
	}
}
