/*
 * Decodes the bytes of the "bitmap" extra into the zoomable image and gives it and the round
 * border the same 20dp side padding, so the clip area lines up with the drawn frame. On "ok" the
 * clipped bitmap is compressed to JPEG at quality 100 and returned under the same extra key with
 * RESULT_OK. Back finishes without setting a result, so the caller receives RESULT_CANCELED and no
 * data.
 */
package com.dalvivan.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.dalvivan.me.R;
import com.dalvivan.me.utils.DensityUtils;
import com.elnetra.clippic.view.ClipCircleBorderView;
import com.elnetra.clippic.view.ClipZoomImageView;

import java.io.ByteArrayOutputStream;

/**
 * 圆头像裁剪: shows the JPEG of the "bitmap" extra under a round frame; the user zooms and drags
 * it, and "ok" returns the framed square as JPEG bytes in "bitmap" (EditPerInfo2, request 6000).
 */
public class ClipCircleIcon extends Activity implements View.OnClickListener {
	ClipZoomImageView zoomImageView;
	ClipCircleBorderView borderView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.clipcircleicon);
		zoomImageView = (ClipZoomImageView) findViewById(R.id.iv_clip_zoom);
		borderView = (ClipCircleBorderView) findViewById(R.id.v_clip_border);
		// dip2px turns 20dp into pixels for the screen's density; both views must use the same
		// value or the clipped square drifts from the circle.
		int padding = DensityUtils.dip2px(this, 20);
		zoomImageView.setHorizontalPadding(padding);
		borderView.setHorizontalPadding(padding);
		// The extra must be present: a missing one leaves bytes null, and bytes.length then
		// throws.
		byte[] bytes = getIntent().getByteArrayExtra("bitmap");
		zoomImageView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.tv_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ok:
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Quality 100 keeps the clipped picture at the highest JPEG quality, at the cost of
			// larger result bytes.
			zoomImageView.clip().compress(Bitmap.CompressFormat.JPEG, 100, out);
			Intent data = new Intent();
			data.putExtra("bitmap", out.toByteArray());
			setResult(RESULT_OK, data);
			finish();
			break;
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}
}
