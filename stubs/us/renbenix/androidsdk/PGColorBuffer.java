// Stand-in for the photo SDK's PGColorBuffer: plain stand-in, an ARGB image as PGRendererMethod returns it.
package us.renbenix.androidsdk;

public class PGColorBuffer {
	private final int[] colors;
	private final int width, height;

	public PGColorBuffer(int[] colors, int width, int height) {
		this.colors = colors;
		this.width = width;
		this.height = height;
	}

	public int[] getColorBuffer() { return colors; }
	public int getImageWidth() { return width; }
	public int getImageHeight() { return height; }
}
