/*
 * Handles the end of a scroll on the city wheel: after checking that the province wheel has a
 * selection, it records the chosen city index and sends message code 1 to the picker's handler.
 */
package com.dalvivan.me.customview;

import android.os.Message;

import com.dalvivan.me.view.CityPicker;
import com.dalvivan.me.view.ScrollerNumberPicker;

class CityPickerSecondaryListener implements ScrollerNumberPicker.OnSelectListener {
    final CityPicker cityPicker;

    CityPickerSecondaryListener(CityPicker cp) {
        cityPicker = cp;
    }

    @Override
    public void endSelect(int id, String text) {

        if (!(text == null || text.equals(""))) {
            // The province check and the clamp run only when the index changed; choosing the same
            // index again only sends the message again.
            if (cityPicker.selectedCityIndex != id) {// 处理滚动

                String cityep = CityPicker.provincePicker.getSelectedText();

                // Returns without storing selectedCityIndex or sending a message when no province is
                // selected.
                if (cityep == null || cityep.equals("")) {
                    return;
                }
                int end = Integer.valueOf((CityPicker.cityPicker.getListSize()));
                // When the id is greater than the city list size, the city wheel is moved back to
                // its last item.
                if (id > end) {
                    CityPicker.cityPicker.setDefault(end - 1);
                }
            }

            cityPicker.selectedCityIndex = id;
            Message message = new Message();
            message.what = 1;
            cityPicker.handler.sendMessage(message);
        }
    }

    @Override
    public void selecting(int id, String text) {

    }
}
