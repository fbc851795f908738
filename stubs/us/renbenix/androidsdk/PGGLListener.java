// Stand-in for the photo SDK's PGGLListener: plain stand-in; PGGLSurfaceView tells it when its surface is
// ready (glCreated) and when it is gone (glDestroyed).
package us.renbenix.androidsdk;

public interface PGGLListener {
	void glCreated();
	void glDestroyed();
}
