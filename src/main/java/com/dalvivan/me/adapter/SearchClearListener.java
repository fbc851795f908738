/*
 * Clears the contact search box when tapped. Before clearing, it hides the soft keyboard when the
 * window's soft input mode is not set to hidden and some view has focus. The adapter's context
 * must be an Activity for the window and focus lookups.
 */
package com.dalvivan.me.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

class SearchClearListener implements View.OnClickListener {
    final ContactAdapter adapter;

    SearchClearListener(ContactAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) adapter.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (((Activity) adapter.getContext()).getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (((Activity) adapter.getContext()).getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(((Activity) adapter.getContext()).getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        adapter.searchBox.getText().clear();
    }
}
