/*
 * Reloads the star home detail for the stored star ucid when its view is clicked, such as from an
 * error or retry view.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.star.StarHomeFragmentEx;

public final class StarHomeTabClickListener implements View.OnClickListener {
    final StarHomeFragmentEx fragment;

    public StarHomeTabClickListener(StarHomeFragmentEx starHomeFragmentEx) {
        this.fragment = starHomeFragmentEx;
    }

    @Override
    public final void onClick(View view) {
        StarHomeFragmentEx.loadStarDetailOf(this.fragment, StarHomeFragmentEx.getStarUcid(this.fragment));
    }
}
