/*
 * A one-row AdapterView that builds every child from the adapter when the data changes, measures
 * them and places them side by side, shifted left by offset. Scrolling never uses the View's own
 * scroll position: positionChildren clamps offset to 0..maxOffset and lays every child out again.
 * A drag changes offset directly through the gesture detector, a fling runs the Scroller, and
 * computeScroll feeds its positions back on each frame. maxOffset is known only after onLayout, so
 * a scroll before the first layout is clamped to 0.
 */
package com.renvavo.easymoney.earntospin.controller;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list laid out in one row that scrolls and flings sideways. It makes a view for every item
 * when the data changes (no recycling, meant for short lists) and reports taps through
 * setOnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    /**
     * Null until setAdapter; while it is null onMeasure builds no children.
     */
    ListAdapter adapter;
    /**
     * Set by setAdapter and the observer; onMeasure rebuilds all children once and then clears it.
     */
    boolean dataChanged = false;
    /**
     * How many pixels the row is moved left; positionChildren keeps it between 0 and maxOffset.
     */
    int offset = 0;
    /**
     * Total child width minus the inner width, set in onLayout, and 0 when everything fits; e.g.
     * five 100 px children in 300 px of inner width give 200.
     */
    int maxOffset = 0;
    Scroller scroller;
    GestureDetector gestureDetector;

    /**
     * Changes only mark the data and request a layout; the children are rebuilt in the next
     * onMeasure.
     */
    DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // Invalidated data also returns the row to its start.
            offset = 0;
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling, so the finger takes over from where the row
                // is.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // When the drag is more sideways than up or down, the parent is told not to take
                // the gesture, so a vertical scrolling parent does not steal it.
                if (Math.abs(distanceX) > Math.abs(distanceY) && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is the previous position minus the new one, so a finger moving left
                // gives a positive value and moves the content left.
                scrollToOffset(offset + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a finger moving right must lower offset; the
                // Scroller's bounds keep x within 0..maxOffset.
                scroller.fling(offset, 0, (int) -velocityX, 0, 0, maxOffset, 0, 0);
                // Starts the frames in which computeScroll reads the Scroller.
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Child index i is also the adapter position, because children are added in
                // adapter order and never recycled.
                Rect hit = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).getHitRect(hit);
                    if (hit.contains((int) e.getX(), (int) e.getY())) {
                        performItemClick(getChildAt(i), i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Moves the observer from the old adapter to the new one, so the old adapter's changes no
     * longer reach this view, and starts again at the left edge.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        offset = 0;
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Scrolls so that the item at position starts at the left edge.
     */
    @Override
    public void setSelection(int position) {
        // position counts children, which match the adapter items; out-of-range positions are
        // ignored. E.g. left padding 10, offset 50 and child left 160 give offset 200.
        if (position >= 0 && position < getChildCount()) {
            scrollToOffset(getChildAt(position).getLeft() + offset - getPaddingLeft());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height left for the children inside the top and bottom padding.
        int inner = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (dataChanged) {
            // Every child is created anew from the adapter, with null as convertView, so no view
            // is reused.
            removeAllViewsInLayout();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // A child without layout params gets its own width and the full height.
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                // addViewInLayout adds the child without requesting another layout while measuring
                // is under way.
                addViewInLayout(child, -1, params, true);
            }
            dataChanged = false;
        }
        int tallest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // A fixed width is used exactly; otherwise the child takes as much width as it wants.
            int widthSpec = params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // A fixed height is exact. A match-parent child fills the inner height only when this
            // view's height is exact; in every other case the child is capped at the inner height.
            int heightSpec = params.height >= 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(Math.max(inner, 0), params.height == LayoutParams.MATCH_PARENT && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            child.measure(widthSpec, heightSpec);
            tallest = Math.max(tallest, child.getMeasuredHeight());
        }
        // With a height that is not exact, the view wraps its tallest child plus the padding; the
        // width stays as super measured it.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(getMeasuredWidth(), tallest + getPaddingTop() + getPaddingBottom());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            total += getChildAt(i).getMeasuredWidth();
        }
        // E.g. children 100, 150 and 200 wide in a 320 px view with 10 px padding on each side
        // give 450 - 300 = 150.
        maxOffset = Math.max(0, total - (getWidth() - getPaddingLeft() - getPaddingRight()));
        positionChildren();
    }

    void scrollToOffset(int newOffset) {
        offset = newOffset;
        positionChildren();
        invalidate();
    }

    void positionChildren() {
        // Clamping here keeps drags, flings and setSelection alike inside the row.
        offset = Math.max(0, Math.min(offset, maxOffset));
        // The first child starts at the left padding, moved left by offset, and each later child
        // starts where the previous one ended.
        int x = getPaddingLeft() - offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the fling has ended, which stops the chain of
        // frames.
        if (scroller.computeScrollOffset()) {
            scrollToOffset(scroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    /**
     * Children keep their own touch handling; the gesture detector sees every event as well.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the event first; the result is true if either they or the detector used it.
        boolean handled = super.dispatchTouchEvent(ev);
        return gestureDetector.onTouchEvent(ev) || handled;
    }
}
