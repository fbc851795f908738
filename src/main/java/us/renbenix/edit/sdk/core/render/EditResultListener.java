package us.renbenix.edit.sdk.core.render;

/**
 * Receives the outcome of one render: 0 on success, -1 on failure, and the output (file path,
 * bitmap or screen rect).
 */
public interface EditResultListener {
    void dispatchResult(int code, Object result);
}
