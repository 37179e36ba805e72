package android.app.wallpaper;

/**
 * Empty stand-in for an SDK 36 class that Robolectric 4.18.1's wallpaper shadow names in its
 * methods: on SDK 35 the class is missing and WallpaperManager fails to load without it.
 */
public final class WallpaperDescription {
}
