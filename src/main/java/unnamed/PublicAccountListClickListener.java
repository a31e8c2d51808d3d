/*
 * Click handler that makes the public account list fragment reload its data; the clicked view is
 * not read.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.publicaccount.PublicAccountListFragment;

public final class PublicAccountListClickListener implements View.OnClickListener {

    final PublicAccountListFragment fragment;

    public PublicAccountListClickListener(PublicAccountListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PublicAccountListFragment.reloadData(fragment);
    }

}
