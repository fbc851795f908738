// Stand-in for the photo SDK's PGRect: plain stand-in, the crop area handed to adjustImage (the stand-in
// renderer does not crop).
package us.renbenix.androidsdk;

public class PGRect {
	public final int x, y;
	public final float width, height;

	public PGRect(int x, int y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
