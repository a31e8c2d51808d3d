package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/*
 * 聊天消息列表view管理类
 */
public final class ChatHistoryViewsHandler {

    /**
     * Taken from the fragment when this handler is constructed.
     */
    public final Activity activity;
    public ChatHistoryViewsHandler(final Fragment fragment) {
        super();
        this.fragment = fragment;
        this.activity = fragment.getActivity();
    }

    final String TAG = "ChatHistoryViewsHandler";
    final boolean enabled = false;
    final Fragment fragment;

    public View contentView;
    public ScrollHandler scrollHandler;
    public TouchHandler touchHandler;
    public ListView listView;
    public ChatMessageAdapter adapter;
    public View maskView;
    public TextView nonReadTipsView;
    public ViewGroup contentLayout;
    public View newMessageView;
    public View loadingView;
    /**
     * True keeps the list pinned to the newest item as data arrives; false lets the user's scroll
     * position stay where it is.
     */
    public void setTranscriptEnabled(boolean enabled) {
        int mode = enabled ? AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL : AbsListView.TRANSCRIPT_MODE_DISABLED;
        listView.setTranscriptMode(mode);
    }
    public ScrollEndListener scrollEndListener;
    public interface ScrollEndListener {
        void onScrolledToEnd();
    }
    /**
     * Clears the has-more flag so later moves do not show the loading view; does nothing before a touch
     * handler is set.
     */
    public void clearTouchFlag() {
        if (touchHandler != null) {
            touchHandler.hasMore = false;
        }
    }
    public final class NoopViewListener implements BaseChatItem.ItemListener {

        @Override
        public void onItemClick(View view) {
        }

        @Override
        public void onItemLongClick(View view) {
        }
    }
    /**
     * Both callbacks are empty, so scrolling never triggers loading from here.
     */
    public final class ScrollHandler implements AbsListView.OnScrollListener {

        @Override
        public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
        }

        @Override
        public  final void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        }
    }

    /**
     * Tracks finger state, shows the loading view on an over-pull at the top, and runs itself after
     * release to report the end of the scroll.
     */
    public  final class TouchHandler implements View.OnTouchListener, java.lang.Runnable {

        public boolean hasMore = false;
        /**
         * Stops repeated releases from posting the delayed run more than once while one is
         * pending.
         */
        public boolean loadingShown = false;

        @Override
        public final boolean onTouch(View v, MotionEvent ev) {
            // Masking drops the pointer index, so multi-touch events compare as plain DOWN, UP or
            // MOVE.
            int action = ev.getAction() & MotionEvent.ACTION_MASK;
            if (action == MotionEvent.ACTION_DOWN) {
                touching = true;
            } else if (action == MotionEvent.ACTION_UP) {
                touching = false;
                if (loadingView.getVisibility() == View.VISIBLE && !loadingShown) {
                    loadingShown = true;
                    // Runs 100 ms after release, and only while the loading view is visible.
                    loadingView.postDelayed(this, 100);
                }
            } else if (action == MotionEvent.ACTION_MOVE) {
                // 列表已在顶部时显示loading
                if (hasMore && (listView.getChildCount() <= 0 || listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() == 0)) {
                    loadingView.setVisibility(View.VISIBLE);
                }
                // Any drag turns off transcript mode, so new messages do not pull the list away
                // from the user.
                setTranscriptEnabled(false);
            }

            // Returning false lets the list still handle the touch and scroll.
            return false;
        }

        boolean touching = false;

        ChatHistoryViewsHandler viewsHandler() {
            return ChatHistoryViewsHandler.this;
        }

        @Override
        public final void run() {
            // Only reports scroll end when the adapter holds at least one message.
            if (adapter != null && adapter.getCount() > 0) {
                adapter.getMessage(0);
                if (scrollEndListener != null) {
                    scrollEndListener.onScrolledToEnd();
                }
            }
        }
    }
}
