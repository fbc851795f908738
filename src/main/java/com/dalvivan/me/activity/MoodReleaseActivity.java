/*
 * Composes and submits a mood post made of text with inline emoji images and one or more pictures.
 * Pictures come from the gallery or camera through onActivityResult, which decodes each one, adds
 * a 60dp thumbnail to picLayout and, through appendPickedImage, JPEG-compresses it into Base64
 * that is appended to imageBuffer and mirrored into imageData. The release button first runs
 * checkReleaseInput, which needs both text and imageData, and then posts message 100 to handler.
 * sendMoodRequest sends text, stored coordinates and imageData as JSON, and its outcome returns
 * through onResponse or onError as message 102 or 103 on the same handler. The cancel button and
 * the back key both finish at once on empty text and otherwise ask before discarding.
 */
package com.dalvivan.me.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvivan.net.ResponseListener;
import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.adapter.BitmapPathGridAdapter;
import com.dalvivan.me.adapter.DialogItemAdapter;
import com.dalvivan.me.application.ShareApplication;
import com.dalvivan.me.baidumap.BaiduLocationMarkActivity;
import com.dalvivan.me.bean.LocationItem;
import com.dalvivan.me.customview.MyRoundCornerImageView;
import com.dalvivan.me.model.ApplyAdd2GroupResponse;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.Base64Coder;
import com.dalvivan.me.utils.DensityUtils;
import com.dalvivan.me.utils.EmojiUtils;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.impl.BaseReqActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MoodReleaseActivity extends BaseReqActivity implements View.OnClickListener,ResponseListener{
	/**
	 * Tag used by the Log.d calls in appendPickedImage.
	 */
	static String logTag="MoodReleaseActivity";
	TextView cancelView;
	TextView releaseView;
	TextView messageTypeView;
	EditText messageEdit;
	LinearLayout addressLayout;
	LinearLayout picLayout;
	LinearLayout allLayout;
	LinearLayout shareLayout;
	ImageView moodImage;
	ImageView choosePicImage;
	ImageView shareWeiboImage;
	ImageView shareQqImage;
	ImageView shareWeixinImage;
	ImageView addPicImage;
	/**
	 * Target file for the camera's EXTRA_OUTPUT, set by openCamera and decoded again when the
	 * camera or camera-crop result arrives.
	 */
	File cameraFile;
	File galleryFile;
	
	/**
	 * Base64 JPEG data for every picture encoded so far, joined with ';'. It stays empty until the
	 * first picture is encoded, and checkReleaseInput refuses to release while it is empty.
	 */
	private String imageData="";
	ArrayList photoList=new  ArrayList();
	/**
	 * Last intent returned by a crop request; only read by the lifecycle logging.
	 */
	private Intent dataIntent=null;
	private int stateFlagA=0;
	private int stateFlagB=0;
	private int stateFlagC=0;
	private String stateText="";
	/**
	 * Thumbnail count, which is also the index where the next thumbnail is inserted in picLayout.
	 * It stops growing at 5, and the add button is hidden when a thumbnail arrives while it is
	 * already 5.
	 */
	private int picCount=0;
	PopupWindow emojiPopup=null;
	/**
	 * Accumulates every encoded picture; imageData is reassigned to its full contents after each
	 * append.
	 */
	StringBuilder imageBuffer=new StringBuilder();
	/**
	 * These request codes pick the branch in onActivityResult, so each one must stay distinct.
	 */
	private  final int albumRequestCode=1000;
	private  final int cameraRequestCode=1001;
	private  final int cropResultRequestCode=2000;
	private  final int cropCameraRequestCode=2001;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_mood_release);
		initViews();
	}
	
	private void initViews(){
		cancelView=(TextView)findViewById(R.id.tv_message_cancel);//返回
		releaseView=(TextView)findViewById(R.id.tv_release);//发布
		messageTypeView=(TextView)findViewById(R.id.tv_message_type);//消息类型
		messageEdit=(EditText)findViewById(R.id.et_message);//消息
		// Runs any emoji codes already in the layout's text through parseEmoji at a size of 50 by
		// 50.
		messageEdit.setText(EmojiUtils.parseEmoji(MoodReleaseActivity.this, messageEdit.getText().toString(), 50, 50)); 
		
		addressLayout=(LinearLayout)findViewById(R.id.linear_choose_address);//选择地址
		addPicImage=(ImageView)findViewById(R.id.iv_add_pic);//添加图片按钮
		picLayout=(LinearLayout)findViewById(R.id.linear_addpic);//已选心情图片
		moodImage=(ImageView)findViewById(R.id.iv_mood);//心情
		choosePicImage=(ImageView)findViewById(R.id.iv_choose_pic);//选择图片
		shareWeiboImage=(ImageView)findViewById(R.id.iv_share2weibo);//分享2weibo,
		shareQqImage=(ImageView)findViewById(R.id.iv_share2qq);//分享2qq
		shareWeixinImage=(ImageView)findViewById(R.id.iv_share2weixin);//分享到weixin朋友圈
		allLayout=(LinearLayout)findViewById(R.id.linear_all);//整个界面的总的linearlayout
		shareLayout=(LinearLayout)findViewById(R.id.linear_share);//第二排分享的总体linearlayout
		// touchListener is a field initializer, so it already exists when initViews runs from
		// onCreate.
		allLayout.setOnTouchListener(touchListener);
		shareLayout.setOnTouchListener(touchListener);
		for (View v : new View[] { cancelView, releaseView, addressLayout, addPicImage, moodImage, choosePicImage })
			v.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_message_cancel:
			// Always calls the keyboard toggle with true, before deciding whether to leave or to
			// ask.
			AppUtils.toggleKeyboard(this, messageEdit, true);
			//判断当前输入框信息是否为空
			if(this.messageEdit.getText()==null || "".equals(this.messageEdit.getText().toString())){
				finish();
				overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
			}else{
				showDiscardDialog();
			}
			
			
			break;
		case R.id.iv_mood:
			showEmojiPopup();
			break;
		case R.id.iv_choose_pic:
			this.showPickImageDialog();
			break;
		case R.id.iv_add_pic:
			this.showPickImageDialog();
			break;
		case R.id.tv_release:
			//检查信息
			if(this.checkReleaseInput()){
				Message ms=this.handler.obtainMessage();
				ms.what=100;
				this.handler.sendMessage(ms);
			}
			break;
		case R.id.linear_choose_address:
			// Opens the map screen at fixed coordinates with startActivity rather than for a
			// result, so no chosen location flows back here. sendMoodRequest reads latitude and
			// longitude from PrefUtils instead.
			Intent intent=new Intent();
			LocationItem locationItem=new LocationItem();
			locationItem.latitude="29.563287";
			locationItem.longitude="106.56491499999993";
			locationItem.title="位置";
			intent.putExtra("item",locationItem);
			intent.setClass(this, BaiduLocationMarkActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
			break;
		default:break;
		}
	}
	/**
	 * Builds the release request with function id "121". Straight double quotes in the text become
	 * the typographic “ before it is put into the JSON. If a put throws, the exception is only
	 * printed and the request still goes out with the fields added so far. Request code 1 comes
	 * back to onResponse or onError.
	 */
	final void sendMoodRequest(){
		JSONObject obj=new JSONObject();
		try{
			obj.put("funid", "121");//功能号
			obj.put("userId", PrefUtils.getString("userid"));//用户id
			obj.put("latitude", PrefUtils.getString("latitude"));//纬度
			obj.put("longitude", PrefUtils.getString("longitude"));
			obj.put("conText", this.messageEdit.getText().toString().replaceAll("\"", "“"));//内容
			obj.put("image", this.imageData);//图片
		}catch(JSONException ex){
			ex.printStackTrace();
		}
		Logger.log("releaseMood = "+obj.toString());
		this.requestAsync(obj.toString(),false, this, 1);
	}
	
	@Override
	public void onResponse(int reqCode,String res){
		// A null response posts no message at all, so the handler receives neither 102 nor 103 for
		// this request.
		if(res!=null){
			Logger.log("releaseMoodResponse = "+res);
			ApplyAdd2GroupResponse ar=new ApplyAdd2GroupResponse(res);
			// Only a flag equal to AppConfig.SUCCESS_CODE posts message 102. Any other flag posts
			// 103, which leaves the screen open with its content.
			if(ar.getFlag().equals(AppConfig.SUCCESS_CODE)){
				Message ms=this.handler.obtainMessage();
				ms.what=102;
				this.handler.sendMessage(ms);
			}else{
				this.handler.sendEmptyMessage(103);
			}
		}
	}
	/**
	 * A failed request posts 103, which leaves the screen open with its content.
	 */
	@Override
	public void onError(int reqCode,Exception ex){
		this.handler.sendEmptyMessage(103);
	}
	/**
	 * Shows a toast and closes the screen with the same slide-out animation used by cancel and
	 * back.
	 */
	final void onReleaseSuccess(){
		AppUtils.showToast("发布成功！");
		finish();
		overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
	}
	
	/**
	 * The dialog's two buttons are handled by listener objects that are each given this activity.
	 */
	private void showDiscardDialog(){
		AlertDialog.Builder builder=new AlertDialog.Builder(MoodReleaseActivity.this);
		builder.setTitle("确定放弃已编辑的消息?");
		builder.setIcon(R.drawable.ic_launcher);
		builder.setMessage("点击确认后将会返回上一界面,当前编辑数据不再保存，点击取消继续编辑");
		builder.setNegativeButton(R.string.cancel, new MoodReleaseCancelListener(MoodReleaseActivity.this));
		builder.setPositiveButton(R.string.ensure, new MoodReleaseExitListener(MoodReleaseActivity.this));
		AlertDialog dialog=builder.create();
		dialog.show();
	}
	
	/**
	 * Item order matters: index 0 is the album and index 1 is the camera, and the adapter's
	 * listener receives that index. The window sits at the bottom with a raw width of 200 pixels,
	 * offset 100 in x and 40 in y.
	 */
	private void showPickImageDialog(){
		final String items[]={"从手机相册中选取","拍照"};
		
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		//自定义ListView部分 define listview
		ListAdapter adapter=new DialogItemAdapter(this, true, items);
		builder.setAdapter(adapter, new MoodReleaseDialogListener(this));
		Dialog dialog=builder.create();
		//显示自定义对话框 show customized dialog
		Window window=dialog.getWindow();
		WindowManager.LayoutParams params=window.getAttributes();
		params.gravity=Gravity.BOTTOM;
		params.windowAnimations=R.anim.slide_left_in; 
		params.width=200;
		params.y=40;
		params.x=100;
		this.getWindowManager().getDefaultDisplay();
		window.setAttributes(params);
		dialog.show();
	}
	
	/**
	 * The requestCode and resultCode arguments are not read, and the request always uses
	 * albumRequestCode. A MeImageCache folder is created under the SD card path, and a file named
	 * after the current time in milliseconds, such as 1700000000000.jpg, is offered as
	 * EXTRA_OUTPUT.
	 */
	void openGallery(int requestCode,int resultCode){
		Intent intent=new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat",Bitmap.CompressFormat.JPEG.toString());
        String filePath=AppUtils.getSdCardPath();
        galleryFile=new File(filePath+"/"+"MeImageCache");
        if(!galleryFile.exists()){
        	galleryFile.mkdirs();
        }
        galleryFile=new File(galleryFile,String.valueOf(Calendar.getInstance().getTimeInMillis())+".jpg");
        Uri uri=Uri.fromFile(galleryFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
        intent.putExtra("noFaceDetection", true);  
        startActivityForResult(intent, albumRequestCode);
	}
	/**
	 * Uses the same MeImageCache folder and millisecond naming as openGallery. cameraFile must
	 * keep this path until the result arrives, because the cameraRequestCode and
	 * cropCameraRequestCode branches decode it from there.
	 */
	final void openCamera(int requestCode,int resultCode){
		Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String filePath=AppUtils.getSdCardPath();
        cameraFile=new File(filePath+"/"+"MeImageCache");
        if(!cameraFile.exists()){
        	cameraFile.mkdirs();
        }
        cameraFile=new File(cameraFile,String.valueOf(Calendar.getInstance().getTimeInMillis())+".jpg");
        Uri uri=Uri.fromFile(cameraFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
		startActivityForResult(intent, cameraRequestCode);
	}
	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result other than RESULT_OK is ignored, so a cancelled pick changes nothing.
		if(resultCode==Activity.RESULT_OK){
			switch(requestCode){
			case albumRequestCode:
				//相册选取完成
				
				Bitmap bitmap=null;
				if(data!=null){
					try{
						Logger.log(data.getData().toString());
						Logger.log(data.getData().getPath());
						Logger.log(data.getData().getScheme());
						// The real file path is looked up three times here; if the lookup fails,
						// any exception in the try shows the parse-error toast.
						Logger.log("null==:"+(AppUtils.getRealPathFromUri(getApplicationContext(),data.getData())==null));
						Logger.log(AppUtils.getRealPathFromUri(getApplicationContext(),data.getData()));
						File file=new File(AppUtils.getRealPathFromUri(getApplicationContext(),data.getData()));
                        Logger.log("file.exists:"+file.exists());
                        //小一点的，方便显示 little.
                        bitmap=AppUtils.decodeSampledBitmap(file,(int)(AppUtils.getScreenWidth(this)),(int)(AppUtils.getScreenWidth(this)));
                        Logger.log("屏幕width："+AppUtils.getScreenWidth(this));
                        //append pickedImage
                        appendPickedImage(data, bitmap);
	
					}catch(Exception e){
						Logger.log("e.:"+e.getMessage());
						AppUtils.showToast("图片解析出错");
					}
				}
				// If the exception came after decoding, bitmap is still set, so the thumbnail is
				// added even though encoding may not have happened.
				if(bitmap!=null){
					//每张图片的大小为60dp,图层为LinearLayout
					LinearLayout.LayoutParams parms=new LinearLayout.LayoutParams(DensityUtils.dp2px(this, 60f), DensityUtils.dp2px(this, 60f));
					parms.setMargins(4, 4, 4, 4);
					
					MyRoundCornerImageView imageview=new MyRoundCornerImageView(this);
					imageview.setScaleType(ImageView.ScaleType.FIT_XY);//显示全部
					imageview.setImageDrawable(new BitmapDrawable(bitmap));
					
					picLayout.addView(imageview,picCount, parms);
					// Worked trace from picCount 0: images one to five take the else branch and
					// leave picCount at 5. The sixth image is inserted at index 5, hides the add
					// button and disables choosePicImage, and picCount stays 5.
					if(picCount>4){
						//达到上限，隐藏添加按钮
						addPicImage.setVisibility(View.GONE);
						choosePicImage.setClickable(false);
					}else{
						addPicImage.setVisibility(View.VISIBLE);
						picCount+=1;
					}
				}

				break;
			case cameraRequestCode:
				Bitmap bitmap1=null;
				//小一点的，方便显示 little.
                
				if(cameraFile!=null){
					// No cameraFile means no decode; appendPickedImage then falls back to a "data"
					// bitmap in the result extras, if there is one.
					bitmap1=AppUtils.decodeSampledBitmap(cameraFile,AppUtils.getScreenWidth(this), AppUtils.getScreenWidth(this));
				}
				//appendPickedImage
				appendPickedImage(data,bitmap1);
				if(bitmap1!=null){
					//每张图片的大小为60dp,图层为LinearLayout
					LinearLayout.LayoutParams parms=new LinearLayout.LayoutParams(DensityUtils.dp2px(this, 60f), DensityUtils.dp2px(this, 60f));
					parms.setMargins(4, 4, 4, 4);
					
					MyRoundCornerImageView imageview=new MyRoundCornerImageView(this);
					imageview.setScaleType(ImageView.ScaleType.FIT_XY);//显示全部
					imageview.setImageBitmap(bitmap1);
					
					picLayout.addView(imageview,picCount, parms);
					if(picCount>4){
						//达到上限，隐藏添加按钮
						addPicImage.setVisibility(View.GONE);
						choosePicImage.setClickable(false);
					}else{
						addPicImage.setVisibility(View.VISIBLE);
						picCount+=1;
					}
				}
				
				break;
			case cropResultRequestCode:
				//截图返回
				Logger.log("data==null:"+(data==null));
				Logger.log("data.getparcelable==null:"+(data.getExtras().getParcelable("data")==null));
				Logger.log("null==data.getData:"+(data.getData()==null));
				Logger.log("tempFileFromSDcard==null:"+(galleryFile==null));
				
				// Keeps the crop result for the lifecycle logs. This branch only adds a thumbnail
				// and never calls appendPickedImage, so imageData is not changed here.
				this.dataIntent=data;
				Bitmap bmap_sdcard_zoom=null;
				// An inline bitmap in the "data" extra takes priority; otherwise the returned URI
				// is decoded at full size.
				if(data!=null){
					if(data.getExtras().getParcelable("data")!=null){
						bmap_sdcard_zoom=data.getExtras().getParcelable("data");
						
					}
					else if(data.getData()!=null){
						//从SD卡中
						bmap_sdcard_zoom=decodeUriAsBitmap(data.getData());
					}
					Logger.log("null==bmap_sdcard_zoom:"+(bmap_sdcard_zoom==null));
					try{
						Logger.log(data.getData().toString());
						Logger.log(data.getData().getPath());
						File file=new File(data.getData().getPath());
                        Logger.log("file.exists:"+file.exists());
                        Logger.log("file.exists:"+file.exists());
					}catch(Exception e){
						AppUtils.showToast("图片解析出错");
					}
				}
				
				if(bmap_sdcard_zoom!=null){
					//每张图片的大小为60dp,图层为LinearLayout
					LinearLayout.LayoutParams parms=new LinearLayout.LayoutParams(DensityUtils.dp2px(this, 60f), DensityUtils.dp2px(this, 60f));
					parms.setMargins(4, 4, 4, 4);
					
					MyRoundCornerImageView imageview=new MyRoundCornerImageView(this);
					imageview.setImageDrawable(new BitmapDrawable(bmap_sdcard_zoom));
					
					picLayout.addView(imageview,picCount, parms);
					if(picCount>4){
						//达到上限，隐藏添加按钮
						addPicImage.setVisibility(View.GONE);
						choosePicImage.setClickable(false);
					}else{
						addPicImage.setVisibility(View.VISIBLE);
						picCount+=1;
					}
					
				}
				break;
			case cropCameraRequestCode:
				this.dataIntent=data;
				Bitmap bmap_camera=null;
				if(data!=null){
					// The extras or URI bitmap chosen here is replaced whenever cameraFile is set,
					// which then decodes the camera file with 800 by 800 as the bounds.
					if(data.getExtras().getParcelable("data")!=null){
						bmap_camera=data.getExtras().getParcelable("data");
						
					}else if(data.getData()!=null){
						bmap_camera=decodeUriAsBitmap(Uri.fromFile(cameraFile));
					}
					
					if(cameraFile!=null){
	                    bmap_camera=AppUtils.decodeSampledBitmap(cameraFile,800, 800);
					}
					
					appendPickedImage(data,bmap_camera);
				}
				
				
				
				if(bmap_camera!=null){
					//每张图片的大小为60dp,图层为LinearLayout
					LinearLayout.LayoutParams parms=new LinearLayout.LayoutParams(DensityUtils.dp2px(this, 60f), DensityUtils.dp2px(this, 60f));
					parms.setMargins(4, 4, 4, 4);
					
					MyRoundCornerImageView imageview=new MyRoundCornerImageView(this);
					imageview.setImageBitmap(bmap_camera);
					
					picLayout.addView(imageview,picCount, parms);
					if(picCount>4){
						//达到上限，隐藏添加按钮
						addPicImage.setVisibility(View.GONE);
						choosePicImage.setClickable(false);
					}else{
						addPicImage.setVisibility(View.VISIBLE);
						picCount+=1;
					}
				}
				break;
			}
		}
		
		
	}
	
	
	/**
	 * Returns null when the content resolver cannot open the URI, or when BitmapFactory cannot
	 * decode the stream. The stream is always closed in finally, and an error while closing is
	 * ignored.
	 */
	public Bitmap decodeUriAsBitmap(Uri uri){
		Logger.log("decodeUriAsBitmap");
	     Bitmap bitmap = null;
	     InputStream in = null;
	     try {
	    	 Logger.log("decodeUriAsBitmap1");
	         in = getContentResolver().openInputStream(uri);
	         bitmap = BitmapFactory.decodeStream(in);
	         Logger.log("decodeUriAsBitmap2");
	     } catch (FileNotFoundException e) {
	    	 Logger.log("decodeUriAsBitmap-null");
				return null;
	     } finally {
	         if (in != null) {
	             try {
	                 in.close();
	             } catch (IOException e) {
	             }
	         }
	     }
	     Logger.log("null==bitmap:"+(bitmap==null));
	     Logger.log("decodeUriAsBitmap/end");
	     return bitmap;
	     
	}
	/**
	 * Encodes at JPEG quality 60 and joins pictures with ';'. Example: after pictures A and then
	 * B, imageBuffer and imageData both hold "A;B". If no bitmap is passed and the intent carries
	 * none, imageData is returned unchanged. The return value is not used by the callers shown.
	 */
	private String appendPickedImage(Intent data,Bitmap photo) {
		//没有传入图片时，取返回数据中的图片
		if(photo==null){
			
			if(data!=null &&data.getExtras()!=null){
				photo=data.getExtras().getParcelable("data");
				
			}
		}
		if(photo!=null){
			
			Logger.logTag("my11", "null==photo:"+(photo==null));
			new BitmapDrawable(photo);
			//图片转为Base64字符串
			ByteArrayOutputStream baos = new ByteArrayOutputStream();  
			photo.compress(Bitmap.CompressFormat.JPEG, 60, baos);  
			byte[] buffer = baos.toByteArray();  
			imageData=new String(Base64Coder.encode(buffer));
            
			if(imageBuffer.toString().length()==0){
				//还没有节点
				imageBuffer.append(imageData);
				Log.d(logTag,
						"第一张："+imageBuffer.toString());
			    imageData=imageBuffer.toString();
			}else{
				//每张图片之间用分号相连
				imageBuffer.append(";");
				imageBuffer.append(imageData);
				Log.d(logTag,
						"拼接的后图片："+imageBuffer.toString());
				imageData=imageBuffer.toString();
			}
        }
		
		Logger.log("pickStr:"+imageData);
		Logger.log("pickStr——len:"+imageData.length());
		return imageData;
	}
	
	/**
	 * Builds a new popup on every call. The grid is filled from ShareApplication.moodBackgrounds,
	 * and item clicks and dismissal are passed to listener objects that hold this activity.
	 */
	private void showEmojiPopup(){
		emojiPopup=null;
		View pv=LayoutInflater.from(this).inflate(R.layout.pop_choosemood, null);
		DensityUtils.getDisplayMetrics(this);
		GridView picGridView=(GridView)pv.findViewById(R.id.gridview_pop);
		String moods[]=ShareApplication.moodBackgrounds;
		BitmapPathGridAdapter adapter=new BitmapPathGridAdapter(this,moods);
		picGridView.setAdapter(adapter);
		picGridView.setOnItemClickListener(new MoodReleaseItemClickListener(this));
		emojiPopup=new PopupWindow(pv,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,false);
		// Setting a background drawable lets the popup close on an outside touch, together with
		// setOutsideTouchable and setFocusable.
		emojiPopup.setBackgroundDrawable(new BitmapDrawable());
		emojiPopup.setOutsideTouchable(true);
		emojiPopup.setFocusable(true);
		//动画
		Animation animation=AnimationUtils.loadAnimation(this, R.animator.second_mark_rotate_n);
		animation.setFillEnabled(true);
		animation.setFillAfter(true);
		
		emojiPopup.setOnDismissListener(new MoodReleaseDismissListener(this));
		// Anchors the popup just below the mood icon.
		emojiPopup.showAsDropDown(moodImage);
	}
	
	 /**
	 * 
	 * @param id
	 *            图片id
	 * @param text
	 *            要填充的文本控件
	 * @param width
	 *            所要显示的宽度
	 * @param height
	 *            所要显示的高度
	 */
	void insertEmoji(int id,EditText text,int width,int height){
		// id must be a valid index into EmojiUtils.emojiDrawables and emojiTexts, because the
		// drawable lookup runs outside the try.
		if(text.getText()!=null && text.getText().toString()!=null){
				
			Logger.logTag("my11", "1");
			// The width and height arguments are in dp and are converted to pixels here before the
			// image bounds are set.
			width = (int) AppUtils.dip2px(this, width);
			height = (int) AppUtils.dip2px(this, height);
			Drawable emo = getResources().getDrawable(
					//此处执行了图片资源的获取和生成的过程
					EmojiUtils.emojiDrawables[id]);
			Logger.logTag("my11", "2");
			emo.setBounds(0, 0, width, height);
			Logger.logTag("my11", "7");
			try{
				ImageSpan span;
				Logger.logTag("my11", "8");
				Logger.logTag("my11", "9");
		        BitmapFactory.decodeResource(getResources(), EmojiUtils.emojiDrawables[id]);
				Logger.logTag("my11", "10");
				// The span covers the whole emoji text code, so the Editable keeps the text code
				// while the field draws the image.
				span = new ImageSpan(emo);
		        Logger.logTag("my11", "11");
		        SpannableString spannable = new SpannableString(EmojiUtils.emojiTexts[id]);
		        Logger.logTag("my11", "12");
		        spannable.setSpan(span, 0, EmojiUtils.emojiTexts[id].length(),
		            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		        Logger.logTag("my11", "13");
		        // The insert position always comes from messageEdit's cursor, even though the text
		        // goes into the text argument. Any failure during the insert is caught below and
		        // only logged.
		        int index=this.messageEdit.getSelectionStart();
		        this.messageEdit.getSelectionEnd();
		        text.getText().insert(index, spannable);
		        Logger.logTag("my11", "14");
			}catch(Exception e){
				e.printStackTrace();
				Logger.logTag("my11", "15");
				Logger.logTag("my11", "e."+e.getMessage());
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean flag=false;
		// The back key is always consumed here: it either finishes the screen or shows the discard
		// dialog, and the return value is true in both cases. Every other key goes to the
		// superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN){
			
			if(this.messageEdit.getText()==null || "".equals(this.messageEdit.getText().toString())){
				finish();
				overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
			}else{
				showDiscardDialog();
			}
			flag=true;
		}else{
			flag=super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	@Override
	protected void onResume(){
		super.onResume();
		Logger.logTag("my11", "onResume");
		Logger.logTag("my11", "dataintent==null:"+(this.dataIntent==null));
	}
	@Override
	protected void onPause(){
		super.onPause();
		Logger.logTag("my11", "onPause");
		Logger.logTag("my11", "dataintent==null:"+(this.dataIntent==null));
	}
	@Override
	protected void onStop(){
		super.onStop();
		Logger.logTag("my11", "onStop");
		Logger.logTag("my11", "dataintent==null:"+(this.dataIntent==null));
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		Logger.logTag("my11", "onDestroy");
		Logger.logTag("my11", "dataintent==null:"+(this.dataIntent==null));
	}
	
	/**
	 * Returns true only when both the text and imageData are non-empty. Example: text with no
	 * encoded picture shows "请选择心情图片！" and returns false. Any failing case moves focus back to the
	 * message field.
	 */
	private boolean checkReleaseInput(){
		Logger.log("11");
		boolean canRelease=false;
		if(this.messageEdit.getText()!=null && !"".equals(this.messageEdit.getText().toString())){
			if(this.imageData!=null && !"".equals(this.imageData)){
				
				Logger.log("44");
				//信息，完成
				canRelease=true;
			}else{
				Logger.log("33");
				AppUtils.showToast("请选择心情图片！");
				this.messageEdit.requestFocus();
			}
		}else{
			AppUtils.showToast("请输入你想发布的心情吧！");
			Logger.log("22");
			this.messageEdit.requestFocus();
		}
		return canRelease;
		
	}
	
	/**
	 * Created when the activity is constructed, so it exists before any click or network callback
	 * posts messages 100, 102 or 103 to it.
	 */
	Handler handler=new MoodReleaseHandler(this);
	
	/**
	 * Shared by allLayout and shareLayout, and created before initViews attaches it.
	 */
	View.OnTouchListener touchListener=new MoodReleaseTouchListener(this);
}
