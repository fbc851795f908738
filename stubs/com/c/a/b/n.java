// Stand-in for the upload SDK's UploadManager (obfuscated n): working replacement. a(file, key, token, done,
// options) copies the file, on a worker thread, into the folder of setting me.upload.dir (default
// java.io.tmpdir/uploads) under its key, reporting progress per 64 KB and stopping (and deleting the part
// copied) as soon as the cancel signal says so. The answer, on the main thread, is what the store returns
// for a media file: {fileName: key, returnBody: {video|audio: {duration: seconds, tags: {creation_time}}}}
// (audio for .mp3/.amr/.aac/.m4a/.wav keys), the duration and creation time read from the file's MP4 header
// (or the media metadata), else empty.
package com.c.a.b;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import com.c.a.a.g;

import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class n {
	private final Handler main = new Handler(Looper.getMainLooper());

	static File folder() {
		return new File(System.getProperty("me.upload.dir", System.getProperty("java.io.tmpdir") + File.separator + "uploads"));
	}

	public void a(final String filePath, final String key, final String token, final l done, final p options) {
		new Thread(new Runnable() {
			public void run() { put(filePath, key, token, done, options); }
		}, "upload-" + key).start();
	}

	private void put(String filePath, final String key, String token, final l done, p options) {
		final m_2 progress = options == null ? null : options.progress;
		k cancel = options == null ? null : options.cancel;
		if (token == null || token.length() == 0) { finish(done, key, new g(401, "no token"), null); return; }
		File src = new File(filePath), dst = new File(folder(), key);
		dst.getParentFile().mkdirs();
		long total = Math.max(1, src.length()), sent = 0;
		try {
			InputStream in = new FileInputStream(src);
			OutputStream out = new FileOutputStream(dst);
			try {
				byte[] buf = new byte[64 * 1024];
				for (int r; (r = in.read(buf)) > 0; ) {
					if (cancel != null && cancel.a()) {
						out.close();
						dst.delete();
						finish(done, key, new g(-2, "cancelled"), null);
						return;
					}
					out.write(buf, 0, r);
					sent += r;
					final double share = (double) sent / total;
					if (progress != null) main.post(new Runnable() { public void run() { progress.a(key, share); } });
				}
			} finally {
				in.close();
				out.close();
			}
			String[] meta = meta(dst);
			JSONObject media = new JSONObject().put("duration", meta[0]).put("tags", new JSONObject().put("creation_time", meta[1]));
			boolean audio = key.matches("(?i).*\\.(mp3|amr|aac|m4a|wav)$");
			finish(done, key, new g(200, null), new JSONObject().put("fileName", key)
					.put("returnBody", new JSONObject().put(audio ? "audio" : "video", media)));
		} catch (Exception e) {
			dst.delete();
			finish(done, key, new g(-1, e.toString()), null);
		}
	}

	private void finish(final l done, final String key, final g info, final JSONObject response) {
		main.post(new Runnable() { public void run() { done.a(key, info, response); } });
	}

	/** {duration in seconds, creation time "yyyy-MM-dd HH:mm:ss" UTC}, "" where unknown. */
	static String[] meta(File f) {
		String[] r = {"", ""};
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(f));
			try {
				for (long left = f.length(); left >= 8; ) {
					long size = in.readInt() & 0xffffffffL;
					String type = new String(new byte[] {in.readByte(), in.readByte(), in.readByte(), in.readByte()}, "ISO-8859-1");
					if (size < 8 || size > left) break;
					left -= size;
					if (type.equals("moov")) { left = size - 8; continue; }
					if (!type.equals("mvhd")) { in.skipBytes((int) (size - 8)); continue; }
					boolean v1 = in.readInt() >>> 24 == 1;
					long created = v1 ? in.readLong() : in.readInt() & 0xffffffffL;
					if (v1) in.readLong(); else in.readInt();
					long scale = in.readInt() & 0xffffffffL, duration = v1 ? in.readLong() : in.readInt() & 0xffffffffL;
					if (scale > 0) r[0] = String.format(Locale.US, "%.3f", (double) duration / scale);
					if (created > 0) r[1] = fmt.format(new Date((created - 2082844800L) * 1000));
					return r;
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// not an MP4 file: ask the media metadata below
		}
		try {
			MediaMetadataRetriever mmr = new MediaMetadataRetriever();
			mmr.setDataSource(f.getAbsolutePath());
			String ms = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			if (ms != null) r[0] = String.format(Locale.US, "%.3f", Long.parseLong(ms) / 1000.0);
			String date = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE);
			if (date != null) r[1] = date;
			mmr.release();
		} catch (Exception e) {
			// no metadata: duration and time stay empty
		}
		return r;
	}
}
