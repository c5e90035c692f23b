/*
 * Stand-in for the ad network's banner, which is not rebuilt here: it shows no ad and leaves the banner area empty.
 */
package melnobex.rabbit.wallpapers;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdBanner {
    private AdBanner() {
    }

    public static void load(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
    }
}
