// Stand-in for the photo SDK's PGImageSDK: plain stand-in holding the make-up engine until destroySDK().
// It checks no key: the app's own LicenseChecker does that.
package us.renbenix.androidsdk;

import android.content.Context;

public class PGImageSDK {
	private PGFaceMakeUp makeUp = new PGFaceMakeUp();

	public PGImageSDK(Context context, String key, byte[] shader) {
	}

	public PGFaceMakeUp getMakeUp() { return makeUp; }

	public void destroySDK() { makeUp = null; }
}
