/*
 * Computes each cell's offsets from its column in a GridLayoutManager.
 */
package melnobex.rabbit.wallpapers;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Even spacing in a grid: the same gap between the cells and along the grid's edges.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpacingItemDecoration(Context context, float spacingDp) {
        // The dp value becomes pixels through the display density and is rounded, so 4 dp at
        // density 3.0 gives 12 px.
        spacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp, context.getResources().getDisplayMetrics()));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int columns = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int column = position % columns;
        // Each column gives up an equal share of the gaps, so the cells stay the same width.
        outRect.left = spacing - column * spacing / columns;
        outRect.right = (column + 1) * spacing / columns;
        // Only the first row gets a top gap; each lower row takes its gap from the bottom offset
        // of the row above.
        outRect.top = position < columns ? spacing : 0;
        outRect.bottom = spacing;
    }
}
