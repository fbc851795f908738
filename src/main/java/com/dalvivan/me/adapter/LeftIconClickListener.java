/*
 * Shows a toast when the left icon of a commodity row is tapped. It reads nothing from the row or
 * the adapter.
 */
package com.dalvivan.me.adapter;

import android.view.View;

import com.dalvivan.me.utils.AppUtils;

class LeftIconClickListener implements View.OnClickListener {
    final CommodityAdapter owner;

    LeftIconClickListener(CommodityAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AppUtils.showToast("左边icon");
    }
}
