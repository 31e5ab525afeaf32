/*
 * Adds spacing on all four sides of every RecyclerView item. Neighbours end up 2×spacing apart,
 * and edge items sit spacing from the border.
 */
package app.support;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class UniformSpacingDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    public UniformSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.bottom = spacing;
        outRect.right = spacing;
        outRect.top = spacing;
    }


}
