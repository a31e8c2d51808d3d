/*
 * Starts a gift search from a button press by passing the held fragment to GiftSearchFragment's
 * static doSearch. The clicked view is ignored.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.gift.GiftSearchFragment;

public final class GiftSearchButtonClickListener implements View.OnClickListener {
    final GiftSearchFragment fragment;

    public GiftSearchButtonClickListener(GiftSearchFragment giftsearchfragment) {
        fragment = giftsearchfragment;
    }

    @Override
    public final void onClick(View view) {
        GiftSearchFragment.doSearch(fragment);
    }
}
