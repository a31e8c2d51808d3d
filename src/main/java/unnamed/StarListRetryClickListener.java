/*
 * Asks the star list fragment to reload when its error view is clicked.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.star.StarListFragment;

public final class StarListRetryClickListener implements View.OnClickListener {
    final StarListFragment fragment;

    /**
     * Package-private, so only code in this package, such as the star list request listener,
     * creates it.
     */
    StarListRetryClickListener(StarListFragment starListFragment) {
        this.fragment = starListFragment;
    }

    @Override
    public final void onClick(View view) {
        StarListFragment.requestReload(this.fragment);
    }
}
