package unnamed;

import android.content.Context;
import android.view.View;

public final class FooterAdapter extends LoadMoreView {
    public boolean useOwnVisibility;

    public FooterAdapter(Context context) {
        super(context);
    }

    /**
     * Unless useOwnVisibility is set, only hasMore matters: visible with more pages, gone without;
     * emptyResult is ignored.
     */
    @Override
    public final void onLoadFinish(boolean emptyResult, boolean hasMore) {
        if (!useOwnVisibility) {
            if (hasMore) {
                setVisibility(View.VISIBLE);
            } else {
                setVisibility(View.GONE);
            }
        } else {
            super.onLoadFinish(emptyResult, hasMore);
        }
    }
}
