/*
 * Robolectric tests of the Gallery70966 grid, plus helpers that the other tests import. The
 * helpers reset Glide and ImageCache, run the main looper, wait for a decoded bitmap, compare it
 * with an asset and long-press a view. The tests cover the grid's title, the thumbnails' decode
 * and bitmap config, a tap opening the pager, and the long-press menu.
 */
package melnobex.rabbit.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Asset folder that the photo names are relative to; assertShowsAsset and the share tests
     * prefix it.
     */
    static final String FOLDER = "Gallery70966/gallery_518750_182190_70966/";

    /**
     * Glide and the image cache outlive a test in Robolectric's sandbox, with decodes whose results went to the last
     * test's main looper and never arrive: each test that looks at photos starts them anew.
     */
    @Before
    public void freshImages() {
        startImagesAnew();
    }

    static void startImagesAnew() {
        // Each reset goes by field name (glide, applicationManager and instance), so renaming any
        // of those fields makes these calls fail.
        ReflectionHelpers.setStaticField(Glide.class, "glide", null);
        ReflectionHelpers.setField(RequestManagerRetriever.get(), "applicationManager", null);
        ReflectionHelpers.setStaticField(ImageCache.class, "instance", null);
    }

    static void idle() {
        // Runs everything queued on the main looper, which is where Glide delivers
        // onResourceReady.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The bitmap that the view shows once Glide's threads have decoded it.
     */
    static Bitmap shownBitmap(ImageView view) throws InterruptedException {
        // Polls for up to 500 × 20 ms, ten seconds, and idles each time so a finished decode can
        // reach the view. If nothing arrives, the cast below meets null and throws.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * The shown bitmap is the asset's photo: its size, and its centre's colour within what Glide's disk cache, which
     * keeps an opaque photo as JPEG, changes.
     */
    static void assertShowsAsset(Context context, Bitmap shown, String name) throws Exception {
        Bitmap photo;
        try (InputStream in = context.getAssets().open(FOLDER + name)) {
            photo = BitmapFactory.decodeStream(in);
        }
        // The sizes are compared as WxH strings so that a mismatch shows both sizes.
        assertEquals(name, photo.getWidth() + "x" + photo.getHeight(), shown.getWidth() + "x" + shown.getHeight());
        int expected = photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2);
        int actual = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        // Shifts 0, 8 and 16 pick blue, green and red and skip alpha. Each channel may differ by
        // 8, so an expected 200 passes against 192 and fails against 191.
        for (int shift = 0; shift < 24; shift += 8)
            assertEquals(name, expected >> shift & 0xff, actual >> shift & 0xff, 8);
    }

    static AlertDialog longPress(android.view.View view) {
        // The long-press menu appears as a dialog; idle lets it show before the latest dialog is
        // read.
        view.performLongClick();
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static Gallery70966 launch() {
        Gallery70966 grid = Robolectric.buildActivity(Gallery70966.class).setup().get();
        idle();
        return grid;
    }

    private static RecyclerView.ViewHolder cell(Gallery70966 grid, int position) {
        // findViewHolderForAdapterPosition returns null for a position that has not been laid out.
        return ((RecyclerView) grid.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position);
    }

    @Test
    public void startShowsTheTitleAndOneGlideDecodedThumbnailPerPhoto() throws Exception {
        Gallery70966 grid = launch();
        assertEquals(grid.getString(R.string.Gallery70966_activity_title), grid.getSupportActionBar().getTitle());
        assertEquals(0, grid.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        String[] thumbnails = grid.getResources().getStringArray(R.array.Gallery70966_photo_index_files);
        // Every photo must be laid out as a child, so the counts match only while all cells fit on
        // the screen.
        assertEquals(thumbnails.length, ((RecyclerView) grid.findViewById(R.id.recycler)).getChildCount());
        for (int i = 0; i < thumbnails.length; i++) {
            Bitmap shown = shownBitmap((ImageView) cell(grid, i).itemView.findViewById(R.id.thumbnail));
            // Glide's own choice for an opaque image is RGB_565: ARGB_8888 shows GlideConfiguration applied.
            assertEquals(Bitmap.Config.ARGB_8888, shown.getConfig());
            assertShowsAsset(grid, shown, thumbnails[i]);
        }
    }

    @Test
    public void tapOpensThePagerOnThatPhoto() {
        Gallery70966 grid = launch();
        cell(grid, 1).itemView.performClick();
        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery70966_Content.class.getName(), started.getComponent().getClassName());
        // The -1 default makes a missing extra fail the check.
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressOffersWallpaperAndShare() {
        AlertDialog menu = longPress(cell(launch(), 1).itemView);
        assertEquals("Photo", shadowOf(menu).getTitle());
        assertEquals(2, menu.getListView().getAdapter().getCount());
        assertEquals("Set as wallpaper", menu.getListView().getAdapter().getItem(0).toString());
        assertEquals("Share", menu.getListView().getAdapter().getItem(1).toString());
    }
}
