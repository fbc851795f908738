/*
 * Watches the friend search box for FriendsSearchFragment. The text from the latest change is
 * kept, and once the edit is done the watcher shows or hides the search button and stores the
 * trimmed keyword on the owner fragment.
 */
package com.my.pulltorefresh.anchor;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dalvivan.me.utils.AppUtils;

class SearchTextWatcher2 implements TextWatcher {
    final FriendsSearchFragment owner;

    SearchTextWatcher2(FriendsSearchFragment fragment) {
        owner = fragment;
    }

    private CharSequence text;

    /**
     * Caches the new text so that afterTextChanged can decide on it.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        text = s;
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    public void afterTextChanged(Editable s) {
        // Only fully empty text counts as empty. Text of only spaces, such as "  ", shows the
        // button and stores "" after trimming.
        if (text != null && !"".equals(text.toString())) {
            owner.searchButton.setVisibility(View.VISIBLE);
            // Example: "  bob " is stored as "bob". This is the value the button's click handler
            // searches with.
            owner.searchKeyword = text.toString().trim();
        } else {
            // INVISIBLE hides the button but keeps its layout space. searchKeyword keeps its last
            // value when the box is cleared.
            owner.searchButton.setVisibility(View.INVISIBLE);
            AppUtils.toggleKeyboard(owner.context, owner.searchEdit, true);
        }

    }
}
