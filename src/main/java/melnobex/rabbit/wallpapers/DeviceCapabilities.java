package melnobex.rabbit.wallpapers;

import android.os.Build;

/**
 * What the device can do, told from android.os.Build.
 */
public final class DeviceCapabilities {
    private DeviceCapabilities() {
    }

    /**
     * True on Amazon's Fire TV devices (models AFT...), which have no wallpaper to set.
     */
    public static boolean isWallpaperUnsupported() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER) && Build.MODEL != null && Build.MODEL.startsWith("AFT");
    }
}
