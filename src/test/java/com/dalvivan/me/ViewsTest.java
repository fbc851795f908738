/*
 * Robolectric tests of two views: a pull-to-refresh layout driven by synthetic drags, and the
 * province and city lists that the city picker's parser builds from the app's area asset.
 */
package com.dalvivan.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalvivan.me.utils.CityListManager;
import com.dalvivan.me.view.CityPicker;
import com.my.pulltorefresh.PullToRefreshLayout;
import com.my.pulltorefresh.pullableview.PullableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ViewsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Sends a vertical finger drag at x=100: a down at fromY, ten moves in equal steps 10 ms
	 * apart, and an up at toY after 120 ms. Going from 100 to 700, each move adds 60 pixels.
	 */
	private static void drag(View v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	@Test
	public void pullDownRefreshesAndPullUpLoadsMore() {
		PullToRefreshLayout layout = new PullToRefreshLayout(context);
		// A list view fills the layout as its pullable content; -1 is MATCH_PARENT.
		layout.addView(new PullableListView(context), new RelativeLayout.LayoutParams(-1, -1));
		// calls[0] counts refreshes and calls[1] counts loads of more items.
		final int[] calls = new int[2];
		layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			public void onRefresh(PullToRefreshLayout l) {
				calls[0]++;
			}

			public void onLoadMore(PullToRefreshLayout l) {
				calls[1]++;
			}
		});
		// Measuring and laying out at 480×800 gives the layout a size for the drags to act on.
		layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		layout.layout(0, 0, 480, 800);
		// A 600-pixel pull down starts one refresh and no load.
		drag(layout, 100, 700);
		assertEquals(1, calls[0]);
		assertEquals(0, calls[1]);
		layout.refreshFinish(PullToRefreshLayout.SUCCEED);
		// Three seconds of main-looper time let the work posted after refreshFinish complete
		// before the next drag.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Pulling up starts one load of more items without a second refresh.
		drag(layout, 700, 100);
		assertEquals(1, calls[0]);
		assertEquals(1, calls[1]);
	}

	@Test
	public void cityListFollowsTheChosenProvince() throws Exception {
		// The asset is read by a path relative to the project, so the test must run from the
		// module directory.
		String json = new String(Files.readAllBytes(Paths.get("src/main/assets/area.json")), "UTF-8");
		CityPicker.AreaParser parser = new CityPicker.AreaParser();
		CityListManager areas = CityListManager.getInstance();
		areas.loadProvinces(parser.parseProvinces(json, "area0"));
		HashMap cities = parser.parseCities(json, "area1");
		// The second province id is the one whose cities must come back in the asserted order.
		String guangdong = (String) areas.getProvinceIds().get(1);
		assertEquals(Arrays.asList("广州", "深圳", "珠海", "佛山"), areas.loadCities(cities, guangdong));
	}
}
