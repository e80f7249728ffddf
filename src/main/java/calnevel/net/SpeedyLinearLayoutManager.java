/*
 * LinearLayoutManager whose smoothScrollToPosition runs a LinearSmoothScroller with a fixed time
 * per inch. The scroll takes the same physical time across screen densities. The three
 * constructors just forward to the parent.
 */
package calnevel.net;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

/**
 * Custom {@link LinearLayoutManager} that makes it possible to control the smoothScroller's
 * speed via the static variable {@link #MILLISECONDS_PER_INCH}
 */
public class SpeedyLinearLayoutManager extends LinearLayoutManager {

    //control the speed of scroll
    private static final float MILLISECONDS_PER_INCH = 500f; //bigger = slower

    public SpeedyLinearLayoutManager(Context context) {
        super(context);
    }

    public SpeedyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public SpeedyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Defers to the parent's direction computation, which uses this layout manager.
                return super.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Converts milliseconds per inch into milliseconds per pixel. At 480 dpi, 500 /
                // 480 gives about 1.04 ms per pixel, so a 1000-pixel scroll takes about 1.04 s.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        // The target must be set before starting, since the scroller uses it to find the
        // destination view.
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
