/*
 * Produces the icon bitmap shown for an app component. It first looks for a themed replacement
 * image by resource name: a hand-mapped name for known packages, then names derived from the
 * package and the class. When no replacement is found, it builds the icon by layering the app's
 * own icon with optional mask, pattern, background and border theme images. createMask and
 * createBitmap are the compositing steps; both centre one bitmap on another. readBitMap decodes a
 * raw drawable, which getSeekpointHighligWidth uses to turn an image width into a density-scaled
 * pixel width.
 */
package com.hd.kangaroo.ios7.util;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.hd.kangaroo.ios7.R;
import com.obsavio.themeresource.ResourceHelper;

import java.io.IOException;
import java.io.InputStream;

public class IconHelper {
	public static Bitmap decorateAppIcon(Context mContext,ComponentName componentName,Bitmap srcIcon){
		String packageName = componentName.getPackageName();
		String shortClassName = componentName.getShortClassName();
		System.err.println("packageName: " + packageName + " shortClassName: " + shortClassName);
		// Hand-mapped names win. A null result, whether no package matched or the mapped image is
		// absent, falls through to the derived names.
		Bitmap bmpIcon = matchSpecialPackage(mContext,packageName,shortClassName);
		if(bmpIcon==null){
			// Dots become underscores and the result is lowercased, so package "com.Foo.bar" looks
			// up "icon_com_foo_bar".
			String replacePackageName = "icon_"+packageName.replace(".", "_").toLowerCase();
			bmpIcon = ResourceHelper.getResBitmap(mContext, replacePackageName);
			if(bmpIcon==null && shortClassName!=null){
				// Only tried when the package-level image is absent. A short class name ".Main"
				// keeps its leading dot as an underscore, giving "icon_com_foo_bar___main" with
				// three underscores.
				String replaceShortClassName = replacePackageName + "__" + shortClassName.replace(".", "_").toLowerCase();
				bmpIcon = ResourceHelper.getResBitmap(mContext, replaceShortClassName);
			}
		}	
		// Layer order matters. The mask first clips the icon and sets its size to the mask's, then
		// the pattern and the background each go beneath it, and the border goes on top. Absent
		// layers are skipped, so with none present the original srcIcon is returned unchanged.
		if(bmpIcon==null){
			Bitmap bmpBackground = ResourceHelper.getResBitmap(mContext, "icon_background");
			Bitmap bmpPattern = ResourceHelper.getResBitmap(mContext, "icon_pattern");
			Bitmap bmpMask = ResourceHelper.getResBitmap(mContext, "icon_mask");
			Bitmap bmpBorder = ResourceHelper.getResBitmap(mContext, "icon_border");
			if(bmpMask!=null){
				srcIcon = createMask(srcIcon,bmpMask);
			}
			if(bmpPattern!=null){
				// The pattern is the bottom bitmap, so the result takes the pattern's size with
				// the icon centred on it.
				srcIcon = createBitmap(bmpPattern,srcIcon);						
			}
			if(bmpBackground!=null){
				srcIcon = createBitmap(bmpBackground,srcIcon);	
			}
			if(bmpBorder!=null){
				// Here the icon is the bottom bitmap, so the border is centred over it and the
				// icon's size is kept.
				srcIcon = createBitmap(srcIcon,bmpBorder);	
			}
			bmpIcon = srcIcon;					
		}
		return bmpIcon;
	}
	/**
	 * Compares package names case-insensitively and returns on the first matching test even when
	 * that lookup yields null; unmatched packages reach the end and return null.
	 */
	private static Bitmap matchSpecialPackage(Context mContext,String packageName,String shortClassName) {
		Bitmap bmpIcon = null;
		if(packageName.equalsIgnoreCase("com.android.gallery3d") || packageName.equalsIgnoreCase("com.google.android.gallery3d")){
			// getShortClassName returns the full class name when the class lies outside the
			// package, which is why a full name is compared here.
			if("com.android.camera.cameralauncher".equalsIgnoreCase(shortClassName)){
				bmpIcon = ResourceHelper.getResBitmap(mContext, "icon_com_android_camera");
				return bmpIcon;
			}
		}
		if(packageName.equalsIgnoreCase("com.android.gallery3d") || packageName.equalsIgnoreCase("com.google.android.gallery3d")){
			if(".app.gallery".equalsIgnoreCase(shortClassName)){
				bmpIcon = ResourceHelper.getResBitmap(mContext, "icon_com_miui_gallery");
				return bmpIcon;
			}
		}
		if(packageName.equalsIgnoreCase("com.android.vending")){
			bmpIcon = ResourceHelper.getResBitmap(mContext,"icon_com_miui_supermarket");
			return bmpIcon;				
		}
		if(packageName.equalsIgnoreCase("com.android.providers.downloads")){
			bmpIcon = ResourceHelper.getResBitmap(mContext, "icon_com_android_providers_downloads");
			return bmpIcon;
		}
		if(packageName.equalsIgnoreCase("com.android.providers.downloads.ui")){
			bmpIcon = ResourceHelper.getResBitmap(mContext, "icon_com_android_providers_downloads_ui");
			return bmpIcon;
		}
		if(packageName.equalsIgnoreCase("com.android.browser")){
			bmpIcon = ResourceHelper.getResBitmap(mContext, "icon_com_miui_browser");
			return bmpIcon;
		}
		if(packageName.equalsIgnoreCase("com.android.videoeditor")){
			bmpIcon = ResourceHelper.getResBitmap(mContext, "icon_com_miui_video");
			return bmpIcon;
		}
		if(packageName.equalsIgnoreCase("com.mediatek.videoplayer")){
			bmpIcon = ResourceHelper.getResBitmap(mContext, "icon_com_miui_videoplayer");
			return bmpIcon;
		}
		// The music package is the only case with a second resource name tried when the first is
		// absent.
		if(packageName.equalsIgnoreCase("com.android.music")){
			bmpIcon = ResourceHelper.getResBitmap(mContext, "icon_com_android_music");
			if(bmpIcon==null){
				bmpIcon = ResourceHelper.getResBitmap(mContext, "icon_com_miui_player");
			}
			return bmpIcon;
		}
		if(packageName.equalsIgnoreCase("com.mediatek.FMRadio")){
			bmpIcon = ResourceHelper.getResBitmap(mContext, "icon_com_miui_fmradio");
			return bmpIcon;
		}
		if(packageName.equalsIgnoreCase("com.android.browser")){
			bmpIcon = ResourceHelper.getResBitmap(mContext, "icon_com_miui_browser");
			return bmpIcon;
		}
		return bmpIcon;
	}
	
	/**
	 * The output always has the mask's size. Example: a 72x72 icon on a 96x96 mask is drawn at
	 * (12,12); a larger icon gets negative offsets and is cropped.
	 */
	public static Bitmap createMask(Bitmap ori,Bitmap mask){
		Canvas mCanvas;
		int w = mask.getWidth();
		int h = mask.getHeight();
		int oW = ori.getWidth();
		int oH = ori.getHeight();
		Bitmap mBitmap = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the already-drawn icon pixels only where the mask has alpha, scaled by that
        // alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // The icon must be drawn first so that it is the destination the masked draw below acts
        // on.
        mCanvas.drawBitmap(ori, (w-oW)/2, (h-oH)/2, null);
        mCanvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);
		return mBitmap;
	}
	/**
	 * The result takes the bottom bitmap's size and the top is centred. Example: a bottom of
	 * 100x100 and a top of 80x60 place the top at (10,20); any overhang is cut off.
	 */
	public static Bitmap createBitmap(Bitmap bottomBitmap,Bitmap topBitmap){
		int w1 = bottomBitmap.getWidth();
		int h1 = bottomBitmap.getHeight();
		int w2 = topBitmap.getWidth();
		int h2 = topBitmap.getHeight();
		Bitmap newb = Bitmap.createBitmap(w1, h1, Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(newb);
		cv.drawBitmap(bottomBitmap, 0, 0, null);
		cv.drawBitmap(topBitmap, (w1-w2)/2, (h1-h2)/2, null);
		cv.save(Canvas.ALL_SAVE_FLAG);
		cv.restore();
		return newb;
	}

	/**
	 * The stream is closed in the finally block whether or not decoding throws; an error on close
	 * is ignored.
	 */
	public static Bitmap readBitMap(Context context, int resId){  
		BitmapFactory.Options opt = new BitmapFactory.Options();  
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;  
		opt.inPurgeable = true;  
		opt.inInputShareable = true; 
		//获取资源图片  
		InputStream is = context.getResources().openRawResource(resId);  
		try {
			return BitmapFactory.decodeStream(is,null,opt);  
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}
	public static int getSeekpointHighligWidth(Context context){
		// The raw resource stream carries no density scaling, so the image's own pixel width is
		// multiplied by the density and rounded: a width of 10 at density 1.5 gives 15.
		int highlightWidth = Math.round(readBitMap(context, R.drawable.workspace_seekpoint_highlight).getWidth()
        		* context.getResources().getDisplayMetrics().density);
		return highlightWidth;
	}
}
