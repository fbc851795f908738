/*
 * Background step that copies or downscales the input image into the SDK's working file, then
 * launches the editor activity. onPreExecute reuses or creates the progress dialog, doInBackground
 * prepares the file, and onPostExecute starts the activity with input and output paths if
 * preparation returned a path. Either way, onPostExecute clears the SDK's activity, class and
 * input path and dismisses the dialog.
 */
package us.renbenix.edit.sdk.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.renbenix.Camera360Lib.utils.BitmapUtils;
import com.renbenix.Camera360Lib.utils.FileUtils;

import java.io.IOException;

import us.renbenix.edit.sdk.core.PGEditCoreAPI;

final class ImagePrepareTask extends AsyncTask<String, Integer, String> {

    private PGEditSDK editSdk;

    ImagePrepareTask(PGEditSDK editSdk) {
        this.editSdk = editSdk;
    }

    @Override
    protected final void onPostExecute(String s) {

        // Null means the image could not be read, had fewer than 1000 pixels, or could not be
        // copied, and then no editor is started.
        if (s != null) {
            Intent intent = new Intent(editSdk.mActivity, editSdk.mClazz);
            intent.putExtra("input", s);
            intent.putExtra("output_file", editSdk.mDestFilePath);
            editSdk.mActivity.startActivityForResult(intent, PGEditSDK.PG_EDIT_SDK_REQUEST_CODE);
        }
        editSdk.mActivity = null;
        editSdk.mClazz = null;
        editSdk.mFilePath = null;
        if (editSdk.mProgressDialog != null) {
            editSdk.mProgressDialog.dismiss();
            editSdk.mProgressDialog = null;
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (editSdk.mProgressDialog == null) {
            editSdk.mProgressDialog = new EditProgressDialog(editSdk, editSdk.mActivity);
        }
        if (!editSdk.mProgressDialog.isShowing()) {
            editSdk.mProgressDialog.show();
        }
    }

    @Override
    protected final String doInBackground(String... strings) {
        return prepareImage(strings);
    }

    // Copies the source image to orgFilePath, downscaling it when it exceeds the allowed pixel count.
    private String prepareImage(String... strings) {

        String filePath = strings[0];
        String orgFilePath = strings[1];

        int maxPixel = PGEditCoreAPI.getPixel(editSdk.mActivity);
        // The core value is multiplied by 10000; for example, 500 gives a cap of 5,000,000 pixels.
        int pixel = maxPixel * 10000;

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without loading the pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }

        int bitmapPixel = opts.outWidth * opts.outHeight;
        String result = null;
        if (bitmapPixel >= 1000) {
            if (bitmapPixel > pixel) {
                // Example with a 4000x3000 source and a 5,000,000 cap: scale is 1.333, height is
                // round(sqrt(3,750,000)) = 1936, width is round(1936 * 1.333) = 2581, and max is
                // 2581.
                float scale = (float) opts.outWidth / opts.outHeight;
                int height = (int) Math.round(Math.sqrt(pixel / scale));
                int width = Math.round(height * scale);
                int max = (width >= height) ? width : height;
                // The larger of the two target sides is the only size handed to the scaler.
                Bitmap processBitmap = BitmapUtils.scalePicture(filePath, max, true);
                try {
                    FileUtils.saveBitmap(orgFilePath, processBitmap, 95);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // Within the limit, the source is copied without scaling. A copy failure
                    // returns null.
                    FileUtils.copySingleFile(filePath, orgFilePath);
                } catch (IOException e) {
                    e.printStackTrace();
                    return result;
                }
            }
            result = orgFilePath;
        }

        return result;
    }
}
