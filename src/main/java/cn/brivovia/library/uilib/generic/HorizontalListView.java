/*
 * Lays out adapter items left to right inside a scrollable strip, creating views only for items
 * that are visible and recycling those that scroll off. Touch drags and flings move nextX, and
 * each layout pass then moves the children by dx = currentX − nextX: it drops the children that
 * left the screen, adds items on either side, and positions the rest from displayOffset.
 * leftViewIndex and rightViewIndex bracket the positions currently on screen, and maxX becomes the
 * real scroll limit once the last item has been measured. Scroll state changes and every actual
 * move are reported to onScrollStateChangedListener.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

import unnamed.HorizontalListDataObserver;
import unnamed.HorizontalListLayoutRunnable;
import unnamed.HorizontalListTouchListener;

/**
 * 横向滚动的列表：按适配器从左到右排列条目，只保留可见的条目视图并复用移出屏幕的视图；支持拖动、惯性滑动和点击条目。
 * 滚动位置和滚动状态的变化通知 onScrollStateChangedListener。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    public OnScrollStateChangedListener onScrollStateChangedListener;

    private ListAdapter adapter;
    /**
     * Adapter position just before the first child, so the first child shows position
     * leftViewIndex + 1. −1 means the first child is position 0.
     */
    private int leftViewIndex = -1;
    /**
     * Adapter position just after the last child; the next item added on the right has this
     * position.
     */
    private int rightViewIndex = 0;
    /**
     * Scroll position applied by the last layout pass. nextX is the requested one, and onLayout
     * moves from one to the other.
     */
    private int currentX;
    private int nextX;
    /**
     * Stays MAX_VALUE until the last item is measured, so there is no right limit before then.
     */
    private int maxX = Integer.MAX_VALUE;
    /**
     * Left edge of the first child in view coordinates. It is negative when that child is partly
     * scrolled off to the left.
     */
    private int displayOffset = 0;
    private Scroller scroller;
    private GestureDetector gestureDetector;
    /**
     * Views removed from either end. They are offered back to the adapter as convertView for the
     * next item added.
     */
    private final Queue<View> removedViewQueue = new LinkedList<View>();
    private boolean dataChanged = false;
    private int scrollState = OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE;
    private final DataSetObserver dataObserver = new HorizontalListDataObserver(this);
    private final int touchSlop;
    /**
     * X of the last down event, used to measure how far a move has travelled for interception.
     */
    private float downX;

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetAll(this);
        scroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(), new GestureListener());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOnTouchListener(new HorizontalListTouchListener(this));
    }

    public static void markDataChanged(HorizontalListView list) {
        // The next onLayout drops all children and rebuilds them while keeping the current scroll
        // offset.
        list.dataChanged = true;
    }

    public static void clearChildViews(HorizontalListView list) {
        list.removeAllViewsInLayout();
    }

    public static void resetScrollState(HorizontalListView list) {
        if (list.scroller != null) {
            // A running fling is stopped before the state is set to idle, so a following layout
            // pass does not restart it.
            list.scroller.forceFinished(true);
        }
        list.setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
    }

    public static void resetAll(HorizontalListView list) {
        list.leftViewIndex = -1;
        list.rightViewIndex = 0;
        list.displayOffset = 0;
        list.currentX = 0;
        list.nextX = 0;
        list.maxX = Integer.MAX_VALUE;
    }

    public static GestureDetector getGestureDetector(HorizontalListView list) {
        return list.gestureDetector;
    }

    /** 当前的横向滚动位置（像素） */
    public int getCurrentX() {
        return currentX;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        // The observer is removed from the old adapter so its data changes no longer affect this
        // list.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // Old children belong to the previous adapter, so all of them are dropped and the scroll
        // returns to 0.
        removeAllViewsInLayout();
        resetAll(this);
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    public int getFirstVisiblePosition() {
        return leftViewIndex + 1;
    }

    @Override
    public int getLastVisiblePosition() {
        return rightViewIndex - 1;
    }

    /** 平滑滚动到横向位置 x（像素） */
    public void scrollToPosition(int x) {
        // The scroll starts from the requested position nextX, not from currentX. For example,
        // with nextX 100 and x 400, it covers +300 px using Scroller's default duration.
        scroller.startScroll(nextX, 0, x - nextX, 0);
        // The state is marked as a fling, so onLayout reports idle again once the scroller
        // finishes.
        setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING);
        requestLayout();
    }

    private void setScrollState(int state) {
        // The listener hears only real changes; setting the same state again is silent.
        if (scrollState != state) {
            scrollState = state;
            if (onScrollStateChangedListener != null) {
                onScrollStateChangedListener.onScrollStateChanged(this, state);
            }
        }
    }

    private void addAndMeasureChild(View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            // An item without layout params takes its content width and the list's full height.
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        // A position of −1 appends the child on the right and 0 inserts it on the left. The true
        // flag keeps this from triggering another layout request.
        addViewInLayout(child, viewPos, params, true);
        // AT_MOST lets the item be as large as the list but no larger.
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        // After a data change, everything is rebuilt from position 0. nextX is set to the old
        // offset so the pass scrolls straight back to where the user was.
        if (dataChanged) {
            int oldCurrentX = currentX;
            resetAll(this);
            removeAllViewsInLayout();
            nextX = oldCurrentX;
            dataChanged = false;
        }
        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }
        // nextX is clamped to 0..maxX. Reaching either bound also stops a fling, so it does not
        // keep pushing against the edge.
        if (nextX <= 0) {
            nextX = 0;
            scroller.forceFinished(true);
        }
        if (nextX >= maxX) {
            nextX = maxX;
            scroller.forceFinished(true);
        }
        // A negative dx means content moves left. For example, currentX 100 and nextX 130 give dx
        // = −30, so every child shifts 30 px left.
        int dx = currentX - nextX;
        // Removal runs before filling, so the recycled views are already queued when new items are
        // requested.
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        // onScroll is reported only when the position really changed, not on every layout pass.
        boolean moved = currentX != nextX;
        currentX = nextX;
        if (moved && onScrollStateChangedListener != null) {
            onScrollStateChangedListener.onScroll(this);
        }
        // HorizontalListLayoutRunnable is posted while the scroller is still running. Once the
        // scroller has stopped, a fling state falls back to idle; a touch-scroll state is handled
        // in dispatchTouchEvent instead.
        if (!scroller.isFinished()) {
            post(new HorizontalListLayoutRunnable(this));
        } else if (scrollState == OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING) {
            setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
        }
    }

    private void fillList(int dx) {
        int edge = 0;
        // Without children, both edges start at 0, so filling begins at the list's left edge.
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);
        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    private void fillListRight(int rightEdge, int dx) {
        // Items are added while the right edge, after the pending shift, is still inside the list.
        // For example, width 300, edge 250 and dx −30 leave 220 < 300, so another item is added.
        while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
            View child = adapter.getView(rightViewIndex, removedViewQueue.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            if (rightViewIndex == adapter.getCount() - 1) {
                // currentX + rightEdge is the content x of the last item's right end. For example,
                // currentX 0, a right end of 500 and a width of 300 give a maxX of 200. A strip
                // narrower than the view gives 0.
                maxX = Math.max(0, currentX + rightEdge - getWidth());
            }
            rightViewIndex++;
        }
    }

    private void fillListLeft(int leftEdge, int dx) {
        // Items are prepended only while there is a gap on the left and a previous position
        // exists. displayOffset moves left by each new width, so the first child starts at the new
        // left edge.
        while (leftEdge + dx > 0 && leftViewIndex >= 0) {
            View child = adapter.getView(leftViewIndex, removedViewQueue.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            leftViewIndex--;
            displayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        // A child whose right edge would be at or left of 0 after the shift is fully hidden. Its
        // width is added to displayOffset, so the next child now starts where it used to.
        while (child != null && child.getRight() + dx <= 0) {
            displayOffset += child.getMeasuredWidth();
            removedViewQueue.offer(child);
            removeViewInLayout(child);
            leftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        // A child starting at or beyond the right edge after the shift is hidden, and
        // rightViewIndex steps back so that item is added again later.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            removedViewQueue.offer(child);
            removeViewInLayout(child);
            rightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(int dx) {
        if (getChildCount() > 0) {
            // The shift is applied to the offset once, and then every child is laid out left to
            // right from it.
            displayOffset += dx;
            int left = displayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
                left += childWidth + child.getPaddingRight();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                // 条目先拿到按下事件时，手势也要从按下开始
                gestureDetector.onTouchEvent(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                // The gesture is taken from the children only after the finger moved more than the
                // touch slop horizontally from the down point. For example, with a slop of 16 px,
                // a 20 px move is intercepted and a 10 px move is not.
                return Math.abs(ev.getX() - downX) > touchSlop;
            default:
                return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        int action = ev.getActionMasked();
        // Only a touch-scroll state is reset on up or cancel. A state already changed to fling is
        // left for onLayout to end.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && scrollState == OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL) {
            setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
        }
        return handled;
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // A touch stops any running fling, and returning true keeps the detector delivering
            // the rest of the gesture.
            scroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The velocity is negated because a leftward swipe, with negative velocity, should
            // move the content toward larger x. The fling is bounded to 0..maxX.
            scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
            setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING);
            requestLayout();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The parent is asked not to intercept, so a horizontal drag stays with this list.
            getParent().requestDisallowInterceptTouchEvent(true);
            setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL);
            // distanceX is positive when the finger moves left, which increases the scroll
            // position. onLayout clamps it.
            nextX += (int) distanceX;
            requestLayout();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Rect viewRect = new Rect();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                viewRect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                // The tap is tested against each child's bounds in list coordinates, and the first
                // match wins.
                if (viewRect.contains((int) e.getX(), (int) e.getY())) {
                    // Children begin at position leftViewIndex + 1, so the child at index i shows
                    // that position plus i.
                    int position = leftViewIndex + 1 + i;
                    if (getOnItemClickListener() != null) {
                        getOnItemClickListener().onItemClick(HorizontalListView.this, child, position,
                                adapter.getItemId(position));
                    }
                    if (getOnItemSelectedListener() != null) {
                        getOnItemSelectedListener().onItemSelected(HorizontalListView.this, child, position,
                                adapter.getItemId(position));
                    }
                    break;
                }
            }
            return true;
        }
    }

    /** 滚动位置和滚动状态的回调 */
    public interface OnScrollStateChangedListener {
        void onScrollStateChanged(HorizontalListView view, int state);

        void onScroll(HorizontalListView view);

        /** 滚动状态 */
        interface ScrollState {
            int SCROLL_STATE_IDLE = 0;
            int SCROLL_STATE_TOUCH_SCROLL = 1;
            int SCROLL_STATE_FLING = 2;
        }
    }
}
