/*
 * Runs after the flower-info lookup on the cached path. It gives the list presenter its data
 * source, then either delivers the cached rank list together with the flower info or reports an
 * error.
 */
package cn.brivovia.sns.rank.star;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.rank.star.model.pojo.UserFlowerInfo;

/**
 * Runs after the user's flower info is fetched on the cached path; the list receives its data
 * source only now.
 */
class CachedRankFlowerInfoListener extends IResultListener {
    final StarRankListFragment fragment;

    CachedRankFlowerInfoListener(StarRankListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle bundle) {
        // Set on both paths, before the presenter is told the outcome.
        fragment.listPresenter.loadData(fragment.dataSource);
        boolean result = bundle.getBoolean("result");
        if (result) {
            Bundle dataBundle = new Bundle();
            dataBundle.putBoolean("isCombine", true);
            // Null if the reply has no "bundle_data"; it is passed on as it is.
            UserFlowerInfo flowerInfo = bundle.getParcelable("bundle_data");
            dataBundle.putParcelable("flower_info", flowerInfo);
            // The list data comes from the cache, and the flower info travels with it under
            // "isCombine" to update the header.
            fragment.listPresenter.onDataLoaded(fragment.cachePolicy.cacheInfo.getDatas(), dataBundle);
        } else {
            // A failed flower lookup is shown as a list load error even though cached data exists.
            fragment.listPresenter.onError((String) null);
        }
    }
}
