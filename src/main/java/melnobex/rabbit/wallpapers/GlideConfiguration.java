package melnobex.rabbit.wallpapers;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

/**
 * Decodes bitmaps at full 32-bit color, four bytes per pixel.
 */
public class GlideConfiguration implements GlideModule
{
    public final void a(GlideBuilder builder) {
        builder.decodeFormat = DecodeFormat.PREFER_ARGB_8888;
    }
}
