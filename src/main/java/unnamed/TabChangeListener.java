/*
 * Forwards each of the three tab events to a wrapped listener, and skips the event when that
 * listener is null.
 */
package unnamed;

import cn.brivovia.library.uilib.generic.TabLayout;

/**
 * Tab改变监听类
 *
 */

public final class TabChangeListener implements TabLayout.OnTabSelectedListener {

    private final TabLayout.OnTabSelectedListener delegate;

    /**
     * A null delegate is accepted; every callback then does nothing.
     */
    public TabChangeListener(TabLayout.OnTabSelectedListener delegateListener) {
        delegate = delegateListener;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        if (delegate != null) {
            delegate.onTabSelected(tab);
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        if (delegate != null) {
            delegate.onTabUnselected(tab);
        }
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
        if (delegate != null) {
            delegate.onTabReselected(tab);
        }
    }
}
