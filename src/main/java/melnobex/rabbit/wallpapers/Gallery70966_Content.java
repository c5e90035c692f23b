/*
 * Shows the bundled gallery photos in a swipeable pager, with one PhotoViewerFragment per entry of
 * the Gallery70966_photo_files array, and lets the user share the current photo or set it as
 * wallpaper. The adapter builds each fragment from three parallel string arrays and keeps weak
 * references by position, so the activity can toggle captions on live fragments; page-change
 * callbacks reapply the shared captionsVisible flag. Setting a wallpaper first checks the storage
 * permission under request code 2. It then either streams the asset straight to WallpaperManager,
 * or copies it to external storage, registers it with MediaStore and offers an ATTACH_DATA
 * chooser. A WALLPAPER_CHANGED receiver, registered in onCreate and unregistered in onDestroy,
 * shows a success toast only while wallpaperSetPending is set.
 */
package melnobex.rabbit.wallpapers;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery70966_Content extends AndromoActivity
  implements ViewPager.OnPageChangeListener
{
    /**
     * Static, so all instances share it; it is read only by isParentReachable.
     */
    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    /**
     * Set to 2 before any request, so the request made later from the rationale dialog uses the
     * same code that onRequestPermissionsResult handles.
     */
    private int permissionRequestCode;
    int currentIndex = -1;
    /**
     * When true, onCreate opens the pager at the page given by the "index_position" extra.
     */
    private boolean restoreIndexFromIntent = true;
    /**
     * Computed once per instance. When false, the wallpaper menu items are removed and
     * setAsWallpaper returns at once.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    /**
     * Gives the initial caption state when nothing is saved, and also decides whether the captions
     * options item stays in the menu.
     */
    private boolean captionsDefault = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set just before a direct WallpaperManager.setStream call and cleared on failure or by the
     * receiver, so the success toast appears only while such a call from this activity is pending.
     */
    private boolean wallpaperSetPending = false;
    /**
     * One flag for every page; it is saved and restored under the "CaptionState" key.
     */
    private boolean captionsVisible = captionsDefault;
    /**
     * Obtained in onCreate and handed to every fragment that getItem creates.
     */
    private ImageCache imageCache = null;

    /**
     * If WRITE_EXTERNAL_STORAGE is already granted, the wallpaper is set at once; otherwise the
     * permission is requested, after a rationale dialog when the platform says one should be
     * shown. A grant arrives in onRequestPermissionsResult, which sets the page that is current at
     * that moment.
     */
    private void requestStoragePermissionAndSet()
    {
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE"))
            {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener rationaleListener = new DialogInterface.OnClickListener()
                {
                    public final void onClick(DialogInterface dialog, int which)
                    {
                        // The positive button continues to the permission request; the negative
                        // button and any other value close without asking.
                        switch (which)
                        {
                        case DialogInterface.BUTTON_NEGATIVE:
                        default:
                            return;
                        case DialogInterface.BUTTON_POSITIVE:
                        }
                        ActivityCompat.requestPermissions(Gallery70966_Content.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery70966_Content.this.permissionRequestCode);
                    }
                };
                // One listener serves both buttons; the switch inside it tells them apart.
                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, rationaleListener).setNegativeButton(android.R.string.cancel, rationaleListener).create().show();
                return;
            }
            // The literal 2 equals the permissionRequestCode set above, which is the only code
            // onRequestPermissionsResult acts on.
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
            return;
        }
        // Permission is already held, so no result callback will come and the wallpaper is set
        // directly.
        setAsWallpaper(this.pager.getCurrentItem());
    }

    /**
     * Positions out of range are ignored, so onPageScrolled may pass position + 1 on the last
     * page. instantiateItem returns the live fragment for a page or creates one, and it also
     * refreshes the fragmentRefs entry.
     */
    private void applyCaptionState(int position, boolean visible, boolean animate)
    {
        if ((position >= 0) && (position < this.pagerAdapter.getCount()))
        {
            PhotoViewerFragment photoFragment = (PhotoViewerFragment)this.pagerAdapter.instantiateItem(this.pager, position);
            if (photoFragment != null) {
                photoFragment.setCaptionVisible(visible, animate);
            }
        }
    }

    /**
     * Copies the asset into Pictures/Rabbit Wallpapers under a name not yet taken, then asks the
     * media scanner to index it. Returns null when the position has no photo. The Uri is still
     * returned when the copy throws, with the partial file deleted, so callers must check that the
     * file exists.
     */
    private Uri exportPhotoToStorage(int position, boolean asWallpaper)
    {

        Uri fileUri = null;
        // getPhotoPath gives "" for a position outside the array or for an empty entry.
        String assetPath = getPhotoPath(position);
        if (assetPath == "")
            return null;
        Uri assetUri = Uri.parse(assetPath);
        if (assetUri == null)
            return null;


        // For example, "Gallery70966/gallery_518750_182190_70966/beach.jpg" gives "beach.jpg" and
        // the extension ".jpg". In wallpaper mode the name becomes "wallpaper" and keeps ".jpg",
        // so repeated exports land as wallpaper.jpg, wallpaper1.jpg and so on.
        String fName = assetUri.getLastPathSegment();
        String extension = fName.substring(fName.lastIndexOf("."));
        // Outside wallpaper mode the asset's own file name is kept.
        if(!asWallpaper)
        {
            if(fName == null || "".equals(fName))
            {
                fName = "image";
                extension = ".jpg";
            }
        }
        else
        {
            if(fName == null || "".equals(fName))
            {
                fName = "wallpaper";
                extension = ".jpg";
            }
            else {
                extension = fName.substring(fName.lastIndexOf("."));
                fName = "wallpaper";
            }

        }
        File outputFile = null;

        File picturesDir = null;
        // From FROYO on, the public Pictures directory is used; older builds put together the same
        // path by hand under the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            picturesDir = new File(picturesDir, File.separator + "Rabbit Wallpapers");
        }
        else
        {
            picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Rabbit Wallpapers");
        }
        if (picturesDir.exists() == false)
            picturesDir.mkdirs();

        String outputPath = picturesDir.getAbsolutePath();

        if (outputPath != null)
        {
            outputPath = uniqueFileUrl(outputPath,fName,extension);
        }

         if (outputPath != null)
         {
             fileUri = Uri.parse(outputPath);
             if (fileUri != null) {
                 outputFile = new File(fileUri.getPath());
             }
         }

         if (outputFile != null) {
             try
             {
                 // openFd needs the asset to be stored uncompressed in the package; otherwise it
                 // throws a FileNotFoundException, which the catch below handles.
                 AssetFileDescriptor openFd = getResources().getAssets().openFd(assetPath);

                 copyStream(openFd,outputFile);

                 // Asks the media scanner to index the new file, so galleries can see it and
                 // setAsWallpaper's MediaStore lookup can find a row for it.
                 Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUri);
                 sendBroadcast(scanIntent);
             }
             catch (IOException e) {

                 e.printStackTrace();
                 // Removes the partly written file, but fileUri is still returned to the caller.
                 outputFile.delete();
             }

        }
        return fileUri;
    }

    private static String uniqueFileUrl(String filePath, String fileName, String fileType)
    {
        int i = 0;
        String str = fileName + fileType;
        File fi = new File(filePath, str);

        while (fi.exists()) {
            i++;
            str = fileName + i + fileType;
            fi = new File(filePath, str);
        }
        return "file://" + filePath + File.separator + str;

    }

    /**
     * Copies the asset in 8 KB chunks. Read and write errors are logged and rethrown, so
     * exportPhotoToStorage can delete the file. The streams are closed in finally.
     */
    private static void copyStream(AssetFileDescriptor ai,File dest) throws IOException
    {
        InputStream in = null;
        OutputStream out = null;
        try
        {
            byte[] buffer = new byte[8192];

            in = new BufferedInputStream(ai.createInputStream());
            // A BufferedOutputStream writes its last bytes only when flushed or closed, so the
            // close in finally is what completes the file.
            out = new BufferedOutputStream(new FileOutputStream(dest));
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }

        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally{

            try{
                if (in != null)
                    in.close();
                if(out != null)
                    out.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();throw e;
            }
        }
    }

    /**
     * Builds the asset path under Gallery70966/gallery_518750_182190_70966. Returns "" for a
     * position outside the array or an empty entry, and callers test for that value.
     */
    private String getPhotoPath(int position)
    {
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(R.array.Gallery70966_photo_files);
        if ((position >= 0) && (position < photoFiles.length))
        {
            String str = photoFiles[position];
            if (!str.isEmpty()) {
                return "Gallery70966" + "/" + "gallery_518750_182190_70966" + "/" + str;
            }
        }
        return "";
    }

    /**
     * Returns null when sharing is off or the position has no photo. Otherwise it returns a
     * chooser that wraps an image/jpeg SEND intent; its stream is a content URI made of the
     * FileAssetProvider authority followed by the asset path.
     */
    private Intent createShareIntent(int position)
    {
        Intent intent = null;
        if (this.shareEnabled)
        {
            if (this.shareEnabled)
            {
                intent = new Intent("android.intent.action.SEND");
                intent.setType("image/jpeg");
                String str = getPhotoPath(position);
                if (str != "") {
                    intent.putExtra("android.intent.extra.STREAM", Uri.parse("content://melnobex.rabbit.wallpapers.provider.FileAssetProvider/" + str));
                } else {
                    intent = null;
                }
            }
            if (intent != null) {
                intent = Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return intent;
    }

    /**
     * Takes one of two routes. On platforms before GINGERBREAD where ChooserFallback cannot be
     * used, the asset is streamed straight into WallpaperManager. Otherwise it is exported to
     * storage, a MediaStore content URI is found or created for it, and a "set as" chooser is
     * started.
     */
    private void setAsWallpaper(int position)
    {
        if (!wallpaperEnabled)
            return;

        // Older platforms set the wallpaper directly from the asset
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!ChooserFallback.canUseChooser()))
        {
            String directPath = getPhotoPath(position);
            if (directPath != "")
            {
                try {
                    // The flag must be true before setStream, so the WALLPAPER_CHANGED broadcast
                    // that follows finds it set; on IOException it is cleared and a failure toast
                    // is shown.
                    wallpaperSetPending = true;
                    InputStream is = getResources().getAssets().open(directPath);
                    WallpaperManager.getInstance(this).setStream(is);
                    is.close();
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
            return;
        }

        String path = getPhotoPath(position);
        if (path == "")
        {
            return;
        }

        // wallpaperEnabled is always true at this point because of the early return, so the copy
        // is named wallpaper<n><extension>.
        Uri uri = exportPhotoToStorage(position, wallpaperEnabled);
        Uri contentUri = null;
        File image = new File(uri.getPath());
        String filePath = image.getAbsolutePath();

        // Looks up the MediaStore row whose DATA column equals the copied file's path. If no row
        // is found and the file exists, a row is inserted directly, which covers a scan that has
        // not finished yet.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (image.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (cursor != null)
            cursor.close();
        // contentUri stays null when no row was found and the file does not exist, and then
        // nothing further happens.
        if (contentUri != null) {
            Intent intent = new Intent("android.intent.action.ATTACH_DATA");
            intent.setDataAndType(contentUri, "image/*");
            intent.putExtra("mimeType", "image/*");
            // Read and write grants, so the chosen app can open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent target = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivityTitleForAnalytics();
            try {
                startActivity(target);
            } catch (ActivityNotFoundException e) {
                // When no activity can handle the chooser, ChooserFallback is tried first; without
                // one, the asset is streamed into WallpaperManager as on older platforms.
                if (ChooserFallback.hasFallback()) {
                    ChooserFallback.showFallback(this);
                } else {
                    try {
                        if (path != "") {
                            try {
                                wallpaperSetPending = true;
                                InputStream is = getResources().getAssets().open(path);
                                WallpaperManager.getInstance(this).setStream(is);
                                is.close();
                                getActivityTitleForAnalytics();
                            } catch (IOException e2) {
                                wallpaperSetPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (NullPointerException ex) {
                        // ignored
                    }
                }
            }
        }
    }

    public final void onPageScrollStateChanged(int state)
    {
    }

    /**
     * Both pages that can be on screen during a swipe get the current caption state without
     * animation, so a page sliding in already matches the toggle.
     */
    public final void onPageScrolled(int position, float offset, int offsetPixels)
    {
        applyCaptionState(position, this.captionsVisible, false);
        applyCaptionState(position + 1, this.captionsVisible, false);
    }

    public final void onPageSelected(int position)
    {
        this.pager.activeItem = null;
        // Reapplies the caption state to the newly selected page, without animation.
        applyCaptionState(position, this.captionsVisible, false);
    }

    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Gallery70966_activity_title);
    }

    protected String getActivityTypeForAnalytics()
    {
        return "Photo";
    }

    /**
     * Maps the two unpinned detail styles to their pinned counterparts; any other style passes
     * through unchanged.
     */
    protected int getDetailOverridesResId()
    {
        int i = super.getDetailOverridesResId();
        if (i == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        if (i == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return i;
    }

    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isDetailActivity()
    {
        return true;
    }

    protected boolean isParentReachable()
    {
        return navigationHelper.isParentReachable(this, "material");
    }

    protected boolean isToolbarEnabled()
    {
        return true;
    }

    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Group ids match onCreateContextMenu: group 1 is wallpaper and group 3 is share. Group 2 is
     * consumed without an action, and other groups go to the superclass.
     */
    public boolean onContextItemSelected(MenuItem menuItem)
    {
        int currentIndex = this.pager.getCurrentItem();
        boolean bool;
        if (currentIndex != -1) {
            switch (menuItem.getGroupId())
            {
                default:
                    bool = super.onContextItemSelected(menuItem);
                    break;
                case 3:
                    if (this.shareEnabled)
                    {
                        Intent shareIntent = createShareIntent(currentIndex);
                        if (shareIntent != null)
                            startActivity(shareIntent);
                    }
                    bool = true;
                    break;
                case 1:
                    if (this.wallpaperEnabled) {
                        requestStoragePermissionAndSet();
                        bool = true;
                    }
                    else
                    {
                        bool = true;
                    }
                    break;
                case 2:
                    bool = true;
            }
        }
        else
        {
            bool = super.onContextItemSelected(menuItem);
        }
        return bool;
    }

    /**
     * Caption state comes from the saved state when there is one, else from captionsDefault. The
     * wallpaper receiver registered here is unregistered in onDestroy, so the two calls must stay
     * paired.
     */
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery70966_activity_title);
        if (savedInstanceState != null) {
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            this.captionsVisible = this.captionsDefault;
        }
        this.imageCache = ImageCache.getInstance(this);

        IntentFilter wallpaperFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        registerReceiver(this.wallpaperReceiver, wallpaperFilter);
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = findViewById(R.id.pager);
        // The margin is 16 dp, for example 32 px at density 2.0.
        this.pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);


        // A missing extra or the value -1 leaves the pager on page 0; false jumps to the page
        // without a scroll animation.
        if (this.restoreIndexFromIntent)
        {
            Bundle b = getIntent().getExtras();
            int i = -1;
            if (b != null) {
                i = b.getInt("index_position", -1);
            }
            if (i != -1) {

                this.pager.setCurrentItem(i, false);
            }
        }
        // Loads the content-placement ad banner into contentAdLayout.
        AdBanner.load(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    /**
     * The group ids added here are the ones onContextItemSelected switches on; an item is added
     * only when its feature is enabled.
     */
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(contextMenu, view, menuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Removes the captions item when captionsDefault is false and the wallpaper item when
     * wallpaper is unsupported.
     */
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null)
        {
            if (!this.captionsDefault)
                menu.removeItem(R.id.captions);

            if (!this.wallpaperEnabled)
                menu.removeItem(R.id.set_as_wallpaper);
        }
        if (this.shareEnabled)
        {
            // The share item is added in code. It always shows in the app bar.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null)
            {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Reloads the content banner when the base class triggers a delayed ad load.
     */
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        AdBanner.load(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    public void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(this.wallpaperReceiver);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        switch (menuItem.getItemId())
        {
            default:
                return super.onOptionsItemSelected(menuItem);
            case R.id.share:
                Intent shareIntent = createShareIntent(this.pager.getCurrentItem());
                startActivity(shareIntent);
            return true;
            case R.id.captions:
                // The current page animates its change. Other live pages are updated without
                // animation through fragmentRefs, skipping cleared references. Pages not created
                // yet pick up the flag later in getItem.
                this.captionsVisible = (!this.captionsVisible);
                int current = this.pager.getCurrentItem();
                applyCaptionState(current, this.captionsVisible, true);
                for (int j = 0; j < this.pagerAdapter.getCount(); j++)
                {
                    Fragment fragment = null;
                    WeakReference<Fragment> reference = this.pagerAdapter.fragmentRefs.get(j);
                    if (reference != null)
                        fragment = reference.get();
                    PhotoViewerFragment photoFragment = (PhotoViewerFragment)fragment;
                    if ((j != current) && (photoFragment != null))
                        photoFragment.setCaptionVisible(this.captionsVisible, false);
                }
            return true;
            case R.id.set_as_wallpaper:
                // After starting the permission check, control leaves the switch and the method
                // returns true.
                requestStoragePermissionAndSet();
        }
        return true;
    }

    protected void onPause()
    {
        super.onPause();
    }

    /**
     * Only request code 2 is handled here. An empty result array, as for an interrupted request,
     * or a denial does nothing.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            case 2:
        }
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
            setAsWallpaper(this.pager.getCurrentItem());
    }

    /**
     * Restores the caption flag before super, with a default of true.
     */
    protected void onRestoreInstanceState(Bundle savedState)
    {
        if (savedState != null) {
            this.captionsVisible = savedState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedState);
    }

    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Stores the caption flag under the same key that onCreate and onRestoreInstanceState read.
     */
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    protected void onStart()
    {
        super.onStart();
    }

    protected void onStop()
    {
        super.onStop();
    }

    protected void setContentView()
    {
        setContentView(R.layout.photo_main);
    }

    /**
     * Responds to each WALLPAPER_CHANGED broadcast, but shows the success toast only when a direct
     * set is pending, and then clears the flag so a later change does not toast again.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver
    {
        public final void onReceive(Context context, Intent intent)
        {
            if (Gallery70966_Content.this.wallpaperSetPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery70966_Content.this.wallpaperSetPending = false;
            }
        }
    }

    /**
     * FragmentStatePagerAdapter destroys fragments for pages far from the current one. The weak
     * references kept by position let the activity reach live fragments without keeping them
     * alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap();

        public PhotoPagerAdapter(FragmentManager fragmentManager)
        {
            super(fragmentManager);
        }

        /**
         * Clears the reference but leaves the map entry; instantiateItem replaces the entry when
         * the page returns.
         */
        public final void destroyItem(ViewGroup container, int position, Object object)
        {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> reference = this.fragmentRefs.get(position);
            if (reference != null)
                reference.clear();
        }

        /**
         * Reads the photo array on every call; the page count is its length, empty entries
         * included.
         */
        public final int getCount()
        {
            return getResources().getStringArray(R.array.Gallery70966_photo_files).length;
        }

        /**
         * The three arrays are parallel by index, so titles and captions need at least as many
         * entries as files, or indexing throws. Each new fragment takes the current
         * captionsVisible value.
         */
        public final Fragment getItem(int position)
        {
            Fragment fragment = null;

            Resources resources = getResources();
            if (resources != null){
                String[] photoFiles = resources.getStringArray(R.array.Gallery70966_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Gallery70966_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Gallery70966_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    String photoFile = "Gallery70966" + "/" + "gallery_518750_182190_70966" + "/" + photoFiles[position];
                    String photoTitle = photoTitles[position];
                    String photoCaption = photoCaptions[position];
                    fragment = PhotoViewerFragment.newInstance(photoFile, photoTitle, photoCaption, Gallery70966_Content.this.captionsVisible, imageCache);
                }

            }
            return fragment;
        }

        /**
         * Fragments come from super, which reuses a live or saved one where it can; each call
         * stores a fresh weak reference for the position.
         */
        public final Object instantiateItem(ViewGroup container, int position)
        {
            PhotoViewerFragment fragment = (PhotoViewerFragment)super.instantiateItem(container, position);
            if (fragment != null)
            {
                WeakReference<Fragment> reference = this.fragmentRefs.get(position);
                if (reference != null)
                    reference.clear();
                this.fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return fragment;
        }
    }
}
