/*
 * Runs the phone-and-password sign-in screen, which also hosts QQ login callbacks. Tapping login
 * stores the phone and password in fields and saves them RSA-encrypted in preferences. It then
 * posts a runnable that asks the server for a per-user random value, held in the static userRand,
 * and only then calls doLogin. doLogin hashes the password with that value, may AES-decrypt the
 * reply, saves the returned user data and reports the outcome to loginHandler as message 0 or 1.
 * decryptPhone reverses the saved phone encryption to prefill the field on a later launch, while
 * the static tencent field is created in onCreate and read by the static QQ helpers and listeners.
 */
package com.dalvivan.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.util.HanziToPinyin;
import com.dalvivan.config.AppConfig;
import com.dalvivan.net.HttpRequest;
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
import com.dalvivan.me.utils.ProgressDialogManager;
import com.dalvivan.me.utils.QqLoginListener;
import com.dalvivan.me.utils.RsaUtil;
import com.dalvivan.me.utils.impl.AesCipher;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.PrivateKey;
import java.security.PublicKey;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginMeActivity extends Activity  implements View.OnClickListener{
	Context context;
	EditText phoneEditText;
	
	private EditText pwdEditText;
	private TextView forgetPwdText;
	
	/**
	 * Copies of the two inputs taken in onClick when login is tapped; encryptAndSaveCredentials
	 * and the posted login runnable read these rather than the live text fields.
	 */
	String phone = "";
	String password = "";
	/**
	 * Last server "msg" text parsed by doLogin; it is attached as msg.obj to failure messages only
	 * when non-empty, and it keeps its value across attempts.
	 */
	String message = "";
	/**
	 * Receives what 0 after a successful login and what 1 on any failure, both sent from doLogin
	 * while the runnable posted in login3 runs.
	 */
	Handler loginHandler = new LoginHandler(this);
	Handler qqHandler = new UserInfoHandler(this);
	static String TAG = "LoginMeActivity";
	
	String appId = "YOUR_QQ_APP_ID";
	/**
	 * Static so isQqSessionValid and saveQqToken can reach it without an instance; it stays null
	 * until onCreate assigns it, and those helpers depend on that.
	 */
	public static com.tencent.tauth.c_2 tencent;
	
	/**
	 * Created only in requestQqUserInfo; LoginUiListener.fetchSimpleUserInfo dereferences it, so
	 * that method must have run first.
	 */
	private com.tencent.connect.a_2 userInfo;
	com.tencent.tauth.b_2 qqLoginListener = new QqLoginResultHandler(this);
	
	/**
	 * Written by requestUserRand and read by doLogin, which mixes it into both the server password
	 * hash and the AES key; login3 clears it before each attempt so an earlier attempt's value is
	 * not reused.
	 */
	static String userRand = null;
	
	/**
	 * Read by onKeyDown: while true, the back key is swallowed without closing the screen.
	 */
	boolean isLoggingIn = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		// Window features must be requested before setContentView, so the no-title and fullscreen
		// settings come first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);    
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);    
		AppExitManager.getInstance().addActivity(this);
		setContentView(R.layout.login2me);
		// initViews has to run before the focus listeners below are attached, because it assigns
		// phoneEditText and pwdEditText.
		initViews();

		//qq_session
		tencent = com.tencent.tauth.c_2.a(appId, context);
		
		findViewById(R.id.relative_total_bar).setOnClickListener(new RegisterClickListener(this));
		findViewById(R.id.relative_hide_soft).setOnClickListener(new ForgotPasswordClickListener(this));
		
		findViewById(R.id.tv_qq_login).setOnClickListener(new QqLoginClickListener(this));
	
		phoneEditText.setOnFocusChangeListener(new PhoneFocusListener(this));
		pwdEditText.setOnFocusChangeListener(new PwdFocusListener(this));
	}
	
	private void initViews() {
		
		phoneEditText = (EditText) findViewById(R.id.et_phone_num);
		pwdEditText = (EditText) findViewById(R.id.et_pwd);
		
		forgetPwdText = (TextView) findViewById(R.id.tv_forget_password);
		// Prefills the phone only when a previous login saved an encrypted value; if decryption
		// fails, decryptPhone returns an empty string and the field is set to that.
		if(!"".equals(PrefUtils.getString("phone"))){
			String tempPhone = decryptPhone(PrefUtils.getString("phone"));
			Logger.info("phone:" + tempPhone);
			phoneEditText.setText(tempPhone);
		}
		
		forgetPwdText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		forgetPwdText.getPaint().setAntiAlias(true);// 抗锯齿
	}
	
	/**
	 * Reverses encryptAndSaveCredentials: Base64-decodes the stored text and RSA-decrypts it with
	 * the private key read from the assets. Any failure, such as a missing asset, bad key or
	 * corrupt data, is logged and yields an empty string instead of an exception.
	 */
	private String decryptPhone(String phone){
		String description="";
		try {
			InputStream  inPrivate =	this.getResources().getAssets().open("pkcs8_rsa_private_key.pem");
			PrivateKey  privateKey = RsaUtil.loadPrivateKey(inPrivate);
			byte[] de_phone = RsaUtil.decrypt(Base64Coder.decode(phone), privateKey);
			description = new String(de_phone);
			Logger.info("phone:"+description);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.info("e.:"+e.getMessage());
		}
		return description;
	}
	
	// QQ相关
	public static boolean isQqSessionValid(Context context) {
		// Returns false without a toast when tencent has not been created yet; the toast appears
		// only when tencent exists but either of the two checks fails.
		boolean loginValid = false;
		if (tencent != null) {
			loginValid = tencent.a() && tencent.c().d() != null;
			if (!loginValid) {
				Toast.makeText(context, "login and get openId first, please!", 0).show();
			}
		}

		return loginValid;

	}
	
	// 解析qq token信息
	public static void saveQqToken(JSONObject QQToken) {
		// A missing key makes getString throw, and the empty catch then drops the whole token
		// silently. openid is saved to preferences before the emptiness check, so it is stored
		// even when the token or expiry is empty; the values reach tencent only when all three are
		// non-empty.
		try {
			String token = QQToken.getString("access_token");
			String expires = QQToken.getString("expires_in");
			String openId = QQToken.getString("openid");
			Logger.info(TAG, "token = "+token);
			Logger.info(TAG, "expires = "+ expires);
			PrefUtils.putString("openid", openId);
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
				tencent.a(token, expires);
				tencent.a(openId);
			}
		} catch (Exception e) {
		}
	}
		
	// 获取用户信息
	final void requestQqUserInfo() {
		// Does nothing unless tencent exists and its a() check passes; otherwise it replaces
		// userInfo with one built from tencent.c() and passes a new QqAuthListener to it.
		if (tencent == null || !tencent.a()) {
			return;
		}
		QqAuthListener authListener = new QqAuthListener(this);
		userInfo = new com.tencent.connect.a_2(context, tencent.c());
		userInfo.a(authListener);

	}
	
	/**
	 * Checks the live text fields, not the phone and password copies; the first empty one gets a
	 * toast and focus, so only one problem is reported per tap.
	 */
	private boolean validateInput() {
		if (phoneEditText.getText() == null || phoneEditText.getText().toString() == null || "".equals(phoneEditText.getText().toString())) {
			AppUtils.showToast("请输入你的手机号码!");
			phoneEditText.requestFocus();
			return false;
		}
		
		if (pwdEditText.getText() == null || pwdEditText.getText().toString() == null || "".equals(pwdEditText.getText().toString())) {
			AppUtils.showToast("请输入密码!");
			pwdEditText.requestFocus();
			return false;
		}
		return true;
	}
	
	private void login3(){
		if (!validateInput()) {
			return;
		}
		// Without a network connection only a toast is shown and no progress dialog is opened, so
		// nothing needs dismissing.
		if(AppUtils.isNetworkConnected(this)){
			Logger.debug("my11","loginStart");
			ProgressDialogManager.showProgress(context, "正在拼命登录...");
			Logger.debug("my11","login1");
			AppUtils.toggleKeyboard(context, pwdEditText, true);
			Logger.debug("my11","login2");
			// Both server calls run in order inside one posted runnable, because doLogin needs the
			// userRand that requestUserRand sets before it returns. A null or empty userRand, from
			// a failed request or a reply without "rand", ends the attempt after dismissing the
			// progress dialog.
			AppUtils.handler.post(new Runnable() {
				@Override
				public void run() {
					// 先获取随机码，再登录
					userRand = null;
					requestUserRand(phone);
					if(TextUtils.isEmpty(userRand)){
						ProgressDialogManager.dismissProgress();
						return;
					}
					doLogin(phone, password);
				}
			});
		}else{
			AppUtils.showToast("21世纪居然塞网，赶紧查看网络连接");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:// 返回
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case R.id.tv_login:// 登录
			// The copies are taken here, so the credential save and the later login both use the
			// same values even if the fields change afterwards.
			phone = phoneEditText.getText().toString();
			password = pwdEditText.getText().toString();
			
			encryptAndSaveCredentials();
			
			// 登录动画
			Animation shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake);
			findViewById(R.id.tv_login).startAnimation(shakeAnimation);
			login3();
			break;
		case R.id.tv_forget_password://忘记密码
			String phoneNum = phoneEditText.getText().toString() == null ? "" : phoneEditText.getText().toString();
			startActivity(new Intent(this, ForgetPwdActivity.class).putExtra("phone", phoneNum));
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);//平移动画
			break;
		
		default:
			break;
		}
	}

	/**
	 * Encrypts the current phone and password copies with the RSA public key asset and stores each
	 * as Base64 text under "phone" and "password"; decryptPhone is the matching reader. An
	 * exception before the writes is logged and leaves the stored values unchanged.
	 */
	private void encryptAndSaveCredentials() {
		try {
			InputStream  inPublic = this.getResources().getAssets().open("rsa_public_key.pem");
			PublicKey publicKey = RsaUtil.loadPublicKey(inPublic);
			byte[] en_phone = RsaUtil.encrypt(phone.getBytes(),publicKey);
			byte[] en_password = RsaUtil.encrypt(password.getBytes(),publicKey);
			Logger.info("phone:"+new String(Base64Coder.encodeToChars(en_phone)));
			PrefUtils.putString("phone",new String(Base64Coder.encodeToChars(en_phone)));
			PrefUtils.putString("password",new String(Base64Coder.encodeToChars(en_password)));
			
		} catch (Exception e) {
			e.printStackTrace();
			Logger.info("e.::"+e.getMessage());
		}
	}
	
	
	/**
	 * Must follow a successful requestUserRand. The plain password is hashed once and then
	 * combined with userRand in two orders: hash(userRand + hashed) is sent as pwd, while
	 * hashKey(hashed + userRand) is kept locally as the AES key for the reply. Returns the
	 * possibly decrypted response text, or null when an exception is caught.
	 */
	String doLogin(String userName, String password) {		
		
		String urlStr = AppConfig.baseUrl + "UserRandLogin";
		
		password = HashUtil.hash(password);

		//传递服务器为加密+加密后的值
		String serverPwd = HashUtil.hash(userRand+password);
		String aesKey = HashUtil.hashKey(password+userRand);
		
		Crypto aes = new AesCipher();
		HttpRequest httpReq = null;
		
		try {
			httpReq = new HttpRequest(new URL(urlStr));
			httpReq.addParam("encrpt", "enAes");
			httpReq.addParam("userName", userName);
			httpReq.addParam("pwd", serverPwd);
		}catch(Exception e){
			AppUtils.showToast("登录异常");
			e.printStackTrace();
		}
		
		Logger.debug("my11","loginMe6");
		try {
			Logger.debug("my11","loginMe7");
			String response = httpReq.execute();
			
			// A reply that already contains a quoted "flag" key is taken as plain JSON; any other
			// reply is treated as AES ciphertext and decrypted with aesKey before parsing.
			if(!response.contains("\"flag\"")){
				response = aes.decrypt(response, aesKey);
			}
			Logger.debug("my11","loginMe8");
			JSONObject jsonResponse = new JSONObject(response);
			String flag = jsonResponse.optString("flag", "");
			JSONObject data = jsonResponse.optJSONObject("data");
			Logger.debug("my11","loginMe9");
			
			message = jsonResponse.optString("msg", "");
			//将获取到的信息登记在通用Pref中
			Logger.debug("my11","loginMe/msg:"+message);
			// If the reply has no data object, this call throws and the generic catch below
			// reports failure as message 1.
			String key = data.optString("key", "");
			String userId= data.optString("userId", "");
			String secret= data.optString("secret", "");
			String userImg = data.optString("userImg","");
			// User data is stored only when a non-empty key comes back, whatever the flag says.
			// When the returned userId differs from the stored one, isFirstPageant is set to false
			// before the new id overwrites it, and the encrypted credentials are written again.
			if(key!=null && !"".equals(key)){
				//第一次进入拼命页面记录标识
				if(!userId.equals(PrefUtils.getString("userid"))){
					PrefUtils.putBoolean("isFirstPageant", false);
				}
				PrefUtils.putString("user_key", key);
				PrefUtils.putString("userid", userId);
				PrefUtils.putString("secret", secret);
				PrefUtils.putString("gender", data.optString("gender", ""));
				PrefUtils.putString("userImg", userImg);
				encryptAndSaveCredentials();
				
				Logger.info("userId= "+userId);
			}
			
			// The outcome goes through loginHandler instead of touching views here: success sends
			// what 0, and failure sends what 1 with the server msg as obj when present, otherwise
			// obj stays null.
			if (AppConfig.successFlag.equals(flag)) {
				Logger.debug("my11","loginMeSuccess");
				loginHandler.sendEmptyMessage(0);
				return response;
			} else {
				Logger.debug("my11","loginMeFaile");
				Message msg = loginHandler.obtainMessage();
				msg.what=1;
				if(message!=null && !"".equals(message)){
					msg.obj=message;
				}
				loginHandler.sendMessage(msg);
				return response;
			}
		} catch (ConnectException e) {
			Message msg = loginHandler.obtainMessage();
			msg.what=1;
			if(message!=null && !"".equals(message)){
				msg.obj=message;
			}
			loginHandler.sendMessage(msg);
			Logger.debug("my11","ConnectException"+e.getMessage());
			return null;
		} catch (Exception e) {
			Logger.debug("my11","Exception:"+e.getMessage());
			Message msg = loginHandler.obtainMessage();
			msg.what=1;
			if(message!=null && !"".equals(message)){
				msg.obj=message;
			}
			loginHandler.sendMessage(msg);
			return null;
		}
		
	}
	
	/**
	 * Asks the server for the per-user random value used by doLogin, stores the reply's "rand" (an
	 * empty string if absent) in userRand and returns the raw response. URL, I/O and JSON failures
	 * dismiss the progress dialog, show a toast and return null, leaving userRand as it was before
	 * the call.
	 */
	public String requestUserRand(String userName) {				
		Logger.debug("my11","getUserRand1");
		String urlStr = AppConfig.baseUrl + "UserRand";
		Logger.debug("my11", "请求验证码地址为 = " + urlStr);
		Logger.debug("my11","getUserRand2");
		try {
			
			HttpRequest httpReq = new HttpRequest(new URL(urlStr));
			Logger.debug("my11","getUserRand3");
			httpReq.addParam("userName", userName);
			Logger.debug("my11","getUserRand4");		
			String response = httpReq.execute();
			
			Logger.debug("my11","getUserRand5");
			JSONObject jsonResponse = new JSONObject(response);
			Logger.debug("my11","getUserRand6");
			userRand = jsonResponse.optString("rand", "");
			Logger.debug("my11","getUserRand7");
			
			AppUtils.handler.post(new Runnable() {

				@Override
				public void run() {
					
				}

			});
			return response;
		}  catch(MalformedURLException e){

			ProgressDialogManager.dismissProgress();
			AppUtils.showToast("登录异常");
			Logger.debug("my11","getUserRand MalformedURLException"+e.getMessage());
			e.printStackTrace();
		}  catch (IOException e) {
			ProgressDialogManager.dismissProgress();
			AppUtils.showToast("登录异常");
			Logger.debug("my11","getUserRand IOException"+e.getMessage());
			e.printStackTrace();
		}	catch (JSONException e) {
			ProgressDialogManager.dismissProgress();
			AppUtils.showToast("登录异常");
			Logger.debug("my11","getUserRand JSONException"+e.getMessage());
			
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Logs into EMChatManager with the userid and secret that doLogin saved in preferences, so it
	 * must follow a login that stored them; HuanXinLoginCallback receives both values.
	 * currentUserId is set to the phone field text, not to the stored userid.
	 */
	final void loginHuanXin() {
		Logger.info("loginHuanXin1");
		ShareApplication.currentUserId = phoneEditText.getText().toString();
		String userId = PrefUtils.getString("userid");
		String pwd = PrefUtils.getString("secret");
		Logger.info("loginHuanXin2");
		EMChatManager.getInstance().login(userId, pwd, new HuanXinLoginCallback(this, userId, pwd));
	}
	
	/**
	 * 设置联系人的header（首字母），数字或非字母开头时为"#"
	 * @param hxid
	 * @param user
	 */
	protected void setSortLetter(String hxid, User user) {
		// Uses the nickname, or the username when the nickname is empty; that name must be
		// non-empty, since its first character is read below. The "item_new_friends" entry always
		// gets an empty header.
		String username = user.getNick();
		if(TextUtils.isEmpty(username)){
			username = user.getUsername();
		}
		if (hxid.equals("item_new_friends"))
		{
			user.setRemark("");
		}
		else if(Character.isDigit(username.charAt(0)))
		{
			user.setRemark("#");
		}
		else 
		{
			// Converts the first character with HanziToPinyin, takes the first letter of the first
			// result's target and upper-cases it; if that letter, lower-cased, falls outside a..z,
			// the header becomes "#".
			user.setRemark(HanziToPinyin.getInstance().get(username.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());
			char header = user.getRemark().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setRemark("#");
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed; the screen closes with the slide animation only while
		// isLoggingIn is false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			if(!isLoggingIn){
				finish();
		        overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);	
			}
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	

	/**
	 * Its Object callback rejects a null or empty JSON reply with an alert; otherwise it passes
	 * the reply to handleJsonResponse and then requests the simple profile through userInfo. The
	 * other two callbacks only dismiss the progress dialog.
	 */
	class LoginUiListener implements com.tencent.tauth.b_2 {
		@Override
		public void a(Object response) {
			if (null == response) {
				AppUtils.showAlertDialog(context, "返回为空", "登录失败");
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				AppUtils.showAlertDialog(context, "返回为空", "登录失败");
				return;
			}
			handleJsonResponse((JSONObject) response);
			fetchSimpleUserInfo();
		}

		private void fetchSimpleUserInfo() {
			// Relies on userInfo having been created by requestQqUserInfo; the request is made
			// only when isQqSessionValid passes, which toasts otherwise.
			if (LoginMeActivity.isQqSessionValid(context)) {
				userInfo.a(new QqLoginListener(context, "get_simple_userinfo"));
			}
		}

		@Override
		public void a(com.tencent.tauth.d_2 e) {
			AppUtils.dismissProgressDialog();
		}

		@Override
		public void b() {
			AppUtils.dismissProgressDialog();
		}

		/**
		 * Empty hook called with each non-empty reply before fetchSimpleUserInfo; a subclass can
		 * override it.
		 */
		protected void handleJsonResponse(JSONObject response) {

		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.info("requestCode:"+requestCode);
		Logger.info("resultCode:"+resultCode);
		Logger.info("data==null:"+(data==null));
		// QQ登录回调
	    if (requestCode == 10100) {
	        com.tencent.tauth.c_2.a(data, qqLoginListener);
	        	
	        // The progress dialog appears only when the loginqqsuccess preference is already true.
	        boolean loginqqsuccess = PrefUtils.getBoolean("loginqqsuccess");
	        if(loginqqsuccess){
	        	PrefUtils.putBoolean("loginqqsuccess", true);
				ProgressDialogManager.showProgress(context, "授权成功，正在登录");
	        }
	        	
	        Logger.info("-->onActivityResult handle logindata");
	    }
	}
	

}
