/*
 * Listens for the star list's rank request. On success it shows content and registers the view
 * holder for each of the four rank boards; on error it shows the error view, showing or hiding its
 * retry button by error code.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.library.component.adapter.viewholder.ItemViewHolderBean;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.sns.user.star.StarListFragment;
import cn.brivovia.sns.user.star.model.holder.BlogActiveBoardHolder;
import cn.brivovia.sns.user.star.model.holder.GuildFlowerBoardHolder;
import cn.brivovia.sns.user.star.model.holder.PersonalFlowerBoardHolder;
import cn.brivovia.sns.user.star.model.holder.PostBarAdministratorHolder;

import jiuyou.gx.R;

public final class StarListRequestCallback implements RequestManager.RequestListener {
    final StarListFragment fragment;

    public StarListRequestCallback(StarListFragment starListFragment) {
        this.fragment = starListFragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // The response bundle is not read here; each board holder gets its data through the model.
        this.fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
        // Types 0 to 3 match StarRankDataModel's board indices and its identity getItemViewType,
        // so position 0 uses the personal board holder and position 3 the post bar admin holder.
        // All four share one layout.
        StarListFragment.getStarData(this.fragment).addItemViewHolderBean(0, new ItemViewHolderBean(R.layout.star_list_item, PersonalFlowerBoardHolder.class, this.fragment));
        StarListFragment.getStarData(this.fragment).addItemViewHolderBean(1, new ItemViewHolderBean(R.layout.star_list_item, GuildFlowerBoardHolder.class, this.fragment));
        StarListFragment.getStarData(this.fragment).addItemViewHolderBean(2, new ItemViewHolderBean(R.layout.star_list_item, BlogActiveBoardHolder.class, this.fragment));
        StarListFragment.getStarData(this.fragment).addItemViewHolderBean(3, new ItemViewHolderBean(R.layout.star_list_item, PostBarAdministratorHolder.class, this.fragment));
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMessage) {
        StarListFragment starListFragment = this.fragment;
        starListFragment.updateStateView(NGStateView.ViewState.ERROR, errorMessage, 0);
        // The retry button is looked up in the state view's error layout; if the layout has none,
        // nothing below runs.
        View retryButton = starListFragment.stateView.getErrorView().findViewById(R.id.retry_button);
        if (retryButton != null) {
            boolean hideRetry = true;
            // Codes -1 and 5006600 hide the retry button; any other code, such as 404, shows it.
            if (errorCode != -1 && errorCode != 5006600) {
                hideRetry = false;
            }
            if (hideRetry) {
                // When hidden, no retry listener is installed here.
                retryButton.setVisibility(View.GONE);
            } else {
                retryButton.setVisibility(View.VISIBLE);
                // The listener goes on the whole error view, not just the button, and triggers the
                // fragment's reload.
                starListFragment.stateView.setErrorClickListener(new StarListRetryClickListener(starListFragment));
            }
        }
    }
}
