package unnamed;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Measures a child view so that it takes the available height of the parent, adjusted by the height of its
 * dependency view.
 */
public abstract class DependentViewHeightBehavior extends ViewOffsetBehavior<View> {

    public DependentViewHeightBehavior() {
    }

    public DependentViewHeightBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param view
     * @return height of the view that will be displayed (some dependent views are scrollable, so that their bounds will
     * exceed actually displayed area)
     */
    public int measureDependentHeight(View view) {
        return view.getMeasuredHeight();
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec,
                                  int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        int height = child.getLayoutParams().height;
        if (height == ViewGroup.LayoutParams.MATCH_PARENT || height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // Now let's add the height of the dependency
            final List<View> dependencies = parent.getDependencies(child);
            // Without a dependency, or one that cannot scroll, this returns false and the parent
            // measures the child itself.
            if (!dependencies.isEmpty()) {
                View appBar = findDependency(dependencies);
                if (appBar != null && ViewScrollHelper.canScroll(appBar)) {
                    if (ViewScrollHelper.isAtTop(appBar)) {
                        // When the dependency is at its top, the child is reset to the top as
                        // well, keeping both in step.
                        ViewScrollHelper.scrollToTop(child);
                    }
                    int availableHeight =
                            View.MeasureSpec.getSize(parentHeightMeasureSpec);
                    // An unspecified spec can report size 0, so the parent's current height is
                    // used instead.
                    if (availableHeight == 0) {
                        availableHeight = parent.getHeight();
                    }
                    // The dependency's full measured height is removed and only its displayed part
                    // is added back. For example, 1000 − 300 + 120 gives 820.
                    availableHeight -= appBar.getMeasuredHeight();
                    availableHeight += measureDependentHeight(appBar);
                    // Now measure the scrolling view with the correct height
                    parent.onMeasureChild(child, parentWidthMeasureSpec,
                            widthUsed,
                            View.MeasureSpec.makeMeasureSpec(availableHeight, height == CoordinatorLayout.LayoutParams.MATCH_PARENT ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST),
                            heightUsed);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @return dependency view
     */
    public abstract View findDependency(List<View> dependencies);

}
