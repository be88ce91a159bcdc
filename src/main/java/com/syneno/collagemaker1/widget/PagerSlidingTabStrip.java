/*
 * Mirrors a ViewPager's pages as a row of text tabs inside a horizontal scroll view. setViewPager
 * registers a page listener and builds the tabs from the adapter. After that, a tab tap moves the
 * pager, and the pager's page change comes back through the listener to restyle the tabs, scroll
 * the selected one toward the centre and redraw. onDraw paints the underline under currentPosition
 * and the dot over dotsPosition.
 */
package com.syneno.collagemaker1.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrolling tab strip over a ViewPager: one tab per page, titled by the adapter's getPageTitle.
 * Tapping a tab selects its page; the selected tab is underlined and kept in view. A dot marks
 * the tab set by setDotsPosition (-1: no dot).
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private ViewPager pager;
    private int currentPosition = 0;
    /**
     * -1, or any index with no tab, draws no dot.
     */
    private int dotsPosition = -1;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    /**
     * The only pager callback used; it keeps currentPosition in step with the pager whether the
     * page changed by swipe or by a tab tap.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            updateTabStyles();
            scrollToTab(position);
            // Repaints the underline and dot, which onDraw places by currentPosition.
            invalidate();
        }
    };

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A scroll view draws nothing of its own unless told to; the underline and dot are drawn here.
        setWillNotDraw(false);
        setBackgroundColor(Color.parseColor("#FFF7F8FC"));
        density = getResources().getDisplayMetrics().density;
        indicatorPaint.setColor(Color.parseColor("#FF5B6ABF"));
        dotPaint.setColor(Color.parseColor("#FFE53935"));
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        if (this.pager != null) {
            // Detaches from the old pager so its page changes no longer move this strip.
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        // Read before buildTabs so the first styling marks the pager's current page.
        currentPosition = pager.getCurrentItem();
        buildTabs();
    }

    /**
     * Rebuilds the tabs from the pager's adapter.
     */
    private void buildTabs() {
        // Tabs are rebuilt from scratch, and only setViewPager calls this, so a later change in
        // the adapter's page count shows only after another setViewPager call.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // 16 dp of side padding in pixels, e.g. 32 px at density 2.
        int padding = (int) (16 * density);
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through the pager, so styling and scrolling happen in the page listener
                    // rather than here.
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        updateTabStyles();
    }

    public void setDotsPosition(int position) {
        // Takes effect on the next redraw of the strip.
        dotsPosition = position;
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == currentPosition;
            tab.setTextColor(selected ? Color.parseColor("#FF5B6ABF") : Color.parseColor("#FF666666"));
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    private void scrollToTab(int position) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Centres the tab: with left 300, width 100 and strip width 400 it scrolls to 300 -
            // 150 = 150. smoothScrollTo keeps the target inside the scroll range, so tabs near
            // either end stop at the edge.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The canvas is in content coordinates, so tab bounds are used as they are.
        View current = tabsContainer.getChildAt(currentPosition);
        if (current != null) {
            // A bar 3 dp tall along the bottom edge, spanning the selected tab's width.
            canvas.drawRect(current.getLeft(), getHeight() - 3 * density, current.getRight(), getHeight(),
                    indicatorPaint);
        }
        View dotted = dotsPosition < 0 ? null : tabsContainer.getChildAt(dotsPosition);
        if (dotted != null) {
            // A dot of 3 dp radius whose centre sits 8 dp in from the tab's right edge and 10 dp
            // below the top.
            canvas.drawCircle(dotted.getRight() - 8 * density, 10 * density, 3 * density, dotPaint);
        }
    }
}
