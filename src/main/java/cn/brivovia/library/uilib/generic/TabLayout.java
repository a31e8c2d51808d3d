/*
 * Builds a horizontally scrolling tab bar. Each Tab gets a TabView inside a SlidingTabStrip, which
 * draws an indicator under the selected tab. selectTab is the single path for selection: it
 * updates the views' selected state, slides the indicator, scrolls the tab to the centre, moves a
 * bound ViewPager and fires the listener. A bound ViewPager drives the indicator while its pages
 * scroll and calls back into selectTab when a page settles. A tab's position doubles as its child
 * index in the strip, so tabs and strip children must stay in the same order.
 */
package cn.brivovia.library.uilib.generic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jiuyou.gx.R;

import unnamed.TabClickListener;

/**
 * 横向的标签栏：每个标签一个 TabView，选中标签下方画指示条；可与 ViewPager 绑定，翻页选中标签、点标签翻页。
 */
public class TabLayout extends HorizontalScrollView {

    /** 选中、取消选中、重复选中标签时回调 */
    public OnTabSelectedListener onTabSelectedListener;
    /**
     * Parallel to the strip's children, because tabs are only appended or all cleared.
     */
    public ArrayList<Tab> tabs = new ArrayList<Tab>();
    private Tab selectedTab;
    private final SlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private final OnClickListener tabClickListener;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the strip to at least the scroll view's width, so the zero-width,
        // weight-1 tabs share that width equally.
        setFillViewport(true);
        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tabClickListener = new TabClickListener(this);
    }

    public static int lerp(int start, int end, float fraction) {
        // Example: lerp(100, 300, 0.25f) = 100 + round(0.25 × 200) = 150.
        return start + Math.round(fraction * (end - start));
    }

    public Tab newTab() {
        return new Tab(this);
    }

    public void addTab(Tab tab) {
        // The position is the index at the time of adding and equals the new view's index in the
        // strip.
        tab.position = tabs.size();
        tabs.add(tab);
        TabView view = new TabView(getContext(), tab);
        tab.view = view;
        view.setOnClickListener(tabClickListener);
        tabStrip.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        // The first tab added after construction or after removeAllTabs becomes selected
        // automatically.
        if (selectedTab == null) {
            selectTab(tab);
        }
    }

    public void removeAllTabs() {
        tabStrip.removeAllViews();
        tabs.clear();
        // No listener is told about this. Clearing selectedTab lets the next addTab select its
        // tab.
        selectedTab = null;
    }

    public Tab getTabAt(int index) {
        return tabs.get(index);
    }

    public int getSelectedTabPosition() {
        // Returns -1 when no tab is selected.
        return selectedTab != null ? selectedTab.position : -1;
    }

    /** 按适配器的页标题重建标签 */
    public void setAdapter(PagerAdapter adapter) {
        removeAllTabs();
        for (int i = 0, count = adapter.getCount(); i < count; i++) {
            Tab tab = newTab();
            tab.setText(adapter.getPageTitle(i));
            addTab(tab);
        }
    }

    /** 与 ViewPager 绑定：标签取自它的适配器，翻页选中标签，选中标签翻页 */
    public void setupWithViewPager(ViewPager pager) {
        // Cleared first so that, while tabs are rebuilt, the automatic selection of tab 0 does not
        // call setCurrentItem and pull the pager off its current page.
        viewPager = null;
        if (pager.getAdapter() != null) {
            setAdapter(pager.getAdapter());
        }
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While the user drags, the indicator follows the page offset directly instead of
                // animating.
                tabStrip.setIndicatorPositionFromTabPosition(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Re-selecting the current tab is skipped here, because selectTab would report it
                // as a reselection.
                if (position >= 0 && position < tabs.size() && tabs.get(position) != selectedTab) {
                    selectTab(tabs.get(position));
                }
            }
        });
        // Syncs the tab to the pager's page. viewPager is already set, but the positions match, so
        // no setCurrentItem is issued.
        if (pager.getAdapter() != null && pager.getCurrentItem() < tabs.size()) {
            selectTab(tabs.get(pager.getCurrentItem()));
        }
    }

    void selectTab(Tab tab) {
        // Selecting the already selected tab only fires onTabReselected; nothing visual changes.
        if (selectedTab == tab) {
            if (tab != null && onTabSelectedListener != null) {
                onTabSelectedListener.onTabReselected(tab);
            }
            return;
        }
        Tab old = selectedTab;
        // selectedTab is assigned before setCurrentItem below. The pager's resulting
        // onPageSelected then finds this tab already selected and does not loop back.
        selectedTab = tab;
        for (Tab each : tabs) {
            if (each.view != null) {
                // The selected state drives the text colour through the TabView's duplicated
                // state.
                each.view.setSelected(each == tab);
            }
        }
        if (tab != null) {
            tabStrip.animateIndicatorToPosition(tab.position);
            View view = tab.view;
            if (view != null) {
                // Centres the tab. Example: left 400, width 200, bar width 600 gives 400 - (600 -
                // 200) / 2 = 200.
                smoothScrollTo(view.getLeft() - (getWidth() - view.getWidth()) / 2, 0);
            }
            if (viewPager != null && viewPager.getCurrentItem() != tab.position) {
                viewPager.setCurrentItem(tab.position);
            }
        }
        // The old tab is reported before the new one. Passing null clears the selection and
        // reports only onTabUnselected.
        if (old != null && onTabSelectedListener != null) {
            onTabSelectedListener.onTabUnselected(old);
        }
        if (tab != null && onTabSelectedListener != null) {
            onTabSelectedListener.onTabSelected(tab);
        }
    }

    /** 一个标签：位置、文字、调用方挂的标记 */
    public static final class Tab {
        /**
         * Stays -1 until addTab places the tab.
         */
        public int position = -1;
        public Object tag;
        CharSequence text;
        TabView view;
        private final TabLayout parent;

        Tab(TabLayout parent) {
            this.parent = parent;
        }

        public Tab setText(CharSequence text) {
            this.text = text;
            // A tab that is not yet added only stores the text; TabView picks it up when built.
            if (view != null) {
                view.update();
            }
            return this;
        }

        public CharSequence getText() {
            return text;
        }

        public void select() {
            parent.selectTab(this);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /** 放标签的横排，画选中标签下的指示条 */
    public static class SlidingTabStrip extends LinearLayout {
        private final Paint indicatorPaint = new Paint();
        private final int indicatorHeight;
        private int selectedPosition = -1;
        private float selectionOffset;
        private int indicatorLeft = -1;
        private int indicatorRight = -1;
        private ValueAnimator animator;

        SlidingTabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default, and the indicator is painted there.
            setWillNotDraw(false);
            setOrientation(HORIZONTAL);
            indicatorPaint.setColor(getResources().getColor(R.color.uilib_tab_indicator));
            indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                    getResources().getDisplayMetrics());
        }

        /**
         * These static accessors let the animator's anonymous listeners reach private state.
         */
        public static void setIndicatorPosition(SlidingTabStrip strip, int left, int right) {
            strip.setIndicatorPosition(left, right);
        }

        public static void setSelectedPosition(SlidingTabStrip strip, int position) {
            strip.selectedPosition = position;
        }

        public static void resetSelectionOffset(SlidingTabStrip strip) {
            strip.selectionOffset = 0;
        }

        void setIndicatorPositionFromTabPosition(int position, float offset) {
            if (animator != null && animator.isRunning()) {
                // Cancelling also runs the old animation's end callback, which sets
                // selectedPosition. Assigning after the cancel makes the drag position win.
                animator.cancel();
            }
            selectedPosition = position;
            selectionOffset = offset;
            updateIndicatorPosition();
        }

        private void setIndicatorPosition(int left, int right) {
            // Redraws only when an edge actually moved.
            if (left != indicatorLeft || right != indicatorRight) {
                indicatorLeft = left;
                indicatorRight = right;
                postInvalidateOnAnimation();
            }
        }

        private void updateIndicatorPosition() {
            View selected = getChildAt(selectedPosition);
            int left = -1;
            int right = -1;
            // An unmeasured or missing child gives -1, -1, which onDraw skips.
            if (selected != null && selected.getWidth() > 0) {
                left = selected.getLeft();
                right = selected.getRight();
                if (selectionOffset > 0f && selectedPosition < getChildCount() - 1) {
                    View next = getChildAt(selectedPosition + 1);
                    // Blends towards the next tab. Example: tabs at 0–200 and 200–400 with offset
                    // 0.5 give left 100 and right 300.
                    left = (int) (selectionOffset * next.getLeft() + (1f - selectionOffset) * left);
                    right = (int) (selectionOffset * next.getRight() + (1f - selectionOffset) * right);
                }
            }
            setIndicatorPosition(left, right);
        }

        void animateIndicatorToPosition(final int position) {
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
            View target = getChildAt(position);
            // Jumps without animating when the target is not laid out yet or no indicator has been
            // drawn before.
            if (target == null || target.getWidth() == 0 || indicatorLeft < 0) {
                selectedPosition = position;
                selectionOffset = 0;
                updateIndicatorPosition();
                return;
            }
            final int startLeft = indicatorLeft;
            final int startRight = indicatorRight;
            final int endLeft = target.getLeft();
            final int endRight = target.getRight();
            animator = ValueAnimator.ofFloat(0f, 1f);
            // Slides from the currently drawn edges to the target tab's edges over 300 ms.
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = animation.getAnimatedFraction();
                    setIndicatorPosition(SlidingTabStrip.this, lerp(startLeft, endLeft, fraction),
                            lerp(startRight, endRight, fraction));
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Recording the position and clearing the offset makes later layout passes
                    // keep the indicator on this tab.
                    setSelectedPosition(SlidingTabStrip.this, position);
                    resetSelectionOffset(SlidingTabStrip.this);
                }
            });
            animator.start();
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            // After a resize, the indicator is recomputed from the child bounds. This is skipped
            // during an animation so the indicator does not jump.
            if (animator == null || !animator.isRunning()) {
                updateIndicatorPosition();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (indicatorLeft >= 0 && indicatorRight > indicatorLeft) {
                // A bar indicatorHeight tall along the strip's bottom edge.
                canvas.drawRect(indicatorLeft, getHeight() - indicatorHeight, indicatorRight, getHeight(), indicatorPaint);
            }
        }
    }

    /** 一个标签的视图：居中的文字，选中时换色 */
    public class TabView extends LinearLayout {
        public final Tab tab;
        private final TextView textView;

        TabView(Context context, Tab tab) {
            super(context);
            this.tab = tab;
            setGravity(Gravity.CENTER);
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setTextColor(getResources().getColorStateList(R.color.uilib_tab_text));
            // The text view mirrors the TabView's selected state, so the colour state list
            // switches with selection.
            textView.setDuplicateParentStateEnabled(true);
            addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            update();
        }

        final void update() {
            textView.setText(tab.text);
        }
    }
}
