/*
 * Runs the photo-edit SDK and its async engine under Robolectric with native graphics. setUp
 * initialises the SDK and writes a 400x300 JPEG whose EXIF orientation says rotate 90. It also
 * picks an output path that must stay absent when nothing is edited. One test follows startEdit to
 * the editor activity and back through handleEditResult without a licence. The other runs an
 * AsyncRequest of type LONG and pumps the main looper until its result is posted.
 */
package us.renbenix.edit.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Looper;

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
import java.util.List;

import us.renbenix.edit.sdk.base.PGEditResult;
import us.renbenix.edit.sdk.base.PGEditSDK;
import us.renbenix.edit.sdk.core.PGEditCoreAPI;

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
		// The SDK is initialised again for each test, against that test's fresh application.
		PGEditSDK.instance().initSDK(app);
		// a 400x300 photo taken with the camera turned: EXIF says "rotate 90"
		Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(200, 120, 40));
		inPath = new File(app.getFilesDir(), "photo.jpg").getPath();
		FileOutputStream out = new FileOutputStream(inPath);
		photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// The orientation tag is added to the written file afterwards through ExifInterface.
		ExifInterface exif = new ExifInterface(inPath);
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		// saveAttributes writes the tag into the file; until then it is held only in memory.
		exif.saveAttributes();
		// Only a path; nothing creates the file here, so its existence later would mean the SDK
		// wrote it.
		outPath = new File(app.getFilesDir(), "edited.jpg").getPath();
	}

	/** with no EDIT_SDK_KEY the licence allows 0 pixels, so the editor gets an empty photo and returns none. */
	@Test
	public void withoutLicenceTheEditorGetsNoPhotoAndReturnsNone() {
		// Makes Robolectric's AsyncTask executor run each task at once on the calling thread, so
		// background work finishes inside the idle call below.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals(0, PGEditCoreAPI.getPixel(host));

		PGEditSDK.instance().startEdit(host, PGEditActivity.class, inPath, outPath);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(PGEditSDK.PG_EDIT_SDK_REQUEST_CODE, started.requestCode);
		// The file handed to the editor is zero bytes long, not the 400x300 photo.
		assertEquals(0, new File(started.intent.getStringExtra("input")).length());

		PGEditActivity editor = Robolectric.buildActivity(PGEditActivity.class, started.intent).setup().get();
		// The editor finishes during setup with RESULT_CANCELED, so handleEditResult gets no photo
		// path or thumbnail.
		assertTrue(editor.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
		PGEditResult edit = PGEditSDK.instance().handleEditResult(shadowOf(editor).getResultIntent());
		assertNull(edit.getReturnPhotoPath());
		assertNull(edit.getThumbNail());
		assertFalse(new File(outPath).exists());
	}

	/** a long request goes to the long-request executor while the queues are even, and its result comes back on the main thread. */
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
				// The result is recorded only if it arrived on the main looper; otherwise a marker
				// string makes the list assertion fail.
				posted.add(Looper.myLooper() == Looper.getMainLooper() ? result : "off main");
			}
		};
		// LONG sends the request to the long-request executor, which the monitor check at the end
		// confirms.
		request.setType(AsyncRequest$Type.LONG);
		request.execute(2, 3);
		// The loop runs up to 100 × 20 ms = 2 s, and each idle runs whatever the engine has posted
		// to the main looper.
		for (int i = 0; i < 100 && posted.isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(Arrays.asList((Object) "sum=5"), posted);
		assertEquals(AsyncRequest$Status.FINISHED, request.getStatus());
		// The request monitor keeps info per request id, and its text must name
		// EXECUTOR_FOR_LONG_REQUEST.
		assertTrue(AsyncEngine.getInstance().getRequestMonitor().getRequestInfo(request.getRequestId()).toString()
				.contains(AsyncEngine$executorName.EXECUTOR_FOR_LONG_REQUEST.name()));
	}
}
