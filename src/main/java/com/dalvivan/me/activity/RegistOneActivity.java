/*
 * Collects a nickname, gender, birthday and an optional avatar for sign-up, checks them in order
 * and passes them as extras to RegisterMeActivity. The avatar comes from the gallery through
 * request code 1 and is kept both on screen and as a Base64 string in picStr. gender holds "0" or
 * "1" after a tap, and the birthday is whatever text birthText holds.
 */
package com.dalvivan.me.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvivan.me.R;
import com.dalvivan.me.application.AppExitManager;
import com.dalvivan.me.customview.DatePickerView;
import com.dalvivan.me.utils.AppUtils;

/**
 * 注册第一步：头像、昵称、性别、生日，下一步到 RegisterMeActivity
 */
public class RegistOneActivity extends Activity implements View.OnClickListener {

	EditText nickEdit;
	ImageView avatarView;
	ImageView femaleIcon;
	ImageView maleIcon;
	TextView birthText;
	DatePickerView datePickerView;
	/**
	 * Empty until a gender icon is tapped; next() refuses to continue while it is empty.
	 */
	String gender = "";
	/**
	 * Stays empty when no avatar is chosen, and is then passed on as an empty extra.
	 */
	String picStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppExitManager.getInstance().addActivity(this);
		setContentView(R.layout.layout_regist_one);
		nickEdit = (EditText) findViewById(R.id.et_nick);
		avatarView = (ImageView) findViewById(R.id.iv_avatar);
		femaleIcon = (ImageView) findViewById(R.id.iv_gender_female);
		maleIcon = (ImageView) findViewById(R.id.iv_gender_male);
		birthText = (TextView) findViewById(R.id.tv_birth);
		// One click handler serves all six views, dispatched by id in onClick.
		for (View v : new View[] { findViewById(R.id.iv_back), avatarView, femaleIcon, maleIcon, birthText,
				findViewById(R.id.tv_next) }) {
			v.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case R.id.iv_avatar:
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
			break;
		case R.id.iv_gender_female:
			selectGender("0");
			break;
		case R.id.iv_gender_male:
			selectGender("1");
			break;
		case R.id.tv_birth:
			showBirthPicker();
			break;
		case R.id.tv_next:
			next();
			break;
		default:
			break;
		}
	}

	/** "0" 女 "1" 男，同 PerfectActivity */
	private void selectGender(String g) {
		gender = g;
		// Exactly one icon shows its selected drawable: "0" gives bg_female_1 and bg_male_2, and
		// "1" gives bg_female_2 and bg_male_1.
		femaleIcon.setImageResource("0".equals(g) ? R.drawable.bg_female_1 : R.drawable.bg_female_2);
		maleIcon.setImageResource("1".equals(g) ? R.drawable.bg_male_1 : R.drawable.bg_male_2);
	}

	private void showBirthPicker() {
		// Each call inflates a fresh picker and replaces datePickerView, preset through
		// setDate(1990, 0, 1), so a reopened dialog does not keep the last choice.
		View view = LayoutInflater.from(this).inflate(R.layout.timepicker, null);
		datePickerView = new DatePickerView(view);
		datePickerView.setDate(1990, 0, 1);
		new AlertDialog.Builder(this).setTitle("选择您的生日").setView(view)
				.setPositiveButton("确定", new RegionSelectListener(this))
				.setNegativeButton("取消", new DialogDismissClickListener(this)).show();
	}

	private void next() {
		String nick = nickEdit.getText().toString().trim();
		String birth = birthText.getText().toString();
		// Checks run in the order nick, gender, birth, and only the first failure is reported;
		// e.g. an empty nick focuses its field and skips the other checks.
		if (TextUtils.isEmpty(nick)) {
			AppUtils.showToast("请输入昵称");
			nickEdit.requestFocus();
		} else if (TextUtils.isEmpty(gender)) {
			AppUtils.showToast(getString(R.string.tip_choose_gender));
		} else if (TextUtils.isEmpty(birth)) {
			AppUtils.showToast("请选择生日");
		} else {
			Intent intent = new Intent(this, RegisterMeActivity.class);
			intent.putExtra("nick", nick);
			intent.putExtra("gender", gender);
			intent.putExtra("birth", birth);
			intent.putExtra("picStr", picStr);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the avatar pick. A cancelled pick, missing data or an undecodable
		// image leaves both the shown avatar and picStr as they were.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
			Bitmap bitmap = AppUtils.decodeBitmapFromUri(this, data.getData());
			if (bitmap != null) {
				avatarView.setImageBitmap(bitmap);
				picStr = AppUtils.bitmapToBase64(bitmap);
			}
		}
	}
}
