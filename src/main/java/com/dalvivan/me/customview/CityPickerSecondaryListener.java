package com.dalvivan.me.customview;

import android.os.Message;

class CityPickerSecondaryListener implements ScrollerNumberPicker.OnSelectListener {
    final CityPicker cityPicker;

    CityPickerSecondaryListener(CityPicker cp) {
        cityPicker = cp;
    }

    @Override
    public void onItemSelected(int id, String text) {

        if (!(text == null || text.equals(""))) {
            if (cityPicker.tempCityIndex != id) {// 处理滚动

                String cityep = CityPicker.provinceWheel.getSelectedText();

                // Returns without storing tempCityIndex or sending a message when no province is
                // selected.
                if (cityep == null || cityep.equals("")) {
                    return;
                }
                int end = Integer.valueOf((CityPicker.cityWheel.getListSize()));
                if (id > end) {
                    CityPicker.cityWheel.setDefault(end - 1);
                }
            }

            // Stored after the check so the same id is skipped next time. Message 1 is sent on
            // every non-empty selection.
            cityPicker.tempCityIndex = id;
            Message message = new Message();
            message.what = 1;
            cityPicker.handler.sendMessage(message);
        }
    }

    @Override
    public void onItemScrolled(int id, String text) {

    }
}
