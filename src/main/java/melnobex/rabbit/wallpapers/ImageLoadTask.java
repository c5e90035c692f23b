/*
 * Loads one asset through Glide and hands the result to two places: into ImageCache, and onto the
 * view only if the view still wants it.
 */
package melnobex.rabbit.wallpapers;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Decodes an asset photo through Glide, caches it and sets it on the view while the view's tag still names that
 * path, so a recycled view keeps the photo it now shows.
 */
public class ImageLoadTask {
    private final ImageView view;
    private final String path;

    public ImageLoadTask(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    void start(final ImageCache cache) {
        Glide.with(view.getContext().getApplicationContext())
                .load(Uri.parse("file:///android_asset/" + path))
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        BitmapDrawable drawable = new BitmapDrawable(view.getResources(), bitmap);
                        cache.put(path, drawable);
                        // The caller sets the tag before the load starts. A view that has been
                        // reused for another path carries a different tag, so the photo is cached
                        // but not shown on it.
                        if (path.equals(view.getTag()))
                            view.setImageDrawable(drawable);
                    }
                });
    }
}
