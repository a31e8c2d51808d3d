/*
 * Stand-in for the ListView load-more container of the app's modified pull-to-refresh copy
 * (cube's LoadMoreListViewContainer): the ListView inside it gets the footer; scrolling to its last item
 * loads the next page. Scroll events go on to f.
 */
package in.srain.cube.views.ptr.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import unnamed.LoadMoreContainer;

public class LoadMoreListViewContainer extends LoadMoreContainer {
    /** Gets the list's scroll events too. */
    public AbsListView.OnScrollListener f;
    private ListView listView;

    public LoadMoreListViewContainer(Context context) {
        super(context);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ListView findList() {
        if (listView == null) {
            for (int index = 0; index < getChildCount(); index++) {
                View child = getChildAt(index);
                if (child instanceof ListView) {
                    listView = (ListView) child;
                    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        private boolean atEnd;

                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                            if (scrollState == SCROLL_STATE_IDLE && atEnd) {
                                onReachBottom();
                            }
                            if (f != null) {
                                f.onScrollStateChanged(view, scrollState);
                            }
                        }

                        @Override
                        public void onScroll(AbsListView view, int first, int visible, int total) {
                            atEnd = total > 0 && first + visible >= total - 1;
                            if (f != null) {
                                f.onScroll(view, first, visible, total);
                            }
                        }
                    });
                    break;
                }
            }
        }
        return listView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findList();
    }

    @Override
    protected void addFooter(View view) {
        ListView list = findList();
        if (list != null) {
            list.addFooterView(view);
        }
    }

    @Override
    protected void removeFooter(View view) {
        ListView list = findList();
        if (list != null) {
            list.removeFooterView(view);
        }
    }
}
