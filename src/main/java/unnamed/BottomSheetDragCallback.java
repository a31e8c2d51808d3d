/*
 * Drag callback that ties a custom DragHelper to a BottomSheetBehavior: any touched view can be
 * captured, sideways movement is pinned, vertical movement stays between two offsets, and on
 * release the sheet settles at one of them by fling direction. State codes used here are 1
 * dragging, 2 settling, 3 expanded and 4 collapsed.
 */
package unnamed;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

/**
 * 拖拽过程中BottomSheet的行为改变
 */
public final class BottomSheetDragCallback extends DragHelper.Callback {
    final BottomSheetBehavior behavior;

    public BottomSheetDragCallback(BottomSheetBehavior bottomSheetBehavior) {
        this.behavior = bottomSheetBehavior;
    }

    /**
     * 是否允许捕获被按住准备拖拽的View
     *
     * @param child 被按住准备拖拽的View
     * @return 总是允许捕获
     */
    @Override
    public final boolean canCaptureView(View child) {
        return true;
    }

    @Override
    public final void onDragStateChanged(int state) {
        // 1: 拖拽中
        if (state == 1) {
            // Only the dragging state is forwarded; the settling and final states are set by
            // onViewReleased instead.
            BottomSheetBehavior.a(behavior, 1);
        }
    }

    /**
     * 释放被捕获的view，根据速度决定停靠位置
     *
     * @param releasedChild 释放的时候被捕获的view
     * @param xvel          X方向速度
     * @param yvel          Y方向速度
     */
    @Override
    public final void onViewReleased(View releasedChild, float xvel, float yvel) {
        int top;
        int targetState;
        // Only an upward velocity (yvel < 0) expands; a zero or downward velocity collapses, so a
        // release with no fling settles collapsed.
        if (yvel < 0) {
            // Moving up
            top = BottomSheetBehavior.a(behavior);
            // 3: 展开
            targetState = 3;
        } else {
            //我们向下移动到最底部，
            top = BottomSheetBehavior.b(behavior);
            // 4: 收起
            targetState = 4;
        }
        // 2: 归位中
        BottomSheetBehavior.a(behavior, 2);
        // When settleViewAt returns true, the movement continues through a SettleRunnable posted
        // with targetState; otherwise targetState is applied at once.
        if (BottomSheetBehavior.c(behavior).settleViewAt(releasedChild.getLeft(), top)) {
            ViewScrollHelper.postOnAnimation(releasedChild, behavior.new SettleRunnable(releasedChild, targetState));
        } else {
            BottomSheetBehavior.a(behavior, targetState);
        }
    }


    @Override
    public final int clampViewTop(View child, int top) {
        // Bounded by the same two offsets onViewReleased settles at, so a drag cannot carry the
        // sheet past either one.
        return MathUtils.clamp(top, BottomSheetBehavior.a(behavior), BottomSheetBehavior.b(behavior));
    }


    @Override
    public final int clampViewLeft(View child, int left) {
        // Returning the current left keeps the sheet from moving sideways.
        return child.getLeft();
    }

}
