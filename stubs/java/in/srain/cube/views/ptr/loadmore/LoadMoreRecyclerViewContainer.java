/*
 * Stand-in for the RecyclerView load-more container of the app's modified pull-to-refresh copy: the footer
 * sits below the RecyclerView inside it; scrolling the RecyclerView to its end loads the next page.
 */
package in.srain.cube.views.ptr.loadmore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import unnamed.LoadMoreContainer;

public class LoadMoreRecyclerViewContainer extends LoadMoreContainer {

    public LoadMoreRecyclerViewContainer(Context context) {
        super(context);
    }

    public LoadMoreRecyclerViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child instanceof RecyclerView) {
                ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                            onReachBottom();
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void addFooter(View view) {
        addView(view);
    }

    @Override
    protected void removeFooter(View view) {
        removeView(view);
    }
}
