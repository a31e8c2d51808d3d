/*
 * Load callback that forwards a successful gift-approve page result to the fragment and ignores
 * errors.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.guild.biz.management.todo.GiftApproveFragment;
import cn.brivovia.guild.biz.management.todo.GiftApproveFragment;
import cn.brivovia.guild.biz.management.todo.model.GiftApproveInfo;

public final class GiftApproveDataCallback implements LoadCallback {

    final GiftApproveFragment fragment;

    public GiftApproveDataCallback(GiftApproveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object param) {
        Bundle bundle = (Bundle) param;
        // The class loader must be set before any GiftApproveInfo parcelable in the bundle is
        // read, otherwise unparcelling cannot find the class.
        bundle.setClassLoader(GiftApproveInfo.class.getClassLoader());
        GiftApproveFragment.onPageDataLoaded(fragment, bundle);
    }

    @Override
    public final void onError(int code, String msg) {
    }
}
