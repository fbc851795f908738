/*
 * Runs a face make-up edit on a worker thread and writes the edited image to resultPath. run reads
 * the source's EXIF orientation and pixel size, maps the face, brow and mouth point lists into
 * that frame, and initialises the shared make-up engine with them. It then configures each effect
 * found in the map by its key string and renders into a temporary JPEG. Next it cleans the engine,
 * copies the temporary image to resultPath with orientation data, and reports 0 on success or -1
 * on failure to the callback. Last, it deletes the temporary file.
 */
package us.renbenix.edit.sdk.core;

import android.graphics.BitmapFactory;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import us.renbenix.androidsdk.PGFaceMakeUp;
import us.renbenix.androidsdk.PGFaceMakeUp.PGMakeUpPoint;
import us.renbenix.edit.sdk.core.effect.PGFaceBlackEyeEffect;
import us.renbenix.edit.sdk.core.effect.PGFaceCleanAcneEffect;
import us.renbenix.edit.sdk.core.effect.PGFaceCleanAcneEffect.PGFaceAcnePoint;
import us.renbenix.edit.sdk.core.effect.PGFaceNoseEffect;
import us.renbenix.edit.sdk.core.exif.EyeLandmarkExif;
import us.renbenix.edit.sdk.core.exif.ExifWriter;

final class EditTask extends Thread {
	private String sourcePath;
	private List facePoints;
	private List browPoints;
	private List mouthPoints;
	/**
	 * Effect objects keyed by effect key string; run casts each value it looks up to the class
	 * matching that key, so a mismatched value throws ClassCastException.
	 */
	private Map effects;
	private String resultPath;
	private IPGEditCallback callback;
	private PGEditCoreAPI api;
	/**
	 * Passed unchanged to the draw call; the point adjustment instead uses the orientation read
	 * from the file's EXIF data.
	 */
	private int rotation;

	EditTask(PGEditCoreAPI papi, String img, List list, List list1, List list2,
			Map map, int i, String result,
			IPGEditCallback onCompleteCallback) {
		sourcePath = img;
		facePoints = list;
		browPoints = list1;
		mouthPoints = list2;
		effects = map;
		rotation = i;
		resultPath = result;
		callback = onCompleteCallback;
		api = papi;
	}

	@Override
	public final void run() {
		// The temporary file lives in the app's private files directory and is named from the
		// current time in milliseconds; it is removed at the end of run.
		String tempPath = (new StringBuilder(api.mContext.getFilesDir()
				.getAbsolutePath())).append(File.separator)
				.append(System.currentTimeMillis()).append(".jpg").toString();
		int orientation = EyeLandmarkExif.readOrientation(sourcePath);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes only the header, filling outWidth and outHeight without allocating the bitmap.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(sourcePath, options);
		int srcWidth = options.outWidth;
		int srcHeight = options.outHeight;
		// All three lists are converted with the same size and orientation, so they share one
		// coordinate frame when the engine is initialised.
		List adjustedFacePoints = api.adjustFacePointCoordinator(facePoints,
				srcWidth, srcHeight, orientation);
		List adjustedBrowPoints = api.adjustFacePointCoordinator(browPoints,
				srcWidth, srcHeight, orientation);
		List adjustedMouthPoints = api.adjustFacePointCoordinator(mouthPoints,
				srcWidth, srcHeight, orientation);
		PGFaceMakeUp faceMakeUp = api.mPGImageSDK.getMakeUp();
		faceMakeUp.initFaceMakeUp(adjustedFacePoints, adjustedBrowPoints,
				adjustedMouthPoints);
		if (effects.containsKey("C360_Face_Black_Eye")) {
			PGFaceBlackEyeEffect blackEyeEffect = (PGFaceBlackEyeEffect) effects
					.get("C360_Face_Black_Eye");
			faceMakeUp.setBlackEye(blackEyeEffect.getBlackEyeRed(),
					blackEyeEffect.getBlackEyeGreen(),
					blackEyeEffect.getBlackEyeBlue(),
					blackEyeEffect.getBlackEyeStrong());
		}
		if (effects.containsKey("C360_Face_Nose_Enhance")) {
			PGFaceNoseEffect noseEffect = (PGFaceNoseEffect) effects
					.get("C360_Face_Nose_Enhance");
			// The nose textures are read from a "face" subfolder of the files directory and must
			// already exist there.
			String textureRes = (new StringBuilder(
					String.valueOf(api.mContext.getFilesDir()))).append(
					File.separator).append("face").append(File.separator)
					.toString();
			String nose_texture = (new StringBuilder(String.valueOf(textureRes)))
					.append("nose_texture.jpg").toString();
			String nose_light = (new StringBuilder(String.valueOf(textureRes)))
					.append("nose_light.jpg").toString();
			// These six fixed points outline a box from x 132 to 254 and y 128 to 300, with the up
			// and down centres at x 191; the shadow and highlight calls both use the same points.
			PGMakeUpPoint left_top = new PGMakeUpPoint();
			left_top.setXY(132, 128);
			PGMakeUpPoint left_bottom = new PGMakeUpPoint();
			left_bottom.setXY(132, 300);
			PGMakeUpPoint right_top = new PGMakeUpPoint();
			right_top.setXY(254, 128);
			PGMakeUpPoint right_bottom = new PGMakeUpPoint();
			right_bottom.setXY(254, 300);
			PGMakeUpPoint up_center = new PGMakeUpPoint();
			up_center.setXY(191, 128);
			PGMakeUpPoint down_center = new PGMakeUpPoint();
			down_center.setXY(191, 300);
			faceMakeUp.setNoseShadow(nose_texture, left_top, left_bottom,
					up_center, down_center, right_top, right_bottom,
					noseEffect.getNoseStrong());
			faceMakeUp.setNoseLightShadow(nose_light, left_top, left_bottom,
					up_center, down_center, right_top, right_bottom,
					noseEffect.getNoseHighlightStrong());
		}
		// Acne points must all be registered before drawing, and their presence selects the
		// clean-acne draw variant; exactly one of the two draw calls runs.
		if (effects.containsKey("C360_Face_Clean_Acne")) {
			PGFaceCleanAcneEffect acneEffect = (PGFaceCleanAcneEffect) effects
					.get("C360_Face_Clean_Acne");
			java.util.List acnePoints = acneEffect.getAcnePoints();
			for (Iterator iterator = acnePoints.iterator(); iterator.hasNext();) {
				PGFaceAcnePoint acnePoint = (PGFaceAcnePoint) iterator.next();
				faceMakeUp.setAncePosition(acnePoint.getX(), acnePoint.getY(),
						acnePoint.getRadius());
			}

			faceMakeUp.drawMakeUpWithCleanAnce(sourcePath, tempPath, rotation);
		} else {
			faceMakeUp.drawMakeUp(sourcePath, tempPath, rotation);
		}
		// Releases the engine's per-edit state after drawing and before the result is saved.
		faceMakeUp.cleanAction();
		// Copies the rendered temp image to resultPath using the source file for orientation; the
		// boolean is mapped to status 0 or -1.
		boolean saved = ExifWriter.saveWithOrientation(sourcePath, resultPath, tempPath);
		// The callback runs on this task's thread, and the temporary file is deleted only after it
		// returns.
		if (callback != null)
			callback.onEditFinish(saved ? 0 : -1, resultPath);
		File file = new File(tempPath);
		if (file.exists())
			file.delete();
	}
}
