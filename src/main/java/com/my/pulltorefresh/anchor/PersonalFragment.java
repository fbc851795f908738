/*
 * Shows the stored user's account page and keeps it current. The first onCreateView and every
 * onResume post message 100 to PersonalHandler, which calls requestPersonalData. A code-1 reply is
 * parsed into response; RefreshRunnable then stores the accounts and the hasImg preference on a
 * new thread and posts 102, and the handler calls bindAccounts to fill the views. One onClick
 * switch routes each wired view to its screen, and shareUrl, set while binding, feeds both the
 * share screen and the QR popup.
 */
package com.my.pulltorefresh.anchor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.dalvivan.config.AppConfig;
import com.dalvivan.net.ResponseListener;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.activity.BalanceInfoActivity;
import com.dalvivan.me.activity.BuyPollenActivity;
import com.dalvivan.me.activity.Diary;
import com.dalvivan.me.activity.HelpActivity;
import com.dalvivan.me.activity.LotteryActivity;
import com.dalvivan.me.activity.MemberUpdateActivity;
import com.dalvivan.me.activity.PersonalDetailActivity2;
import com.dalvivan.me.activity.SettingsActivity;
import com.dalvivan.me.activity.ShareActivity;
import com.dalvivan.me.activity.TradeRecordActivity;
import com.dalvivan.me.activity.WithdrawActivity;
import com.dalvivan.me.image.ImageLoader2;
import com.dalvivan.me.model.PerInfo;
import com.dalvivan.me.model.UserInfoResponse2;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.DensityUtils;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.impl.RequestFragment;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class PersonalFragment extends RequestFragment implements View.OnClickListener,ResponseListener{

	public PersonalFragment(){}
	
	/**
	 * Inflated once and kept for the fragment's life; while it is non-null, onCreateView reuses it
	 * instead of inflating again.
	 */
	View rootView;
	/**
	 * This wrapper is what is actually returned as the fragment's view; a new one is made on each
	 * onCreateView so the kept rootView can be moved into it.
	 */
	LinearLayout container;
	Button buyPollenButton;

	LinearLayout personalInfoLayout;
	LinearLayout memberInfoLayout;
	LinearLayout balanceInfoLayout;
	LinearLayout tradingInfoLayout;
	LinearLayout shareLayout;
	LinearLayout settingsLayout;
	LinearLayout lotteryLayout;
	LinearLayout diaryLayout;
	LinearLayout helpLayout;
	LinearLayout commissionLayout;
	LinearLayout subscribeListLayout;
	ImageView qrImage;
	ImageView avatarImage;
	TextView userName;
	TextView balanceText;
	TextView frozenText;
	TextView meIdText;
	Button withdrawButton;
	/**
	 * Raw usable-balance string of the last bound account, sent to MemberUpdateActivity as the
	 * "pollean" extra; it is null before the first bind.
	 */
	String pollen;
	PopupWindow qrPopup;
	/**
	 * Last parsed user-info reply; written by onResponse and read by RefreshRunnable on its thread
	 * and by bindAccounts afterwards.
	 */
	UserInfoResponse2 response;
	private final int mode2 = 0x0;
	PerInfo currentAccount=null;
	List accounts;
	
	/**
	 * shareUrl is built by refreshQrCode from userCode, the account's me-id; both stay null until
	 * the first successful bind.
	 */
	private String shareUrl,userCode;
	Context context;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		// First creation: inflate, make the root at least as large as the display, find and wire
		// the views, then post message 100 to request account data.
		if (rootView == null){
			this.container=new LinearLayout(context);
			rootView = inflater.inflate(R.layout.layout_personal_all, null);
			int height = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
			rootView.setMinimumHeight(height);
			int width=((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
			rootView.setMinimumWidth(width);
			initViews(rootView);
			bindListeners(rootView);
			// Posting rather than calling requestPersonalData directly defers the request to the
			// handler's looper, after this method has returned.
			Message msg = handler.obtainMessage();
			msg.what = 100;
			handler.sendMessage(msg);
		
			this.container.addView(rootView);
		}
		else {
			// Reuse the already inflated view in a fresh container
			this.container.removeAllViews();
	        // The removeAllViews call above detaches rootView from its old wrapper first; adding a
	        // view that still has a parent throws IllegalStateException.
	        this.container = new LinearLayout(getActivity());
	        this.container.addView(rootView);
		}
		
		return this.container;
	
	}

	/**
	 * Every field looked up here is dereferenced in bindListeners, so this must run first; an id
	 * absent from the layout leaves a null field that fails there.
	 */
	private void initViews(View parent) {
		buyPollenButton = (Button) parent.findViewById(R.id.buy_pollen);
		balanceText = (TextView) parent.findViewById(R.id.bal_useable);
		frozenText = (TextView) parent.findViewById(R.id.un_useable);
		
		subscribeListLayout = (LinearLayout) parent.findViewById(R.id.linear_subcribe_list);
		personalInfoLayout = (LinearLayout) parent.findViewById(R.id.personal_info);
		memberInfoLayout = (LinearLayout) parent.findViewById(R.id.member_info);
		balanceInfoLayout = (LinearLayout) parent.findViewById(R.id.balance_info);
		tradingInfoLayout = (LinearLayout) parent.findViewById(R.id.trading_info);
		lotteryLayout=(LinearLayout) parent.findViewById(R.id.lottery_info);
		diaryLayout=(LinearLayout) parent.findViewById(R.id.linear_diary);		
		commissionLayout=(LinearLayout) parent.findViewById(R.id.ll_yj);
		
		shareLayout = (LinearLayout) parent.findViewById(R.id.share);
		settingsLayout = (LinearLayout) parent.findViewById(R.id.settings);
		helpLayout = (LinearLayout) parent.findViewById(R.id.help);

		userName = (TextView) parent.findViewById(R.id.user_name);
		meIdText = (TextView) parent.findViewById(R.id.me_id);
		
		avatarImage = (ImageView) parent.findViewById(R.id.user_img);
		qrImage = (ImageView) parent.findViewById(R.id.or_img);
		withdrawButton=(Button)parent.findViewById(R.id.bt_withdraw);
	}

	private void bindListeners(View parent) {
		buyPollenButton.setOnClickListener(this);
		personalInfoLayout.setOnClickListener(this);
		memberInfoLayout.setOnClickListener(this);
		balanceInfoLayout.setOnClickListener(this);
		tradingInfoLayout.setOnClickListener(this);
		lotteryLayout.setOnClickListener(this);
		diaryLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		settingsLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		qrImage.setOnClickListener(this);
		commissionLayout.setOnClickListener(this);
		subscribeListLayout.setOnClickListener(this);
		withdrawButton.setOnClickListener(this);
	}
	
	/* Shows the QR code in a popup */
	private void showQrPopup() {
		// The popup is built once. Its QR bitmap is rebuilt from the current shareUrl on every
		// show. A null or empty shareUrl leaves the image blank.
		if (qrPopup == null) {
			View context = LayoutInflater.from(this.context).inflate(R.layout.layout_or_img, null);
			DensityUtils.init(this.context);
			// A 200dp square that is not focusable when created; focus is switched on for every
			// show below.
			qrPopup = new PopupWindow(context, AppUtils.dpToPx(this.context, 200f), AppUtils.dpToPx(this.context, 200f), false);
		}
		((ImageView) qrPopup.getContentView().findViewById(R.id.user_or)).setImageBitmap(createQrBitmap(shareUrl, 400, 400));
		qrPopup.setAnimationStyle(R.style.popWindowAnim);
		// A background drawable together with outside-touchable lets a touch outside the popup
		// close it.
		qrPopup.setBackgroundDrawable(new BitmapDrawable());
		qrPopup.setOutsideTouchable(true);
		qrPopup.setFocusable(true);
		qrPopup.setOnDismissListener(new DismissListener2(this));
		// Centered over the activity's decor view, which needs context to be an Activity.
		qrPopup.showAtLocation(((Activity)this.context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Exceptions from put are ignored, so the body may lack a key. The reply arrives in onResponse.
	 */
	final void requestPersonalData() {
		JSONObject jSONObject = new JSONObject();
		try {
			jSONObject.put("funid", "112");
			jSONObject.put("userId", PrefUtils.getString("userid"));
		}catch (Exception e) {}
		Logger.info("personal_DATA = " + jSONObject.toString());
		request(jSONObject.toString(), Boolean.valueOf(false), this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
			case R.id.personal_info: {
				Intent intent = new Intent(getActivity(), PersonalDetailActivity2.class);
				intent.putExtra("userId", PrefUtils.getString("userid"));
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}break;
			case R.id.member_info: {
				Intent intent = new Intent(context, MemberUpdateActivity.class);
				intent.putExtra("pollean", pollen);
				context.startActivity(intent);
			}break;
			
			case R.id.balance_info: {
				Intent intent = new Intent(context,BalanceInfoActivity.class);
				startActivity(intent);
			}break;
					
			case R.id.trading_info: {
				startActivity(new Intent(context, TradeRecordActivity.class));
			}break;

			case R.id.linear_subcribe_list: {
				// Acts only after an account with a non-empty nick is bound; gender "1", "0" and
				// any other value each get their own notice toast.
				if(currentAccount!=null&&!"".equals(currentAccount.getNick())){
				if(currentAccount.getGender().equals("1")){
					AppUtils.showToast("帅哥别急，24号开放该功能!");
				}else if(currentAccount.getGender().equals("0")){
					AppUtils.showToast("美女别急，24号开放该功能!");
				}else{
					AppUtils.showToast("24号开放该功能!");
				}
				}
			}break;
			
			case R.id.linear_diary: {
				startActivity(new Intent(context, Diary.class));
			}break;
			
			case  R.id.lottery_info: {
				startActivity(new Intent(context, LotteryActivity.class));
			}break;

			case R.id.share: {
				Intent intent = new Intent(context,ShareActivity.class);
				// shareUrl is null before the first successful bind, so the share screen then gets
				// a null extra.
				intent.putExtra("shareString", shareUrl);
				Logger.info("shareString="+shareUrl);
				context.startActivity(intent);
			}break;
			
			// The commission row and the withdraw button both open WithdrawActivity.
			case R.id.ll_yj: {
				startActivity(new Intent(context, WithdrawActivity.class));
			}break;

			case R.id.settings: {
				startActivity(new Intent(context, SettingsActivity.class));
			}break;

			case R.id.help: {
				startActivity(new Intent(context, HelpActivity.class));
			}break;

			case R.id.or_img: {
				this.showQrPopup();
			}break;
			case R.id.buy_pollen: {
				Intent intent4 = new Intent(context, BuyPollenActivity.class);
				startActivityForResult(intent4, 0);
			}break;
			case R.id.bt_withdraw: {
				startActivity(new Intent(context, WithdrawActivity.class));
			}break;
			
			default:
				break;
		}
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		// Each resume posts message 100, so account data is re-requested whenever the fragment
		// comes back; on first display this adds to the post from onCreateView, giving two
		// requests.
		Message msg = handler.obtainMessage();
		msg.what = 100;
		handler.sendMessage(msg);
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResponse(int requestCode, String body) {
		// Null bodies are ignored, and only code 1 is handled. Parse errors are logged.
		if (body == null)
			return;
		Logger.info("personal_response =" + body);
		switch (requestCode) {
		case 1:
			try {
				response = new UserInfoResponse2(body);
				// RefreshRunnable reads response on a new thread, sets accounts and hasImg, then
				// posts 102 so the handler calls bindAccounts.
				new Thread(new RefreshRunnable(this)).start();
				break;
			} catch (Exception e) {
				Logger.info("personal_response parse failed: " + e);
				break;
			}
		default:
			break;
		}
	}
	
	/** Shows the loaded account data in the views. */
	final void bindAccounts() {
		// Reached through message 102, so response is already set; a flag other than the success
		// flag leaves every view as it was.
		String flag = response.getFlag();
		if (flag.equals(AppConfig.SUCCESS_FLAG)) {
			accounts = response.getUserInfos();
			Iterator iterator = accounts.iterator();
			// Each account in turn overwrites the views and currentAccount, so the last one in the
			// list is what stays shown; an empty list changes nothing.
			while (iterator.hasNext()) {
				PerInfo account = (PerInfo) iterator.next();
				currentAccount = account;

				userName.setText(account.getNick());
				try {
					DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
					df.applyPattern("0.0");
					// Values print in Java's default double format, so "12" shows as 12.0. If
					// either value is null or fails to parse, the catch sets both lines to 0.
					balanceText.setText("账户余额：" + Double.parseDouble(account.getPollUseable()) + "元");
					frozenText.setText("冻结金额：" + Double.parseDouble(account.getPollFreeze()) + "元");
				} catch (Exception e) {
					balanceText.setText("账户余额：0");
					frozenText.setText("冻结金额：0");
				}
				
				pollen = account.getPollUseable();
				userCode = account.getMeId();
				meIdText.setText("ID: "+account.getMeId());
				// refreshQrCode reads userCode, so it must follow the assignment above.
				refreshQrCode();
				
				// Loads the account's image address into avatarImage, passing the default
				// list-item icon drawable.
				ImageLoader2.getInstance().displayImage(account.getUserImg(),// picUrl
						avatarImage, // imageView
						true, R.drawable.bg_default_listitem_icon);
			}
		}
	}
	
	private void refreshQrCode() {
		// A fixed base address with the account's me-id appended as recId; a null userCode is
		// appended as the text null.
		shareUrl="http://www.app-site.example/reg.jsp?recId="+userCode;
		// Rendered at 200x200 and stretched to the view by FIT_XY; the popup encodes the same URL
		// at 400x400.
		qrImage.setImageBitmap(createQrBitmap(shareUrl, 200, 200));
		qrImage.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	@Override
	public void onError(int requestCode, Exception e) {
		
	}

	/**
	 * Created with the no-argument Handler constructor when the fragment is built, so it runs on
	 * that thread's looper; codes 100, 102 and 103 drive the request, the bind and the failure
	 * toast.
	 */
	Handler handler = new PersonalHandler(this);
	
	
	/**
	 * Encodes the text as a UTF-8 QR code into an ARGB_8888 bitmap, black for set modules and
	 * white otherwise. heigth is the x extent and weight the y extent, so for 200 and 200 there
	 * are 40000 pixels and module (x, y) sits at y*200+x. Returns null for null or empty text or
	 * on WriterException.
	 */
	public Bitmap createQrBitmap(String workshopAddress, int heigth, int weight) {
		BitMatrix result;
		Bitmap bitmap = null;
		try {
			if (workshopAddress == null || "".equals(workshopAddress)|| workshopAddress.length() < 1) {
				return bitmap;
			}
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			result = new QRCodeWriter().encode(workshopAddress,BarcodeFormat.QR_CODE, heigth, weight, hints);
			int[] pixels = new int[heigth * weight];
			for (int y = 0; y < weight; y++) {
				for (int x = 0; x < heigth; x++) {
					if (result.get(x, y)) {
						pixels[y * heigth + x] = 0xff000000;
					} else {
						pixels[y * heigth + x] = 0xffffffff;
					}
				}
			}
			bitmap = Bitmap.createBitmap(heigth, weight,Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, heigth, 0, 0, heigth, weight);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	
	

}
