/*
 * Passes each scroll callback to every registered listener, in the order they were added.
 */
package unnamed;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Dispatcher for a {@link AbsListView} to all the ScrollListener.
 */
public final class ScrollListenerDispatcher implements OnScrollListener
{
    /**
     * Duplicates are kept, so a listener added twice gets every event twice.
     */
    private final List<OnScrollListener> listeners = new ArrayList<OnScrollListener>();

    /**
     * Add listener to dispatch to.
     */
    public final void addListener(OnScrollListener listener)
    {
        listeners.add(listener);
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState)
    {
        for (OnScrollListener listener : listeners)
        {
            // Null entries may be added and are skipped during dispatch.
            if (null != listener)
            {
                listener.onScrollStateChanged(absListView, scrollState);
            }
        }
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int allVisibleListCount, int totalItemCount)
    {
        for (OnScrollListener listener : listeners)
        {
            if (null != listener)
            {
                listener.onScroll(absListView, firstVisibleItem, allVisibleListCount, totalItemCount);
            }
        }
    }
}
