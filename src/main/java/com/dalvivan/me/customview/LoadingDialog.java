/*
 * Progress dialog that shows a custom layout with a frame-animated icon and a message. onCreate
 * first inflates the layout and looks up its two views. It then sets the icon background, keeps
 * that background as the animation and posts the start of the animation to the icon view.
 */
package com.dalvivan.me.customview;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvivan.me.R;

public class LoadingDialog extends ProgressDialog {

	private String message;
	private TextView messageView;

	AnimationDrawable animation;

	private int backgroundResId;
	private ImageView iconView;

	public LoadingDialog(Context context, String message, int backgroundResId) {
		super(context);
		this.message = message;
		this.backgroundResId = backgroundResId;
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		initViews();
		// Must follow initViews, since it uses the views that initViews looks up.
		setupContent();
	}

	private void setupContent() {
		iconView.setBackgroundResource(backgroundResId);
		// The background resource must be an animation drawable, or this cast throws
		// ClassCastException.
		animation = (AnimationDrawable) iconView.getBackground();
		iconView.post(new LoadingAnimationStarter(this));
		messageView.setText(message);
	}


	private void initViews() {
		setContentView(R.layout.progress_dialog);
		messageView = (TextView) findViewById(R.id.loadingTv);
		iconView = (ImageView) findViewById(R.id.loadingIv);
	}

}
