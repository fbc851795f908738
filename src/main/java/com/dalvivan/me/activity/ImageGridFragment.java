/*
 * Queries MediaStore once in onCreate for every external video and keeps one String[3] per row,
 * which ImageAdapter serves to the grid. Each bind resets the cell to a placeholder icon, tags its
 * ImageView with the video id and queues a thumbnail task on ThumbFetcher's single worker thread.
 * The tag is what lets stale results for recycled cells be dropped. GridLayoutListener supplies
 * the cell height through setItemHeight, and onDestroy stops the worker with shutdownNow.
 */
package com.dalvivan.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvivan.me.R;
import com.dalvivan.me.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Grid of the device's videos (MediaStore) with their thumbnails; a tap returns the video's path
 * and its duration in ms ("dur") to the hosting activity. GridLayoutListener sizes the cells,
 * GridScrollListener pauses the thumbnail loading while flinging.
 */
public class ImageGridFragment extends Fragment implements AdapterView.OnItemClickListener {
	int imageThumbSize;
	int imageThumbSpacing;
	ImageAdapter adapter;
	ThumbFetcher imageFetcher;
	/**
	 * Each entry is {_ID, DATA, DURATION} in projection order: index 0 is the thumbnail id, 1 the
	 * file path and 2 the duration in ms, which may be null.
	 */
	List<String[]> videos = new ArrayList<String[]>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageThumbSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
		imageThumbSpacing = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_spacing);
		Cursor cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION },
				null, null, MediaStore.Video.Media.DEFAULT_SORT_ORDER);
		// query may return null, in which case the list stays empty and the grid shows nothing.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// All rows are read eagerly while the fragment is created, before any view exists.
				videos.add(new String[] { cursor.getString(0), cursor.getString(1), cursor.getString(2) });
			}
			cursor.close();
		}
		adapter = new ImageAdapter();
		imageFetcher = new ThumbFetcher();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.image_grid_fragment, container, false);
		GridView gridView = (GridView) v.findViewById(R.id.gridView);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		gridView.setOnScrollListener(new GridScrollListener(this));
		gridView.getViewTreeObserver().addOnGlobalLayoutListener(new GridLayoutListener(this, gridView));
		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String[] video = videos.get(position);
		Intent data = new Intent();
		data.putExtra("path", video[1]);
		// A null duration is returned as 0; otherwise the string is parsed as milliseconds, e.g.
		// "15320" gives 15320.
		data.putExtra("dur", video[2] == null ? 0 : Integer.parseInt(video[2]));
		getActivity().setResult(Activity.RESULT_OK, data);
		getActivity().finish();
	}

	@Override
	public void onDestroy() {
		// shutdownNow interrupts a worker blocked in wait(), whose InterruptedException handler
		// returns, and it drops tasks still queued.
		imageFetcher.executor.shutdownNow();
		super.onDestroy();
	}

	class ImageAdapter extends BaseAdapter {
		/**
		 * 0 means not yet measured: cells keep their inflated layout params until
		 * GridLayoutListener supplies a height.
		 */
		int itemHeight = 0;

		void setItemHeight(int height) {
			itemHeight = height;
			// notifyDataSetChanged re-runs getView, so every visible cell picks up the new height.
			notifyDataSetChanged();
		}

		public int getCount() { return videos.size(); }
		public Object getItem(int position) { return videos.get(position); }
		public long getItemId(int position) { return position; }

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.choose_griditem, parent, false);
			}
			if (itemHeight > 0) {
				// Params are set on every bind so that recycled views also take the current
				// height.
				convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
			}
			String[] video = videos.get(position);
			((TextView) convertView.findViewById(R.id.chatting_length_iv)).setText(
					video[2] == null ? "" : AppUtils.formatDuration(Float.parseFloat(video[2])));
			ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
			// The placeholder goes in first because a recycled view would otherwise keep showing
			// the previous video's thumbnail until the new one arrives.
			imageView.setImageResource(R.drawable.app_panel_video_icon);
			// The tag records which video id the cell currently wants; the worker and the
			// UI-thread post both compare against it.
			imageView.setTag(video[0]);
			imageFetcher.load(video[0], imageView);
			return convertView;
		}
	}

	/** Loads video thumbnails off the main thread; paused work waits until setPauseWork(false). */
	class ThumbFetcher {
		final ExecutorService executor = Executors.newSingleThreadExecutor();
		/**
		 * paused is read and written only while holding the ThumbFetcher monitor, in setPauseWork
		 * and in the worker's wait loop.
		 */
		boolean paused = false;

		synchronized void setPauseWork(boolean pause) {
			paused = pause;
			if (!pause) {
				// Only resuming wakes waiters. Pausing just sets the flag, which the worker checks
				// before starting its next thumbnail.
				notifyAll();
			}
		}

		void load(final String id, final ImageView imageView) {
			executor.execute(new Runnable() {
				public void run() {
					try {
						synchronized (ThumbFetcher.this) {
							// A loop rather than a single wait covers spurious wakeups and a pause
							// set again before the worker gets the lock back.
							while (paused) {
								ThumbFetcher.this.wait();
							}
						}
					} catch (InterruptedException e) {
						return;
					}
					// A cell rebound while this task waited now carries a different tag, and a
					// detached fragment has no activity; either case skips the thumbnail query.
					if (!id.equals(imageView.getTag()) || getActivity() == null) {
						return;
					}
					final Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(getActivity().getContentResolver(),
							Long.parseLong(id), MediaStore.Video.Thumbnails.MINI_KIND, null);
					imageView.post(new Runnable() {
						public void run() {
							// The tag is checked again on the UI thread because the cell may have
							// been rebound while the bitmap was being fetched.
							if (bitmap != null && id.equals(imageView.getTag())) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
				}
			});
		}
	}
}
