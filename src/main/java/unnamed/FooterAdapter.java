package unnamed;

import android.content.Context;
import android.view.View;

public final class FooterAdapter extends LoadMoreFooterView {
    public boolean useOwnVisibility;

    public FooterAdapter(Context context) {
        super(context);
    }

    /**
     * Unless useOwnVisibility is set, only hasContent matters: visible with content, gone without;
     * canLoadMore and holder are ignored.
     */
    @Override
    public final void updateFooter(FooterHolder holder, boolean canLoadMore, boolean hasContent) {
        if (!useOwnVisibility) {
            if (hasContent) {
                setVisibility(View.VISIBLE);
            } else {
                setVisibility(View.GONE);
            }
        } else {
            super.updateFooter(holder, canLoadMore, hasContent);
        }
    }
}
