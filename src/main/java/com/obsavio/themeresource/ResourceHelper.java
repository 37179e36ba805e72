package com.obsavio.themeresource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Looks up this theme's drawables by name, so that a theme ships only the images it has.
 */
public class ResourceHelper {

	/**
	 * @return the bitmap of this app's drawable of that name, or null where the theme has none
	 */
	public static Bitmap getResBitmap(Context context, String name) {
		int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		if (resId == 0) {
			return null;
		}
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}
}
