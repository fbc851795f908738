/*
 * Tracks the search box text by storing each new value in onTextChanged for the other two
 * callbacks to read. TextWatcher calls beforeTextChanged, onTextChanged and afterTextChanged in
 * that order, so beforeTextChanged sees the previous edit's text and sets moodSelected if it was
 * non-empty. afterTextChanged shows the enter view and stores the keyword for non-empty text. For
 * empty text it hides the view, clears the keyword and may reload the centre fragment.
 */
package com.dalvivan.me.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dalvivan.me.utils.AppUtils;

/**
 * 搜索栏文本改变监听
 */
class HomePageSearchTextWatcher implements TextWatcher {

    final HomePageActivity activity;

    HomePageSearchTextWatcher(HomePageActivity activity){
        this.activity = activity;
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        text = s;

    }

    private CharSequence text;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        if (text != null && text.toString() != null
                && !"".equals(text.toString())) {
            activity.moodSelected = true;
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (text != null && !"".equals(text.toString())) {
            activity.searchEnterView.setVisibility(View.VISIBLE);
            // The emptiness check uses the untrimmed text, so input of only spaces shows the enter
            // view with an empty keyword.
            activity.filterKeyword = text.toString().trim();
        } else {
            activity.searchEnterView.setVisibility(View.INVISIBLE);
            AppUtils.toggleKeyboard(activity, activity.searchEdit,
                    true);
            activity.filterKeyword = "";
            // Example: clearing a box that held "a" on tab 3 with isSerach true makes
            // beforeTextChanged set moodSelected, so this branch runs, resets both flags and calls
            // replaceCenterFragment.
            if (activity.currentTab == 3 && activity.moodSelected && activity.isSerach) {
                activity.isSerach = false;
                activity.moodSelected = false;
                activity.replaceCenterFragment();
            }
        }
    }
}
