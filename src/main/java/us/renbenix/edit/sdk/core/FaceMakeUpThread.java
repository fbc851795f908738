/*
 * Applies face makeup to a bitmap on a worker thread, using the makeup engine of the PGEditCoreAPI
 * it is given. run first gives the engine the face, brow and mouth points, then sets black-eye and
 * nose shading if their keys are in the effects map, draws, applies acne points if present, and
 * calls cleanAction before reporting. The callback runs on this worker thread.
 */
package us.renbenix.edit.sdk.core;

import android.graphics.Bitmap;

import java.io.File;
import java.util.List;
import java.util.Map;

import us.renbenix.androidsdk.PGFaceMakeUp;
import us.renbenix.androidsdk.PGFaceMakeUp.PGMakeUpPoint;
import us.renbenix.edit.sdk.core.effect.PGFaceBlackEyeEffect;
import us.renbenix.edit.sdk.core.effect.PGFaceCleanAcneEffect;
import us.renbenix.edit.sdk.core.effect.PGFaceNoseEffect;

final class FaceMakeUpThread extends Thread {
	/**
	 * Keyed by effect name; each value must be the class that run casts it to, or run throws
	 * ClassCastException.
	 */
	private Map effects;

	private IPGEditCallback callback;

	private List facePoints;

	private List browPoints;

	private List mouthPoints;

	private PGEditCoreAPI api;

	private Bitmap bitmap;

	FaceMakeUpThread(PGEditCoreAPI api, List facePoints, List browPoints, List mouthPoints, Map effects, Bitmap bitmap,
					 IPGEditCallback callback) {
		this.api = api;
		this.facePoints = facePoints;
		this.browPoints = browPoints;
		this.mouthPoints = mouthPoints;
		this.effects = effects;
		this.bitmap = bitmap;
		this.callback = callback;
	}

	@Override
	public final void run() {
		PGFaceMakeUp faceMakeUp = api.mPGImageSDK.getMakeUp();
		faceMakeUp.initFaceMakeUp(facePoints, browPoints, mouthPoints);

		if (effects.containsKey("C360_Face_Black_Eye")) {
			PGFaceBlackEyeEffect faceBlackEye = (PGFaceBlackEyeEffect) effects
					.get("C360_Face_Black_Eye");
			faceMakeUp.setBlackEye(faceBlackEye.getBlackEyeRed(), faceBlackEye.getBlackEyeGreen(),
					faceBlackEye.getBlackEyeBlue(), faceBlackEye.getBlackEyeStrong());
		}

		if (effects.containsKey("C360_Face_Nose_Enhance")) {
			PGFaceNoseEffect faceNoseEnhance = (PGFaceNoseEffect) effects
					.get("C360_Face_Nose_Enhance");

			// Nose textures come from the face folder under the app's files directory.
			String baseTexturePath = api.mContext.getFilesDir() + File.separator
					+ "face" + File.separator;

			String texturePath = baseTexturePath + "nose_texture.jpg";
			String highlightMaskPath = baseTexturePath + "nose_light.jpg";
			// These anchors are constants, not taken from the face points, so every image gets the
			// same ones: columns at x 132, 191 and 254, each from y 128 to 300. Both nose calls
			// below share them.
			PGMakeUpPoint lefyPointT = new PGMakeUpPoint();
			lefyPointT.setXY(132, 128);
			PGMakeUpPoint lefyPointB = new PGMakeUpPoint();
			lefyPointB.setXY(132, 300);
			PGMakeUpPoint rightPointT = new PGMakeUpPoint();
			rightPointT.setXY(254, 128);
			PGMakeUpPoint rightPointB = new PGMakeUpPoint();
			rightPointB.setXY(254, 300);
			PGMakeUpPoint centerPointT = new PGMakeUpPoint();
			centerPointT.setXY(191, 128);
			PGMakeUpPoint centerPointB = new PGMakeUpPoint();
			centerPointB.setXY(191, 300);

			faceMakeUp.setNoseShadow(texturePath,
					lefyPointT, lefyPointB, centerPointT, centerPointB, rightPointT, rightPointB,
					faceNoseEnhance.getNoseStrong());
			faceMakeUp.setNoseLightShadow(highlightMaskPath,
					lefyPointT, lefyPointB, centerPointT, centerPointB, rightPointT, rightPointB,
					faceNoseEnhance.getNoseHighlightStrong());
		}

		// Black-eye and nose settings must be made before this draw, and acne cleaning runs after
		// it on the same bitmap.
		faceMakeUp.drawMakeUp(bitmap);

		if (effects.containsKey("C360_Face_Clean_Acne")) {
			PGFaceCleanAcneEffect faceCleanAnce = (PGFaceCleanAcneEffect) effects
					.get("C360_Face_Clean_Acne");
			// Each acne point is registered with its own radius, then one cleanFaceAnce call is
			// made, even for an empty list.
			for (PGFaceCleanAcneEffect.PGFaceAcnePoint point : (List<PGFaceCleanAcneEffect.PGFaceAcnePoint>) faceCleanAnce.getAcnePoints())
				faceMakeUp.setAncePosition(point.getX(), point.getY(), point.getRadius());

			faceMakeUp.cleanFaceAnce(bitmap);
		}

		faceMakeUp.cleanAction();

		// Reports status 0 with the same bitmap object that was passed in.
		if (callback != null)
			callback.onEditFinish(0, bitmap);
	}
}
