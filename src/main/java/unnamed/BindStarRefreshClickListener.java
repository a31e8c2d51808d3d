/*
 * Reloads the bind-star list on click by calling the fragment's static reloadBindStarList with the
 * fragment it was built with.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.bindstar.BindStarFragment;

public final class BindStarRefreshClickListener implements View.OnClickListener {

    final BindStarFragment fragment;


    public BindStarRefreshClickListener(BindStarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BindStarFragment.reloadBindStarList(this.fragment);
    }
}
