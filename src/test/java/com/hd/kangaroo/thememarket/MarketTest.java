/*
 * Drives the theme market end to end under Robolectric against a local HTTP market server that
 * Market.serve starts with the given topics. The tests cover fetching topics into the ORMLite
 * database, browsing them in the drawer's gallery and detail gallery, the no-network tip, and
 * install and remove reports sent once LockScreenService is running. Each test that serves topics
 * keeps the server in a field so the @After hook can stop it. Asynchronous work is awaited by
 * Market.waitFor polling a condition, and broadcasts are delivered by idling the main looper.
 */
package com.hd.kangaroo.thememarket;

import static com.hd.kangaroo.Market.NOW;
import static com.hd.kangaroo.Market.topic;
import static com.hd.kangaroo.Market.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import com.hd.kangaroo.Market;
import com.hd.kangaroo.launcher.ThemeActivity;
import com.hd.kangaroo.lockscreen.LockScreenService;
import com.hd.kangaroo.thememarket.bean.NDNewTopic;
import com.hd.kangaroo.thememarket.nao.DatabaseHelper;
import com.hd.kangaroo.thememarket.nao.NDNewTopicNao;
import com.hd.kangaroo.thememarket.widget.AutoViewSwitcher;
import com.hd.kangaroo.thememarket.widget.SlidingDrawerLayout;
import com.j256.ormlite.dao.Dao;
import com.naduolai.android.base.BaseNao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import marketserver.MarketServer;

@RunWith(RobolectricTestRunner.class)
public class MarketTest {
	/**
	 * A publish time old enough that the new tag is hidden; NOW is the fresh counterpart.
	 */
	private static final String OLD = "2020-01-01 00:00:00";
	private final Application app = RuntimeEnvironment.getApplication();
	private MarketServer server;

	@After
	public void stopServer() {
		// The no-network test never starts a server, so the field stays null there and stopping is
		// skipped.
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void fetchStoresNewTopicsAndKeepsTheirFlagOnTheNextFetch() throws Exception {
		// Only the listing matters here; neither apk file is downloaded in this test.
		server = Market.serve(topic(1, "Blue", "bluetheme.apk", "com.hd.kangaroo.bluetheme", NOW),
				topic(2, "Red", "broken.apk", "com.hd.kangaroo.redtheme", NOW));
		NDNewTopicNao nao = BaseNao.getInstance(NDNewTopicNao.class, app);
		// The assertions right after this read the database without waiting, so the refresh has
		// stored both rows by the time it returns.
		nao.refreshNdNewTopicList(app);
		Dao<NDNewTopic, Integer> dao = DatabaseHelper.getHelper(app).getNewslistDataDao();
		assertEquals(2, dao.countOf());
		assertTrue(dao.queryForId(1).isNew() && dao.queryForId(2).isNew());
		// The stored picture URL is absolute and carries the server's own loopback address.
		assertEquals("http://127.0.0.1:18765/pics/blue_1.png", dao.queryForId(1).getFirstTopicPic());

		// Marking topic 1 as seen, then fetching again, checks that the fetch merges into existing
		// rows: the count stays 2, topic 1 keeps isNew false and topic 2 stays new.
		NDNewTopic seen = dao.queryForId(1);
		seen.setNew(false);
		dao.update(seen);
		nao.refreshNdNewTopicList(app);
		assertEquals(2, dao.countOf());
		assertFalse(dao.queryForId(1).isNew());
		assertTrue(dao.queryForId(2).isNew());
	}

	@Test
	public void drawerListsTopicsAndOpensTheDetailOfTheTappedOne() throws Exception {
		server = Market.serve(topic(1, "Blue", "bluetheme.apk", "com.hd.kangaroo.bluetheme", NOW),
				topic(2, "Red", "broken.apk", "com.hd.kangaroo.redtheme", OLD));
		// setup() runs create, start and resume, so the launcher layout, market drawer included,
		// exists before findViewById.
		ThemeActivity home = Robolectric.buildActivity(ThemeActivity.class).setup().get();
		SlidingDrawerLayout market = (SlidingDrawerLayout) home.findViewById(com.hd.kangaroo.ios7.R.id.thememarket);
		market.getDrawer().open();
		final Gallery gallery = (Gallery) home.findViewById(R.id.gallery);
		// The adapter count shows the fetch has finished, and a child count above zero shows the
		// gallery has laid out items.
		waitFor(() -> gallery.getAdapter().getCount() == 2 && gallery.getChildCount() > 0);

		// Views are built fresh from the adapter rather than read from the gallery's children, so
		// both positions can be checked whichever ones are laid out.
		View blue = gallery.getAdapter().getView(0, null, gallery);
		View red = gallery.getAdapter().getView(1, null, gallery);
		assertEquals("Blue", ((TextView) blue.findViewById(R.id.thumbnail_gallery_title)).getText().toString());
		assertEquals("Red", ((TextView) red.findViewById(R.id.thumbnail_gallery_title)).getText().toString());
		assertEquals(View.VISIBLE, blue.findViewById(R.id.thumbnail_gallery_newtips).getVisibility());
		// more than 48 hours old: the tag goes
		assertEquals(View.GONE, red.findViewById(R.id.thumbnail_gallery_newtips).getVisibility());

		// Tapping Red at position 1 should hide the thumbnail gallery and select the same position
		// in the detail gallery.
		gallery.performItemClick(red, 1, 1);
		final Gallery detail = (Gallery) home.findViewById(R.id.detail_gallery);
		waitFor(() -> detail.getSelectedView() != null && detail.getSelectedItemPosition() == 1);
		assertEquals(View.GONE, gallery.getVisibility());
		assertEquals("Red", ((TextView) detail.getSelectedView().findViewById(R.id.detail_gallery_title)).getText().toString());
		final AutoViewSwitcher pictures = (AutoViewSwitcher) detail.getSelectedView().findViewById(R.id.detail_gallery_images);
		// The detail's picture switcher changes view on its own, so waiting for a different
		// current view proves the automatic switching runs.
		final View first = pictures.getCurrentView();
		waitFor(() -> pictures.getCurrentView() != first);

		// The same DOWN event is sent twice: the first back returns from the detail to the
		// thumbnails with the drawer still open, and the second closes the drawer.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(View.VISIBLE, gallery.getVisibility());
		assertTrue(market.getDrawer().isOpened());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(market.getDrawer().isOpened());
	}

	@Test
	public void withoutNetworkTheMarketShowsTheTipAndTheSettingsButton() {
		// Clearing the active network before the activity is built makes the market see no
		// connection when the drawer opens.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ThemeActivity home = Robolectric.buildActivity(ThemeActivity.class).setup().get();
		((SlidingDrawerLayout) home.findViewById(com.hd.kangaroo.ios7.R.id.thememarket)).getDrawer().open();
		assertEquals(View.VISIBLE, home.findViewById(R.id.thumbnail_nonet).getVisibility());
		// The settings button must start the system wireless settings; the shadow records the
		// intent instead of launching anything.
		home.findViewById(R.id.setting_net).performClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void installAndRemovalOfAListedThemeAreReported() throws Exception {
		// Each report must carry topic number 7, so the installed package name is mapped back to
		// its topic through the fetched list.
		server = Market.serve(topic(7, "Blue", "bluetheme.apk", "com.hd.kangaroo.bluetheme", NOW));
		BaseNao.getInstance(NDNewTopicNao.class, app).refreshNdNewTopicList(app);
		// Package broadcasts are handled once the service has been created; it is never started or
		// bound.
		Robolectric.buildService(LockScreenService.class).create();

		packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.hd.kangaroo.bluetheme");
		// Reports reach the server from another thread, so the list is polled; type 2 is the
		// install report and type 3 the removal one.
		waitFor(() -> server.getReports().size() == 1);
		packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, "com.hd.kangaroo.bluetheme");
		waitFor(() -> server.getReports().size() == 2);
		assertEquals("topicSno=7&type=2", server.getReports().get(0));
		assertEquals("topicSno=7&type=3", server.getReports().get(1));

		// Neither an unlisted package nor a listed one without network may report; the fixed sleep
		// gives any stray report time to arrive before the count is checked to still be 2.
		packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.unlisted");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.hd.kangaroo.bluetheme");
		Thread.sleep(500);
		assertEquals(2, server.getReports().size());
	}

	/**
	 * Sends a package broadcast with a package: data URI, then idles the main looper so registered
	 * receivers run before the method returns.
	 */
	private void packageBroadcast(String action, String packageName) {
		app.sendBroadcast(new Intent(action, Uri.parse("package:" + packageName)));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
