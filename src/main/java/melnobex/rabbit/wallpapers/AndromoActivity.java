/*
 * Drives screen setup from abstract answers that each subclass gives. onCreate reads them in a
 * fixed order to pick the theme, status bar colour, layout, toolbar and Up arrow. It then logs the
 * screen's type and title and posts onDelayedAdLoad to run later on the main looper. Both Up
 * navigation and NavigationHelper work from getParentClassNamesArray, and Up goes to the first
 * name in it.
 */
package melnobex.rabbit.wallpapers;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;

/**
 * Base of the app's screens. Each screen tells what it is through the members below, and the base sets up its theme,
 * content, toolbar and Up from that.
 */
public abstract class AndromoActivity extends AppCompatActivity {
    private static final String TAG = "AndromoActivity";

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected abstract void setContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // applyStyle has to run before super.onCreate and setContentView, so the detail overrides
        // are already in the theme when the window and views are built; passing true lets them
        // replace the base theme's values.
        if (isDetailActivity())
            getTheme().applyStyle(getDetailOverridesResId(), true);
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from Lollipop (API 21) on, so older devices keep the
        // theme's status bar.
        if (getHandleCustomWindowColor() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(ThemeUtils.getThemeColor(this));
        setContentView();
        if (isToolbarEnabled()) {
            // The toolbar can only be found after setContentView has inflated the layout that
            // holds R.id.toolbar.
            setSupportActionBar(findViewById(R.id.toolbar));
            if (isParentReachable())
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Stand-in for analytics: the screen's start is logged and sent nowhere.
        Log.i(TAG, getActivityTypeForAnalytics() + ": " + getActivityTitleForAnalytics());
        // Posting moves the call to a later turn of the main looper, after onCreate has returned;
        // the tests run it with idle().
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onDelayedAdLoad();
            }
        });
    }

    /**
     * Called once on the main thread after the screen is set up.
     */
    public void onDelayedAdLoad() {
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * Up returns to the first parent class that the screen names.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Only index 0 is read, so the array needs at least one name. CLEAR_TOP brings an
            // existing instance of that parent forward and drops the screens above it, and finish
            // removes this one as well.
            Intent intent = new Intent().setClassName(this, getParentClassNamesArray()[0]);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class NavigationHelper {
        /**
         * A parent is reachable when the screen names a class that loads and is not the screen's own.
         */
        public boolean isParentReachable(Activity activity, String style) {
            for (String className : ((AndromoActivity) activity).getParentClassNamesArray()) {
                try {
                    // Class.forName resolves through this class's loader. A name that fails to
                    // load is skipped, and an empty array gives false.
                    if (Class.forName(className) != activity.getClass())
                        return true;
                } catch (ClassNotFoundException e) {
                    // A class that does not load is no parent.
                }
            }
            return false;
        }
    }
}
