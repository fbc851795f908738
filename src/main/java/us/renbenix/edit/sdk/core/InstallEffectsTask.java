/*
 * Runs EffectRepository.install on AsyncTask's worker thread, while onPreExecute and onPostExecute
 * run on the main thread, so both callback methods are called there.
 */
package us.renbenix.edit.sdk.core;

import android.os.AsyncTask;

import us.renbenix.edit.sdk.base.utils.EffectInstallCallback;
import us.renbenix.edit.sdk.core.data.EffectRepository;

/**
 * Installs the effect packs off the main thread; the callback gets onStart before and onFinish
 * (0 on success) after.
 */
final class InstallEffectsTask extends AsyncTask<Void, Void, Integer> {
    private final EffectInstallCallback callback;

    InstallEffectsTask(EffectInstallCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    protected Integer doInBackground(Void... params) {
        int result = EffectRepository.getInstance().install();
        // Only a full success records the installed flag; on failure the previously stored value
        // is left unchanged.
        if (result == 0) {
            ConfigChangeTask.getInstance().setEffectsInstalled(true);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (callback != null) {
            callback.onFinish(result);
        }
    }
}
