/*
 * Titles the page and shows EnsureDealFragment for the PublicationList passed in the "item" extra.
 * No callback is registered on the fragment, so its results are not used here, and the activity
 * only handles leaving the screen.
 */
package com.dalvivan.me.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalvivan.me.R;
import com.dalvivan.me.friends.EnsureDealFragment;
import com.dalvivan.me.model.PublicationList;

public class EnsureOrdersActivity extends FragmentActivity implements View.OnClickListener{
	
	Fragment fragment;
	
	String savedText = "";
	
	PublicationList item;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_mypublication);
		initViews();
	}
	
	private void initViews() {
		
		((TextView)findViewById(R.id.tv_main_title)).setText("确认现金完成");
		
		// Without extras or an "item" extra, no fragment is added and the center container stays
		// empty.
		if(getIntent().getExtras() != null){
            
	        if(getIntent().getExtras().getSerializable("item") != null){
	        	
	        	item = (PublicationList) getIntent().getExtras().getSerializable("item");
            
	        	fragment = new EnsureDealFragment(item);
	        	
	        	showFragment();
	        	
	        }
	        
	     }
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.iv_back:
            finish();
            overridePendingTransition(R.anim.slide_left_in,
                    R.anim.slide_right_out);
            break;

		}
	}
	
	/**
	 * replace keeps at most one fragment in the container; commitAllowingStateLoss lets this run
	 * even after state has been saved.
	 */
	private void showFragment() {
		getSupportFragmentManager().beginTransaction()
		.replace(R.id.relative_center, fragment)
		.commitAllowingStateLoss();
	}
	
	/**
	 * Consumes back on key down and finishes with the slide-out animation shared by the back view;
	 * other keys get default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean checkBack;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			checkBack = true;
		} else {
			checkBack = super.onKeyDown(keyCode, event);
		}
		return checkBack;
	}

}
