/*
 * Draws one circle per page of an attached ViewPager, plus a filled marker for the current page,
 * along a horizontal or vertical line set by the orientation attribute. The constructor reads the
 * styled attributes and falls back to resource defaults. setViewPager then subscribes to page
 * changes and to changes in the adapter's data. The three page callbacks update scrollPage,
 * pageOffset, selectedPage and scrollState, which onDraw reads to place the marker, while
 * onMeasure sizes the view from the page count and the radius.
 */
package com.obrotro.free.utils.pageindicator;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.obrotro.free.R;

/**
 * A row (or column) of circles, one per page of a ViewPager: every page gets an outlined circle
 * filled with the page colour, and a circle in the fill colour marks the current page. Without
 * snap the marker slides along while the pager is dragged; with snap it jumps once a page is
 * selected.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    /**
     * These are fixed at construction; only the radius and the three colours can change
     * afterwards.
     */
    private final boolean centered, snap;
    private final int orientation;
    private ViewPager viewPager;
    /**
     * scrollPage and pageOffset follow drags, selectedPage holds the settled page, and scrollState
     * holds the pager's last reported scroll state.
     */
    private int scrollPage, selectedPage, scrollState;
    private float pageOffset;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = getResources();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator);
        centered = a.getBoolean(R.styleable.CirclePageIndicator_centered, res.getBoolean(R.bool.default_circle_indicator_centered));
        snap = a.getBoolean(R.styleable.CirclePageIndicator_snap, res.getBoolean(R.bool.default_circle_indicator_snap));
        orientation = a.getInt(R.styleable.CirclePageIndicator_android_orientation, res.getInteger(R.integer.default_circle_indicator_orientation));
        radius = a.getDimension(R.styleable.CirclePageIndicator_radius, res.getDimension(R.dimen.default_circle_indicator_radius));
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(a.getColor(R.styleable.CirclePageIndicator_pageColor, res.getColor(R.color.default_circle_indicator_page_color)));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(a.getColor(R.styleable.CirclePageIndicator_strokeColor, res.getColor(R.color.default_circle_indicator_stroke_color)));
        strokePaint.setStrokeWidth(a.getDimension(R.styleable.CirclePageIndicator_strokeWidth, res.getDimension(R.dimen.default_circle_indicator_stroke_width)));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(a.getColor(R.styleable.CirclePageIndicator_fillColor, res.getColor(R.color.default_circle_indicator_fill_color)));
        Drawable background = a.getDrawable(R.styleable.CirclePageIndicator_android_background);
        if (background != null) setBackground(background);
        // Releases the TypedArray once every attribute has been read; it must not be used after
        // this.
        a.recycle();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        // A new radius changes the measured size, so a layout pass is requested as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    /** Follows the pager's page changes, and its adapter's count when the adapter's data change. */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        // The pager must already have an adapter. A change to its data remeasures and redraws, so
        // a changed page count resizes the row.
        pager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                requestLayout();
                invalidate();
            }
        });
        // Starts the marker on the pager's current page with no drag offset.
        scrollPage = selectedPage = pager.getCurrentItem();
        pageOffset = 0;
        requestLayout();
        invalidate();
    }

    private int pageCount() {
        // With no pager the count is 0, so onMeasure gives no length and onDraw draws nothing.
        return viewPager == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 3 pages with radius 4 and stroke 1 give a length of 3 * 3 * 4 - 4 + 1 = 33
        // pixels, rounded up.
        int count = pageCount();
        // Circles are 2 radii wide with one radius of space between them.
        int along = count == 0 ? 0 : (int) Math.ceil(count * 3 * radius - radius + strokePaint.getStrokeWidth());
        // The cross size is one diameter plus the stroke plus one pixel; for example, 8 + 1 + 1 =
        // 10.
        int across = (int) Math.ceil(2 * radius + strokePaint.getStrokeWidth()) + 1;
        int w = getPaddingLeft() + getPaddingRight() + (orientation == LinearLayout.HORIZONTAL ? along : across);
        int h = getPaddingTop() + getPaddingBottom() + (orientation == LinearLayout.HORIZONTAL ? across : along);
        // resolveSize lets the parent's measure spec cap or override the wanted size.
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) return;
        boolean horizontal = orientation == LinearLayout.HORIZONTAL;
        // Circle centres are one diameter plus one radius apart, matching onMeasure.
        float step = 3 * radius;
        float startPad = horizontal ? getPaddingLeft() : getPaddingTop();
        float endPad = horizontal ? getPaddingRight() : getPaddingBottom();
        float length = horizontal ? getWidth() : getHeight();
        // When centred, the first centre is placed so that the span of all centres sits in the
        // middle of the padded length. Otherwise it sits one radius plus half the stroke past the
        // start padding, so the outline stays inside.
        float first = centered ? (startPad + length - endPad - (count - 1) * step) / 2f : startPad + radius + strokePaint.getStrokeWidth() / 2f;
        float across = (horizontal ? getPaddingTop() : getPaddingLeft()) + radius + strokePaint.getStrokeWidth() / 2f;
        for (int i = 0; i < count; i++) {
            drawCircle(canvas, horizontal, first + i * step, across, pagePaint);
            // The outline is skipped when the stroke width is 0.
            if (strokePaint.getStrokeWidth() > 0) drawCircle(canvas, horizontal, first + i * step, across, strokePaint);
        }
        // Without snap, the marker sits between circles while dragging; for example, scrollPage 1
        // with offset 0.25 puts it a quarter of the way from circle 1 to circle 2.
        float current = snap ? selectedPage : scrollPage + pageOffset;
        drawCircle(canvas, horizontal, first + current * step, across, fillPaint);
    }

    private void drawCircle(Canvas canvas, boolean horizontal, float along, float across, Paint paint) {
        canvas.drawCircle(horizontal ? along : across, horizontal ? across : along, radius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPage = position;
        pageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        selectedPage = position;
        // While the pager is idle, the drag position also moves to the selected page, so the
        // non-snap marker lands on it with no offset.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            scrollPage = position;
            pageOffset = 0;
        }
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }
}
