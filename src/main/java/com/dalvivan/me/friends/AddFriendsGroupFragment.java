/*
 * Reuses the add-friends layout and the same eight rows, but every row opens one of two group
 * screens and no dialog is shown. The lifecycle matches the sibling fragment: onCreate caches the
 * activity, onCreateView inflates, initViews looks up the rows, and setListeners then wires them
 * to onClick.
 */
package com.dalvivan.me.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalvivan.me.R;
import com.dalvivan.me.activity.GroupFriendsActivity;
import com.dalvivan.me.activity.GroupSeeMeActivity;

public class AddFriendsGroupFragment  extends Fragment implements View.OnClickListener{
	/**
	 * Set from getActivity() in onCreate; every Intent in onClick depends on it being non-null.
	 */
	Context context;
	LinearLayout addContact,addMerchant,addWechat,addQq,addSina,addTencent,createGroup,mutChat;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Same layout as AddFriendsFragment, so the same row ids must exist in it or initViews
		// stores nulls and setListeners fails.
		View view = inflater.inflate(R.layout.fragment_add_friends, null);
		initViews(view);
		setListeners(view);
		return view;
	}
	/**
	 * Must run before setListeners, which calls methods on each field assigned here.
	 */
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
		// Targets alternate row by row: add_contact, add_wechat, add_sina and create_group open
		// GroupFriendsActivity, and the other four rows open GroupSeeMeActivity.
		switch (v.getId()) {
		case R.id.add_contact:
			startActivity(new Intent(context, GroupFriendsActivity.class));
			break;
		case R.id.add_merchant:
			startActivity(new Intent(context, GroupSeeMeActivity.class));
			break;
		case R.id.add_wechat:
			
			startActivity(new Intent(context, GroupFriendsActivity.class));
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
			startActivity(new Intent(context, GroupSeeMeActivity.class));
			break;
		default:
			break;
		}
	}
	
}
