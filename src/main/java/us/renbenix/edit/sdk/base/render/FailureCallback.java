package us.renbenix.edit.sdk.base.render;

/**
 * Shared failure signal that both success callback types extend.
 */
public interface FailureCallback {
    /**
     * 处理执行失败
     */
    void onFailure();
}
