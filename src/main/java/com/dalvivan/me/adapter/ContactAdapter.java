package com.dalvivan.me.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.customview.Sidebar;
import com.dalvivan.me.domain.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人list  adapter
 */
public class ContactAdapter extends ArrayAdapter<User> implements SectionIndexer {

    /**
     * The search bar takes row 0, so every contact sits one row below its index in the underlying
     * list.
     */
    Sidebar sidebar;
    private int layoutResId;
    EditText searchBox;
    ImageButton clearButton;
    private SparseIntArray sectionPositions, sectionIndexes;
    private LayoutInflater inflater;


    /**
     * Position 0 yields a new empty User. Position n yields contact n-1.
     */
    @Override
    public User getItem(int position) {
        return getUser(position);
    }

    public ContactAdapter(Context context, int layoutResId,
                          List<User> objects, Sidebar sidebar) {
        super(context, layoutResId, objects);
        this.layoutResId = layoutResId;
        this.sidebar = sidebar;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getViewTypeCount() {
        // Row 0 and contact rows use separate view types, so a reused view always has the layout
        // its position expects.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            // Listeners are attached only when the bar is first inflated. searchBox and
            // clearButton point at the most recently inflated bar.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.search_bar_with_padding, null);
                searchBox = (EditText) convertView.findViewById(R.id.query);
                clearButton = (ImageButton) convertView.findViewById(R.id.search_clear);
                searchBox.addTextChangedListener(new SearchTextWatcher(this));
                clearButton.setOnClickListener(new SearchClearListener(this));
            }
        } else {
            if (convertView == null) {
                convertView = inflater.inflate(this.layoutResId, null);
            }
            ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
            TextView unReadNumber = (TextView) convertView.findViewById(R.id.unread_msg_number);
            TextView nameView = (TextView) convertView.findViewById(R.id.name);
            TextView headerView = (TextView) convertView.findViewById(R.id.header);
            User user = getUser(position);
            if (user == null)
                Logger.log("ContactAdapter", position + "");
            final String username = user.getUsername();
            final String header = user.getRemark();
            // A header with the remark shows only on the first row of a run of equal remarks. It
            // stays hidden for a null or empty remark.
            if (position == 0 || header == null || header.equals(getUser(position - 1).getRemark())) {
                headerView.setVisibility(View.GONE);
            }else if("".equals(header)) {
                headerView.setVisibility(View.GONE);
            } else {
                headerView.setVisibility(View.VISIBLE);
                headerView.setText(header);
            }
            // "item_new_friends" and "item_groups" are fixed entries with their own icons. For new
            // friends, getType is the unread count, shown when above 0.
            if (username.equals("item_new_friends")) {
                nameView.setText(user.getNick());
                avatar.setImageResource(R.drawable.new_friends_icon);
                if (user.getType() > 0) {
                    unReadNumber.setVisibility(View.VISIBLE);
                    unReadNumber.setText(user.getType() + "");
                } else {
                    unReadNumber.setVisibility(View.INVISIBLE);
                }
            } else if (username.equals("item_groups")) {
                nameView.setText(user.getNick());
                avatar.setImageResource(R.drawable.groups_icon);
            } else {
                nameView.setText(username);
                // The contact layout may lack the unread view, hence the null check.
                if (unReadNumber != null)
                    unReadNumber.setVisibility(View.INVISIBLE);
                avatar.setImageResource(R.drawable.default_avatar);
            }

        }
        return convertView;
    }


    public User getUser(int position) {
        // Row 0 maps to a new User; row n maps to underlying item n-1.
        return position == 0 ? new User() : super.getItem(position - 1);
    }

    @Override
    public int getCount() {
        // One extra row for the search bar, so an empty contact list still has one row.
        return super.getCount() + 1;
    }

    /**
     * get the position where one section start
     */
    @Override
    public int getPositionForSection(int section) {
        // Valid only after getSections has built the arrays. An unknown section gives 0.
        return sectionPositions.get(section);
    }

    /**
     * get the section at some position
     */
    @Override
    public int getSectionForPosition(int position) {
        return sectionIndexes.get(position);
    }

    /**
     * generate sections and section indexes
     */
    @Override
    public Object[] getSections() {
        // Section 0 is the search header at row 0. A new section starts whenever a remark differs
        // from the last label. Remarks A, A, B at rows 1 to 3 give labels [search, A, B], section
        // starts {1:1, 2:3} and row sections {1:1, 2:1, 3:2}.
        sectionPositions = new SparseIntArray();
        sectionIndexes = new SparseIntArray();
        int count = getCount();
        List<String> list = new ArrayList<String>();
        list.add(getContext().getString(R.string.search_header));
        sectionPositions.put(0, 0);
        sectionIndexes.put(0, 0);
        for (int i = 1; i < count; i++) {
            String letter = getUser(i).getRemark();
            System.err.println("contactadapter getsection getHeader:" + letter + " name:" + getUser(i).getUsername());
            int section = list.size() - 1;
            if (list.get(section) != null && !list.get(section).equals(letter)) {
                list.add(letter);
                section++;
                sectionPositions.put(section, i);
            }
            sectionIndexes.put(i, section);
        }
        return list.toArray(new String[list.size()]);
    }
}
