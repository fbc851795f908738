package com.dalvivan.me.customview;

import android.os.Message;

class CityPickerPrimaryListener implements ScrollerNumberPicker.OnSelectListener {
    final CityPicker cityPicker;

    CityPickerPrimaryListener(CityPicker cp) {
        cityPicker = cp;
    }

    @Override
    public void onItemSelected(int id, String text) {
        System.out.println("id-->" + id + "text----->" + text);
        // Null or empty text is ignored: no index is stored and no message is sent.
        if (!(text == null || text.equals(""))) {
            // The city wheel is reloaded only when the province index changes. A repeated id just
            // resends message 1.
            if (cityPicker.tempProvinceIndex != id) {// 处理滚动

                System.out.println("endselect");

                String city = CityPicker.cityWheel.getSelectedText();
                // Returns before tempProvinceIndex is stored, so a later selection of the same id
                // still counts as a change.
                if (city == null || city.equals("")) {
                    return;
                }

                // id indexes the province code list and must lie within it.
                String cityid = cityPicker.cityCodeUtil.getProvinceCodes().get(id);
                CityPicker.cityWheel.setData(cityPicker.cityCodeUtil.getCities(cityPicker.cityMap, cityid));
                CityPicker.cityWheel.setDefault(1);
                int end = Integer.valueOf((CityPicker.provinceWheel.getListSize()));
                if (id > end) {
                    CityPicker.provinceWheel.setDefault(end - 1);
                }
            }

            cityPicker.tempProvinceIndex = id;//存储选中的位置
            Message message = new Message();
            message.what = 1;
            cityPicker.handler.sendMessage(message);
        }

    }

    @Override
    public void onItemScrolled(int id, String text) {

    }
}
