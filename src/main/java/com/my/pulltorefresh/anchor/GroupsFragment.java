/*
 * Screen for the user's groups that keeps one inflated layout across view recreations and shows
 * the list in a child MyGroupsFragment placed in R.id.relative_center_friends. The create button
 * opens GroupCreateActivity. context is taken from the activity in onCreate and is later cast back
 * to Activity for the transition animation.
 */
package com.my.pulltorefresh.anchor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvivan.me.R;
import com.dalvivan.me.activity.GroupCreateActivity;
import com.dalvivan.me.utils.PrefUtils;

public class GroupsFragment extends Fragment implements OnClickListener {

    View rootView;
    Context context;
    LinearLayout container;
    TextView groupNum;
    TextView createButton;
    String title = "群组";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the first call inflates, wires the views and loads the group list; later calls
        // reuse the cached rootView.
        if (rootView == null) {
            this.container = new LinearLayout(context);
            rootView = inflater.inflate(R.layout.inflate_groups_all, null);
            rootView.setMinimumHeight(((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight());
            rootView.setMinimumWidth(((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth());
            initViews();
            showGroupList();
            this.container.addView(rootView);
        } else {
            // rootView is removed from the old wrapper first because a view can have only one
            // parent; re-adding it while it is still attached would throw.
            this.container.removeAllViews();
            this.container = new LinearLayout(getActivity());
            this.container.addView(rootView);
        }

        return this.container;
    }

    private void showGroupList() {
        // Passes the literal "123", the user id stored in preferences under "userid", and "0"; the
        // fragment replaces whatever list was shown before.
        MyGroupsFragment fragment = MyGroupsFragment.newInstance("123", PrefUtils.getString("userid"), "0", "", "");
        getChildFragmentManager().beginTransaction()
                .replace(R.id.relative_center_friends, fragment)
                .commitAllowingStateLoss();
    }

    private void initViews() {
        groupNum = (TextView) rootView.findViewById(R.id.tv_group_num);
        createButton = (TextView) rootView
                .findViewById(R.id.tv_group_create);
        createButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_group_create:
                // Opens the group creation screen. The call after it sets a slide transition,
                // which takes effect only when made right after startActivity.
                Intent intent = new Intent(context, GroupCreateActivity.class);
                startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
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
