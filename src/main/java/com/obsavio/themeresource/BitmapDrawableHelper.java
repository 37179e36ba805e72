/*
 * Builds a themed launcher icon for an app component and supplies bitmap compositing helpers.
 * decorateAppIcon tries, in order, a fixed package/class mapping, a resource named after the
 * package, and then one named after the package plus the class. If none of these resolves, it
 * takes the app's own bitmap, masks it and layers optional pattern, background and border
 * resources around it. Every lookup goes through ResourceHelper.getResBitmap, whose null result is
 * read as "not present". readBitMap separately decodes a raw resource by id.
 */
package com.obsavio.themeresource;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.io.IOException;
import java.io.InputStream;

public class BitmapDrawableHelper {

	public static Bitmap decorateAppIcon(Context mContext, ComponentName componentName, Bitmap appIcon) {
		Bitmap bitmap = null;
		String packageName = componentName.getPackageName();
		String clzName = componentName.getShortClassName();
		System.err.println("packageName: " + packageName + " shortClassName: "
				+ clzName);
		
		bitmap = matchSpecialPackage(mContext, packageName, clzName);
		if (bitmap == null) {
			// Example: package com.example.app gives icon_com_example_app; a short class name of
			// .Main then gives the second name icon_com_example_app___main, because ".Main"
			// becomes "_main".
			String iconResName = "icon_" + packageName.replace(".", "_").toLowerCase();
			bitmap = ResourceHelper.getResBitmap(mContext, iconResName);
			
			if (bitmap == null && clzName != null) {
				bitmap = ResourceHelper.getResBitmap(mContext, iconResName + "__" + clzName.replace(".", "_").toLowerCase());
			}
		}
		
		if (bitmap == null) {
			Bitmap iconBack = ResourceHelper.getResBitmap(mContext, "icon_background");
			Bitmap iconPattern = ResourceHelper.getResBitmap(mContext, "icon_pattern");
			Bitmap iconMask = ResourceHelper.getResBitmap(mContext, "icon_mask");
			Bitmap iconBorder = ResourceHelper.getResBitmap(mContext, "icon_border");

			// The order matters. The mask first clips the icon to its own shape and size. Pattern
			// and background are then drawn beneath it, since createBitmap's first argument is the
			// bottom layer, and the border goes on top. Each step's output takes the size of its
			// bottom argument.
			if (iconMask != null)
				appIcon = createMask(appIcon, iconMask);
			if (iconPattern != null)
				appIcon = createBitmap(iconPattern, appIcon);
			if (iconBack != null)
				appIcon = createBitmap(iconBack, appIcon);
			if (iconBorder != null)
				appIcon = createBitmap(appIcon, iconBorder);
			bitmap = appIcon;
		}
		
		return bitmap;
	}

	/**
	 * Returns on the first match, comparing case-insensitively. For the two gallery packages only
	 * the two listed class names match; any other class falls through to null, so decorateAppIcon
	 * goes on to the package-named lookup.
	 */
	private static Bitmap matchSpecialPackage(Context mContext, String packageName, String clzName) {
		Bitmap bm = null;
		if (packageName.equalsIgnoreCase("com.android.gallery3d")
				|| packageName.equalsIgnoreCase("com.google.android.gallery3d")) {
			if ("com.android.camera.cameralauncher".equalsIgnoreCase(clzName)) { // 相机
				bm = ResourceHelper.getResBitmap(mContext, "icon_com_android_camera");
				return bm;
			}

			if (".app.gallery".equalsIgnoreCase(clzName)) { // 图库
				bm = ResourceHelper.getResBitmap(mContext, "icon_com_miui_gallery");
				return bm;
			}
		} else if (packageName.equalsIgnoreCase("com.android.vending")) {
			bm = ResourceHelper.getResBitmap(mContext, "icon_com_miui_supermarket");
			return bm;
		}  else if (packageName.equalsIgnoreCase("com.android.providers.downloads")) {
			bm = ResourceHelper.getResBitmap(mContext, "icon_com_android_providers_downloads");
			return bm;
		} else if (packageName.equalsIgnoreCase("com.android.providers.downloads.ui")) {
			bm = ResourceHelper.getResBitmap(mContext, "icon_com_android_providers_downloads_ui");
			return bm;
		} else if (packageName.equalsIgnoreCase("com.android.browser")) {
			bm = ResourceHelper.getResBitmap(mContext, "icon_com_miui_browser");
			return bm;
		} else if (packageName.equalsIgnoreCase("com.android.videoeditor")) {
			bm = ResourceHelper.getResBitmap(mContext, "icon_com_miui_video");
			return bm;
		} else if (packageName.equalsIgnoreCase("com.mediatek.videoplayer")) {
			bm = ResourceHelper.getResBitmap(mContext, "icon_com_miui_videoplayer");
			return bm;
		} else if (packageName.equalsIgnoreCase("com.android.music")) {
			bm = ResourceHelper.getResBitmap(mContext, "icon_com_miui_player");
			return bm;
		} else if (packageName.equalsIgnoreCase("com.mediatek.FMRadio")) {
			bm = ResourceHelper.getResBitmap(mContext, "icon_com_miui_fmradio");
			return bm;
		} else if (packageName.equalsIgnoreCase("com.android.browser")) {
			bm = ResourceHelper.getResBitmap(mContext, "icon_com_miui_browser");
			return bm;
		}

		return bm;
	}

	/**
	 * Draws bgd centred on a canvas the size of fg, then draws fg with DST_IN. This keeps the
	 * drawn pixels only where fg is opaque, weighted by fg's alpha. Example: a 120x120 icon under
	 * a 100x100 mask is drawn at (-10,-10), so 10 pixels are cropped from each edge.
	 */
	public static Bitmap createMask(Bitmap bgd, Bitmap fg) {
		int w1 = fg.getWidth();
		int h1 = fg.getHeight();
		int w2 = bgd.getWidth();
		int h2 = bgd.getHeight();
		Bitmap newb = Bitmap.createBitmap(fg.getWidth(), fg.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas mCanvas = new Canvas(newb);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		mCanvas.drawBitmap(bgd, (w1 - w2) / 2, (h1 - h2) / 2, null);
		mCanvas.drawBitmap(fg, 0, 0, paint);
		paint.setXfermode(null);

		return newb;
	}

	/**
	 * The output has bottom's size and top is centred on it, so a larger top is cropped on every
	 * side. Integer division puts an odd leftover pixel on the right or bottom: a 91-pixel-high
	 * top on a 96-pixel bottom sits at y = 2.
	 */
	public static Bitmap createBitmap(Bitmap bottom, Bitmap top) {
		int w1 = bottom.getWidth();
		int h1 = bottom.getHeight();
		int w2 = top.getWidth();
		int h2 = top.getHeight();
		Bitmap newb = Bitmap.createBitmap(w1, h1, Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(newb);
		cv.drawBitmap(bottom, 0, 0, null);
		cv.drawBitmap(top, (w1 - w2) / 2, (h1 - h2) / 2, null);
		cv.save(Canvas.ALL_SAVE_FLAG);
		cv.restore();
		return newb;
	}

	/**
	 * Decodes to ARGB_8888 and may return null when the resource is not a decodable image. The
	 * finally block closes the stream whether decoding returns or throws, and any close failure is
	 * ignored.
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

}
