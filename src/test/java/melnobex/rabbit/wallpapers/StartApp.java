/*
 * Finds the launcher activity through the package manager instead of naming it, runs it through
 * the full lifecycle, and prints the toolbar title and the grid's cell count.
 */
package melnobex.rabbit.wallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * README's start: launches the manifest's launcher activity under Robolectric, as Android would, and prints what its
 * screen shows. Its name keeps it out of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Resolved from the manifest's MAIN and LAUNCHER entry; this is null when there is none,
        // and the next line then throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).create().start().resume().visible().get();
        // Idling first runs the posted work, so the printed count includes what that work lays
        // out.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Title: " + ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
        System.out.println("Cells in the grid: " + ((RecyclerView) screen.findViewById(R.id.recycler)).getChildCount());
    }
}
