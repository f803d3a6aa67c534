package com.obrotro.free.game.slot;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.obrotro.free.game.slot.adapters.AbstractWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel showing three of its adapter's items, the current one in the middle. scroll()
 * turns it by a number of items over a time (animated with the interpolator), stopScrolling()
 * halts it on the nearest item; listeners hear when scrolling starts and finishes.
 */
public class WheelView extends ViewGroup {

    private static final int VISIBLE_ITEMS = 3;

    private AbstractWheelAdapter adapter;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    /** Views of the items from two above to two below the current one. */
    private final View[] itemViews = new View[VISIBLE_ITEMS + 2];
    private int firstShown = Integer.MIN_VALUE;
    private boolean cyclic;
    private boolean scrolling;
    private Interpolator interpolator;
    private ValueAnimator animator;
    /** The wheel's place in items: the item at this place sits in the middle row. */
    private float position;
    private final Paint framePaint = new Paint();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        framePaint.setColor(Color.DKGRAY);
    }

    public void setViewAdapter(AbstractWheelAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        java.util.Arrays.fill(itemViews, null);
        updateItems(true);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        updateItems(true);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void setCurrentItem(int index) {
        position = index(index);
        updateItems(false);
    }

    public int getCurrentItem() {
        return index(Math.round(position));
    }

    /** Turns the wheel by itemsToScroll items (negative: backwards) in time milliseconds. */
    public void scroll(int itemsToScroll, int time) {
        final float from = position;
        ValueAnimator previous = animator;
        animator = ValueAnimator.ofFloat(0, itemsToScroll);
        animator.setDuration(time);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(a -> {
            position = from + (float) a.getAnimatedValue();
            updateItems(false);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                // a scroll that a newer one replaced does not finish the wheel
                if (a == animator) {
                    finishScrolling();
                }
            }
        });
        if (previous != null) {
            previous.cancel();
        }
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
        animator.start();
    }

    /** Halts a running scroll on the nearest item (which finishes it). */
    public void stopScrolling() {
        if (animator != null) {
            animator.cancel();
        }
    }

    private void finishScrolling() {
        animator = null;
        position = index(Math.round(position));
        updateItems(false);
        scrolling = false;
        for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
            listener.onScrollingFinished(this);
        }
    }

    private int index(int item) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return 0;
        }
        return cyclic ? ((item % count) + count) % count : Math.max(0, Math.min(item, count - 1));
    }

    /** Binds the item views for the current position (again only when it has moved a whole item). */
    private void updateItems(boolean rebind) {
        int first = (int) Math.floor(position) - itemViews.length / 2;
        if (rebind || first != firstShown) {
            firstShown = first;
            int count = adapter == null ? 0 : adapter.getItemsCount();
            for (int i = 0; i < itemViews.length; i++) {
                int item = cyclic && count > 0 ? index(first + i) : first + i;
                View view = item >= 0 && item < count ? adapter.getItem(item, itemViews[i], this) : null;
                if (view != itemViews[i]) {
                    if (itemViews[i] != null) {
                        removeView(itemViews[i]);
                    }
                    if (view != null) {
                        addView(view);
                    }
                    itemViews[i] = view;
                }
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int itemHeight = 0;
        for (View view : itemViews) {
            if (view != null) {
                measureChild(view, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = Math.max(itemHeight, view.getMeasuredHeight());
            }
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int itemHeight = (b - t) / VISIBLE_ITEMS;
        float shift = position - (float) Math.floor(position);
        for (int i = 0; i < itemViews.length; i++) {
            if (itemViews[i] != null) {
                int top = Math.round((i - 1 - shift) * itemHeight);
                itemViews[i].layout(0, top, r - l, top + itemHeight);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // frame the middle row: the item the wheel stops on
        int itemHeight = getHeight() / VISIBLE_ITEMS;
        canvas.drawRect(2, itemHeight, getWidth() - 2, 2 * itemHeight, framePaint);
    }
}
