// Stand-in for the photo SDK's PGGLSurfaceView: plain stand-in, a View (no GL) whose surface counts as ready
// while it is attached to a window; it tells its listener so.
package us.renbenix.androidsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PGGLSurfaceView extends View {
	private PGGLListener listener;
	String key;

	public PGGLSurfaceView(Context context) { super(context); }
	public PGGLSurfaceView(Context context, AttributeSet attrs) { super(context, attrs); }

	public void setKey(String key) { this.key = key; }

	public void setListener(PGGLListener l) {
		listener = l;
		if (l != null && isAttachedToWindow()) l.glCreated();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (listener != null) listener.glCreated();
	}

	@Override
	protected void onDetachedFromWindow() {
		if (listener != null) listener.glDestroyed();
		super.onDetachedFromWindow();
	}
}
