/*
 * Lays out its children as a grid of equal cells and lets the user reorder them by dragging after
 * a long press. A long press records the child as dragView, and from then on onInterceptTouchEvent
 * takes the gesture. Each move places the dragged view under the finger. When the finger crosses
 * another cell, the view is re-inserted at that index and the other children reflow through
 * onLayout. On release the drag state is cleared, and if the finger went past the touch slop the
 * callback is told the order changed. Item clicks are ignored while moved is set.
 */
package cn.brivovia.sns.user.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;

import unnamed.PhotoDragCallback;

/**
 * 照片墙：子视图按列排成网格；可编辑时长按一张照片可拖到别的位置，松手后告知 PhotoDragCallback。
 * 标签为 "Add" 的子视图（上传入口）不参与拖动。
 */
public class DraggableGridView extends ViewGroup implements View.OnLongClickListener {

    /** 格子高宽比 */
    public static float itemHeightRatio = 1.0f;

    /**
     * Measure, layout and hit testing all divide by this value, so it must stay above zero.
     */
    public int columnCount = 4;
    /** 格子宽度；为0时按控件宽度均分 */
    public int itemWidth;
    /**
     * Recomputed on every measure pass from the cell width and itemHeightRatio, so any value set
     * by a caller is overwritten.
     */
    public int itemHeight;
    /** 格子间距 */
    public int itemSpacing;
    /** 最后一行下面也留出间距 */
    public boolean showFooter;
    public boolean editable = true;
    /**
     * A drag starts only when both editable and dragEnabled are true.
     */
    public boolean dragEnabled = true;
    /** 拖动时不让外层滚动 */
    public PullScrollView scrollView;
    /**
     * Called with a null parent and the child index passed as both position and id.
     */
    public AdapterView.OnItemClickListener onItemClickListener;

    private PhotoDragCallback dragCallback;
    /**
     * The lifted child, or null when no drag is running; onLayout skips it so the finger positions
     * it instead.
     */
    private View dragView;
    /**
     * The current index of dragView, or -1 when no drag is running.
     */
    private int dragIndex = -1;
    private float downX;
    private float downY;
    /**
     * Set once the finger passes touchSlop during a drag, and reset on every ACTION_DOWN.
     */
    private boolean moved;
    private final int touchSlop;

    public DraggableGridView(Context context) {
        this(context, null);
    }

    public DraggableGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DraggableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public final void setDragCallback(PhotoDragCallback callback) {
        this.dragCallback = callback;
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        super.addView(child, index, params);
        // Every child gets the long-press hook, including the "Add" view, which onLongClick then
        // refuses.
        child.setOnLongClickListener(this);
        // A click listener is added only when the child has none, so a listener set by the caller
        // is kept and onItemClickListener is never called for that child.
        if (!child.hasOnClickListeners()) {
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null && !moved) {
                        int position = indexOfChild(v);
                        onItemClickListener.onItemClick(null, v, position, position);
                    }
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cellWidth = itemWidth;
        if (cellWidth <= 0) {
            // Example: width 1000, spacing 8 and 4 columns give (1000 - 40) / 4 = 240 per cell,
            // with spacing on both outer edges.
            cellWidth = (width - itemSpacing * (columnCount + 1)) / columnCount;
        }
        // At ratio 1.0 a cell 240 wide is 240 high.
        itemHeight = Math.round(cellWidth * itemHeightRatio);
        int count = getChildCount();
        int cellWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
        int cellHeightSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellWidthSpec, cellHeightSpec);
        }
        // Ceiling division: 5 children in 4 columns make 2 rows.
        int rows = (count + columnCount - 1) / columnCount;
        // Example: 2 rows of 240 with spacing 8 give 488, and showFooter adds 8 more.
        int height = rows * itemHeight + Math.max(0, rows - 1) * itemSpacing;
        if (showFooter && rows > 0) {
            height += itemSpacing;
        }
        // The width always takes the full spec size; the height goes through resolveSize, so an
        // exact or at-most spec can override it.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Skipping the dragged child leaves it where onTouchEvent last placed it, under the
            // finger.
            if (child == dragView) {
                continue;
            }
            int left = cellLeft(i);
            int top = cellTop(i);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    private int cellWidth() {
        return itemWidth > 0 ? itemWidth : (getWidth() - itemSpacing * (columnCount + 1)) / columnCount;
    }

    private int cellLeft(int index) {
        return itemSpacing + (index % columnCount) * (cellWidth() + itemSpacing);
    }

    private int cellTop(int index) {
        // Rows start at the top edge with no leading spacing, unlike columns.
        return (index / columnCount) * (itemHeight + itemSpacing);
    }

    /**
     * 坐标所在的格子，不在任何格子里时为 -1
     */
    private int cellAt(float x, float y) {
        // Example: x 300 with cell 240 and spacing 8 gives (300 - 8) / 248, which truncates to
        // column 1.
        int column = (int) ((x - itemSpacing) / (cellWidth() + itemSpacing));
        int row = (int) (y / (itemHeight + itemSpacing));
        // The cast truncates toward zero, so x = -5 would still give column 0 without this sign
        // check.
        if (x < 0 || y < 0 || column >= columnCount) {
            return -1;
        }
        int index = row * columnCount + column;
        // Cells past the last child, such as empty slots in the final row, count as no cell.
        return index < getChildCount() ? index : -1;
    }

    private boolean isAddView(View v) {
        // Matched by tag alone; a child tagged "Add" is never lifted and never swapped into by a
        // drag.
        return "Add".equals(v.getTag());
    }

    @Override
    public boolean onLongClick(View v) {
        if (!editable || !dragEnabled || isAddView(v)) {
            return false;
        }
        dragView = v;
        dragIndex = indexOfChild(v);
        // The faded alpha marks the lifted item and is restored on release.
        v.setAlpha(0.7f);
        if (scrollView != null) {
            scrollView.requestDisallowInterceptTouchEvent(true);
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down position is recorded here, not in onTouchEvent, because the down event normally
        // goes to a child and this view sees it only while intercepting.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            moved = false;
        }
        // Once a drag view exists, later events are taken from the child and sent to onTouchEvent.
        return dragView != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Small jitter within touchSlop leaves moved false, so the gesture still counts as
                // a plain long press.
                if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                    moved = true;
                }
                int w = dragView.getWidth();
                int h = dragView.getHeight();
                // Centres the dragged view on the finger, keeping its current size.
                int left = (int) ev.getX() - w / 2;
                int top = (int) ev.getY() - h / 2;
                dragView.layout(left, top, left + w, top + h);
                int target = cellAt(ev.getX(), ev.getY());
                // Moving a view means removing it and re-inserting it at the target index, which
                // shifts the others by one. For example, dragging index 0 onto cell 2 turns A B C
                // into B C A.
                if (target >= 0 && target != dragIndex && !isAddView(getChildAt(target))) {
                    View view = dragView;
                    removeViewInLayout(view);
                    // The in-layout variants skip a layout request on each step; the requestLayout
                    // below asks for a single pass.
                    addViewInLayout(view, target, view.getLayoutParams(), true);
                    dragIndex = target;
                    requestLayout();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // dragView is cleared before requestLayout, so that pass snaps the view back into
                // its cell.
                dragView.setAlpha(1.0f);
                dragView = null;
                dragIndex = -1;
                if (scrollView != null) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                }
                requestLayout();
                // The callback fires whenever the finger passed touchSlop, even if no reorder
                // happened.
                if (moved && dragCallback != null) {
                    dragCallback.onPhotoArranged();
                }
                break;
            default:
                break;
        }
        // Every event during a drag is consumed.
        return true;
    }
}
