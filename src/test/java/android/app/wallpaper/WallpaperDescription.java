package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this class of later SDKs, which android-all 15
 * lacks; without it WallpaperManager fails to load under SDK 35. Nothing uses it.
 */
public final class WallpaperDescription {
}
