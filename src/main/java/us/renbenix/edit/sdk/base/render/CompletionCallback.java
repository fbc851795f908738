package us.renbenix.edit.sdk.base.render;

/**
 * Adds a success signal to FailureCallback for tasks that deliver no result object.
 */
public interface CompletionCallback extends FailureCallback {
    /**
     * 处理完成
     */
    void onComplete();
}
