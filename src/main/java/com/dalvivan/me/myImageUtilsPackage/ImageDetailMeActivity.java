/*
 * Reads a LocationItem from the intent and keeps its picture list in urls. That list is shared by
 * a PagerAdapter that builds one ImageView per page and a page listener that keeps the "n/total"
 * label in step with the swipe. Each picture loads through ImageLoader2 with caching on and a
 * default placeholder, and closing uses a slide animation.
 */
package com.dalvivan.me.myImageUtilsPackage;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvivan.me.R;
import com.dalvivan.me.bean.LocationItem;
import com.dalvivan.me.image.ImageLoader2;

/**
 * Full-size image viewer. The "item" extra carries the pictures in urls (or imageUrls) and the one
 * tapped in index (or position); the pages swipe, and a tap on a picture closes the viewer.
 */
public class ImageDetailMeActivity extends Activity implements View.OnClickListener {
	String[] urls;
	TextView indexText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_detail_pager);
		LocationItem item = (LocationItem) getIntent().getSerializableExtra("item");
		urls = item.urls != null ? item.urls : item.imageUrls;
		// An index of 0 counts as unset, so position is used instead: index 0 with position 2
		// opens the third picture.
		int start = item.index != 0 ? item.index : item.position;
		indexText = (TextView) findViewById(R.id.tv_index);
		ViewPager pager = (ViewPager) findViewById(R.id.viewPager);
		pager.setAdapter(new PagerAdapter() {
			public int getCount() {
				return urls.length;
			}

			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(ImageDetailMeActivity.this);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageView.setOnClickListener(ImageDetailMeActivity.this);
				ImageLoader2.getInstance().displayImage(urls[position], imageView, true, R.drawable.bg_default_listitem_icon);
				container.addView(imageView);
				return imageView;
			}

			// Removes the same view instantiateItem added and returned; isViewFromObject depends
			// on that view being its own key.
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			public void onPageSelected(int position) {
				// The label is 1-based: position 2 of 5 shows "3/5".
				indexText.setText((position + 1) + "/" + urls.length);
			}
		});
		pager.setCurrentItem(start);
		// Set directly, because a start of 0 selects no new page and so fires no onPageSelected.
		indexText.setText((start + 1) + "/" + urls.length);
	}

	@Override
	public void onClick(View v) {
		finish();
		// Called right after finish so the exit uses these slide animations.
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}
}
