/*
 * Stand-in for the default load-more footer of the app's modified pull-to-refresh copy
 * (cube's LoadMoreDefaultFooterView): one line of text that tells loading, no more, or failed (tap to retry).
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import jiuyou.gx.R;

public class LoadMoreView extends TextView implements LoadMoreHandler {
    /** Text shown when the list has no more pages. */
    public int noMoreTextResId = R.string.drop_down_list_footer_no_more_text;

    public LoadMoreView(Context context) {
        this(context, null);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = DensityUtils.dpToPx(context, 12);
        setPadding(0, padding, 0, padding);
        onWaitToLoadMore();
    }

    @Override
    public void onLoading() {
        setVisibility(VISIBLE);
        setText(R.string.drop_down_list_footer_loading_text);
    }

    @Override
    public void onLoadFinish(boolean emptyResult, boolean hasMore) {
        if (hasMore) {
            setVisibility(INVISIBLE);
        } else if (emptyResult) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            setText(noMoreTextResId);
        }
    }

    @Override
    public void onWaitToLoadMore() {
        setVisibility(VISIBLE);
        setText(R.string.drop_down_list_footer_loading_text);
    }

    @Override
    public void onLoadError() {
        setVisibility(VISIBLE);
        setText(R.string.failed);
    }
}
