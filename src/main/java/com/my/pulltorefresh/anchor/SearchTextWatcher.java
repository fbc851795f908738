/*
 * Keeps AnchorVideoFragment's search keyword in step with its search field and shows the search
 * button only while the field holds text. onTextChanged records the text, afterTextChanged acts on
 * it, and beforeTextChanged arms a reload when the field held text. For example, after a search,
 * deleting the last character arms the flag and leaves the text empty, so afterTextChanged clears
 * both flags and reloads the current tab without a keyword.
 */
package com.my.pulltorefresh.anchor;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dalvivan.log.Logger;
import com.dalvivan.me.utils.AppUtils;

class SearchTextWatcher implements TextWatcher
{
	private CharSequence lastText;
	final AnchorVideoFragment owner;

	SearchTextWatcher(AnchorVideoFragment owner)
	{
		this.owner = owner;
    }

	@Override
	public void afterTextChanged(Editable s)
	{
		// Every callback forces focus onto the search field.
		owner.et_search_homepage.setFocusable(true);
		owner.et_search_homepage.setFocusableInTouchMode(true);
		owner.et_search_homepage.requestFocus();
		owner.et_search_homepage.requestFocusFromTouch();
		
		Logger.debug("yy", "afterTextChanged:"+s.toString());
		if(lastText!=null&&!"".equals(lastText.toString())){
			owner.tv_search_enter.setVisibility(View.VISIBLE);
			// The keyword is trimmed, so " abc " becomes "abc".
			owner.keyword=lastText.toString().trim();
		}else{
			owner.tv_search_enter.setVisibility(View.INVISIBLE);
			AppUtils.toggleKeyboard(owner.getActivity(), owner.et_search_homepage, true);
			owner.keyword="";
			
			if(owner.isSearchEnable && owner.isSearch ){
				owner.isSearch = false;
				owner.isSearchEnable = false;
				owner.showCurrentFragment();
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		owner.et_search_homepage.setFocusable(true);
		owner.et_search_homepage.setFocusableInTouchMode(true);
		owner.et_search_homepage.requestFocus();
		owner.et_search_homepage.requestFocusFromTouch();
		Logger.debug("yy", "beforeTextChanged:"+s.toString());
		if(lastText != null && lastText.toString() != null && !"".equals(lastText.toString())){
			owner.isSearchEnable = true;
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		owner.et_search_homepage.setFocusable(true);
		owner.et_search_homepage.setFocusableInTouchMode(true);
		owner.et_search_homepage.requestFocus();
		owner.et_search_homepage.requestFocusFromTouch();
		Logger.debug("yy", "onTextChanged:"+s.toString());
		lastText = s;
	}  
}
