/*
 * A click calls GiftSearchFragment's static doStartRequest with the held fragment. What the
 * request does is left to that method, and the clicked view is ignored.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.gift.GiftSearchFragment;

public final class GiftSearchClearClickListener implements View.OnClickListener {
    final GiftSearchFragment fragment;

    public GiftSearchClearClickListener(GiftSearchFragment giftsearchfragment) {
        fragment = giftsearchfragment;
    }

    @Override
    public final void onClick(View view) {
        GiftSearchFragment.doStartRequest(fragment);
    }
}
