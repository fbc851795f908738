// Stand-in for the photo SDK's PGRendererMethod: plain stand-in (a renderer, no GPU). It keeps input images by
// slot; adjustImage mirrors, turns and shrinks a slot's image (it does not crop); make() gives the image of
// slot 0 as the result where the real SDK would draw the chosen effect; the result is handed out as ARGB, as
// a JPEG file or as an input again. rendererAction() is the subclass's job, run by whoever drives the renderer.
package us.renbenix.androidsdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public abstract class PGRendererMethod {
	private final Map<Integer, PGColorBuffer> inputs = new HashMap<Integer, PGColorBuffer>();
	private final Map<String, String> params = new HashMap<String, String>();
	private String effect;
	private PGColorBuffer output;

	public abstract void rendererAction();

	private boolean put(int index, Bitmap b) {
		if (b == null) return false;
		int w = b.getWidth(), h = b.getHeight();
		int[] px = new int[w * h];
		b.getPixels(px, 0, w, 0, 0, w, h);
		inputs.put(index, new PGColorBuffer(px, w, h));
		return true;
	}

	public boolean setImageFromARGB(int index, int[] argb, int width, int height) {
		if (argb == null || width <= 0 || height <= 0 || argb.length < width * height) return false;
		inputs.put(index, new PGColorBuffer(argb.clone(), width, height));
		return true;
	}

	public boolean setImageFromJPEG(int index, byte[] jpeg) {
		return jpeg != null && put(index, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
	}

	public boolean setImageFromPath(int index, String path) {
		return path != null && put(index, BitmapFactory.decodeFile(path));
	}

	public boolean setSupportImageFromPNGPath(int index, String path) {
		return setImageFromPath(index, path);
	}

	public void clearImage(int index) { inputs.remove(index); }

	public boolean setEffect(String key) {
		effect = key;
		params.clear();
		return key != null;
	}

	public boolean setEffectParams(String key, String value) {
		params.put(key, value);
		return effect != null;
	}

	/** Mirrors, then turns clockwise by rotate degrees (a multiple of 90), then shrinks to maxSide. */
	public boolean adjustImage(int index, boolean swapSides, int rotate, PGRect crop, boolean mirrorX, boolean mirrorY,
			int maxSide, boolean unused) {
		PGColorBuffer s = inputs.get(index);
		if (s == null) return false;
		int w = s.getImageWidth(), h = s.getImageHeight(), turns = (rotate % 360 + 360) % 360 / 90;
		int ow = turns % 2 == 0 ? w : h, oh = turns % 2 == 0 ? h : w;
		float k = maxSide > 0 && Math.max(ow, oh) > maxSide ? (float) maxSide / Math.max(ow, oh) : 1;
		int dw = Math.max(1, Math.round(ow * k)), dh = Math.max(1, Math.round(oh * k));
		int[] out = new int[dw * dh];
		for (int y = 0; y < dh; y++) {
			for (int x = 0; x < dw; x++) {
				int ox = Math.min(ow - 1, (int) (x / k)), oy = Math.min(oh - 1, (int) (y / k));
				int sx = turns == 0 ? ox : turns == 1 ? oy : turns == 2 ? w - 1 - ox : w - 1 - oy;
				int sy = turns == 0 ? oy : turns == 1 ? h - 1 - ox : turns == 2 ? h - 1 - oy : ox;
				if (mirrorX) sx = w - 1 - sx;
				if (mirrorY) sy = h - 1 - sy;
				out[y * dw + x] = s.getColorBuffer()[sy * w + sx];
			}
		}
		inputs.put(index, new PGColorBuffer(out, dw, dh));
		return true;
	}

	public boolean make() {
		output = inputs.get(0);
		return output != null;
	}

	public void setResultImageToInput(int index) {
		if (output != null) inputs.put(index, output);
	}

	public PGColorBuffer getMakedImage2Buffer() {
		return output == null ? null : new PGColorBuffer(output.getColorBuffer().clone(), output.getImageWidth(), output.getImageHeight());
	}

	public boolean getMakedImage2JpegFile(String path, int quality) {
		if (output == null) return false;
		Bitmap b = Bitmap.createBitmap(output.getColorBuffer(), output.getImageWidth(), output.getImageHeight(), Bitmap.Config.ARGB_8888);
		try {
			FileOutputStream out = new FileOutputStream(path);
			try {
				return b.compress(Bitmap.CompressFormat.JPEG, quality, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			return false;
		}
	}

	public void getMakedImage2JpegFileEx(String path, int quality) {
		getMakedImage2JpegFile(path, quality);
	}

	/** No screen is drawn here; answers whether there is a result to draw. */
	public boolean getMakedImage2Screen(int index, int x, int y, int width, int height) {
		return output != null;
	}
}
