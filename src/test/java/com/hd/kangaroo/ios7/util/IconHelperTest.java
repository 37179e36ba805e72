/*
 * Checks IconHelper.decorateAppIcon against the theme's drawables, using a 30-pixel red square as
 * the app icon. Each test reads single pixels at fixed points, mostly the centre, and compares
 * them with exact ARGB values. A pixel that stays red shows the app icon came through. The last
 * test calls createMask, createBitmap and getSeekpointHighligWidth directly.
 */
package com.hd.kangaroo.ios7.util;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IconHelperTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Sized 30 so the 48-pixel result of the fallback case differs in size from the input.
	 */
	private final Bitmap appIcon = solid(30, Color.RED);

	@Test
	public void specialTableComesFirst() {
		assertEquals(0xFF1EA05A, centre(decorate("com.android.vending", "com.android.vending.AssetBrowserActivity")));
		assertEquals(0xFFFAB41E, centre(decorate("com.android.gallery3d", "com.android.gallery3d.app.Gallery")));
		// music takes icon_com_android_music before icon_com_miui_player
		assertEquals(0xFFF05A1E, centre(decorate("com.android.music", "com.android.music.MusicBrowserActivity")));
		// gallery3d with another class is no special entry, and the theme has no package icon for it
		assertEquals(Color.RED, centre(decorate("com.android.gallery3d", "com.android.gallery3d.Other")));
	}

	@Test
	public void packageIconThenTheComposedFallback() {
		assertEquals(0xFFFA7800, centre(decorate("com.android.calculator2", "com.android.calculator2.Calculator")));

		Bitmap composed = decorate("com.example.app", "com.example.app.Main");
		// The fallback is 48 by 48 whatever the size of the 30-pixel input, and its centre stays
		// red, so the app icon lies in the middle.
		assertEquals(48, composed.getWidth());
		assertEquals(48, composed.getHeight());
		assertEquals(Color.RED, centre(composed));
		// the mask's clear corner keeps the icon out: the background shows there
		assertEquals(0xFF3C3CC8, composed.getPixel(3, 3));
	}

	@Test
	public void composingHelpersCentreAndCrop() {
		// A 60-pixel source masked by a 20-pixel mask comes out at the mask's size.
		Bitmap masked = IconHelper.createMask(solid(60, Color.GREEN), solid(20, Color.BLACK));
		assertEquals(20, masked.getWidth());
		assertEquals(Color.GREEN, masked.getPixel(0, 0));

		// Centring 10 pixels in 40 puts the top layer's corner at (40-10)/2 = 15, so (14,14) is
		// still the blue base and (15,15) is the green top.
		Bitmap stacked = IconHelper.createBitmap(solid(40, Color.BLUE), solid(10, Color.GREEN));
		assertEquals(Color.BLUE, stacked.getPixel(14, 14));
		assertEquals(Color.GREEN, stacked.getPixel(15, 15));

		assertEquals(10, IconHelper.getSeekpointHighligWidth(context));
	}

	private Bitmap decorate(String packageName, String className) {
		return IconHelper.decorateAppIcon(context, new ComponentName(packageName, className), appIcon);
	}

	/**
	 * For a 48-pixel bitmap this reads (24,24).
	 */
	private static int centre(Bitmap bitmap) {
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	private static Bitmap solid(int size, int color) {
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}
}
