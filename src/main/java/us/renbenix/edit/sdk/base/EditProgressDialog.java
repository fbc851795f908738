/*
 * Progress dialog whose theme and layout are looked up by name, shown while effects install and
 * the image is prepared. EffectInstallCallback or ImagePrepareTask creates it and stores it in the
 * SDK's mProgressDialog field.
 */
package us.renbenix.edit.sdk.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

final class EditProgressDialog extends ProgressDialog {

    private PGEditSDK editSdk;

    public EditProgressDialog(PGEditSDK editSdk, Context context) {
        super(context, PGEditTools.getStyleByName(context, "SDKThemeDialog"));
        this.editSdk = editSdk;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(PGEditTools.getLayoutByName(getContext(), "pg_sdk_edit_progress_dialog"), null);
        view.setVisibility(View.VISIBLE);
        // onCreate runs during show(), and both callers assign this instance to mProgressDialog
        // before calling show(), so that field refers to this dialog here.
        editSdk.mProgressDialog.setContentView(view);
        setCanceledOnTouchOutside(false);
    }
}
