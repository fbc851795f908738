/*
 * Ties the camera preview to the lifecycle of the activity's surface. When the surface appears, it
 * stores the holder on the activity and, if no camera is open yet, opens the camera and starts its
 * preview there. When the surface goes away, it clears the activity's surface, holder and recorder
 * references and stops and releases the camera. The activity's fields are the shared state: the
 * record button hands activity.surfaceHolder and activity.camera to the recorder.
 */
package com.elnetra.mediarecorder;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.dalvivan.log.Logger;
import com.dalvivan.me.utils.AppUtils;

class PreviewSurfaceCallback implements SurfaceHolder.Callback {

    final MediaRecorderActivity activity;

    PreviewSurfaceCallback(MediaRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.log("yy", "surfaceDestroyed11");
        try {
            activity.surfaceView = null;
            activity.surfaceHolder = null;
            activity.recorder = null;
            
            if (activity.camera != null) {
                activity.camera.stopPreview();
                activity.camera.release();
                activity.camera = null;
            }
            
        } catch (Exception e) {
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        activity.surfaceHolder = holder;
        activity.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        try {
            if(activity.camera == null) {
           	 	// Camera.open returns null when the device has no back-facing camera, hence the
           	 	// check. An open or preview step that throws goes to the retry below.
           	 	activity.camera = Camera.open();
           	 	if(activity.camera != null) {
           	 		activity.camera.setDisplayOrientation(0);
                    activity.camera.setPreviewDisplay(activity.surfaceHolder);
                    activity.camera.startPreview();
           	 	}
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("yy", "camera.startPreview()_error1:" + e.getMessage());
           
            // One more try with the same steps. If it also fails, the camera is released, a toast
            // asks the user to lift the camera permission block, and the activity finishes.
            try {
            	activity.camera = Camera.open();
                activity.camera.setDisplayOrientation(0);
                activity.camera.setPreviewDisplay(activity.surfaceHolder);
                activity.camera.startPreview();
            } catch (Exception e2) {
            	if (activity.camera != null) {
                    activity.camera.release();
                    activity.camera = null;
                }
            	Logger.log("yy", "camera.startPreview()_error2:" + e.getMessage());
            	AppUtils.showToast("相机权限被禁用，请先在权限管理中解除");
            	activity.finish();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    	activity.surfaceHolder = holder;
    }
}
