/*
 * Dialog item callback for EditPerInfo2 that starts picking a picture for the activity's current
 * picType: item 0 opens the gallery, item 1 the camera, both passing 100 and 100; other items do
 * nothing.
 */
package com.dalvivan.me.activity;

import android.content.DialogInterface;

class PhotoSourceClickListener implements DialogInterface.OnClickListener {

    final EditPerInfo2 activity;

    PhotoSourceClickListener(EditPerInfo2 editperinfo) {
        activity = editperinfo;
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
               // 照片相册
            case 0:
            	 activity.openGallery(activity.picType, 100, 100);
            break;
             // 相机拍摄
            case 1:	
            	 activity.openCamera(activity.picType, 100, 100);
            break;
        }
    }
}
