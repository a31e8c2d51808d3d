/*
 * Handles the gift search page's toolbar. Back hides the keyboard and then leaves the page, a
 * title tap scrolls the list to the top, and more opens the share panel with the page's params and
 * share items.
 */
package unnamed;

import cn.brivovia.guild.biz.gift.GiftSearchFragment;

public final class GiftSearchNavigator extends BaseBackListener {
    final GiftSearchFragment fragment;

    public GiftSearchNavigator(GiftSearchFragment giftsearchfragment) {
        fragment = giftsearchfragment;
    }

    @Override
    public final void onBackClick() {
        GiftSearchFragment.doHideSoftKeyboard(fragment);
        fragment.onBackPressed();
    }

    @Override
    public final void onTitleClick() {
        // The scroll is skipped when the list view is null.
        if (GiftSearchFragment.getGiftListView(fragment) != null) {
            GiftSearchFragment.getGiftListView(fragment).setSelection(0);
        }
    }

    @Override
    public final void onMoreClick() {
        ShareHelper.getInstance().show(fragment.getActivity(), GiftSearchFragment.getToolBar(fragment), fragment.getPageParams(), fragment.getShareItems());
    }
}
