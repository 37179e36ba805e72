/*
 * Extends the launcher with a sliding theme-market drawer and ties the lock-screen service to the
 * activity's lifetime. The drawer's open state is written under "open" when state is saved and
 * reopened on create. Each resume starts LockScreenService and broadcasts "themelauncher" with
 * this app's authority string; the service compares that string to decide whether to stop. A
 * configuration change sets a flag so onDestroy leaves the service and drawer running.
 */
package com.hd.kangaroo.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.hd.kangaroo.ios7.Launcher;
import com.hd.kangaroo.ios7.R;
import com.hd.kangaroo.lockscreen.LockScreenService;
import com.hd.kangaroo.thememarket.widget.SlidingDrawerLayout;

public class ThemeActivity extends Launcher {
	private SlidingDrawerLayout themeMarket;
	private boolean isThemeMarkerOpen;
	private boolean isOrientationChanged = false;
	private Intent lockscreenService;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lockscreenService = new Intent(this,LockScreenService.class);
		findViewById(R.id.hotseat_bg).setVisibility(View.VISIBLE);
		themeMarket = (SlidingDrawerLayout) findViewById(R.id.thememarket);
		if (savedInstanceState != null) {
			isThemeMarkerOpen = savedInstanceState.getBoolean("open");
			if (isThemeMarkerOpen) {
				themeMarket.getDrawer().open();
			}
		}
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		isThemeMarkerOpen = themeMarket.getDrawer().isOpened();
		outState.putBoolean("open", isThemeMarkerOpen);
	}
	
	
	@Override
	public Object onRetainNonConfigurationInstance() {
		// Android calls this only when the activity is recreated for a configuration change such
		// as rotation, so the following onDestroy skips teardown.
		isOrientationChanged = true;
		return super.onRetainNonConfigurationInstance();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Repeated starts reach onStartCommand, which disables the keyguard again.
		startService(lockscreenService);
		Intent intentlistener = new Intent();
		intentlistener.setAction("themelauncher");
		intentlistener.putExtra("msg", this.getResources().getString(
				com.obsavio.themeresource.R.string.provier_authority));
		// The service stops itself only when the authority differs from its own, so this app's
		// broadcast keeps it running.
		sendBroadcast(intentlistener);
		themeMarket.notifyDataSetChanged();		
	}
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
        // Lets this activity appear over the lock screen and dismiss a non-secure keyguard.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (!isOrientationChanged) {
			stopService(lockscreenService);
			themeMarket.destory();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Back closes the drawer only when all-apps is hidden; the key event still goes to the
			// superclass either way.
			if (!isAllAppsVisible()) {
				themeMarket.colseMarket();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
