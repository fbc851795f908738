/*
 * Extends the SDK renderer with a link to one RenderTask and drives that task when the renderer
 * acts. attach must be called before rendererAction, since it stores the task and gives the task
 * this renderer. rendererAction clears input slot 0 and any texture slot, then loads the task's
 * source and runs its pipeline. It hands the outcome to dispatchResult, which calls output on
 * success and onFailure otherwise. The remaining overrides only delegate to the superclass.
 */
package us.renbenix.edit.sdk.base.render;

import android.graphics.Bitmap;

import us.renbenix.androidsdk.PGColorBuffer;
import us.renbenix.androidsdk.PGRect;
import us.renbenix.androidsdk.PGRendererMethod;

public class GpuRenderer extends PGRendererMethod {
    private RenderTask renderTask;

    /**
     * 将执行任务添加至Renderer，并且为构建存储Renderer的变量赋值
     * @param task 执行任务
     */
    public final void attach(RenderTask task) {
        this.renderTask = task;
        this.renderTask.setRenderer(this);
    }

    /**
     * 处理执行结果
     * @param isSuccess true为执行成功，否则代表失败
     */
    protected final void dispatchResult(boolean isSuccess) {
        renderTask.dispatchResult(isSuccess);
    }

    /**
     * 将bitmap设置到Renderer
     * @param bitmap 产生需要进行渲染的bitmap
     * @return true为设置成功，否则代表失败
     */
    public final boolean setBitmap(Bitmap bitmap) {
        // Copies every pixel into an int array of width*height ARGB values and uploads it to slot
        // 0. For example, a 200x100 bitmap gives 20000 entries.
        if (null != bitmap) {
            int[] rgbs = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(rgbs, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            return setImageFromARGB(0, rgbs, bitmap.getWidth(), bitmap.getHeight());
        }
        return false;
    }

    @Override
    public boolean adjustImage(int i, boolean b, int i1, PGRect pgRect, boolean b1, boolean b2, int i2, boolean b3) {
        return super.adjustImage(i, b, i1, pgRect, b1, b2, i2, b3);
    }

    @Override
    public PGColorBuffer getMakedImage2Buffer() {
        return super.getMakedImage2Buffer();
    }

    @Override
    public boolean getMakedImage2JpegFile(String s, int i) {
        return super.getMakedImage2JpegFile(s, i);
    }

    @Override
    public boolean getMakedImage2Screen(int i, int i1, int i2, int i3, int i4) {
        return super.getMakedImage2Screen(i, i1, i2, i3, i4);
    }

    @Override
    public boolean make() {
        return super.make();
    }

    @Override
    public void rendererAction() {
        RenderTask.onFailure();
        clearImage(0);
        renderTask.clearTexture();
        // loadSource reports its own failure, so when it returns false no result is dispatched
        // here.
        if (renderTask.loadSource()) {
            boolean isDone = renderTask.runPipeline();
            dispatchResult(isDone);
        }
    }

    @Override
    public boolean setEffect(String s) {
        return super.setEffect(s);
    }

    @Override
    public boolean setEffectParams(String s, String s1) {
        return super.setEffectParams(s, s1);
    }

    @Override
    public boolean setImageFromARGB(int i, int[] ints, int i1, int i2) {
        return super.setImageFromARGB(i, ints, i1, i2);
    }

    @Override
    public boolean setImageFromJPEG(int i, byte[] bytes) {
        return super.setImageFromJPEG(i, bytes);
    }

    @Override
    public boolean setImageFromPath(int i, String s) {
        return super.setImageFromPath(i, s);
    }
}
