/*
 * Draws the wheel from a list of WheelItem and animates it. rotateTo computes a landing angle from
 * an index, and a ValueAnimator moves the shared angle field toward it over four seconds. On every
 * frame, onDraw rotates the whole canvas by that angle before painting segments, labels and icons.
 * The pointer and centre disc are drawn after the rotation is undone, so they stay still. The
 * spinning flag stops a second rotateTo from starting while one runs.
 */
package com.renvavo.easymoney.earntospin.spinner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.renvavo.easymoney.earntospin.services.GetServices;
import com.renvavo.easymoney.earntospin.spinner.WheelViewData.WheelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of equal coloured segments, each with its text and icon, under a fixed pointer at the
 * top. Item 0 starts under the pointer and the segments follow clockwise.
 */
public class WheelView extends View {
    /**
     * Called when a spin stops, with the number that was passed to rotateTo.
     */
    public interface RoundItemSelectedListener {
        void onRoundItemSelected(int index);
    }

    List<WheelItem> items = new ArrayList<>();
    /**
     * By default the wheel makes five full turns before it lands.
     */
    int round = 5;
    /**
     * Current clockwise rotation in degrees; between spins it stays in the range 0 to 360.
     */
    float angle = 0;
    boolean spinning = false;
    ValueAnimator animator;
    RoundItemSelectedListener listener;
    /**
     * Caches icon drawables by resource id, storing null for ids that failed to load so they are
     * not retried on every frame.
     */
    SparseArray<Drawable> icons = new SparseArray<>();
    Paint segmentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    RectF wheelRect = new RectF();
    Path pointer = new Path();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        if (!isInEditMode()) {
            textPaint.setTypeface(GetServices.getAppFont(context));
        }
    }

    /**
     * The list is kept, not copied, so later changes to it show on the next redraw.
     */
    public void setData(List<WheelItem> data) {
        items = data;
        invalidate();
    }

    /**
     * Full turns made before a spin lands.
     */
    public void setRound(int round) {
        this.round = round;
    }

    public void setLuckyRoundItemSelectedListener(RoundItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Spins the wheel and lands item index - 1 under the pointer, then reports index.
     */
    public void rotateTo(final int index) {
        if (items.isEmpty() || spinning) {
            return;
        }
        // With 8 items the sweep is 45; index 3 gives (3 - 1) * 45 = 90 and a landing of 270, and
        // turning 270 clockwise brings item 2, centred at 270 + 90, to the top. Index 0 gives a
        // landing of 45, which lands the last item.
        float sweep = 360f / items.size();
        final float landing = (360f - ((index - 1) * sweep) % 360f) % 360f;
        float start = angle % 360f;
        float target = round * 360f + landing;
        // Keeps the wheel moving forward: with round 0 and a landing equal to the start, the
        // target would equal the start, so a full extra turn is added. With round 5, a landing of
        // 270 and a start of 0, the target is 2070.
        if (target <= start) {
            target += 360f;
        }
        spinning = true;
        animator = ValueAnimator.ofFloat(start, target);
        animator.setDuration(4000L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Resets the angle to the landing value, below 360, so the next spin starts from a
                // small value.
                angle = landing;
                spinning = false;
                invalidate();
                if (listener != null) {
                    listener.onRoundItemSelected(index);
                }
            }
        });
        animator.start();
    }

    /**
     * A spin still running when the wheel leaves its window (its screen was closed) ends without
     * a result: the listener belongs to a screen that is gone.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // Listeners are removed before cancel because cancelling a running animator also calls
            // onAnimationEnd, which would otherwise still set the angle and call the listener.
            animator.removeAllListeners();
            animator.cancel();
            spinning = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The wheel is always square. When one dimension is unspecified it follows the other, and
        // both are then cut to the smaller size, so 1080 by 1920 becomes 1080 by 1080.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = width;
        } else if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = height;
        }
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = items.size();
        int size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (count == 0 || size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // With a 400 px content box, mark is 20 and radius is 180, which leaves a 20 px band
        // outside the rim for the pointer.
        float mark = size * 0.05f;
        float radius = size / 2f - mark;
        float sweep = 360f / count;
        wheelRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Text size scales with the wheel: a radius of 180 gives 25.2 px.
        textPaint.setTextSize(radius * 0.14f);

        canvas.save();
        canvas.rotate(angle, cx, cy);
        for (int i = 0; i < count; i++) {
            WheelItem item = items.get(i);
            segmentPaint.setColor(item.color);
            // Arc angles start at 3 o'clock and run clockwise, so 270 is the top; segment i is
            // centred at 270 + i * sweep, which puts item 0 under the pointer.
            canvas.drawArc(wheelRect, 270f - sweep / 2f + i * sweep, sweep, true, segmentPaint);
            // Turned so that this segment's middle points up.
            canvas.save();
            canvas.rotate(i * sweep, cx, cy);
            if (item.text != null) {
                // Labels sit at 72% of the radius from the centre and icons at 48%, each icon a
                // square whose side is 18% of the radius.
                canvas.drawText(item.text, cx, cy - radius * 0.72f, textPaint);
            }
            Drawable icon = icon(item.icon);
            if (icon != null) {
                int half = (int) (radius * 0.09f);
                int iconY = (int) (cy - radius * 0.48f);
                icon.setBounds((int) cx - half, iconY - half, (int) cx + half, iconY + half);
                icon.draw(canvas);
            }
            canvas.restore();
        }
        canvas.restore();

        markPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius * 0.12f, markPaint);
        pointer.reset();
        // The pointer is a triangle whose top edge is one mark above the rim and whose tip is 1.5
        // marks inside it; with mark 20 and radius 180, the tip is 150 px above the centre.
        pointer.moveTo(cx - mark, cy - radius - mark);
        pointer.lineTo(cx + mark, cy - radius - mark);
        pointer.lineTo(cx, cy - radius + mark * 1.5f);
        pointer.close();
        markPaint.setColor(Color.DKGRAY);
        canvas.drawPath(pointer, markPaint);
    }

    Drawable icon(int resId) {
        if (resId == 0) {
            return null;
        }
        // Uses indexOfKey rather than get, so an id cached as null still counts as already looked
        // up.
        if (icons.indexOfKey(resId) < 0) {
            Drawable drawable = null;
            try {
                drawable = ContextCompat.getDrawable(getContext(), resId);
            } catch (RuntimeException e) {
                // A missing or unreadable icon leaves the segment with its text only.
            }
            icons.put(resId, drawable);
        }
        return icons.get(resId);
    }
}
