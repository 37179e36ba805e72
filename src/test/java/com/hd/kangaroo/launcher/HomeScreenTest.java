/*
 * Runs ThemeActivity under Robolectric to check the home screen. It checks that the hotseat and
 * the all-apps button show, that the lock-screen service starts at setup and stops only on real
 * destruction, and that the market drawer stays open across a recreate. It also checks that the
 * all-apps grid shows themed icons and launches the tapped app, and that Back hides all apps
 * before it closes the market. addLauncherApp registers launcher entries with the shadow package
 * manager, which the grid later reads when the all-apps button is clicked.
 */
package com.hd.kangaroo.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.hd.kangaroo.ios7.R;
import com.hd.kangaroo.lockscreen.LockScreenService;
import com.hd.kangaroo.thememarket.widget.SlidingDrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void homeShowsHotseatAndRotationKeepsDrawerAndService() {
		ActivityController<ThemeActivity> controller = Robolectric.buildActivity(ThemeActivity.class).setup();
		ThemeActivity home = controller.get();
		assertEquals(View.VISIBLE, home.findViewById(R.id.hotseat_bg).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.all_apps_button).getVisibility());
		// getNextStartedService removes the entry it returns, so later checks see only services
		// started after this point.
		assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		((SlidingDrawerLayout) home.findViewById(R.id.thememarket)).getDrawer().open();
		// recreate destroys the activity and creates it again, as on a configuration change; the
		// next two checks require the drawer to reopen and the service to keep running.
		controller.recreate();
		assertTrue(((SlidingDrawerLayout) controller.get().findViewById(R.id.thememarket)).getDrawer().isOpened());
		assertNull(shadowOf(app).getNextStoppedService());

		// A real destroy, unlike the recreate above, must stop the service.
		controller.pause().stop().destroy();
		assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void allAppsListsThemedIconsAndStartsTheTappedApp() {
		// Registered before the click below, since showAllApps queries the package manager only at
		// that moment.
		addLauncherApp("com.android.settings", "com.android.settings.Settings", "Settings");
		addLauncherApp("com.example.notes", "com.example.notes.Main", "Notes");
		ThemeActivity home = Robolectric.buildActivity(ThemeActivity.class).setup().get();
		assertFalse(home.isAllAppsVisible());
		home.findViewById(R.id.all_apps_button).performClick();
		assertTrue(home.isAllAppsVisible());

		GridView grid = (GridView) home.findViewById(R.id.apps_customize_pane);
		int settings = -1;
		int notes = -1;
		// Item order comes from the package manager, so items are identified by label rather than
		// by position.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			TextView item = (TextView) grid.getAdapter().getView(i, null, grid);
			Bitmap icon = ((BitmapDrawable) item.getCompoundDrawables()[1]).getBitmap();
			if (item.getText().toString().equals("Settings")) {
				settings = i;
				assertEquals(0xFF78788C, icon.getPixel(24, 24)); // the theme's icon_com_android_settings
			} else if (item.getText().toString().equals("Notes")) {
				notes = i;
				assertEquals(0xFF3C3CC8, icon.getPixel(0, 0)); // no theme icon: on icon_background
			}
		}
		assertTrue(settings >= 0 && notes >= 0);

		// performItemClick reaches the listener set in Launcher.onCreate, and the shadow
		// application records the launch intent instead of starting anything.
		grid.performItemClick(grid, notes, notes);
		assertEquals(new ComponentName("com.example.notes", "com.example.notes.Main"), shadowOf(app).getNextStartedActivity().getComponent());
	}

	@Test
	public void backHidesAllAppsBeforeItClosesTheMarket() {
		ThemeActivity home = Robolectric.buildActivity(ThemeActivity.class).setup().get();
		SlidingDrawerLayout market = (SlidingDrawerLayout) home.findViewById(R.id.thememarket);
		market.getDrawer().open();
		home.findViewById(R.id.all_apps_button).performClick();

		// The same event is sent twice: the first press only hides the grid and leaves the drawer
		// open, and the second closes the drawer while the activity keeps running.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertFalse(home.isAllAppsVisible());
		assertTrue(market.getDrawer().isOpened());

		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(market.getDrawer().isOpened());
		assertFalse(home.isFinishing());
	}

	private void addLauncherApp(String packageName, String className, String label) {
		ResolveInfo info = new ResolveInfo();
		// The grid's text comes from loadLabel, and this entry sets nonLocalizedLabel so that the
		// label text comes out as given.
		info.nonLocalizedLabel = label;
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = className;
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = packageName;
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
	}
}
