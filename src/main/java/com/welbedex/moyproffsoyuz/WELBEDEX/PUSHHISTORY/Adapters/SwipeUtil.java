package com.welbedex.moyproffsoyuz.WELBEDEX.PUSHHISTORY.Adapters;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

/**
 * Swipe-only touch callback for a list: rows are not dragged, and while a row is swiped the
 * uncovered strip behind it is filled with the colour given to setLeftcolorCode. The subclass
 * decides what a finished swipe does (onSwiped).
 */
public abstract class SwipeUtil extends ItemTouchHelper.SimpleCallback {

    private final Paint background = new Paint();

    public SwipeUtil(int dragDirs, int swipeDirs, Context context) {
        super(dragDirs, swipeDirs);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View itemView = viewHolder.itemView;
        // The row moves right, so the strip from its left edge to the moved left edge is shown.
        if (dX > 0) {
            c.drawRect(itemView.getLeft(), itemView.getTop(), itemView.getLeft() + dX, itemView.getBottom(), background);
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    public void setLeftcolorCode(int color) {
        background.setColor(color);
    }
}
