/*
 * onDrawOver runs after the items are drawn. It lays out a centred row from the item count and
 * parent width and draws every line in the inactive colour. It then overdraws the active line,
 * based on the first visible position and, in a horizontal list, on how far that child has moved
 * off the left edge. getItemOffsets reserves the bottom band in which the row is drawn. One Paint
 * is reused, with its colour switched between the two passes.
 */
package hlf.compunet.in.hindujaleyland;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws one short line per item, centred under the list, and highlights the line of the first
 * visible item. In a horizontal list the highlight follows the scroll between two items. Every
 * item gets room below it for the lines.
 */
public class LinePagerIndicatorDecoration extends RecyclerView.ItemDecoration {

    /**
     * Read once at class load from system display metrics; every dp size below multiplies by it.
     */
    private static final float DP = Resources.getSystem().getDisplayMetrics().density;
    /**
     * Translucent black in ARGB form, used for every line before the active one is drawn over it.
     */
    private static final int COLOR_INACTIVE = 0x66000000;

    private final int indicatorHeight = (int) (DP * 16);
    private final float indicatorStrokeWidth = DP * 2;
    private final float indicatorItemLength = DP * 16;
    private final float indicatorItemPadding = DP * 4;

    private final Paint paint = new Paint();

    public LinePagerIndicatorDecoration() {
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(indicatorStrokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || !(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int itemCount = adapter.getItemCount();
        if (itemCount == 0) {
            return;
        }

        // Example: 3 items, 16dp lines, 4dp gaps give 3*16+2*4=56dp; in a 360dp-wide list the row
        // starts at (360-56)/2=152dp.
        float totalLength = indicatorItemLength * itemCount + indicatorItemPadding * Math.max(0, itemCount - 1);
        float indicatorStartX = (parent.getWidth() - totalLength) / 2f;
        // Middle of the bottom band that getItemOffsets reserves on each item.
        float indicatorPosY = parent.getHeight() - indicatorHeight / 2f;

        // inactive lines
        paint.setColor(COLOR_INACTIVE);
        // Distance from one line's start to the next: one line plus one gap.
        float itemWidth = indicatorItemLength + indicatorItemPadding;
        float start = indicatorStartX;
        for (int i = 0; i < itemCount; i++) {
            c.drawLine(start, indicatorPosY, start + indicatorItemLength, indicatorPosY, paint);
            start += itemWidth;
        }

        // active line
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        // With no laid-out child this is NO_POSITION; only the inactive row stays drawn.
        int activePosition = layoutManager.findFirstVisibleItemPosition();
        if (activePosition == RecyclerView.NO_POSITION) {
            return;
        }
        float progress = 0f;
        View activeChild = layoutManager.findViewByPosition(activePosition);
        if (layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL && activeChild != null && activeChild.getWidth() > 0) {
            // Share of the active child scrolled past the left edge. Example: width 1000px, left
            // -250px gives 0.25; clamped to the range 0 to 1.
            progress = Math.min(1f, Math.max(0f, -activeChild.getLeft() / (float) activeChild.getWidth()));
        }
        paint.setColor(ContextCompat.getColor(parent.getContext(), R.color.colorPrimary));
        float highlightStart = indicatorStartX + itemWidth * activePosition;
        // The last item has no following line to move into, so its highlight is drawn whole.
        if (progress == 0f || activePosition == itemCount - 1) {
            c.drawLine(highlightStart, indicatorPosY, highlightStart + indicatorItemLength, indicatorPosY, paint);
        } else {
            // the highlight moves from this item's line to the next one's
            float partialLength = indicatorItemLength * progress;
            // Example: progress 0.25 with 16dp lines highlights 4dp to 16dp of this line and 0dp
            // to 4dp of the next, keeping 16dp highlighted in total.
            c.drawLine(highlightStart + partialLength, indicatorPosY, highlightStart + indicatorItemLength, indicatorPosY, paint);
            float nextStart = highlightStart + itemWidth;
            c.drawLine(nextStart, indicatorPosY, nextStart + partialLength, indicatorPosY, paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item gets this same bottom offset, so the band exists under whichever item is
        // visible.
        outRect.bottom = indicatorHeight;
    }
}
