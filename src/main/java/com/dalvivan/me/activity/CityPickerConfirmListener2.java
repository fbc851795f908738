/*
 * Click handler that writes CityPicker's current city into EditPerInfo2's city field and closes
 * the activity's popup window if it is showing.
 */
package com.dalvivan.me.activity;

import android.view.View;

import com.dalvivan.log.Logger;
import com.dalvivan.me.view.CityPicker;

class CityPickerConfirmListener2 implements View.OnClickListener {

    final EditPerInfo2 activity;

    CityPickerConfirmListener2(EditPerInfo2 editperinfo) {
        activity = editperinfo;
    }
     public void onClick(View view) {
       // getCity_string is called on the class, so the value comes from the picker's static state
       // rather than from the clicked view.
       String cityString= CityPicker.getCity_string().toString();
       activity.cityView.setText(cityString);
         Logger.debug("TAG", (new StringBuilder()).append("cityString =").append(cityString).toString());
          
         if(activity.popupWindow.isShowing())
         {   
    		 activity.popupWindow.dismiss();
    	 }  
          
     }
}
