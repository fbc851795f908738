/*
 * Listener that InstallEffectsTask notifies before and after installing effect packs.
 */
package us.renbenix.edit.sdk.base.utils;

/**
 * 特效安装回调：安装开始，以及安装结果 (0 表示成功)。
 */
public interface EffectInstallCallback {
    void onStart();

    void onFinish(int result);
}
