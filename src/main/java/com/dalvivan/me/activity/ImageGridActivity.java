package com.dalvivan.me.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/** Picks a video for the chat (request 23): hosts ImageGridFragment, which returns path and dur. */
public class ImageGridActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportFragmentManager().findFragmentByTag("ImageGridFragment") == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new ImageGridFragment(), "ImageGridFragment").commit();
		}
	}
}
