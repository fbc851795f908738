/*
 * Screen for searching friends that keeps one inflated layout across view recreations and shows
 * results in a child NearbyEntrantsFragment placed in R.id.relative_center_friends. On first view
 * creation it wires the search box and button and loads the list with the initial empty keyword.
 * SearchTextWatcher2 writes searchKeyword and toggles the button, and tapping the button replaces
 * the child fragment with one built from that keyword. context is set in onCreate, which runs
 * before onCreateView and the click and text callbacks that use it.
 */
package com.my.pulltorefresh.anchor;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvivan.me.R;
import com.dalvivan.me.utils.AppUtils;

public class FriendsSearchFragment extends Fragment implements OnClickListener {

    View rootView;
    Context context;
    LinearLayout container;
    EditText searchEdit;
    TextView searchButton;
    /**
     * Used only for the first list load in showFriendList; nothing shown here changes it from the
     * empty string.
     */
    String keyword = "";
    /**
     * Created with this fragment as owner, so the watcher can read and write searchButton,
     * searchEdit, context and searchKeyword directly.
     */
    TextWatcher textWatcher = new SearchTextWatcher2(this);
    /**
     * Trimmed search text written by SearchTextWatcher2 and read when the search button is tapped.
     */
    String searchKeyword = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView survives onDestroyView, so only the first call inflates and wires the views;
        // later calls reuse the same tree and its state.
        if (rootView == null) {
            this.container = new LinearLayout(context);
            rootView = inflater.inflate(R.layout.inflate_friends_all, null);
            // Minimum height and width are taken from the default display, so the layout fills at
            // least the whole screen in both directions.
            rootView.setMinimumHeight(((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight());
            rootView.setMinimumWidth(((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth());
            initViews();
            showFriendList();
            this.container.addView(rootView);
        } else {
            // A view may have only one parent, so rootView is detached from the previous wrapper
            // before being added to a new one; without this addView would throw an
            // IllegalStateException.
            this.container.removeAllViews();
            this.container = new LinearLayout(getActivity());
            this.container.addView(rootView);
        }

        return this.container;
    }

    private void showFriendList() {
        // The first argument is passed as the literal "204", and keyword is the last argument; on
        // the first load keyword is empty.
        NearbyEntrantsFragment fragment = NearbyEntrantsFragment.newInstance("204", "", "", "", keyword);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.relative_center_friends, fragment)
                .commitAllowingStateLoss();
    }

    private void initViews() {
        searchEdit = (EditText) rootView.findViewById(R.id.et_search_homepage);
        searchButton = (TextView) rootView
                .findViewById(R.id.tv_search_enter);
        // The listener and the watcher are attached after searchButton is assigned, because the
        // watcher's callbacks use searchButton.
        searchButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(textWatcher);

        // Focus is given to the search button, so the text box is not focused when the screen
        // opens.
        searchButton.requestFocus();
        searchButton.setFocusable(true);
        searchButton.setFocusableInTouchMode(true);

        AppUtils.toggleKeyboard(context, searchEdit, true);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search_enter:
                AppUtils.toggleKeyboard(context, searchEdit, true);
                // Each search builds a new result fragment with the current searchKeyword and
                // replaces the previous one. commitAllowingStateLoss lets the change go through
                // even after the activity has saved its state.
                NearbyEntrantsFragment fragment = NearbyEntrantsFragment.newInstance("204", "", "",
                        "", searchKeyword);
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.relative_center_friends, fragment)
                        .commitAllowingStateLoss();
                break;
            default:
                break;
        }

    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

}
