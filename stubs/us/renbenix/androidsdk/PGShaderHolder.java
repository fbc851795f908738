// Stand-in for the photo SDK's PGShaderHolder: plain stand-in. The stand-in renderer runs no GPU shaders, so
// the shader file it hands out is empty.
package us.renbenix.androidsdk;

import android.content.Context;

public class PGShaderHolder {
	public static byte[] getShaderFile(Context context) {
		return new byte[0];
	}
}
