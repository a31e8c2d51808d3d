/*
 * Title bar handler for the public account list: back leaves the fragment, and search opens the
 * search-by-name fragment.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.SearchPublicAccountByNameFragment;
import cn.brivovia.im.biz.publicaccount.PublicAccountListFragment;
import cn.brivovia.library.stat.StatInfo;

public final class PublicAccountListTitleListener extends BaseBackListener {

    final PublicAccountListFragment fragment;

    public PublicAccountListTitleListener(PublicAccountListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onBackClick() {
        PublicAccountListFragment.goBack(fragment);
    }

    @Override
    public final void onSearchClick() {
        // The search page gets a StatInfo under stat_info with a1 set to gzhlb_all; other fields
        // keep their defaults.
        Bundle bundle = new Bundle();
        StatInfo stat = new StatInfo();
        stat.a1 = "gzhlb_all";
        bundle.putParcelable("stat_info", stat);
        fragment.startFragment(SearchPublicAccountByNameFragment.class, bundle);
    }
}
