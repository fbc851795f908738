/*
 * Shows the same toast text as the left icon listener when the right icon of a commodity row is
 * tapped.
 */
package com.dalvivan.me.adapter;

import android.view.View;

import com.dalvivan.me.utils.AppUtils;

class RightIconClickListener implements View.OnClickListener {
    final CommodityAdapter owner;

    RightIconClickListener(CommodityAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AppUtils.showToast("左边icon");
    }
}
