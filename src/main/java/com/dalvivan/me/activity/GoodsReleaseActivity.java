/*
 * Lets the user enter a goods name and price, pick or photograph an image, crop it to 150 by 150,
 * and submit all three as one JSON request. The image path runs from showPicChooser to the gallery
 * or camera. onActivityResult then turns each result into a crop request, and on the crop result
 * it shows a thumbnail and stores the image as Base64 in picPath. checkInput needs a name, a price
 * and picPath before submitGoods sends request tag 1, and onResponse turns the reply into handler
 * messages 102 or 103. imageFile is kept across recreation through the saved state, so the camera
 * result can still be found.
 */
package com.dalvivan.me.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvivan.config.AppConfig;
import com.dalvivan.net.ResponseListener;
import com.dalvivan.me.R;
import com.dalvivan.me.adapter.DialogItemAdapter;
import com.dalvivan.me.view.EditTextView;
import com.dalvivan.me.customview.MyRoundCornerImageView;
import com.dalvivan.me.model.ApplyAdd2GroupResponse;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.DensityUtils;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.impl.BaseReqActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsReleaseActivity extends BaseReqActivity implements OnClickListener,
		ResponseListener {
	Context context;
	EditTextView goodsNameEdit,goodsPriceEdit;
	LinearLayout choosePicLayout,addPicLayout;
	ImageView choosePicView,addPicIcon;
	Button sendButton;
	File imageFile;
	String picPath;
	TextView textHint;
	TextView cancelView,publishView;
	private Intent lastResultData = null;
	/**
	 * The gallery and camera results (1000, 1001) each start a crop. The crop results come back as
	 * 2000 or 2001, so onActivityResult can tell which source the crop came from.
	 */
	private final int pickRequestCode = 1000;
	private final int captureRequestCode = 1001;
	private final int cropPickRequestCode = 2000;
	private final int cropCaptureRequestCode = 2001;

	int state = 0;
	/**
	 * Messages posted from this class use what 100 (send), 102 (success) and 103 (failure, with
	 * the server message as obj).
	 */
	Handler handler = new GoodsReleaseHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android rejects requesting a window feature once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.layout_good_release);

		initViews();

		bindListeners();
		// The activity can be recreated while the camera app is in front. The photo path saved in
		// onSaveInstanceState is restored here so the capture result can still be cropped from
		// imageFile.
		if (savedInstanceState != null && savedInstanceState.getString("imageFile") != null) {
			imageFile = new File(savedInstanceState.getString("imageFile"));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// imageFile is only set by openCamera. The key must match the one read back in onCreate.
		if (imageFile != null) {
			outState.putString("imageFile", imageFile.getAbsolutePath());
		}
	}

	private void initViews() {
		goodsNameEdit = (EditTextView) findViewById(R.id.gn_edit);
		goodsPriceEdit = (EditTextView) findViewById(R.id.gp_edit);
		choosePicLayout = (LinearLayout) findViewById(R.id.liner_choose_pic);
		choosePicView = (ImageView) findViewById(R.id.choose_pic);
		sendButton = (Button) findViewById(R.id.send);
		addPicIcon = (ImageView) findViewById(R.id.iv_add_pic);
		addPicLayout = (LinearLayout) findViewById(R.id.linear_addpic);
		textHint = (TextView) findViewById(R.id.text);
		cancelView = (TextView) findViewById(R.id.cancel);
		publishView = (TextView) findViewById(R.id.gd_pub);
	}

	private void bindListeners() {
		choosePicView.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		publishView.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			this.finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		case R.id.gd_pub:
			startActivity(new Intent(context,GoodsInfoActivity.class));
			break;
		case R.id.choose_pic:
			showPicChooser();
			break;
		// Sending is not done inline; this posts what=100 to the handler, so the work runs on a
		// later pass of the main message loop.
		case R.id.send:
			Message mesageLogin = handler.obtainMessage();
			mesageLogin.what = 100;
			handler.sendMessage(mesageLogin);
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the name, then the price, then the image, and stops at the first one missing, showing
	 * a toast and focusing that field. Returns true only when all three are present. picPath is
	 * set only when a crop returns an inline bitmap, so a crop that returns just a Uri still fails
	 * here.
	 */
	final boolean checkInput() {
		if (goodsNameEdit.getText() == null || "".equals(goodsNameEdit.getText().toString())) {
			AppUtils.showToast("");
			goodsNameEdit.requestFocus();
		} else if (goodsPriceEdit.getText() == null || "".equals(goodsPriceEdit.getText().toString())) {
			AppUtils.showToast("");
			goodsPriceEdit.requestFocus();
		} else if (picPath == null) {
			AppUtils.showToast("请上传商品图片");
		} else {
			return true;
		}
		
		return false;
	}

	/**
	 * Builds the request with funid 116, the user id from preferences, the name and price exactly
	 * as typed, and the Base64 image. It is sent asynchronously with tag 1 so onResponse can route
	 * the reply. The price goes out as text and is not parsed.
	 */
	final void submitGoods() throws JSONException {
		final JSONObject rootObj = new JSONObject();
		rootObj.put("funid",
				"116");
		rootObj.put("userId", PrefUtils.getString("userid"));
		rootObj.put("goodsName", goodsNameEdit.getText().toString());
		rootObj.put("goodsPrice", goodsPriceEdit.getText().toString());
		rootObj.put("goodsImg", picPath);
		requestAsync(rootObj.toString(), Boolean.valueOf(false), this, 1);
	}

	@Override
	public void onResponse(int tag, String responseDataObj) {
		if (null == responseDataObj)
			return;
		
		if(null == responseDataObj)
			return;
		
		// Tag 1 is the only tag sent from this class. A success flag posts 102. Any other flag
		// posts 103 with the reply's msg field, or an empty string when msg is absent. A reply
		// that cannot be parsed ends in the catch and shows a toast instead of posting.
		switch (tag) {
		case 1:
			try {
				ApplyAdd2GroupResponse rs = new ApplyAdd2GroupResponse(responseDataObj);
				
				if (rs.getFlag().equals(AppConfig.FLAG_SUCCESS)) {
					Message mesageLogin = handler.obtainMessage();
					mesageLogin.what = 102;
					handler.sendMessage(mesageLogin);
				} else {
					final JSONObject jsonobject = new JSONObject(responseDataObj);
					Message mesageLogin = handler.obtainMessage();
					mesageLogin.what = 103;
					mesageLogin.obj = jsonobject.optString("msg", "");
					handler.sendMessage(mesageLogin);
				}
			} catch (Exception e) {
				AppUtils.showToast("");
			}
			break;
		default:
			break;

		}
	}

	/**
	 * Used for a successful publish: toasts, finishes, and plays the same slide-out animation as
	 * cancel.
	 */
	final void showSuccessAndFinish() {
		AppUtils.showToast("商品已成功发布！");
		this.finish();
		overridePendingTransition(R.anim.slide_left_in,
				R.anim.slide_right_out);
	}

	@Override
	public void onError(int tag, Exception err) {

	}

	/**
	 * Builds a dialog listing the choices through DialogItemAdapter and hands the tapped item to
	 * PickDialogListener. The window attributes are changed after create(), once the dialog window
	 * exists. The dialog is 200 pixels wide, anchored to the bottom, shifted 100 to the right and
	 * 40 up from the bottom edge.
	 */
	private void showPicChooser() {
		String[] items = { "从手机相册中选取", "" };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setAdapter(new DialogItemAdapter(this, true, items),
				new PickDialogListener(this));
		final Dialog dialog = builder.create();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.windowAnimations = R.anim.slide_left_in;
		lp.width = 200;
		lp.y = 40;
		lp.x = 100;
		this.getWindowManager().getDefaultDisplay();
		window.setAttributes(lp);
		dialog.show();
	}

	/**
	 * Opens the system picker for images on external storage. The result comes back under
	 * pickRequestCode. If no app handles ACTION_PICK, the ActivityNotFoundException is caught and
	 * nothing happens.
	 */
	final void openGallery(int mRequestCode, int mResultCode) {
		try {
			Intent iGalleryPick = new Intent(Intent.ACTION_PICK, null);
			iGalleryPick.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(iGalleryPick, pickRequestCode);
		} catch (ActivityNotFoundException anfe) {

		}
	}

	/**
	 * Creates the MeImageCache folder under external storage if needed and names the photo after
	 * the current millisecond count plus .jpg. The camera writes to this file through
	 * EXTRA_OUTPUT, and imageFile keeps the path so the capture result can be cropped.
	 */
	final void openCamera(int mRequestCode, int mResultCode) {

		Intent iCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		String path = AppUtils.getExternalStoragePath();
		imageFile = new File(path + "/" + "MeImageCache");

		if (!imageFile.exists()) {
			imageFile.mkdirs();
		}

		imageFile = new File(imageFile, Calendar.getInstance()
				.getTimeInMillis() + ".jpg");
		iCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));

		startActivityForResult(iCamera, captureRequestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are dropped, so the previous preview and picPath stay as they were.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case pickRequestCode:
			// The picked image's Uri goes straight to the crop step, which asks for a 150 by 150
			// result.
			if (data != null && data.getData() != null) {

				cropImage(data.getData(), cropPickRequestCode, 150, 150);
			}
			break;
		case captureRequestCode:
			// The photo is read from imageFile, set in openCamera, not from the result intent.
			cropImage(Uri.fromFile(imageFile), cropCaptureRequestCode, 150, 150);
			break;

		// Prefers the inline bitmap under the data extra and falls back to decoding the returned
		// Uri. Only the inline bitmap reaches picPath through saveBitmapFromIntent, so a Uri-only
		// result updates the preview but leaves picPath as it was.
		case cropPickRequestCode:
			Bitmap picBitmap = null;
			lastResultData = data;
			if (data != null) {
				if (data.getExtras() != null && data.getExtras().getParcelable("data") != null) {
					picBitmap = data.getExtras().getParcelable("data");
				} else if (data.getData() != null) {
					picBitmap = decodeBitmap(data.getData());
				}

				saveBitmapFromIntent(data);
			}
			// Once a bitmap is available, the preview is resized to 80 by 80 dp with 4-pixel
			// margins, and the hint text is hidden.
			if (picBitmap != null) {
				
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(this,80.0F), DensityUtils.dip2px(this,80.0F));
				layoutParams.setMargins(4, 4, 4, 4);
				MyRoundCornerImageView imgview = new MyRoundCornerImageView(this);
				imgview.setImageDrawable(new BitmapDrawable(picBitmap));
				imgview.setImageDrawable(new BitmapDrawable(picBitmap));
				choosePicView.setLayoutParams(layoutParams);
				choosePicView.setImageBitmap(picBitmap);
				textHint.setVisibility(View.GONE);
			}
			
			break;
		case cropCaptureRequestCode:
			// Same handling as the gallery crop; the request code is the only difference.
			Bitmap capBitmap = null;
			lastResultData = data;
			if (data != null) {
				if (data.getExtras() != null && data.getExtras().getParcelable("data") != null) {
					capBitmap = data.getExtras().getParcelable("data");
				} else if (data.getData() != null) {
					capBitmap = decodeBitmap(data.getData());
				}

				saveBitmapFromIntent(data);
			}
			if (capBitmap != null) {
				
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(this,80.0F), DensityUtils.dip2px(this,80.0F));
				layoutParams.setMargins(4, 4, 4, 4);
				MyRoundCornerImageView imgview = new MyRoundCornerImageView(this);
				imgview.setImageBitmap(capBitmap);
				choosePicView.setLayoutParams(layoutParams);
				choosePicView.setImageBitmap(capBitmap);
				textHint.setVisibility(View.GONE);
			}
			
			break;
		}

	}

	public Bitmap decodeBitmap(Uri uri) {
		return AppUtils.decodeBitmapFromUri(this, uri);
	}

	/**
	 * Asks a crop activity for a square 1:1 selection scaled to width by height and returned
	 * inline through return-data. It also sets EXTRA_OUTPUT to a new file in MeImageCache, named
	 * by the current millisecond count.
	 */
	public void cropImage(Uri uri, int requestCode, int width, int height) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);

		String path = AppUtils.getExternalStoragePath();
		File imgFile = new File(path + "/" + "MeImageCache");

		if (!imgFile.exists()) {
			imgFile.mkdirs();
		}

		imgFile = new File(imgFile, Calendar.getInstance().getTimeInMillis()
				+ ".jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgFile));

		startActivityForResult(intent, requestCode);
	}
	
    /**
     * Encodes the inline crop bitmap as Base64 into picPath through AppUtils and returns picPath.
     * With no extras or no bitmap, the earlier picPath is returned unchanged.
     */
    private String saveBitmapFromIntent(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data"); 
            // the crop result may come back as a uri only, without bitmap data
            if (photo != null) {
                new BitmapDrawable(photo);            
                
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
            
                photo.compress(Bitmap.CompressFormat.JPEG, 60, baos);
            
                picPath = AppUtils.bitmapToBase64(photo);
            }
        }

        return picPath;
    }

}
