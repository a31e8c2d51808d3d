/*
 * Reserves gaps between RecyclerView items and paints a Drawable into them, for a RecyclerView
 * whose layout manager is a LinearLayoutManager. getItemOffsets makes room before every item
 * except the first, and also after the last item when showLastDivider is set. Each gap is sized by
 * the drawable's intrinsic height when vertical or its width when horizontal. onDrawOver then
 * draws the drawable into those gaps over the children. Both methods share the orientation field,
 * which is resolved once from the layout manager and cached.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 给RecyclerView的列表每项之间加分割线
 *
 */
public final class DividerItemDecoration extends RecyclerView.ItemDecoration {

    Drawable divider;
    boolean showFirstDivider = false;
    private boolean showLastDivider = false;
    /**
     * -1 means not yet resolved; once set from the layout manager it is never re-read.
     */
    int orientation = -1;

    private DividerItemDecoration(Drawable divider) {
        this.divider = divider;
    }

    /**
     * 第一项上面没有分割线，最后一项下面有分割线
     *
     * @param divider       分割线图片
     * @param decorationFor 未使用
     */
    public DividerItemDecoration(Drawable divider, byte decorationFor) {
        this(divider);
        showFirstDivider = false;
        showLastDivider = true;
    }


    /**
     * @param outRect 含上下左右四个int值,需要设置其中一个
     * @param view    对用的itemView
     * @param parent  绑定和这个decoration的recyclerview
     * @param state   recyclerview的当前状态
     * @description :　为每一个itemView设置offset实现分割线
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // With no divider no offsets are added, so items lay out as if undecorated.
        if (divider == null) {
            return;
        }

        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position gets no offset; adapter item 0 gets none unless
        // showFirstDivider is set.
        if (position == RecyclerView.NO_POSITION || (position == 0 && !showFirstDivider)) {
            return;
        }

        if (orientation == -1) {
            resolveOrientation(parent);
        }

        if (orientation == LinearLayoutManager.VERTICAL) {
            // For example, a 2px-high divider over 5 items: item 0 keeps 0, items 1 to 4 get top
            // 2, and item 4 also gets bottom 2.
            outRect.top = divider.getIntrinsicHeight();
            if (showLastDivider && position == state.getItemCount() - 1) {
                outRect.bottom = outRect.top;
            }
        } else {
            outRect.left = divider.getIntrinsicWidth();
            if (showLastDivider && position == state.getItemCount() - 1) {
                outRect.right = outRect.left;
            }
        }
    }

    /**
     * @param canvas
     * @param parent
     * @param state
     * @description :　在setOffset之后每个需要设置分割线的地方都会有一块空的矩形区域，我们只要在这块区域内填充我们想要的分割线就好
     */
    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            super.onDrawOver(canvas, parent, state);
            return;
        }

        int dividerSize;
        int left = 0;
        int right = 0;
        int top = 0;
        int bottom = 0;

        // Falls back to resolveOrientation, which also caches the value in the field.
        int orientation = this.orientation != -1 ? this.orientation : resolveOrientation(parent);

        final int childCount = parent.getChildCount();

        if (orientation == LinearLayoutManager.VERTICAL) {
            dividerSize = divider.getIntrinsicHeight();
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
        } else {
            dividerSize = divider.getIntrinsicWidth();
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
        }

        //遍历所有的item，给分割线设置矩形区域，然后填充分割线图片
        for (int i = showFirstDivider ? 0 : 1; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Places the divider just above the child's top margin; for example, child top
                // 100, margin 4 and size 2 give bounds from 94 to 96.
                top = child.getTop() - params.topMargin - dividerSize;
                bottom = top + dividerSize;
            } else {
                left = child.getLeft() - params.leftMargin - dividerSize;
                right = left + dividerSize;
            }
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }

        //画最后一项的分割线，如果存在
        if (showLastDivider && childCount > 0) {
            final View child = parent.getChildAt(childCount - 1);
            int position = parent.getChildAdapterPosition(child);
            // The trailing divider is drawn only when the adapter's last item is attached as the
            // last child.
            if (position != state.getItemCount() - 1) {
                return;
            }

            RecyclerView.LayoutParams paramsLast = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                top = child.getBottom() + paramsLast.bottomMargin;
                bottom = top + dividerSize;
            } else {
                left = child.getRight() + paramsLast.rightMargin;
                right = left + dividerSize;
            }
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    private int resolveOrientation(RecyclerView parent) {
        if (orientation == -1) {
            RecyclerView.LayoutManager manager = parent.getLayoutManager();
            // Subclasses such as GridLayoutManager pass this check; any other manager throws.
            if (!(manager instanceof LinearLayoutManager)) {
                throw new IllegalStateException(
                        "DividerItemDecoration can only be used with a LinearLayoutManager.");
            }
            orientation = ((LinearLayoutManager) manager).getOrientation();
        }
        return orientation;
    }


}
