/*
 * Checks that the trade rating screen refuses to submit while no rating is set, and that a rated
 * comment ends up as a row on the server. Each test starts MeServer on the port of
 * AppConfig.baseUrl and stops it afterwards. stored() reads the server's private static store
 * field and calls its private table method by reflection to fetch the tradeComments rows, so the
 * assertion checks what the server kept rather than what the screen shows.
 */
package com.dalvivan.me.activity;

import static com.dalvivan.me.activity.WalletTest.await;
import static com.dalvivan.me.activity.MediaTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.dalvivan.config.AppConfig;
import com.dalvivan.me.R;
import com.dalvivan.server.MeServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.List;

/** Rating a finished trade (funid 154); no rating, no submit. */
@RunWith(RobolectricTestRunner.class)
public class TradeCommentsTest {
	@Before
	public void start() throws Exception {
		MeServer.start(URI.create(AppConfig.baseUrl).getPort());
	}

	@After
	public void stop() {
		MeServer.stop();
	}

	@SuppressWarnings("unchecked")
	static List<JSONObject> stored() throws Exception {
		// Both the field and the method are private, so setAccessible is needed before each is
		// read or called.
		Field f = MeServer.class.getDeclaredField("store");
		f.setAccessible(true);
		Object store = f.get(null);
		Method table = store.getClass().getDeclaredMethod("table", String.class);
		table.setAccessible(true);
		return (List<JSONObject>) table.invoke(store, "tradeComments");
	}

	@Test
	public void aRatedTradeIsStoredOnTheServer() throws Exception {
		String me = signIn("rater");
		final TradeComments screen = Robolectric.buildActivity(TradeComments.class, new Intent().putExtra("actId", "42")).setup().get();
		((EditText) screen.findViewById(R.id.et_comments)).setText("准时守信");
		screen.findViewById(R.id.bt_comments).performClick();
		// The first click carries a comment but no rating, so the screen must show the toast and
		// stay open.
		await(() -> "请先评分！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		((RatingBar) screen.findViewById(R.id.rb_rating)).setRating(4.5f);
		screen.findViewById(R.id.bt_comments).performClick();
		await(() -> screen.isFinishing());
		// The server is started fresh in start(), so the row at index 0 is the one this submit
		// created.
		JSONObject row = stored().get(0);
		// The four fields are joined into one string so that a failing assertion shows all of them
		// at once, for example the signed-in user's id followed by "42 4.5 准时守信".
		assertEquals(me + " 42 4.5 准时守信", row.getString("userId") + " " + row.getString("actId") + " "
				+ row.getString("rating") + " " + row.getString("comments"));
	}
}
