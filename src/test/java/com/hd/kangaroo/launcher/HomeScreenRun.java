package com.hd.kangaroo.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hd.kangaroo.ios7.R;
import com.hd.kangaroo.lockscreen.LockScreenService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import marketserver.MarketServer;

/**
 * Starts the app in its host, as the README says: not part of the test run. With the market-server
 * stand-in on loopback, the home activity runs through onResume, the host creates the lock-screen
 * service it asked for, and what the screen shows is printed and drawn to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenRun {

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		int port = Uri.parse(app.getString(R.string.market_server)).getPort();
		MarketServer server = new MarketServer(new File("target/market"), port);
		server.start();
		try {
			ThemeActivity home = Robolectric.buildActivity(ThemeActivity.class).setup().get();
			Intent service = shadowOf(app).getNextStartedService();
			Robolectric.buildService(LockScreenService.class, service).create().startCommand(0, 1);
			System.out.println("started service: " + service.getComponent().getClassName());

			View screen = home.getWindow().getDecorView();
			System.out.println("home screen (" + screen.getWidth() + "x" + screen.getHeight() + "):");
			print(screen, "  ");
			Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(picture);
			// the host's compositor: the system wallpaper, which the service set, under the wallpaper-themed window
			Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
			canvas.drawBitmap(wallpaper, null, new Rect(0, 0, picture.getWidth(), picture.getHeight()), null);
			screen.draw(canvas);
			try (FileOutputStream out = new FileOutputStream("target/home.png")) {
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("picture: target/home.png");
		} finally {
			server.stop();
		}
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text + " at " + view.getLeft() + "," + view.getTop()
				+ " " + view.getWidth() + "x" + view.getHeight());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
