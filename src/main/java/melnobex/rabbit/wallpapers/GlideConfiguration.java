/*
 * Glide module that asks Glide to prefer ARGB_8888 decoding over its default format, which spends
 * more memory on higher colour quality; it registers no extra components.
 */
package melnobex.rabbit.wallpapers;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule
{
    public final void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    public final void registerComponents(Context context, Glide glide) {
    }
}
