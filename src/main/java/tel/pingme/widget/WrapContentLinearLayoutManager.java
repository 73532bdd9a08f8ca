/*
 * LinearLayoutManager whose layout pass never lets an exception escape: any exception from the
 * superclass layout is printed and swallowed, so the caller carries on instead of failing. It also
 * overrides l() to return false while scrollingDisabled is true, and defers to the superclass
 * otherwise.
 */
package tel.pingme.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Boxed Boolean starting at false. While it is false, l() gives the superclass answer.
     */
    private Boolean scrollingDisabled = false;


    @Override
    public boolean canScrollVertically() {

        // disabled scrolling overrides the default behaviour
        if (scrollingDisabled) {
            return false;
        }
        return super.canScrollVertically();
    }
}
