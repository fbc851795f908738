/*
 * Tracks the community search box. onTextChanged stores the latest text, and afterTextChanged
 * shows the search-enter view only for non-empty text and copies the text into the activity's
 * keyword.
 */
package com.dalvivan.me.activity;

import android.text.Editable;
import android.text.TextWatcher;

class CommunitySearchTextWatcher implements TextWatcher {
    /**
     * Latest text from onTextChanged; afterTextChanged reads it, relying on that callback having
     * run first.
     */
    private CharSequence t;
    final GroupCreateChooseCommunityActivity activity;

    CommunitySearchTextWatcher(GroupCreateChooseCommunityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s,
                              int start, int before,
                              int count) {
        this.t = s;
    }

    @Override
    public void beforeTextChanged(CharSequence s,
                                  int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // 4 and 0 are Android's INVISIBLE and VISIBLE; INVISIBLE keeps the view's space in the
        // layout.
        if ((this.t == null) || (this.t.toString().equals("")))
            activity.searchEnterView.setVisibility(4);
        else
            activity.searchEnterView.setVisibility(0);
        activity.keyword = this.t.toString();
    }
}
