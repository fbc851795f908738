/*
 * Shows two rows that open the friends-group screen and the see-me group screen; onCreate caches
 * the activity, onCreateView inflates and wires both rows, and onClick picks the target by view
 * id.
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

public class DivGroupFragment  extends Fragment implements View.OnClickListener{
	Context context;
	LinearLayout myFriendsLayout,seeMeLayout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_divgroup, null);
		initViews(view);
		setListeners(view);
		return view;
	}
	private void initViews(View view) {
		// The id my_firends is used exactly as spelled, and it must match both the layout and the
		// case label in onClick.
		myFriendsLayout = (LinearLayout)view.findViewById(R.id.my_firends);
		seeMeLayout = (LinearLayout)view.findViewById(R.id.see_me);
	}
	
	private void setListeners(View view){
		myFriendsLayout.setOnClickListener(this);
		seeMeLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any other id is ignored, so only the two rows registered in setListeners have an effect.
		switch (v.getId()) {
		case R.id.my_firends:
			startActivity(new Intent(context, GroupFriendsActivity.class));
			break;
		case R.id.see_me:
			startActivity(new Intent(context, GroupSeeMeActivity.class));
			break;
		default:
			break;
		}
	}
	
}
