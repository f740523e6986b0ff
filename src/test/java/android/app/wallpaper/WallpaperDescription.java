/*
 * Test support, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16
 * class in its methods, and SDK 35, the one Robolectric runs here, lacks it, so WallpaperManager
 * can't load without it. Nothing uses it.
 */
package android.app.wallpaper;

/**
 * Empty and final; only its package and name matter, so that the shadow class can load.
 */
public final class WallpaperDescription {
}
