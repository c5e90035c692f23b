/*
 * Reads a colour from the context's theme; resolveRefs set to true follows references, so data
 * ends up holding the colour itself.
 */
package melnobex.rabbit.wallpapers;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeUtils {
    private ThemeUtils() {
    }

    /**
     * The theme's colorPrimary.
     */
    public static int getThemeColor(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }
}
