/*
 * Sizes the photo section on the first global layout. It measures the grid view, derives the item
 * size from the screen width, sets the photo container height, moves the title background to
 * match, and gives that height to the scroll view as its pull distance. The fragment's dirty flag
 * turns later calls into no-ops, and the listener removes itself from the observer it was given.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import cn.brivovia.sns.user.homepage.pages.UserInfoEditFragment;
import cn.brivovia.sns.user.homepage.widget.DraggableGridView;

/**
 * 相册布局监听
 *
 */
public final class PhotoGridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final UserInfoEditFragment fragment;
    final View view;
    final ViewTreeObserver observer;

    public PhotoGridLayoutListener(UserInfoEditFragment fragment, View view, ViewTreeObserver observer) {
        this.fragment = fragment;
        this.view = view;
        this.observer = observer;
    }

    @Override
    public final void onGlobalLayout() {
        if (!fragment.isDirty()) {
            // The flag is set before any measuring, so a layout pass that arrives before removal
            // does nothing.
            fragment.markDirty();
            int gridHeight = view.getHeight();
            int gridWidth = ToastUtil.getScreenWidth(UserInfoEditFragment.getContext(fragment)) - ToastUtil.dpToPx(UserInfoEditFragment.getContext(fragment), 5);
            int column = fragment.getPhotoGridView().columnCount;
            // The division is integer division and happens before the float conversion, so the
            // width is truncated: 1075 / 4 gives 268.0.
            float itemWidth = gridWidth / column;
            fragment.getPhotoGridView();
            int itemHeight = Math.round(itemWidth * DraggableGridView.itemHeightRatio);
            int row = 3;
            // The gap is the width left over after one row of items, split across column + 1 gaps.
            // For example, 1075 wide, 4 columns and items 250 high give (1075 - 1000) / 5 = 15.
            int padding = (gridWidth - itemHeight * column) / (column + 1);
            // The height is the measured grid height plus two more item rows (row - 1), three
            // gaps, and 45 dp.
            int containerHeight = itemHeight * (row - 1) + padding * row + gridHeight + ToastUtil.dpToPx(UserInfoEditFragment.getContext(fragment), 45);
            ViewGroup.LayoutParams photoParams = fragment.getPhotoContainer().getLayoutParams();
            photoParams.height = containerHeight;
            // Setting the params back applies the new height. The title background's top margin
            // then becomes that height minus 460 dp, so a taller container lifts it less.
            fragment.getPhotoContainer().setLayoutParams(photoParams);
            ((RelativeLayout.LayoutParams) fragment.getTitleBackground().getLayoutParams()).topMargin =
                    -(ToastUtil.dpToPx(UserInfoEditFragment.getContext(fragment), 460) - photoParams.height);
            fragment.getScrollView().pullDistance = photoParams.height;
            // The observer captured at construction may no longer be alive. The version check
            // picks the removal method that exists on platforms older than JELLY_BEAN.
            if (observer.isAlive()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    observer.removeOnGlobalLayoutListener(this);
                } else {
                    observer.removeGlobalOnLayoutListener(this);
                }
            }
        }
    }
}
