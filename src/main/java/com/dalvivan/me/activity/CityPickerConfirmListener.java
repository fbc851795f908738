/*
 * Click handler that copies the city currently chosen in CityPicker into EditPerInfo's city field,
 * then closes the activity's popup window.
 */
package com.dalvivan.me.activity;

import android.view.View;

import com.dalvivan.log.Logger;
import com.dalvivan.me.view.CityPicker;

class CityPickerConfirmListener implements View.OnClickListener {

    final EditPerInfo activity;

    CityPickerConfirmListener(EditPerInfo editperinfo) {
        activity = editperinfo;
    }
     public void onClick(View view) {
       String cityString= CityPicker.getCity_string().toString();
         activity.cityView.setText(cityString);
         Logger.debug("TAG", (new StringBuilder()).append("cityString =").append(cityString).toString());
          
         // Checking isShowing first means a popup that is already hidden is left alone.
         if(activity.popupWindow.isShowing())
         {   
    		 activity.popupWindow.dismiss();
    	 }  
          
     }
}
