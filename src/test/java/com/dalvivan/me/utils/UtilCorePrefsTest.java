/*
 * Exercises the preference helpers and the distance label under Robolectric. Each test relies on
 * setUp running first so both helpers find a Context, and each value is written under one helper
 * name and read back under another.
 */
package com.dalvivan.me.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.dalvivan.me.application.ShareApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** PrefUtils and AppUtils reach their Context through ShareApplication.appContext. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilCorePrefsTest {

	@Before
	public void setUp() {
		// Must run before any PrefUtils or AppUtils call. Robolectric builds a new application for
		// each test, so the store starts empty, which the first assertion of synonymsShareOneStore
		// depends on.
		ShareApplication.appContext = RuntimeEnvironment.getApplication();
	}

	/** Login saves under putString/save/putValue; screens read under getString/get/read/getValue/getStringData. */
	@Test
	public void synonymsShareOneStore() {
		// An unset string key reads back as the empty string, not null.
		assertEquals("", PrefUtils.getString("userid"));
		PrefUtils.save("userid", "u1");
		assertEquals("u1", PrefUtils.get("userid"));
		assertEquals("u1", PrefUtils.getStringData("userid"));
		PrefUtils.put("current_position", 3);
		assertEquals(3, PrefUtils.getInt("current_position"));
		PrefUtils.put("fromLauncher", true);
		assertTrue(PrefUtils.getBoolean("fromLauncher"));
		PrefUtils.setLongData("p_currenttimemillis", 1450000000000L);
		assertEquals(1450000000000L, PrefUtils.getLong("p_currenttimemillis"));
	}

	/** Nearby lists show the distance from the saved location, or "距离未知" before a fix. */
	@Test
	public void distanceFromSavedLocation() {
		TextView view = new TextView(RuntimeEnvironment.getApplication());
		AppUtils.setDistanceText(view, 39.9, 116.4);
		// With no latitude or longitude saved, the helper shows the fallback text and computes
		// nothing.
		assertEquals("距离未知", view.getText().toString());
		PrefUtils.putString("latitude", "39.9");
		PrefUtils.putString("longitude", "116.41");
		AppUtils.setDistanceText(view, 39.9, 116.4);
		// 0.01 degree of longitude is about 1113 m at the equator. Multiplied by cos 39.9° ≈
		// 0.767, that gives about 854 m, shown in whole metres with an m suffix.
		assertEquals("854m", view.getText().toString());
	}
}
