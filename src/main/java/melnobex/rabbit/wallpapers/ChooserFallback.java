package melnobex.rabbit.wallpapers;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * The "Set as" chooser, and what stands in for it on devices that have no app for it, told from android.os.Build:
 * Amazon's Fire devices offer the system's wallpaper picker instead.
 */
public final class ChooserFallback {
    private ChooserFallback() {
    }

    private static boolean isAmazonDevice() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean canUseChooser() {
        return !isAmazonDevice();
    }

    public static boolean hasFallback() {
        return isAmazonDevice();
    }

    public static void showFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
