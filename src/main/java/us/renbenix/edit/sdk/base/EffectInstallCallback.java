/*
 * Connects effect installation to the edit flow. On start it shows a new progress dialog. On
 * success it continues to image preparation with the request stored in the SDK. On failure it
 * dismisses the dialog and clears that request.
 */
package us.renbenix.edit.sdk.base;

public final class EffectInstallCallback implements us.renbenix.edit.sdk.base.utils.EffectInstallCallback {

    PGEditSDK sdk;



    public EffectInstallCallback() {
    }

    EffectInstallCallback(PGEditSDK sdk) {
        this.sdk = sdk;
    }


    @Override
    public final void onStart() {

        sdk.mProgressDialog = new EditProgressDialog(sdk, sdk.mActivity);
        sdk.mProgressDialog.show();

    }

    @Override
    public final void onFinish(int result) {

        // Zero means success, and any other value abandons the edit.
        if (result == 0) {
            sdk.startEditInternal(sdk.mActivity, sdk.mClazz, sdk.mFilePath);
        } else {
            if (sdk.mProgressDialog != null) {
                sdk.mProgressDialog.dismiss();
                sdk.mProgressDialog = null;
            }
            sdk.mActivity = null;
            sdk.mClazz = null;
            sdk.mFilePath = null;
        }
    }
}
