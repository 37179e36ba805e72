/*
 * Checks the download button on each theme in the market gallery: a fresh download handed to the
 * system installer, an installed theme being launched, this app's own theme shown as applying, an
 * invalid archive deleted, and the toasts for missing network and storage. openMarket serves the
 * given topics, mounts storage, opens the drawer and waits until every topic is laid out. It also
 * stores the gallery in the field that button() reads. Every test calls openMarket first, so the
 * @After hook can stop the server without a null check.
 */
package com.hd.kangaroo.thememarket.adapter;

import static com.hd.kangaroo.Market.NOW;
import static com.hd.kangaroo.Market.topic;
import static com.hd.kangaroo.Market.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.Gallery;

import com.hd.kangaroo.Market;
import com.hd.kangaroo.launcher.ThemeActivity;
import com.hd.kangaroo.thememarket.R;
import com.hd.kangaroo.thememarket.widget.SlidingDrawerLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import marketserver.MarketServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	private static final String BLUE = "com.hd.kangaroo.bluetheme";
	private final Application app = RuntimeEnvironment.getApplication();
	private MarketServer server;
	/**
	 * Set by openMarket; button() fails until it is set.
	 */
	private Gallery gallery;

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void aDownloadedThemeGoesToTheInstaller() throws Exception {
		openMarket(topic(1, "Blue", "bluetheme.apk", BLUE, NOW));
		// A theme not yet downloaded shows the download prompt label.
		Button download = button(0);
		assertEquals("点击下载", download.getText().toString());
		final List<String> texts = new ArrayList<String>();
		// Records each label the button takes during the download, so the whole sequence of states
		// can be compared at the end.
		download.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				texts.add(s.toString());
			}
		});
		download.performClick();
		// The download runs on a background thread; the installer activity being started shows
		// that it finished and the archive passed its check.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

		// The file lands under themeLauncher on external storage, named by the topic's apk file
		// name.
		File apk = new File(Environment.getExternalStorageDirectory(), "themeLauncher/bluetheme.apk");
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(apk.isFile());
		// Exactly two label changes: the downloading label when the download starts, then the
		// apply label once the file goes to the installer.
		assertEquals("[正在下载..., 应用主题]", texts.toString());
	}

	@Test
	public void anInstalledThemeIsStartedAndThisThemeShowsApplying() {
		// Registers BLUE as installed with a MAIN/LAUNCHER activity, so the package manager can
		// build a launch intent for it.
		PackageInfo blue = new PackageInfo();
		blue.packageName = BLUE;
		shadowOf(app.getPackageManager()).installPackage(blue);
		ComponentName main = new ComponentName(BLUE, BLUE + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
		// Topic 2 names this app's own package, which the adapter shows as the theme in use.
		openMarket(topic(1, "Blue", "bluetheme.apk", BLUE, NOW),
				topic(2, "This", "universelauncher.apk", app.getPackageName(), NOW));

		// Positions follow gallery order: 1 is this app's theme and 0 the installed Blue.
		assertEquals("正在应用", button(1).getText().toString());
		assertEquals("应用主题", button(0).getText().toString());
		// Tapping an installed theme launches its main activity instead of downloading it.
		button(0).performClick();
		assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
	}

	@Test
	public void anInvalidDownloadIsDeletedAndOffersTheDownloadAgain() {
		// broken.apk is served but is expected to fail the archive check after download.
		openMarket(topic(1, "Broken", "broken.apk", "com.hd.kangaroo.redtheme", NOW));
		button(0).performClick();
		waitFor(() -> "安装文件无效,请重新下载".equals(ShadowToast.getTextOfLatestToast()));
		// After the failed check the file is deleted, the button returns to the download label and
		// no installer is started.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "themeLauncher/broken.apk").exists());
		waitFor(() -> "点击下载".equals(button(0).getText().toString()));
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void noNetworkAndNoStorageGiveTheirToasts() {
		openMarket(topic(1, "Blue", "bluetheme.apk", BLUE, NOW));
		// With storage removed and network up, the storage toast shows; with both gone, the
		// network toast shows, so the network is checked first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		button(0).performClick();
		assertEquals("存储已挂载，无法下载", ShadowToast.getTextOfLatestToast());
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		button(0).performClick();
		assertEquals("网络不可用，请检查网络连接设置", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	private void openMarket(String... topics) {
		try {
			// A failure to start the server becomes an AssertionError, so callers need not declare
			// exceptions.
			server = Market.serve(topics);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		// Storage is mounted afresh for each test; one test removes it later.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final int count = topics.length;
		ThemeActivity home = Robolectric.buildActivity(ThemeActivity.class).setup().get();
		((SlidingDrawerLayout) home.findViewById(com.hd.kangaroo.ios7.R.id.thememarket)).getDrawer().open();
		gallery = (Gallery) home.findViewById(R.id.gallery);
		// Waiting for every item to be laid out, not only counted, lets button() find each
		// position's button among the children.
		waitFor(() -> gallery.getAdapter().getCount() == count && gallery.getChildCount() == count);
	}

	/** the download button of the gallery's item at that position, as laid out */
	private Button button(int position) {
		// The tag searched for is the position in decimal, e.g. "1" for the second item.
		return MyBaseAdapter.findButtonByStringTag(gallery, String.valueOf(position));
	}
}
