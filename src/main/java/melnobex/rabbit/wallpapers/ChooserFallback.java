/*
 * Both answers come from the one manufacturer check, so canUseChooser and hasFallback are always
 * opposite; the fallback starts ACTION_SET_WALLPAPER and leaves the picking to whatever activity
 * handles it.
 */
package melnobex.rabbit.wallpapers;

import android.app.Activity;
import android.content.Intent;

/**
 * The "Set as" chooser, and what stands in for it on devices that have no app for it, told by DeviceCapabilities:
 * Amazon's Fire devices offer the system's wallpaper picker instead.
 */
public final class ChooserFallback {
    private ChooserFallback() {
    }

    public static boolean canUseChooser() {
        return !DeviceCapabilities.isAmazonDevice();
    }

    public static boolean hasFallback() {
        return DeviceCapabilities.isAmazonDevice();
    }

    public static void showFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
