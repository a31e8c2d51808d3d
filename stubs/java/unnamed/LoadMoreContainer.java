/*
 * Stand-in for the base of the load-more containers of the app's modified pull-to-refresh copy
 * (cube's LoadMoreContainerBase). It wraps a list; when the list is scrolled to its end, or the footer is
 * tapped after an error, it asks its PageLoader (c) for the next page and shows the state in the footer.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public abstract class LoadMoreContainer extends LinearLayout {
    public boolean isLoading;
    public boolean hasError;
    public boolean hasMore = true;
    public boolean emptyResult;
    /** Shows the state of the container: the footer. */
    public LoadMoreHandler loadMoreView;
    /** Loads the next page. */
    public PageLoader c;
    private View footerView;

    public LoadMoreContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LoadMoreContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Uses the default footer. */
    public void b() {
        LoadMoreView footer = new LoadMoreView(getContext());
        a(footer);
        loadMoreView = footer;
    }

    /** Sets the footer view; a tap on it after an error loads again. */
    public void a(View view) {
        if (footerView != null && footerView != view) {
            removeFooter(footerView);
        }
        footerView = view;
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasError || !isLoading && hasMore) {
                    tryToLoadMore();
                }
            }
        });
        addFooter(view);
    }

    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        this.hasError = false;
        this.emptyResult = emptyResult;
        this.isLoading = false;
        this.hasMore = hasMore;
        if (loadMoreView != null) {
            loadMoreView.onLoadFinish(emptyResult, hasMore);
        }
    }

    /** Called by the subclass when the list has been scrolled to its last item. */
    protected void onReachBottom() {
        if (!hasError) {
            tryToLoadMore();
        }
    }

    protected void tryToLoadMore() {
        if (isLoading || !hasMore && !hasError) {
            return;
        }
        isLoading = true;
        hasError = false;
        if (loadMoreView != null) {
            loadMoreView.onLoading();
        }
        if (c != null) {
            c.onLoadMore();
        }
    }

    protected abstract void addFooter(View view);

    protected abstract void removeFooter(View view);
}
