/*
 * Registers a new account by phone number, SMS captcha and password, adding the profile values
 * (nick, gender, birth, icon) passed in the launching intent. onClick checks the fields and starts
 * background threads. register builds the request and hands it to postEncrypted with this activity
 * as the listener, so the server reply arrives in onResponse. Results reach the UI thread through
 * handler as what codes 0, 2 and 3. The static rand set by requestUserRand is read by loginUser to
 * hash the password and derive the AES key, so requestUserRand must run first. loginChat then uses
 * the user id and secret that loginUser saved.
 */
package com.dalvivan.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.util.HanziToPinyin;
import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.application.AppExitManager;
import com.dalvivan.me.application.ShareApplication;
import com.dalvivan.me.domain.User;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.Base64Coder;
import com.dalvivan.me.utils.Crypto;
import com.dalvivan.me.utils.HashUtil;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.RsaUtil;
import com.dalvivan.me.utils.impl.AesCipher;
import com.dalvivan.me.utils.impl.BaseReqActivity;
import com.dalvivan.net.HttpRequest;
import com.dalvivan.net.ResponseListener;

import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.PublicKey;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面
 */
public class RegisterMeActivity extends BaseReqActivity implements View.OnClickListener,ResponseListener {
	
	static String TAG = "RegisterMeActivity";
	Context context;
	EditText phoneEdit;
	private EditText pwdEdit;
	private EditText captchaEdit;		// 验证码编辑框
	private TextView getCaptchaText;
	private TextView resentCaptchaText;
	private String action = "";
	String phone = null;
	String password = null;
	/**
	 * Takes messages from worker threads and response callbacks: 0 after a successful
	 * registration, 2 after a captcha reply parses, 3 after loginUser has stored the login data.
	 */
	Handler handler = new RegisterHandler(this);
	/**
	 * Read from intent extras in readIntent and null when an extra is absent; register puts them
	 * in the request as nick, gender, birth and icon.
	 */
	String birth,gender,nick,picStr;
	
	CaptchaTimer captchaTimer;			// 验证码定时器
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// 设置窗口风格
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// 将该activity的实例加入到退出管理类的列表中
		AppExitManager.getInstance().addActivity(this);
		
		setContentView(R.layout.register2me);
		
		initViews();
		
		readIntent();
		
		// The 60 s window ticks once per second; it is created here but not started.
		captchaTimer = new CaptchaTimer(60000L, 1000L);
	}


	private void initViews() {
		phoneEdit = (EditText) findViewById(R.id.et_phone_num);
		pwdEdit = (EditText) findViewById(R.id.et_pwd);
		captchaEdit = (EditText) findViewById(R.id.et_captcha);
		getCaptchaText = (TextView) findViewById(R.id.tv_get_chaptcha);
		resentCaptchaText = (TextView) findViewById(R.id.tv_captcha_resent);
		
		getCaptchaText.getPaint().setAntiAlias(true);
		resentCaptchaText.getPaint().setAntiAlias(true);
	}

	private void readIntent() {
		Intent i = getIntent();
		birth = i.getStringExtra("birth"); 
		nick = i.getStringExtra("nick");
		picStr = i.getStringExtra("picStr");
		gender = i.getStringExtra("gender");
	}
	
	/**
	 * Checks in this order: phone non-empty, password non-empty, phone format, captcha non-empty.
	 * The first failing check shows a toast, focuses its field and leaves the result false, so
	 * only one problem is reported per tap.
	 */
	private boolean isInputValid() {
		boolean valid = false;
		if ((phoneEdit.getText() != null && phoneEdit.getText().toString() != null && !"".equals(phoneEdit.getText().toString()))) {
			if (pwdEdit.getText() != null && pwdEdit.getText().toString() != null && !"".equals(pwdEdit.getText().toString())) {
				if (AppUtils.isPhoneNumber(phoneEdit.getText().toString())) {
					if (captchaEdit.getText() != null && captchaEdit.getText().toString() != null && !"".equals(captchaEdit.getText().toString())) {
						valid = true;
					} else {
						AppUtils.showToast("请输入短信验证码!");
						captchaEdit.requestFocus();
					}
				} else {
					AppUtils.showToast("请输入正确的手机号码!");
					phoneEdit.requestFocus();
				}
			} else {
				AppUtils.showToast("请输入密码!");
				pwdEdit.requestFocus();
			}
		} else {
			AppUtils.showToast("请输入你的手机号码!");
			phoneEdit.requestFocus();
		}
		return valid;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case R.id.tv_register:
			if (isInputValid()) {
				AppUtils.showProgressDialog(this, "正在注册,请稍后...");
				// The request is blocking network work, so it runs off the UI thread; the progress
				// dialog is shown before the thread starts.
				new Thread(new DeferredInitRunnable(this)).start();
			}
			break;
		case R.id.tv_get_chaptcha:
			// Asking for a captcha needs only a well-formed phone number; password and captcha
			// fields are not checked here.
			if (phoneEdit.getText() != null && phoneEdit.getText().toString() != null && !"".equals(phoneEdit.getText().toString()) && AppUtils.isPhoneNumber(phoneEdit.getText().toString())) {
				new Thread(new StartVerifyRunnable(this)).start();
			} else {
				AppUtils.showToast("请输入正确的手机号码");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Posts the phone number synchronously to baseUrl + "PhoneRand", so it must run off the UI
	 * thread. It returns the raw response, or null if the request failed. A reply counts as
	 * success only when its "logInrand" value parses as an integer, and then handler gets 2. A
	 * non-JSON reply dismisses the progress dialog. Any other parse failure also shows a toast,
	 * and an IOException shows the timeout toast.
	 */
	public String requestPhoneCaptcha(String phone){
		String temp = null;
		
		String url = AppConfig.baseUrl+ "PhoneRand";
		Logger.log("PhoneRand", phone);
		try {
			HttpRequest request = new HttpRequest(new URL(url));

			request.addParam("phone", phone);
			Logger.log("PhoneRand", phone);
			Logger.log("PhoneRand", url);
			
			temp = request.execute();
			Logger.log(temp);
			
			try {
				JSONObject response = new JSONObject(temp);
				@SuppressWarnings("unused")
				int captCha = Integer.parseInt(response.optString("logInrand"));
				handler.sendEmptyMessage(2);
			} catch (JSONException e) {
				e.printStackTrace();
				AppUtils.dismissProgressDialog();
			} catch (Exception e){
				AppUtils.dismissProgressDialog();
				AppUtils.showToast("获取验证码失败");
			}
		} catch (MalformedURLException e) {	
			e.printStackTrace();
		} catch (IOException e) {
			AppUtils.showToast("获取验证码超时");
			e.printStackTrace();
		}
		
		return temp;
	}
	
	/**
	 * Copies the typed phone and password into fields and builds the funid 138, type 1 body. A
	 * failing put is only logged, and whatever body was built is still sent. The phone and captcha
	 * also go to postEncrypted, which reports back through onResponse.
	 */
	final void register() throws MalformedURLException {
		action = "register";
		phone = phoneEdit.getText().toString();
		password = pwdEdit.getText().toString();
		String captcha = captchaEdit.getText().toString();
		JSONObject param = new JSONObject();
		try {
			param.put("funid", "138");
			param.put("inv", AppConfig.inv);
			param.put("type", "1");
			param.put("phone", phone);
			param.put("pwd", pwdEdit.getText().toString());
			param.put("nick", nick);
			param.put("gender", gender);
			param.put("birth", birth);
			param.put("icon", picStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		postEncrypted(param.toString(),phone,captchaEdit.getText().toString(),this);
	}

	/**
	 * A success flag sends 0 to handler. Any other flag dismisses the dialog and shows the
	 * server's msg, or "注册失败" if it has none. Either way it then reads data.userId and stores
	 * phone, password and userid. If "data" is missing, the null result throws, the catch handles
	 * it and nothing is stored.
	 */
	@Override
	public void onResponse(int flag, String s) {
		Logger.log(TAG,"regist_response:"+s);
		if(s != null){
			try {	
				JSONObject result = new JSONObject(s);
				if(result.optString("flag", "").equals(AppConfig.successFlag)){
					handler.sendEmptyMessage(0);
				} else {
					AppUtils.dismissProgressDialog();
					AppUtils.showToast(result.optString("msg", "注册失败"));
				}
				
				JSONObject resp = result.optJSONObject("data");
				String userId = resp.optString("userId", "");
				// Stored as LoginMeActivity stores them: RSA with the app's public key, then Base64.
				PublicKey publicKey = RsaUtil.loadPublicKey(getAssets().open("rsa_public_key.pem"));
				PrefUtils.putString("phone", new String(Base64Coder.encodeToChars(RsaUtil.encrypt(phoneEdit.getText().toString().getBytes(), publicKey))));
				PrefUtils.putString("password", new String(Base64Coder.encodeToChars(RsaUtil.encrypt(pwdEdit.getText().toString().getBytes(), publicKey))));
				PrefUtils.putString("userid", userId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onError(int flag, Exception e) {
		
	}
	
	/**
	 * Logs in with the rand from requestUserRand. uKey = hash(pwd), the sent pwd is hash(rand +
	 * uKey), and the response key is aesKey(uKey + rand). On a success flag it stores key, userid
	 * and secret, sends 3 and returns the decrypted text. Any other outcome returns null.
	 */
	String loginUser(String userId,String pwd) {
		String responese = null;
		String url = AppConfig.baseUrl+ "UserRandLogin";
		String uKey = HashUtil.hash(pwd);
		String pStr = HashUtil.hash(rand + uKey);
		String userKey = HashUtil.aesKey((uKey + rand));
		Crypto cipher = new AesCipher();
		HttpRequest request = null;
		try {
			request = new HttpRequest(new URL(url));
			request.addParam("encrpt", "enAes");
			request.addParam("userName", userId);
			request.addParam("pwd", pStr);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		try {
			responese = request.execute();
			// 未加密的响应中带有 "flag" 字段，否则需先解密
			if(!responese.contains("\"flag\"")){
				responese = cipher.decrypt(responese, userKey);
			}
			JSONObject result = new JSONObject(responese);
			String flag = result.optString("flag", "");
			// A non-success flag returns null without a toast or handler message.
			if (!flag.equals(AppConfig.successFlag)) {
				return null;
			}
			JSONObject resp = result.optJSONObject("data");
			String respKey = resp.optString("key", "");
			String userId1 = resp.optString("userId", "");
			String secret = resp.optString("secret", "");
			PrefUtils.putString("user_key", respKey);
			PrefUtils.putString("userid", userId1);
			PrefUtils.putString("secret", secret);
			
			handler.sendEmptyMessage(3);
			return responese;
		} catch (ConnectException e) {
			e.printStackTrace();
		} catch (Exception e2) {
			AppUtils.showToast("连接超时");
			e2.printStackTrace();
		}
		return null;
	}
	/**
	 * Static, so all instances share it. It stays null until requestUserRand runs and becomes ""
	 * if the reply has no "rand".
	 */
	static String rand = null;
	/**
	 * Posts userName to baseUrl + "UserRand" and keeps the reply's rand. An unparsable reply
	 * throws JSONException to the caller. I/O errors are logged, the method returns null and rand
	 * keeps its previous value.
	 */
	public static String requestUserRand(String phone) throws JSONException{
		String respose = null;
		
		String url = AppConfig.baseUrl+ "UserRand";
		try {
			HttpRequest request = new HttpRequest(new URL(url));
			request.addParam("userName", phone);
			respose = request.execute();
			JSONObject jObj = new JSONObject(respose);
			rand = jObj.optString("rand","");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return respose ;
	}
	/**
	 * Sets the current user to the typed phone number, then logs in to chat with the userid and
	 * secret saved by loginUser. LoginCallback receives the same pair.
	 */
	final void loginChat() {
		ShareApplication.currentUserId = phoneEdit.getText().toString();
		String userId = PrefUtils.getString("userid");
		String secret = PrefUtils.getString("secret");
		EMChatManager.getInstance().login(userId,secret,new LoginCallback(this,userId,secret));
	}
	
	
	
	/**
	 * Sets the remark to a sort letter taken from the nick, or from the username when the nick is
	 * empty. "item_new_friends" gets "", a leading digit gets "#", and otherwise the first
	 * character's pinyin token gives its upper-cased first letter. Anything outside a–z becomes
	 * "#". For example, a nick of "bob" gives "B".
	 */
	protected void setSortLetter(String username , User user){
		String header = "";

		//sorting!
		if(!TextUtils.isEmpty(user.getNick()))
			header = user.getNick();
		else
			header = user.getUsername();
		
		if(username.equals("item_new_friends")){
			user.setRemark("");
		}else if(Character.isDigit(header.charAt(0))){
			user.setRemark("#");
		}else {
			ArrayList<HanziToPinyin.Token> tokenArrayList = HanziToPinyin.getInstance().get(header.substring(0, 1));
			user.setRemark(tokenArrayList.get(0).target.substring(0, 1).toUpperCase());
			if(!(user.getRemark().toLowerCase().charAt(0)>='a'&& user.getRemark().toLowerCase().charAt(0)<='z')){
				user.setRemark("#");
			}
			
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Disables the captcha text while counting down and shows the seconds left; on finish it shows
	 * the retry label and makes the text clickable again.
	 */
	class CaptchaTimer extends CountDownTimer {

		public CaptchaTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getCaptchaText.setText("重新获取验证码");
			getCaptchaText.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getCaptchaText.setClickable(false);
			// Integer division, so 59400 ms left shows "59秒".
			getCaptchaText.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
