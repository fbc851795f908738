package us.renbenix.edit.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvivan.me.R;
import com.renbenix.Camera360Lib.async.AsyncEngine;
import com.renbenix.Camera360Lib.async.AsyncEngine$executorName;
import com.renbenix.Camera360Lib.async.AsyncRequest;
import com.renbenix.Camera360Lib.async.AsyncRequest$Status;
import com.renbenix.Camera360Lib.async.AsyncRequest$Type;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import us.renbenix.edit.sdk.base.PGEditResult;
import us.renbenix.edit.sdk.base.PGEditSDK;
import us.renbenix.androidsdk.PGFaceMakeUp;
import us.renbenix.edit.sdk.core.IPGEditCallback;
import us.renbenix.edit.sdk.core.PGEditCoreAPI;
import us.renbenix.edit.sdk.core.effect.PGFaceCleanAcneEffect;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditTest {
	private Application app;
	private String inPath;
	private String outPath;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		PGEditSDK.instance().initSDK(app);
		// a 400x300 photo taken with the camera turned: EXIF says "rotate 90"
		Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(200, 120, 40));
		inPath = new File(app.getFilesDir(), "photo.jpg").getPath();
		FileOutputStream out = new FileOutputStream(inPath);
		photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		ExifInterface exif = new ExifInterface(inPath);
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		outPath = new File(app.getFilesDir(), "edited.jpg").getPath();
	}

	/** J91/J92: the editor previews an effect, makes the photo upright with new EXIF, and the caller reads it back. */
	@Test
	public void editorMakesPhotoThatHandleEditResultReadsBack() throws Exception {
		Intent start = new Intent(app, PGEditActivity.class).putExtra("input", inPath).putExtra("output_file", outPath);
		PGEditActivity editor = Robolectric.buildActivity(PGEditActivity.class, start).setup().get();
		ImageView photo = editor.findViewById(R.id.compare_imageview);
		Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
		assertEquals(300, shown.getWidth());

		LinearLayout menus = editor.findViewById(R.id.first_menus);
		menus.getChildAt(0).performClick();
		assertTrue(menus.getChildAt(0).isSelected());
		assertNotSame(shown, ((BitmapDrawable) photo.getDrawable()).getBitmap());

		editor.findViewById(R.id.confirm).performClick();
		ShadowActivity result = shadowOf(editor);
		assertEquals(Activity.RESULT_OK, result.getResultCode());
		PGEditResult edit = PGEditSDK.instance().handleEditResult(result.getResultIntent());
		assertEquals(outPath, edit.getReturnPhotoPath());
		assertEquals(300, edit.getThumbNail().getWidth());
		assertEquals(400, edit.getThumbNail().getHeight());
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(outPath, opts);
		assertEquals(300, opts.outWidth);
		ExifInterface exif = new ExifInterface(outPath);
		assertEquals(ExifInterface.ORIENTATION_NORMAL, exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
		assertEquals(Build.BRAND, exif.getAttribute(ExifInterface.TAG_MAKE));
	}

	/** J91/J94: with no EDIT_SDK_KEY the licence allows 0 pixels, so the editor gets an empty photo and returns none. */
	@Test
	public void withoutLicenceTheEditorGetsNoPhotoAndReturnsNone() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals(0, PGEditCoreAPI.getPixel(host));

		PGEditSDK.instance().startEdit(host, PGEditActivity.class, inPath, outPath);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(PGEditSDK.PG_EDIT_SDK_REQUEST_CODE, started.requestCode);
		assertEquals(0, new File(started.intent.getStringExtra("input")).length());

		PGEditActivity editor = Robolectric.buildActivity(PGEditActivity.class, started.intent).setup().get();
		assertTrue(editor.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
		PGEditResult edit = PGEditSDK.instance().handleEditResult(shadowOf(editor).getResultIntent());
		assertNull(edit.getReturnPhotoPath());
		assertNull(edit.getThumbNail());
		assertFalse(new File(outPath).exists());
	}

	/** J93: face make-up on a file keeps the photo's orientation and writes the device into its EXIF. */
	@Test
	public void faceMakeUpOnFileKeepsOrientation() throws Exception {
		PGEditCoreAPI api = new PGEditCoreAPI(app);
		PGFaceCleanAcneEffect acne = new PGFaceCleanAcneEffect();
		acne.addAcnePoint(120, 80, 6);
		Map<String, Object> effects = new HashMap<String, Object>();
		effects.put("C360_Face_Clean_Acne", acne);
		List<PGFaceMakeUp.PGMakeUpPoint> face = Arrays.asList(new PGFaceMakeUp.PGMakeUpPoint(100, 50));
		final CountDownLatch done = new CountDownLatch(1);
		final Object[] result = new Object[2];
		api.faceMakeUp(inPath, outPath, 0, effects, face, face, face, new IPGEditCallback() {
			@Override
			public void onEditFinish(int code, Object path) {
				result[0] = code;
				result[1] = path;
				done.countDown();
			}
		});
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertEquals(0, result[0]);
		assertEquals(outPath, result[1]);
		ExifInterface exif = new ExifInterface(outPath);
		assertEquals(ExifInterface.ORIENTATION_ROTATE_90, exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
		assertEquals(Build.BRAND, exif.getAttribute(ExifInterface.TAG_MAKE));
	}

	/** J95: a long request goes to the long-request executor while the queues are even, and its result comes back on the main thread. */
	@Test
	public void asyncRequestRunsOnItsExecutorAndPostsResult() throws Exception {
		final List<Object> posted = new ArrayList<Object>();
		AsyncRequest request = new AsyncRequest() {
			@Override
			protected Object doInBackground(Object... params) {
				return "sum=" + ((Integer) params[0] + (Integer) params[1]);
			}

			@Override
			protected void onPostExecute(Object result) {
				posted.add(Looper.myLooper() == Looper.getMainLooper() ? result : "off main");
			}
		};
		request.setType(AsyncRequest$Type.LONG);
		request.execute(2, 3);
		for (int i = 0; i < 100 && posted.isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(Arrays.asList((Object) "sum=5"), posted);
		assertEquals(AsyncRequest$Status.FINISHED, request.getStatus());
		assertTrue(AsyncEngine.getInstance().getRequestMonitor().getRequestInfo(request.getRequestId()).toString()
				.contains(AsyncEngine$executorName.EXECUTOR_FOR_LONG_REQUEST.name()));
	}
}
