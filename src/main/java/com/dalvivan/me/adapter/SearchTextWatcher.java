/*
 * Filters the contact adapter on every text change and toggles the search controls. With any text,
 * the clear button shows and the sidebar hides; with empty text, the clear button becomes
 * invisible and the sidebar shows again. A null sidebar is skipped.
 */
package com.dalvivan.me.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final ContactAdapter adapter;

    SearchTextWatcher(ContactAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        adapter.getFilter().filter(s);
        if (s.length() > 0) {
            adapter.clearButton.setVisibility(View.VISIBLE);
            if (adapter.sidebar != null) {
                adapter.sidebar.setVisibility(View.GONE);
            }
        } else {
            adapter.clearButton.setVisibility(View.INVISIBLE);
            if (adapter.sidebar != null) {
                adapter.sidebar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
