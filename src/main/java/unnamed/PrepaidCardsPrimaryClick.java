/*
 * Click listener that reloads the prepaid cards screen by calling PrepaidCardsFragment.startLoad
 * on the held fragment.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.gift.PrepaidCardsFragment;

public final class PrepaidCardsPrimaryClick implements View.OnClickListener {

    final PrepaidCardsFragment fragment;

    public PrepaidCardsPrimaryClick(final PrepaidCardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PrepaidCardsFragment.startLoad(fragment);
    }
}
