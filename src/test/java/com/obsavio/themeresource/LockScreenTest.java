/*
 * Exercises the lock screen under Robolectric. LockScreenService locks on screen-off and stops
 * itself when another theme takes over, and LockScreenActivity's slider unlocks only on a long
 * enough drag to the right, springing back otherwise. The activity also swallows back and menu,
 * and its clock and date views of digit images are rebuilt by the minute tick. touch() synthesises
 * touches at a fixed height, and idling the main looper delivers broadcasts and advances
 * animations.
 */
package com.obsavio.themeresource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.kangaroo.lockscreen.LockScreenService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void serviceLocksOnScreenOffAndStopsForAnotherTheme() {
		ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class).create();
		// Creating the service sets a system wallpaper, checked here through the width of its
		// stored bitmap.
		assertEquals(32, shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());

		// Screen-off must start the lock activity; idling the looper delivers the broadcast.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LockScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// A themelauncher broadcast carrying this app's own provider authority keeps the service
		// running; any other value makes it stop itself.
		app.sendBroadcast(new Intent("themelauncher").putExtra("msg", app.getString(R.string.provier_authority)));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shadowOf(service.get()).isStoppedBySelf());

		app.sendBroadcast(new Intent("themelauncher").putExtra("msg", "com.example.othertheme"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void onlyADragRightPastTheThresholdUnlocks() {
		LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
		View slider = lock.findViewById(R.id.slider_background);
		// A drag from 300 leftward to 100, then a lift, must not unlock.
		touch(slider, MotionEvent.ACTION_DOWN, 300);
		touch(slider, MotionEvent.ACTION_MOVE, 100);
		touch(slider, MotionEvent.ACTION_UP, 100);
		assertFalse(lock.isFinishing());

		// A move from 10 to 210, 200 pixels to the right, unlocks on the move alone, before any
		// UP.
		touch(slider, MotionEvent.ACTION_DOWN, 10);
		touch(slider, MotionEvent.ACTION_MOVE, 210);
		assertTrue(lock.isFinishing());
	}

	@Test
	public void shortDragSpringsBackAndPlaysTheIconBack() {
		LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
		View slider = lock.findViewById(R.id.slider_background);
		ImageView icon = (ImageView) lock.findViewById(R.id.slider_icon);
		touch(slider, MotionEvent.ACTION_DOWN, 10);
		touch(slider, MotionEvent.ACTION_MOVE, 40);
		// Holding a 30-pixel drag for 95 ms lets the icon animation advance to the unlocker_04
		// drawable.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(95));
		assertEquals(R.drawable.unlocker_04, shadowOf(icon.getDrawable()).getCreatedFromResId());

		// Lifting after the short drag must not finish; one idle second lets the spring-back run
		// out.
		touch(slider, MotionEvent.ACTION_UP, 40);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(lock.isFinishing());
		slider.computeScroll(); // the frame after the spring-back's time
		// Back at scroll 0, the icon is expected on unlocker_01 again.
		assertEquals(0, slider.getScrollX());
		assertEquals(R.drawable.unlocker_01, shadowOf(icon.getDrawable()).getCreatedFromResId());

		// right, then back to the left of the start before lifting
		touch(slider, MotionEvent.ACTION_DOWN, 100);
		// Moving to 150 and back to 90 ends 10 pixels left of the start, and that too springs back
		// to 0 instead of unlocking.
		touch(slider, MotionEvent.ACTION_MOVE, 150);
		touch(slider, MotionEvent.ACTION_MOVE, 90);
		touch(slider, MotionEvent.ACTION_UP, 90);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		slider.computeScroll();
		assertEquals(0, slider.getScrollX());
	}

	@Test
	public void backAndMenuAreSwallowed() {
		LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
		// Each key's DOWN must report handled; the UP completes the press, and neither key may
		// finish the activity.
		for (int key : new int[] { KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU }) {
			assertTrue(lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key)));
			lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		}
		assertFalse(lock.isFinishing());
	}

	@Test
	public void timeShowsAsDigitImagesAndTheMinuteTickRefreshesTimeAndDate() {
		LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
		TimeView time = (TimeView) lock.findViewById(R.id.time_text);
		DateView date = (DateView) lock.findViewById(R.id.date_text);
		// Clearing both views shows that the tick alone rebuilds them.
		time.removeAllViews();
		date.removeAllViews();
		// HH:mm gives five characters with one image each: index 2 is the colon drawn as time_dot,
		// and index 1 is the hour's second digit.
		String now = new SimpleDateFormat("HH:mm").format(new Date());
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, time.getChildCount());
		assertEquals(R.drawable.time_dot, resIdAt(time, 2));
		// The expected id takes time_0 plus the digit, so the test relies on time_0 to time_9
		// having consecutive ids.
		assertEquals(R.drawable.time_0 + (now.charAt(1) - '0'), resIdAt(time, 1));
		// The date text is compared with a GMT+8 calendar; Calendar months start at 0, hence the
		// plus one.
		Calendar day = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
		String text = ((TextView) date.getChildAt(0)).getText().toString();
		assertTrue(text, text.startsWith((day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DAY_OF_MONTH) + "日"));
	}

	@Test
	public void dateShowsOneImagePerCharacter() {
		// Each digit is its own index in ids, and the dot drawable sits last.
		int[] ids = { R.drawable.time_0, R.drawable.time_1, R.drawable.time_2, R.drawable.time_3, R.drawable.time_4,
				R.drawable.time_5, R.drawable.time_6, R.drawable.time_7, R.drawable.time_8, R.drawable.time_9, R.drawable.time_dot };
		DateView date = new DateView(app);
		date.setResIds(ids);
		date.setCurrentTime();
		// yyyy.MM.dd always gives ten characters; digits map through ids by their value and dots
		// map to time_dot.
		String today = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
		assertEquals(10, date.getChildCount());
		for (int i = 0; i < 10; i++) {
			char c = today.charAt(i);
			assertEquals(c == '.' ? R.drawable.time_dot : ids[c - '0'], resIdAt(date, i));
		}
	}

	private static int resIdAt(android.view.ViewGroup group, int i) {
		// Reads which resource an ImageView child's drawable was created from, through its
		// Robolectric shadow.
		return shadowOf(((ImageView) group.getChildAt(i)).getDrawable()).getCreatedFromResId();
	}

	private static void touch(View view, int action, float x) {
		// Down time and event time are both now, y is fixed at 20 and meta state is 0, so only the
		// action and x vary.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 20, 0));
	}
}
