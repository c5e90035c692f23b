/*
 * Robolectric tests of setting a wallpaper and sharing a photo from both screens, with two fakes
 * for device services: WallpaperSink shadows WallpaperManager.setStream, and MediaRows answers as
 * the media store provider. assertSetsWallpaper drives the whole storage-permission round trip,
 * the export to Pictures, the chooser, the direct set and the toasts, and each wallpaper test runs
 * it from a different entry point. The Amazon tests cover the picker fallback and the missing
 * wallpaper entries, and the share test reads the shared stream back.
 */
package melnobex.rabbit.wallpapers;

import static melnobex.rabbit.wallpapers.GalleryTest.FOLDER;
import static melnobex.rabbit.wallpapers.GalleryTest.idle;
import static melnobex.rabbit.wallpapers.GalleryTest.longPress;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperShareTest.WallpaperSink.class)
public class WallpaperShareTest {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The device's wallpaper as the bytes last set: Robolectric's own shadow needs classes that SDK 35 lacks.
     */
    @Implements(WallpaperManager.class)
    public static class WallpaperSink {
        static byte[] wallpaper;
        static boolean failing;

        @Implementation
        protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
            if (failing)
                throw new IOException("wallpaper refused");
            wallpaper = data.readAllBytes();
            return 1;
        }
    }

    /**
     * The device's media store as the test's own rows by file path: Robolectric's refuses the _data column that the
     * screens write.
     */
    public static class MediaRows extends ContentProvider {
        /**
         * A row's id is its index plus one, so the first path has id 1.
         */
        final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The columns come from the screen's projection, and selectionArgs[0] is taken as the
            // file path. A known path yields a row holding its id; an unknown one yields an empty
            // cursor.
            MatrixCursor rows = new MatrixCursor(projection);
            if (paths.contains(selectionArgs[0]))
                rows.addRow(new Object[]{paths.indexOf(selectionArgs[0]) + 1});
            return rows;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // The id is the new size: with two rows already present, the third insert returns id
            // 3.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void clearWallpaper() {
        WallpaperSink.wallpaper = null;
        WallpaperSink.failing = false;
    }

    private static Gallery70966 grid() {
        Gallery70966 grid = Robolectric.buildActivity(Gallery70966.class).setup().get();
        idle();
        return grid;
    }

    /** Picks an entry of the grid's long-press menu on the second photo: 0 sets the wallpaper, 1 shares. */
    private static void gridMenu(Gallery70966 grid, int entry) {
        RecyclerView recycler = grid.findViewById(R.id.recycler);
        // clickOnItem picks the entry by its list position, then idle runs what the click posts.
        shadowOf(longPress(recycler.findViewHolderForAdapterPosition(1).itemView)).clickOnItem(entry);
        idle();
    }

    private static void pagerLongPressMenu(Gallery70966_Content pager, int entry) {
        shadowOf(longPress(ContentTest.page(pager, 1).findViewById(R.id.photo))).clickOnItem(entry);
        idle();
    }

    private static byte[] photo2() throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(FOLDER + "photo2.png")) {
            // These are the raw asset bytes. The export and the shared stream must match them byte
            // for byte, so nothing may re-encode the photo.
            return in.readAllBytes();
        }
    }

    private static void answer(Activity screen, int... grant) {
        // Request code 2 matches the screens' storage request. In the grant array, -1 is
        // PERMISSION_DENIED, 0 is PERMISSION_GRANTED, and an empty array is a cancelled request.
        screen.onRequestPermissionsResult(2, STORAGE, grant);
        idle();
    }

    /**
     * The permission round trip, the export with its "Set as" chooser, then a second set with no app for the chooser,
     * which streams the photo into WallpaperManager and shows one toast for the change.
     */
    private static void assertSetsWallpaper(Activity screen, Runnable setAsWallpaper) throws IOException {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Rabbit Wallpapers");
        MediaRows media = Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        // The media scanner has a row for the first file already, which the screen reuses.
        media.paths.add(new File(folder, "wallpaper.png").getAbsolutePath());
        // A second row keeps the next insert off id 2: the re-export below becomes id 3, at index
        // 2.
        media.paths.add("other.png");
        // With storage not yet granted, the first attempt only asks for permission.
        setAsWallpaper.run();
        assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
        // Pops the start that the permission request records, so the assertNull below sees only
        // what the answers start.
        shadowOf(screen).getNextStartedActivity();
        // Neither a denial nor the cancelled answer after it may write a file or start anything.
        answer(screen, -1);
        answer(screen);
        assertFalse(folder.exists() && folder.list().length > 0);
        assertNull(shadowOf(screen).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Once granted, wallpaper.png holds the photo's bytes, and the chooser's ATTACH_DATA
        // points at row 1, the scanner's existing row, rather than at a new insert.
        answer(screen, 0);
        assertArrayEquals(photo2(), Files.readAllBytes(new File(folder, "wallpaper.png").toPath()));
        Intent attach = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), attach.getData());

        // From here on, an intent with no matching activity makes startActivity throw, so the
        // chooser cannot start and the screen sets the wallpaper itself.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        setAsWallpaper.run();
        // wallpaper.png already exists, so this export is named wallpaper1.png and is inserted as
        // a new row.
        assertEquals(new File(folder, "wallpaper1.png").getAbsolutePath(), media.paths.get(2));
        assertArrayEquals(photo2(), WallpaperSink.wallpaper);
        // Two change broadcasts must give only one toast, so the toast follows the set, not each
        // broadcast.
        for (int i = 0; i < 2; i++)
            screen.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(screen.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        // With the sink throwing, the set fails: the failure toast is the second toast, and the
        // broadcast sent after it adds none.
        WallpaperSink.failing = true;
        setAsWallpaper.run();
        screen.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(screen.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gridSetsTheWallpaper() throws IOException {
        final Gallery70966 grid = grid();
        // Runs the same round trip from the grid's long-press entry 0.
        assertSetsWallpaper(grid, () -> gridMenu(grid, 0));
    }

    @Test
    public void pagerSetsTheWallpaper() throws IOException {
        final Gallery70966_Content pager = ContentTest.open(1);
        // Runs the same round trip from the pager's toolbar item.
        assertSetsWallpaper(pager, () -> shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper));
    }

    @Test
    public void onAFireTabletTheSystemPickerStandsInForTheChooser() {
        // Amazon with the default model counts as a Fire tablet rather than a TV, so setting a
        // wallpaper stays offered.
        ShadowBuild.setManufacturer("Amazon");
        ComponentName picker = new ComponentName("android", "WallpaperPicker");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter setWallpaper = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        setWallpaper.addCategory(Intent.CATEGORY_DEFAULT);
        // With checkActivities on, ACTION_SET_WALLPAPER resolves only through this filter; it
        // needs the default category because implicit starts add it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(picker, setWallpaper);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        Gallery70966_Content pager = ContentTest.open(1);
        shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(pager).getNextStartedActivity().getAction());
        // The picker replaces both the chooser and the direct set, so nothing reaches the sink.
        assertNull(WallpaperSink.wallpaper);
    }

    @Test
    public void onAFireTvNeitherScreenOffersWallpaper() {
        ShadowBuild.setManufacturer("Amazon");
        // A model starting with AFT makes isWallpaperUnsupported true.
        ShadowBuild.setModel("AFTMM");
        Gallery70966_Content pager = ContentTest.open(1);
        assertNull(shadowOf(pager).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        android.app.AlertDialog menu = longPress(ContentTest.page(pager, 1).findViewById(R.id.photo));
        // Only the share entry stays in the long-press menu.
        assertEquals(1, menu.getListView().getAdapter().getCount());
    }

    @Test
    public void rationaleDialogAsksAgainOnItsPositiveButtonOnly() {
        // With a rationale due, both screens show their dialog before asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        final Gallery70966 grid = grid();
        final Gallery70966_Content pager = ContentTest.open(1);
        Runnable[] asks = {() -> gridMenu(grid, 0), () -> pagerLongPressMenu(pager, 0)};
        Activity[] screens = {grid, pager};
        for (int i = 0; i < 2; i++) {
            asks[i].run();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(screens[i].getString(R.string.file_save_permission_request), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            // The negative button must leave no request; the positive one, through
            // PermissionRationaleListener, then requests with code 2.
            assertNull(shadowOf(screens[i]).getLastRequestedPermission());
            asks[i].run();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(2, shadowOf(screens[i]).getLastRequestedPermission().requestCode);
        }
    }

    @Test
    public void shareOffersThePhotoThroughTheProvider() throws IOException {
        Gallery70966 grid = grid();
        // Three entry points are checked in turn: the grid's long press, the pager's toolbar and
        // the pager's long press.
        gridMenu(grid, 1);
        assertSharesPhoto2(grid);
        Gallery70966_Content pager = ContentTest.open(1);
        shadowOf(pager).clickMenuItem(R.id.share);
        assertSharesPhoto2(pager);
        pagerLongPressMenu(pager, 1);
        assertSharesPhoto2(pager);
        try {
            // A missing asset must come back as FileNotFoundException from
            // FileAssetProvider.openAssetFile.
            pager.getContentResolver().openInputStream(Uri.parse("content://melnobex.rabbit.wallpapers.provider.FileAssetProvider/" + FOLDER + "none.png"));
            fail();
        } catch (FileNotFoundException expected) {
        }
    }

    private static void assertSharesPhoto2(Activity screen) throws IOException {
        // The chooser carries the SEND intent in EXTRA_INTENT.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Whatever URI the screen shares must read back as the asset's exact bytes.
        try (InputStream in = screen.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(photo2(), in.readAllBytes());
        }
    }
}
