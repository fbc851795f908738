/*
 * Shows a chat image full screen and closes when the image is tapped.
 */
package com.dalvivan.me.chat;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dalvivan.me.R;
import com.dalvivan.me.image.ImageLoader2;

/**
 * 查看大图: the local image "uri", else the image at "remotepath". A tap closes it.
 */
public class ShowBigImage extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_big_image);
		ImageView image = (ImageView) findViewById(R.id.image);
		Uri uri = getIntent().getParcelableExtra("uri");
		// A local uri takes precedence. If neither extra is given, the view stays empty, but a tap
		// still closes the screen.
		if (uri != null) {
			image.setImageURI(uri);
		} else if (getIntent().getStringExtra("remotepath") != null) {
			// The drawable passed here is the placeholder used by ImageLoader2 for this view.
			ImageLoader2.getInstance().displayImage(getIntent().getStringExtra("remotepath"), image, false,
					R.drawable.bg_default_listitem_icon);
		}
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
