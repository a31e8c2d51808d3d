/*
 * Receives the result of loading a page of gift search results for the held fragment. On success
 * it shows the content, advances the list helper with the request's page info, and passes the
 * gifts to the adapter. On error it shows the content state and falls back to the empty or error
 * view when nothing is listed. It also toasts a message on error.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.guild.biz.gift.GiftSearchFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.List;

import jiuyou.gx.R;

public final class GiftSearchDataCallback implements LoadCallback {
    final GiftSearchFragment fragment;

    public GiftSearchDataCallback(GiftSearchFragment giftsearchfragment) {
        fragment = giftsearchfragment;
    }

    @Override
    public final void onSuccess(Object data) {
        // The data is cast to a raw List without a check, so a value that is not a List throws
        // ClassCastException here.
        List list = (List) data;
        GiftSearchFragment.showContent(fragment);
        (GiftSearchFragment.getListHelper(fragment)).onPageLoaded((GiftSearchFragment.getSearchRequest(fragment)).getPageInfo());
        (GiftSearchFragment.getGiftAdapter(fragment)).updateGifts(list, (GiftSearchFragment.getSearchRequest(fragment)).hasNewPage);
        // The empty view appears only when no further page exists and the adapter holds no items.
        // Otherwise the result line shows the total, so a total of 12 fills the format string with
        // 12.
        if ((!(GiftSearchFragment.getSearchRequest(fragment)).hasNewPage) && (!(GiftSearchFragment.getGiftAdapter(fragment)).hasItems())) {
            GiftSearchFragment.showEmptyOrError(fragment, true);
            return;
        }
        GiftSearchFragment.getSearchResultView(fragment).setText(String.format(GiftSearchFragment.getApp(fragment).getString(R.string.guild_member_search_result), new Object[]{
                Integer.valueOf((GiftSearchFragment.getSearchRequest(fragment)).getPageInfo().total)
        }));
    }

    @Override
    public final void onError(int errorCode, String errorMessage) {
        fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
        if (!(GiftSearchFragment.getGiftAdapter(fragment)).hasItems()) {
            GiftSearchFragment.showEmptyOrError(fragment, false);
        }
        // When the mapped message is empty or null, a generic resource toast is shown instead.
        errorMessage = ErrorMessages.getErrorMessage(errorCode, errorMessage);
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtil.showToast(errorMessage);
        } else {
            ToastUtil.showToastRes(R.string.get_list_failed);
        }
    }
}
