/*
 * Gives each RecyclerView item spacing on its left and right and none above or below. Neighbours
 * end up 2×spacing apart, and the outer items sit spacing from the edges.
 */
package app.support;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorizontalSpacingDecoration extends RecyclerView.ItemDecoration {

    public final int spacing;

    public HorizontalSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = 0;
        outRect.top = 0;

        outRect.left = spacing;
        outRect.right = spacing;
    }
}
