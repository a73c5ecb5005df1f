/*
 * Gives every list item the full space at left and right and half of it at top and bottom, so two
 * stacked items end up one full space apart.
 */
package app.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvotec.nexttime.R;

/**
 * 首页列表项之间的间距
 */
public class ListItemDecoration extends RecyclerView.ItemDecoration {
    public final int space;

    public ListItemDecoration(Context context) {
        space = context.getResources().getDimensionPixelSize(R.dimen.list_item_space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Halving uses integer division, so an odd space loses a pixel: a space of 9 gives 4 above
        // and 4 below, 8 between items.
        outRect.set(space, space / 2, space, space / 2);
    }
}
