/*
 * Reads the manufacturer and model that Build reports.
 */
package melnobex.rabbit.wallpapers;

import android.os.Build;

/**
 * What the device can do, told from android.os.Build.
 */
public final class DeviceCapabilities {
    private DeviceCapabilities() {
    }

    static boolean isAmazonDevice() {
        // Calling equalsIgnoreCase on the literal means a null MANUFACTURER gives false instead of
        // throwing.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * True on Amazon's Fire TV devices (models AFT...), which have no wallpaper to set.
     */
    public static boolean isWallpaperUnsupported() {
        return isAmazonDevice() && Build.MODEL != null && Build.MODEL.startsWith("AFT");
    }
}
