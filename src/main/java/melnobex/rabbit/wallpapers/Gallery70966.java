/*
 * Shows a grid or list of photo thumbnails taken from bundled assets and opens a detail screen
 * when one is tapped. A long press offers to set the photo as wallpaper or to share it. In
 * onCreate the thumbnail size and column count are worked out from the display, and PhotoAdapter
 * binds each entry of a string array through ImageCache. Choosing wallpaper first checks storage
 * write permission and keeps the position in selectedPosition, so onRequestPermissionsResult can
 * carry on. setWallpaper either streams the asset straight to WallpaperManager or exports a copy,
 * resolves a MediaStore URI and sends an attach-data chooser. A receiver registered in onCreate
 * and unregistered in onDestroy shows a success toast when a wallpaper change arrives while
 * wallpaperSetPending is set.
 */
package melnobex.rabbit.wallpapers;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery70966 extends AndromoActivity implements PhotoSelectListener {
    /**
     * Decides whether the share item is added to the context menu and, together with
     * wallpaperEnabled, whether a context menu listener is attached at all.
     */
    private static boolean shareEnabled = true;
    /**
     * Computed once when the class loads. It is static so that the static nested PhotoViewHolder
     * can read it when building the context menu.
     */
    private static boolean wallpaperEnabled = (!DeviceCapabilities.isWallpaperUnsupported());
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    /**
     * Set to 2 when wallpaper is chosen, the same request code that onRequestPermissionsResult
     * checks before resuming the action.
     */
    int permissionRequestCode;
    /**
     * -1 means not yet resolved; onCreate then fills it from the theme.
     */
    int themeColor = -1;
    private static AndromoActivity.NavigationHelper helper = new AndromoActivity.NavigationHelper();
    private int lastPosition = -1;
    /**
     * True only while a stream handed to WallpaperManager is waiting for its change broadcast, so
     * the receiver toasts only for changes this activity made; the chooser path never sets it.
     */
    private boolean wallpaperSetPending = false;
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperSetReceiver();
    /**
     * Photo index saved across the asynchronous permission request, then read again by
     * setWallpaper.
     */
    private int selectedPosition;
    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects a GridLayoutManager with spacing decoration; 0 or any other value selects a
     * vertical LinearLayoutManager.
     */
    private int layoutType = 1;

    // Copies the photo asset into the public Pictures folder and returns the file URI of the copy.
    private Uri exportPhoto(int paramInt, boolean paramBoolean) {
        // Builds the asset path, takes a base name and extension from it, picks the Pictures
        // subfolder, finds a free file name, copies the asset and asks the media scanner to index
        // the copy. When paramBoolean is true the base name becomes "wallpaper" but keeps the
        // asset's extension: "sunset.png" is saved as "wallpaper.png", then "wallpaper1.png" on
        // the next export. Otherwise the asset's own file name is kept.
        String str1 = getPhotoPath(paramInt);
        File localFile = null;
        if ("" != str1) {
            Uri localUri = Uri.parse(str1);
            if (localUri != null) {
                String str2 = localUri.getLastPathSegment();
                // The extension includes the dot and is cut at the last one, so "a.b.jpg" gives
                // ".jpg".
                String str3 = str2.substring(str2.lastIndexOf("."));
                if (paramBoolean) {
                    if ((str2 != null) && (!"".equals(str2))) {
                        str3 = str2.substring(str2.lastIndexOf("."));
                        str2 = "wallpaper";
                    } else {
                        str2 = "wallpaper";
                        str3 = ".jpg";
                    }
                } else if ((str2 == null) || ("".equals(str2))) {
                    str2 = "image";
                    str3 = ".jpg";
                }
                File localDir;
                // From FROYO on the public Pictures directory comes from the platform API; older
                // builds put the same Pictures path together under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    localDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Rabbit Wallpapers");
                } else {
                    localDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Rabbit Wallpapers");
                }
                if (!localDir.exists())
                    localDir.mkdirs();
                String str4 = localDir.getAbsolutePath();
                if (str4 != null)
                    str4 = uniqueFileUrl(str4, str2, str3);
                Uri localFileUri;
                if (str4 != null) {
                    localFileUri = Uri.parse(str4);
                    if (localFileUri != null)
                        localFile = new File(localFileUri.getPath());
                } else {
                    localFileUri = null;
                }
                if (localFile != null) {
                    try {
                        // openFd works on the raw asset path; the asset is copied byte for byte
                        // into the chosen file.
                        copyAsset(getResources().getAssets().openFd(str1), localFile);
                        // Scanning the new file adds it to the MediaStore, which the _data query
                        // in setWallpaper relies on to find a content id.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localFileUri));
                        return localFileUri;
                    } catch (IOException localIOException) {
                        localIOException.printStackTrace();
                        // If the copy fails the partial file is removed but the URI is still
                        // returned; setWallpaper then finds no file and no MediaStore row and ends
                        // with a null URI.
                        localFile.delete();
                        return localFileUri;
                    }
                }
                return localFileUri;
            }
        }
        return null;
    }

    private static String uniqueFileUrl(String paramString1, String paramString2, String paramString3) {
        String str2 = paramString2 + paramString3;
        File localFile = new File(paramString1, str2);
        String str1 = str2;
        int i;
        for (i = 0; localFile.exists(); localFile = new File(paramString1, str1)) {
            i += 1;
            str1 = paramString2 + i + paramString3;
        }
        return "file://" + paramString1 + File.separator + str1;
    }

    /**
     * Copies in 8 KB chunks until read returns -1. The return inside the loop still runs the
     * finally block, and closing the buffered output there flushes the last partial chunk.
     * IOExceptions are printed and rethrown so the caller can remove the incomplete file.
     */
    private static void copyAsset(AssetFileDescriptor paramAssetFileDescriptor, File paramFile) throws IOException {
        InputStream localInputStream = null;
        byte[] buffer = new byte[8192];
        OutputStream localOutputStream = null;
        try {
            localInputStream = new BufferedInputStream(paramAssetFileDescriptor.createInputStream());
             localOutputStream = new BufferedOutputStream(new FileOutputStream(paramFile));
             while (true) {
                 int i = localInputStream.read(buffer);
                 if (i == -1) {
                     return;
                 }
                 localOutputStream.write(buffer, 0, i);
             }
        } catch(IOException localIOException1) {
            localIOException1.printStackTrace();
            throw localIOException1;
        } finally {
            try {
                if (localInputStream != null)
                    localInputStream.close();
                if (localOutputStream != null)
                    localOutputStream.close();
                }
            catch(IOException localIOException2) {
                localIOException2.printStackTrace();
                throw localIOException2;
            }
        }
    }

    /**
     * Maps a position into the photo_files array and prefixes the gallery asset folder; an empty
     * entry gives "". The adapter's positions index the separate photo_index_files array, and the
     * same position is used here, so both arrays must list the photos in the same order.
     */
    private String getPhotoPath(int paramInt) {
        String[] arrayOfString = getResources().getStringArray(R.array.Gallery70966_photo_files);
        if (!arrayOfString[paramInt].isEmpty())
            return "Gallery70966/gallery_518750_182190_70966/" + arrayOfString[paramInt];
        return "";
    }

    /**
     * Does nothing unless wallpaper is enabled. It then takes one of two routes: set the asset
     * directly through WallpaperManager, or hand an exported copy to another app via an
     * attach-data chooser.
     */
    private void setWallpaper(int paramInt) {
        if (wallpaperEnabled) {
            // Direct route, used before GINGERBREAD when no chooser can be used: the asset stream
            // goes straight to WallpaperManager and no file is written.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !ChooserFallback.canUseChooser()) {
                String assetPath = getPhotoPath(paramInt);
                if ("" != assetPath) {
                    try {
                        // Set before setStream so that the change broadcast, which may come soon
                        // after, finds the flag already true; on failure it is reset and an error
                        // toast is shown.
                        wallpaperSetPending = true;
                        WallpaperManager localWallpaperManager = WallpaperManager.getInstance(this);
                        InputStream localInputStream = getResources().getAssets().open(assetPath);
                        localWallpaperManager.setStream(localInputStream);
                        localInputStream.close();
                        getActivityTitleForAnalytics();
                        return;
                    } catch (IOException localIOException) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                return;
            }
            if (wallpaperEnabled) {
                String assetPath = getPhotoPath(paramInt);
                if ("" != assetPath) {
                    // Passing true writes the copy under a "wallpaper" base name in the Pictures
                    // subfolder.
                    Uri localUri = exportPhoto(paramInt, wallpaperEnabled);
                    File localFile = new File(localUri.getPath());
                    String filePath = localFile.getAbsolutePath();
                    // Looks the exported file up in MediaStore by its absolute path; a match gives
                    // a content URI ending in the row id, e.g. ".../images/media/42".
                    Cursor localCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{filePath}, null);
                    if ((localCursor != null) && (localCursor.moveToFirst())) {
                        localUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(localCursor.getInt(localCursor.getColumnIndex("_id"))));
                    } else if (localFile.exists()) {
                        ContentValues localContentValues = new ContentValues();
                        localContentValues.put("_data", filePath);
                        localUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, localContentValues);
                    } else {
                        localUri = null;
                    }
                    if (localCursor != null)
                        localCursor.close();
                    if (localUri != null) {
                        // ATTACH_DATA with an image type lets the user pick any app that takes an
                        // image for a purpose such as wallpaper, and createChooser always shows
                        // that picker. NEW_TASK is added to the chooser intent itself.
                        Intent localIntent = new Intent("android.intent.action.ATTACH_DATA");
                        localIntent.setDataAndType(localUri, "image/*");
                        localIntent.putExtra("mimeType", "image/*");
                        // Grants the receiving app both read and write access to the URI.
                        localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        localIntent = Intent.createChooser(localIntent, getString(R.string.set_as_chooser_title));
                        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(localIntent);
                            return;
                        } catch (ActivityNotFoundException localActivityNotFoundException) {
                            // No app can take the intent: a fallback dialog is shown if one is
                            // available, otherwise the asset is streamed directly as on the older
                            // route.
                            if (ChooserFallback.hasFallback()) {
                                ChooserFallback.showFallback(this);
                                return;
                            }
                            try {
                                if (assetPath != "") {
                                    try {
                                        wallpaperSetPending = true;
                                        WallpaperManager localWallpaperManager = WallpaperManager.getInstance(this);
                                        InputStream localInputStream = getResources().getAssets().open(assetPath);
                                        localWallpaperManager.setStream(localInputStream);
                                        localInputStream.close();
                                        getActivityTitleForAnalytics();
                                        return;
                                    } catch (IOException localIOException) {
                                        wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                                return;
                            } catch (NullPointerException localNullPointerException) {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the detail activity, loaded by class name, at the tapped position passed as
     * "index_position". CLEAR_TOP brings back an existing instance in the task instead of stacking
     * a new one. If the class cannot be found the tap does nothing.
     */
    @Override
    public final void onPhotoSelected(int paramInt) {
        try {
            Class<?> detailClass = Class.forName("melnobex.rabbit.wallpapers.Gallery70966_Content");
            Intent localIntent = new Intent(this, detailClass);
            localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            localIntent.putExtra("index_position", paramInt);
            ActivityLauncher.launch(this, localIntent);
            return;
        } catch(ClassNotFoundException localClassNotFoundException) {}
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery70966_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Delegates to the shared static NavigationHelper, passing this activity and the "material"
     * key.
     */
    @Override
    protected boolean isParentReachable() {
        return helper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id carries the photo position and the group id the action, both set in
     * onCreateContextMenu: group 1 sets wallpaper and group 3 shares. An item id of -1 goes to the
     * superclass unchanged.
     */
    @Override
    public boolean onContextItemSelected(MenuItem paramMenuItem) {
        int i = paramMenuItem.getItemId();
        if (i == -1)
            return super.onContextItemSelected(paramMenuItem);
        switch (paramMenuItem.getGroupId()) {
            default:
                return super.onContextItemSelected(paramMenuItem);
            case 1:
                if (wallpaperEnabled) {
                    this.permissionRequestCode = 2;
                    this.selectedPosition = i;
                    // Export writes to public storage, so write access must be granted before
                    // setWallpaper.
                    if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        // If the user has declined before, a dialog explains why first;
                        // PermissionRationaleListener handles both buttons and so decides what
                        // happens next.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            String str = getString(R.string.file_save_permission_request);
                            PermissionRationaleListener listener = new PermissionRationaleListener(this);
                            new AlertDialog.Builder(this).setMessage(str).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                            return true;
                        }
                        // Request code 2 brings the answer back to onRequestPermissionsResult,
                        // which resumes with selectedPosition.
                        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                        return true;
                    }
                    setWallpaper(selectedPosition);
                }
                break;
            case 2:
                break;
            case 3:
                if (shareEnabled) {
                    Intent chooser = null;
                    if (shareEnabled) {
                        Intent localIntent = new Intent("android.intent.action.SEND");
                        localIntent.setType("image/jpeg");
                        String str = getPhotoPath(i);
                        if ("" != str) {
                            // Shares through a content URI made from the provider authority plus
                            // the asset path, so no file is exported. The type is always
                            // image/jpeg, whatever the extension.
                            localIntent.putExtra("android.intent.extra.STREAM", Uri.parse("content://melnobex.rabbit.wallpapers.provider.FileAssetProvider/" + str));
                            chooser = Intent.createChooser(localIntent, getString(R.string.share_using));
                        }
                    }
                    if (chooser != null) {
                        startActivity(chooser);
                        return true;
                    }
                }
                break;
        }
        // Handled groups report the item as consumed even when nothing was launched, e.g. share
        // with an empty asset entry.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listens for system wallpaper changes for as long as the activity lives; onDestroy
        // unregisters this receiver.
        IntentFilter localIntentFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        registerReceiver(wallpaperChangedReceiver, localIntentFilter);
        if (themeColor == -1)
            themeColor = ThemeUtils.getThemeColor(this);
        setToolbarTitle(R.string.Gallery70966_activity_title);
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display localDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Aims for about three thumbnails across the shorter side, rounds the column count up,
            // then shrinks the size so columns fill the width exactly. On 1080x1920:
            // min(360,640)=360, 1080/360=3 columns, size 360. On 1920x1080: min(640,360)=360,
            // 1920/360=5 but 5<5.33 so 6 columns, size 1920/6=320.
            thumbnailSize = Math.min(localDisplay.getWidth() / 3, localDisplay.getHeight() / 3);
            spanCount = (localDisplay.getWidth() / thumbnailSize);
            if (spanCount < (double) localDisplay.getWidth() / thumbnailSize)
                spanCount = (1 + spanCount);
            thumbnailSize = (localDisplay.getWidth() / spanCount);
            recyclerView.setHasFixedSize(true);
            switch(layoutType) {
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;

                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;

                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, thumbnailSize, this);
            // Spacing is added only in grid mode, matching the layout manager chosen above.
            if (layoutType == 1)
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
            recyclerView.setAdapter(adapter);
        }
        // Loads the content-placement banner into contentAdLayout; onDelayedAdLoad repeats the
        // same call.
        AdBanner.load(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu paramMenu) {
        return super.onCreateOptionsMenu(paramMenu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBanner.load(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
        return super.onOptionsItemSelected(paramMenuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int paramInt, String[] paramArrayOfString, int[] paramArrayOfInt) {
        // Only request code 2, the wallpaper storage request, is handled here; all other codes go
        // to the superclass.
        if (paramInt == 2) {
            // An empty results array means the request was cancelled.
            if ((paramArrayOfInt.length > 0) && (paramArrayOfInt[0] == PackageManager.PERMISSION_GRANTED))
                setWallpaper(selectedPosition);
            return;
        }
        super.onRequestPermissionsResult(paramInt, paramArrayOfString, paramArrayOfInt);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Binds one square thumbnail per entry of the photo_index_files array. Each holder reports
     * taps and context menu choices back to the listener by adapter position.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        int filesArrayId = R.array.Gallery70966_photo_index_files;
        private final LayoutInflater inflater;
        private PhotoSelectListener listener;
        private ImageCache imageCache = null;
        Resources resources;
        String[] photoFiles;
        private int thumbSize;

        public PhotoAdapter(Context context, int thumbnailSize, PhotoSelectListener photoSelectListener) {
            inflater = LayoutInflater.from(context);
            // The cache instance comes from ImageCache.getInstance and is used for every bind.
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(filesArrayId);
            thumbSize = thumbnailSize;
            listener = photoSelectListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            PhotoViewHolder vh = (PhotoViewHolder) holder;

            if (vh != null && vh.thumbnail != null) {
                // The tag records which asset path this view now expects. If the cache returns a
                // drawable at once it is shown and the tag is cleared; otherwise the tag stays and
                // the image is left to the task passed to the cache.
                String photoFilePath = "Gallery70966/gallery_518750_182190_70966/" + photoFiles[pos];
                ImageLoadTask task = new ImageLoadTask(vh.thumbnail, photoFilePath);
                vh.thumbnail.setTag(photoFilePath);
                BitmapDrawable thumbDrawable = imageCache.loadDrawable(photoFilePath, task);
                if (thumbDrawable != null) {
                    vh.thumbnail.setImageDrawable(thumbDrawable);
                    vh.thumbnail.setTag(null);
                }
            }

        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View gridElementView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(gridElementView, thumbSize, listener);
        }

        /**
         * Holds one grid cell. It sends taps to onPhotoSelected and builds the wallpaper and share
         * context menu for its current position.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoSelectListener listener;

            public PhotoViewHolder(View itemView, int photoSize, PhotoSelectListener photoSelectListener) {
                super(itemView);
                listener = photoSelectListener;
                itemView.setOnClickListener(this);
                // The context menu is attached only when at least one of its two actions is
                // enabled.
                if (wallpaperEnabled || shareEnabled)
                    itemView.setOnCreateContextMenuListener(this);
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Makes the thumbnail a photoSize square, the width computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(photoSize, photoSize));
                }
            }

            @Override
            public final void onClick(View paramView) {
                if (listener != null) {
                    // The current adapter position is used rather than a bound index, so the value
                    // stays correct after items move.
                    int position = getAdapterPosition();
                    listener.onPhotoSelected(position);
                }


            }

            @Override
            public final void onCreateContextMenu(ContextMenu paramContextMenu, View view, ContextMenu.ContextMenuInfo paramContextMenuInfo) {
                int position = this.getAdapterPosition();
                paramContextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled)
                    paramContextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                if (shareEnabled)
                    paramContextMenu.add(3, position, 0, R.string.photo_context_menu_share);
            }
        }
    }

    /**
     * An inner, non-static class, so it can read and clear the activity's wallpaperSetPending
     * field.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Toasts once per direct wallpaper set and then clears the flag, so later changes made
            // elsewhere show no toast.
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }
}
