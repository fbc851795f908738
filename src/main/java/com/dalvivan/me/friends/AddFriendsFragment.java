/*
 * Presents eight tappable rows that lead to add-contact, merchant, group and multi-person chat
 * screens. onCreate caches the host activity as the Context. onCreateView inflates the layout,
 * then initViews looks up the rows, and only after that does setListeners register this fragment
 * as their click listener; swapping the two calls would leave the fields null. onClick dispatches
 * on the tapped view's id: most rows start an activity, while the WeChat row opens a borderless
 * dialog on top of this fragment instead.
 */
package com.dalvivan.me.friends;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.dalvivan.me.R;
import com.dalvivan.me.activity.AddMerchantActivity;
import com.dalvivan.me.activity.CreateMutChat;
import com.dalvivan.me.activity.GroupFriendsActivity;
import com.dalvivan.me.activity.GroupSeeMeActivity;
import com.dalvivan.me.chat.AddContactActivity;

public class AddFriendsFragment  extends Fragment implements View.OnClickListener{
	/**
	 * Host activity captured in onCreate and used for every Intent and for the dialog, so it stays
	 * null until onCreate has run.
	 */
	Context context;
	LinearLayout addContact,addMerchant,addWechat,addQq,addSina,addTencent,createGroup,mutChat;
	/**
	 * Only the WeChat row assigns this field; each tap builds a new dialog and replaces the
	 * previous reference.
	 */
	AlertDialog dialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout_* attributes on the XML root are not resolved
		// against any container.
		View view = inflater.inflate(R.layout.fragment_add_friends, null);
		initViews(view);
		setListeners(view);
		return view;
	}
	private void initViews(View view) {
		addContact = (LinearLayout)view.findViewById(R.id.add_contact);
		addMerchant = (LinearLayout)view.findViewById(R.id.add_merchant);
		addWechat = (LinearLayout)view.findViewById(R.id.add_wechat);
		addQq = (LinearLayout)view.findViewById(R.id.add_qq);
		addSina = (LinearLayout)view.findViewById(R.id.add_sina);
		addTencent = (LinearLayout)view.findViewById(R.id.add_tencent);
		createGroup = (LinearLayout)view.findViewById(R.id.create_group);
		mutChat = (LinearLayout)view.findViewById(R.id.mut_chat);
	}
	
	private void setListeners(View view){
		addContact.setOnClickListener(this);
		addMerchant.setOnClickListener(this);
		addWechat.setOnClickListener(this);
		addQq.setOnClickListener(this);
		addSina.setOnClickListener(this);
		addTencent.setOnClickListener(this);
		createGroup.setOnClickListener(this);
		mutChat.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Two pairs of rows share a target: add_qq and add_tencent both open GroupSeeMeActivity,
		// and add_sina and create_group both open GroupFriendsActivity. Ids not listed fall
		// through to default and do nothing.
		switch (v.getId()) {
		case R.id.add_contact:
			startActivity(new Intent(context, AddContactActivity.class));
			break;
		case R.id.add_merchant:
			startActivity(new Intent(context, AddMerchantActivity.class));
			break;
		case R.id.add_wechat:
			// Shows the WeChat dialog with a transparent background
			View wechatView = LayoutInflater.from(context).inflate(
					R.layout.wechat_dialog, null);

			
			dialog = new AlertDialog.Builder(context).create();
			WindowManager.LayoutParams params = dialog.getWindow()
					.getAttributes();
			// WindowManager.LayoutParams sizes are raw pixels, not dp, so the dialog's visible
			// size varies with screen density.
			params.width = 150;
			params.height = 100;
			dialog.getWindow().setAttributes(params);
			dialog.show();
			// A ColorDrawable of 0 is fully transparent, which removes the default dialog frame
			// behind the custom view.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

			// Placed after show() because AlertDialog installs its own layout the first time it is
			// shown; calling it earlier would let that layout replace this view.
			dialog.getWindow().setContentView(wechatView);
			// The back key can dismiss the dialog, but a tap outside it cannot.
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			break;
		case R.id.add_qq:
			startActivity(new Intent(context, GroupSeeMeActivity.class));
			break;
		case R.id.add_sina:
			startActivity(new Intent(context, GroupFriendsActivity.class));
			break;
		case R.id.add_tencent:
			startActivity(new Intent(context, GroupSeeMeActivity.class));
			break;
		case R.id.create_group:
			startActivity(new Intent(context, GroupFriendsActivity.class));
			break;
		case R.id.mut_chat:
			startActivity(new Intent(context, CreateMutChat.class));
			break;
		default:
			break;
		}
	}
	
}
