/*
 * Groups the round avatar and the five text views that make up one card row.
 */
package com.dalvivan.me.adapter;

import android.widget.TextView;

import com.dalvivan.me.customview.MyRoundImageView;

class CardViewHolder {
    MyRoundImageView avatar;
    TextView nameText;
    TextView timeText;
    TextView descText;
    TextView statusText;
    TextView countText;
}
