// Stand-in for the photo SDK's PGFaceMakeUp: plain stand-in (a renderer). It draws no make-up: the settings
// are taken and dropped, a bitmap stays as it is, and a file result is a copy of the source file.
package us.renbenix.androidsdk;

import android.graphics.Bitmap;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class PGFaceMakeUp {
	public static class PGMakeUpPoint {
		private int x, y;

		public PGMakeUpPoint() {
		}

		public PGMakeUpPoint(int x, int y) { setXY(x, y); }

		public void setXY(int x, int y) {
			this.x = x;
			this.y = y;
		}

		public int getX() { return x; }
		public int getY() { return y; }
	}

	public void initFaceMakeUp(List face, List brow, List mouth) {
	}

	public void setBlackEye(double red, double green, double blue, double strength) {
	}

	public void setNoseShadow(String texture, PGMakeUpPoint leftTop, PGMakeUpPoint leftBottom, PGMakeUpPoint upCenter,
			PGMakeUpPoint downCenter, PGMakeUpPoint rightTop, PGMakeUpPoint rightBottom, double strength) {
	}

	public void setNoseLightShadow(String texture, PGMakeUpPoint leftTop, PGMakeUpPoint leftBottom, PGMakeUpPoint upCenter,
			PGMakeUpPoint downCenter, PGMakeUpPoint rightTop, PGMakeUpPoint rightBottom, double strength) {
	}

	public void setAncePosition(double x, double y, double radius) {
	}

	public void cleanAction() {
	}

	public void drawMakeUp(Bitmap bitmap) {
	}

	public void cleanFaceAnce(Bitmap bitmap) {
	}

	public boolean drawMakeUp(String src, String dst, int rotation) {
		try {
			InputStream in = new FileInputStream(src);
			OutputStream out = new FileOutputStream(dst);
			try {
				byte[] buf = new byte[64 * 1024];
				for (int r; (r = in.read(buf)) > 0; ) out.write(buf, 0, r);
			} finally {
				in.close();
				out.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public boolean drawMakeUpWithCleanAnce(String src, String dst, int rotation) {
		return drawMakeUp(src, dst, rotation);
	}
}
