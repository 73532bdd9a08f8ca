/*
 * Lays out items in one left-to-right row and, when they would not fit, cuts the row short with an
 * ellipsis item. A first pass adds item widths until the running total exceeds maxWidth. A second
 * pass places the items, turning the overflowing item, or an earlier one whose leftover space is
 * under the R.dimen.L dimension, into a plain "..." and stopping there.
 */
package tel.pingme.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.w_2;

import tel.pingme.R;
import tel.pingme.utils.ResourceUtils;

public class EllipsisLayoutManager extends RecyclerView.LayoutManager {

    private Context context;
    /**
     * These fields are reset at the start of each layout pass and only carry results from the
     * first pass to the second.
     */
    private int usedWidth = 0;
    private int maxWidth = 0;
    private boolean overflowed = false;

    public EllipsisLayoutManager(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int childCount = getItemCount();
        // With no items, the previous widths and overflow state are left untouched.
        if (childCount == 0) {
            return;
        }

        maxWidth = getWidth();
        usedWidth = 0;
        overflowed = false;

        int offsetX = 0;
        // itemWidths holds running totals, not single widths. Entries past overflowIndex stay 0
        // but are never read, because the second pass stops at or before that index.
        int[] itemWidths = new int[childCount];
        int overflowIndex = -1;

        for (int i = 0; i < childCount; i++) {
            View view = recycler.getViewForPosition(i);
            measureChildWithMargins(view, 0, 0);
            int itemWidth = getDecoratedMeasuredWidth(view);
            com.blankj.utilcode.util.n_2.t(itemWidth);
            usedWidth += itemWidth;
            itemWidths[i] = usedWidth;

            if (usedWidth > maxWidth) {
                overflowIndex = i;
                overflowed = true;
                break;
            }
        }

        com.blankj.utilcode.util.n_2.t(childCount, w_2.c(), maxWidth, usedWidth, overflowIndex);

        for (int i = 0; i < childCount; i++) {
            View view = recycler.getViewForPosition(i);
            // Example: maxWidth 300 and widths 100, 120, 150 give totals 100, 220, 370 and
            // overflowIndex 2. With a 90 px dimension, item 1 leaves only 80, so it becomes "..."
            // and item 2 is never placed.
            if (overflowed && i == overflowIndex) {
                // Replace the last visible item with an ellipsis
                ((TextView) view.findViewById(R.id.F8)).setText("...");
                view.findViewById(R.id.F8).setBackground(null);
            } else if(overflowed && maxWidth - itemWidths[i] < ResourceUtils.accessor.getDimension(R.dimen.L)){
                ((TextView) view.findViewById(R.id.F8)).setText("...");
                view.findViewById(R.id.F8).setBackground(null);
            }
            addView(view);
            measureChildWithMargins(view, 0, 0);

            int right = offsetX + getDecoratedMeasuredWidth(view);
            int bottom = getDecoratedMeasuredHeight(view);
            layoutDecoratedWithMargins(view, offsetX, 0, right, bottom);

            // offsetX advances by getDecoratedMeasuredWidth(view) read after any text swap, not by the first-pass width.
            offsetX += getDecoratedMeasuredWidth(view);

            if ( overflowed && i == overflowIndex
                || overflowed && maxWidth - itemWidths[i] < ResourceUtils.accessor.getDimension(R.dimen.L)) {
                // Skip the remaining items once the ellipsis is placed
                break;
            }
        }
    }

}
