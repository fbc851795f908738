/*
 * Runs the stages of a render in a fixed order, each only when the one before succeeded: the input
 * is loaded and adjusted, then effects are applied, then the output is written. A single ok flag
 * carries success through the stages and becomes the code the listener gets. Input, output,
 * bundles, effect list and listener are fixed when RenderDispatcher builds the job, and a missing
 * bundle becomes an empty one. The inner InputLoader reads the image size before loading so that
 * the fractional crop rectangle can be scaled to pixels.
 */
package us.renbenix.edit.sdk.core.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;

import java.util.List;

import us.renbenix.androidsdk.PGRect;
import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.core.e.output.BitmapConverter;
import us.renbenix.edit.sdk.core.e.output.JpegFileSaver;
import us.renbenix.edit.sdk.core.e.pipeline.EffectStepFactory;

/**
 * One render: loads the input into slot 0, applies the effect list through the pipeline and
 * hands the result to the output (JPEG path, bitmap or screen rect).
 */
public class RenderJob extends PGRendererMethod {
    /**
     * One loader per job, exposed through getInputLoader and used by rendererAction for slot 0.
     */
    private final InputLoader mInputLoader = new InputLoader();
    private final Object mInputData;
    private final Bundle mInputBundle;
    private final Object mOutput;
    private final Bundle mOutputBundle;
    private final List mEffects;
    private final EditResultListener mCallback;
    private boolean mAutoClearShaderCache;

    RenderJob(Object input, Bundle inputBundle, Object output, Bundle outputBundle, List effects,
              EditResultListener callback) {
        mInputData = input;
        // An empty Bundle stands in for null so InputLoader can call getString, getInt and
        // getSerializable without checks; absent keys then read as null or 0.
        mInputBundle = inputBundle != null ? inputBundle : new Bundle();
        mOutput = output;
        mOutputBundle = outputBundle != null ? outputBundle : new Bundle();
        mEffects = effects;
        mCallback = callback;
    }

    public InputLoader getInputLoader() {
        return mInputLoader;
    }

    public Object getInputData() {
        return mInputData;
    }

    public Bundle getInputBundle() {
        return mInputBundle;
    }

    /**
     * The stand-in renderer compiles no shaders, so there is no cache to clear; the wish is kept.
     */
    public boolean setAutoClearShaderCache(boolean autoClear) {
        mAutoClearShaderCache = autoClear;
        return true;
    }

    @Override
    public void rendererAction() {
        // Effects run only when the input loaded and adjusted; otherwise ok stays false and the
        // later stages are skipped.
        boolean ok = mInputLoader.process(this, mInputData, mInputBundle);
        if (ok) {
            // An empty chain renders the adjusted input as it is.
            ok = mEffects == null || mEffects.isEmpty() ? make()
                    : EffectStepFactory.create(mEffects, false).apply(this, mEffects);
        }
        // On failure the target itself is handed back, so callbacks always get a path/bitmap/rect.
        Object result = mOutput;
        // Output is written only on success, and the converter's return value replaces the target
        // as the callback result.
        if (ok) {
            // A String target is an output path, passed to JpegFileSaver together with the output
            // bundle.
            if (mOutput instanceof String) {
                result = new JpegFileSaver().convert(this, mOutput, mOutputBundle);
            } else if (mOutput instanceof Bitmap) {
                result = new BitmapConverter().convert(this, mOutput, mOutputBundle);
            } else if (mOutput instanceof Rect) {
                Rect rect = (Rect) mOutput;
                // For a screen rect the result stays the Rect itself and ok becomes the draw
                // outcome; for example, Rect(10,20,110,220) draws a 100×200 image at (10,20).
                ok = getMakedImage2Screen(0, rect.left, rect.top, rect.width(), rect.height());
            }
        }
        if (mCallback != null) {
            // The code is 0 only when loading, effects and output all succeeded, and -1 otherwise.
            mCallback.dispatchResult(ok ? 0 : -1, result);
        }
    }

    /**
     * Loads an input (file path, JPEG or YUV420SP bytes, bitmap) into slot 0, then turns it by
     * "orientation", crops it to "input_adjust_rect" and bounds it by "max_length". A camera
     * texture cannot be read without GL, so it fails.
     */
    public static final class InputLoader {
        /**
         * Returns false without adjusting when the type is not handled or loading fails; width and
         * height are taken before loading because the crop below needs them.
         */
        public boolean process(RenderJob job, Object data, Bundle bundle) {
            int width;
            int height;
            boolean loaded;
            if (data instanceof String) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // inJustDecodeBounds fills only outWidth and outHeight, so the file is not decoded
                // twice just to learn its size.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile((String) data, opts);
                width = opts.outWidth;
                height = opts.outHeight;
                loaded = job.setImageFromPath(0, (String) data);
            } else if (data instanceof Bitmap) {
                Bitmap bitmap = (Bitmap) data;
                width = bitmap.getWidth();
                height = bitmap.getHeight();
                // getPixels copies the bitmap row by row with a stride of width into one ARGB int
                // per pixel.
                int[] argb = new int[width * height];
                bitmap.getPixels(argb, 0, width, 0, 0, width, height);
                loaded = job.setImageFromARGB(0, argb, width, height);
            } else if (data instanceof byte[] && "input_format_bytes_yuv420sp".equals(bundle.getString("image_format"))) {
                width = bundle.getInt("preview_width");
                height = bundle.getInt("preview_height");
                loaded = job.setImageFromARGB(0, yuv420spToArgb((byte[]) data, width, height), width, height);
            } else if (data instanceof byte[]) {
                byte[] jpeg = (byte[]) data;
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, opts);
                width = opts.outWidth;
                height = opts.outHeight;
                loaded = job.setImageFromJPEG(0, jpeg);
            } else {
                return false;
            }
            if (!loaded) {
                return false;
            }
            // An absent orientation reads as 0, which means the image is not turned.
            int orientation = bundle.getInt("orientation");
            PGRect crop = null;
            // The rectangle holds left, top, right and bottom as fractions of the loaded size;
            // {0.25, 0, 0.75, 1} on a 400×300 image becomes x=100, y=0, width 200, height 300.
            float[] rect = (float[]) bundle.getSerializable("input_adjust_rect");
            if (rect != null) {
                crop = new PGRect(Math.round(rect[0] * width), Math.round(rect[1] * height),
                        (rect[2] - rect[0]) * width, (rect[3] - rect[1]) * height);
            }
            // The second argument is true only for a quarter turn (90 or 270); an absent
            // max_length reads as 0.
            return job.adjustImage(0, orientation == 90 || orientation == 270, orientation, crop, false, false,
                    bundle.getInt("max_length"), true);
        }

        private static int[] yuv420spToArgb(byte[] yuv, int width, int height) {
            // Needs a full Y plane of width*height bytes followed by interleaved chroma of half
            // that size; a 4×2 frame needs 8 + 4 = 12 bytes.
            if (width <= 0 || height <= 0 || yuv.length < width * height * 3 / 2) {
                return null;
            }
            int frame = width * height;
            int[] argb = new int[frame];
            for (int j = 0; j < height; j++) {
                // Each chroma row serves two image rows, so rows j and j+1 (for even j) read the
                // same row starting at frame + (j/2)*width.
                int uv = frame + (j >> 1) * width;
                for (int i = 0; i < width; i++) {
                    // Luma is offset by 16 and floored at 0 before scaling.
                    int y = Math.max(0, (0xff & yuv[j * width + i]) - 16);
                    // Chroma pairs sit at even offsets with V first and U second; i & ~1 makes
                    // pixels 2k and 2k+1 share the same pair.
                    int v = (0xff & yuv[uv + (i & ~1)]) - 128;
                    int u = (0xff & yuv[uv + (i & ~1) + 1]) - 128;
                    // The products are fixed point with 10 fraction bits, and r, g and b each end
                    // up clamped to 18 bits.
                    int y1192 = 1192 * y;
                    int r = clamp(y1192 + 1634 * v);
                    int g = clamp(y1192 - 833 * v - 400 * u);
                    int b = clamp(y1192 + 2066 * u);
                    // The shifts move bits 10–17 of each clamped value into its channel byte; for
                    // Y=235 with neutral chroma, 1192*219 = 261048, and 261048 >> 10 = 254 in each
                    // of r, g and b.
                    argb[j * width + i] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
                }
            }
            return argb;
        }

        private static int clamp(int value) {
            // 262143 is 2^18−1, so every value keeps 8 integer bits above its 10 fraction bits.
            return value < 0 ? 0 : value > 262143 ? 262143 : value;
        }
    }
}
