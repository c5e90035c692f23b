/*
 * A ViewPager that carries one package-private view reference, activeItem; the two-argument
 * constructor lets layouts inflate it.
 */
package melnobex.rabbit.wallpapers;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo screen's pager.
 */
public class PhotoViewPager extends ViewPager {
    /**
     * The page view being worked on; cleared when another page is selected.
     */
    View activeItem;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
