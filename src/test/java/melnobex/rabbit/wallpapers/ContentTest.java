/*
 * Robolectric tests of Gallery70966_Content, the pager screen. They check which page opens for
 * index_position, what each page shows, caption toggling across live pages and recreation, and the
 * toolbar's items and Up. They share GalleryTest's image helpers, and each test resets Glide and
 * ImageCache first.
 */
package melnobex.rabbit.wallpapers;

import static melnobex.rabbit.wallpapers.GalleryTest.assertShowsAsset;
import static melnobex.rabbit.wallpapers.GalleryTest.idle;
import static melnobex.rabbit.wallpapers.GalleryTest.shownBitmap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.view.menu.MenuItemImpl;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {
    /**
     * Kept as a field so the caption test can recreate the same activity through its controller.
     */
    private ActivityController<Gallery70966_Content> controller;

    @Before
    public void freshImages() {
        GalleryTest.startImagesAnew();
    }

    static Gallery70966_Content open(int index) {
        // setup() runs create, start, postCreate, resume and visible; idle() then runs the work
        // posted to the main looper.
        Gallery70966_Content screen = Robolectric.buildActivity(Gallery70966_Content.class, new Intent().putExtra("index_position", index)).setup().get();
        idle();
        return screen;
    }

    static View page(Gallery70966_Content screen, int position) {
        // Reads the fragment that the screen's pager adapter holds for a position. It exists only
        // for pages the ViewPager has created, which with the default offscreen limit of one means
        // the current page and its neighbours.
        return screen.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void assertCaptions(Gallery70966_Content screen, int visibility) {
        // Positions 0 to 2 are all live because the tests open on page 1.
        for (int position = 0; position < 3; position++) {
            assertEquals(visibility, page(screen, position).findViewById(R.id.photo_title).getVisibility());
            assertEquals(visibility, page(screen, position).findViewById(R.id.photo_caption).getVisibility());
        }
    }

    @Test
    public void opensOnTheChosenPhotoAndPagesOn() throws Exception {
        Gallery70966_Content screen = open(1);
        assertEquals(1, screen.pager.getCurrentItem());
        View page = page(screen, 1);
        assertEquals("Green square", text(page, R.id.photo_title));
        assertEquals("A green square on white.", text(page, R.id.photo_caption));
        assertShowsAsset(screen, shownBitmap((ImageView) page.findViewById(R.id.photo)), "photo2.png");

        // Moving to page 2 makes it the current page, and idle lets its view and decode settle
        // before the checks.
        screen.pager.setCurrentItem(2);
        idle();
        assertEquals("Blue triangle", text(page(screen, 2), R.id.photo_title));
        assertShowsAsset(screen, shownBitmap((ImageView) page(screen, 2).findViewById(R.id.photo)), "photo3.png");
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
        controller = Robolectric.buildActivity(Gallery70966_Content.class, new Intent().putExtra("index_position", 1)).setup();
        idle();
        assertCaptions(controller.get(), View.VISIBLE);
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        assertCaptions(controller.get(), View.GONE);

        // recreate destroys and rebuilds the activity with its saved state, so GONE here has to
        // come back from that saved state rather than from the earlier menu click.
        controller.recreate();
        idle();
        assertCaptions(controller.get(), View.GONE);
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        assertCaptions(controller.get(), View.VISIBLE);
    }

    @Test
    public void toolbarOffersUpCaptionsWallpaperAndShareAndUpReturnsToTheGrid() {
        Gallery70966_Content screen = open(1);
        // The masked value equals DISPLAY_HOME_AS_UP only when the screen has turned on its Up
        // arrow.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        Menu menu = shadowOf(screen).getOptionsMenu();
        assertNotNull(menu.findItem(R.id.captions));
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        // requiresActionButton is true only for an item that is always shown in the toolbar, never
        // in the overflow.
        assertTrue(((MenuItemImpl) menu.findItem(R.id.share)).requiresActionButton());

        shadowOf(screen).clickMenuItem(android.R.id.home);
        Intent started = shadowOf(screen).getNextStartedActivity();
        // Up goes through AndromoActivity.onOptionsItemSelected: the first parent name is
        // Gallery70966, it is started with CLEAR_TOP, and the pager finishes.
        assertEquals(Gallery70966.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(screen.isFinishing());
    }
}
