/*
 * Reacts when a scroll on the province wheel ends. If the index changed and the city wheel has a
 * selection, it reloads the city wheel with the new province's cities and resets it to item 1. It
 * then records the index and sends message code 1 to the picker's handler.
 */
package com.dalvivan.me.customview;

import android.os.Message;

import com.dalvivan.me.view.CityPicker;
import com.dalvivan.me.view.ScrollerNumberPicker;

class CityPickerPrimaryListener implements ScrollerNumberPicker.OnSelectListener {
    final CityPicker cityPicker;

    CityPickerPrimaryListener(CityPicker cp) {
        cityPicker = cp;
    }

    @Override
    public void endSelect(int id, String text) {
        System.out.println("id-->" + id + "text----->" + text);
        // Null or empty text means nothing is selected, so no state changes and no message is
        // sent.
        if (!(text == null || text.equals(""))) {
            if (cityPicker.selectedProvinceIndex != id) {// 处理滚动

                System.out.println("endselect");

                String city = CityPicker.cityPicker.getSelectedText();
                // Returns before selectedProvinceIndex is stored, so a later selection of the same id
                // still counts as a change.
                if (city == null || city.equals("")) {
                    return;
                }

                String cityid = (String) cityPicker.areaHelper.getProvinceIds().get(id);
                CityPicker.cityPicker.setData(cityPicker.areaHelper.loadCities(cityPicker.cityData, cityid));
                CityPicker.cityPicker.setDefault(1);
                int end = Integer.valueOf((CityPicker.provincePicker.getListSize()));
                // Only an id greater than the province list size moves the province wheel back to
                // its last item.
                if (id > end) {
                    CityPicker.provincePicker.setDefault(end - 1);
                }
            }

            cityPicker.selectedProvinceIndex = id;//存储选中的位置
            Message message = new Message();
            message.what = 1;
            cityPicker.handler.sendMessage(message);
        }

    }

    @Override
    public void selecting(int id, String text) {

    }
}
