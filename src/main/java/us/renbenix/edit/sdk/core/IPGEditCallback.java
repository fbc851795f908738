package us.renbenix.edit.sdk.core;

/**
 * 编辑结果回调：code 0 表示成功，result 为输出 (文件路径或 Bitmap)。
 */
public interface IPGEditCallback {
    void onEditFinish(int code, Object result);
}
