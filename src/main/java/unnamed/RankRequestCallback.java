/*
 * Receives the rank list response and applies it only when the request's category tag, rank tag
 * and game type still match the fragment's, so replies for a tab the user has left are dropped. A
 * null list goes to the not-found handling, an empty list with invalid page info shows the empty
 * state, and any other list is appended with its page info stored. Errors go straight to the
 * not-found handling without the tag check.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.home.category.CategoryRankFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.ArrayList;

import jiuyou.gx.R;

public final class RankRequestCallback implements RequestManager.RequestListener {
    final CategoryRankFragment fragment;

    public RankRequestCallback(CategoryRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        if (CategoryRankFragment.getCateTag(this.fragment).equals(request.getString("cateTag")) && CategoryRankFragment.getRankTag(this.fragment).equals(request.getString("rankTag")) && CategoryRankFragment.getGameType(this.fragment) == request.getInt("gameType")) {

            // The class loader is set so the Game parcelables in the bundle can be read.
            resultData.setClassLoader(Game.class.getClassLoader());
            ArrayList resultList = resultData.getParcelableArrayList("result_list");
            if (resultList == null) {
                CategoryRankFragment.onListNotFound(this.fragment);
            } else {
                // 处理返回结果为空的情况
                if (CategoryRankFragment.checkPageInvalid(CategoryRankFragment.getPageInfo(this.fragment)) && resultList.size() == 0) {
                    CategoryRankFragment.setStateWithText(this.fragment, NGStateView.ViewState.EMPTY, CategoryRankFragment.getApp(this.fragment).getResources().getString(R.string.category_has_no_msg));
                    String summary = CategoryRankFragment.getCateTag(this.fragment) + "_" + CategoryRankFragment.getRankTag(this.fragment);
                    StatManager.getInstance().recordEvent("categorylistnotfound", summary);
                } else {
                    fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
                    CategoryRankFragment.addGames(this.fragment, resultList);
                    // Page info is replaced after the games are added; an empty list with valid
                    // page info also lands here, adding nothing.
                    CategoryRankFragment.setPageInfo(this.fragment, (PageInfo) resultData.getParcelable("result_page"));
                }
                // The footer is refreshed after every non-null result, in both the empty and
                // content cases.
                CategoryRankFragment.refreshFooter(this.fragment);
            }
        }
    }

    @Override
    public void onRequestError(Request request, Bundle errorData, int errCode, int protocolCode, String msg) {
        // Unlike success, errors are not matched against the current tags, so an error from an
        // older request also triggers the not-found handling.
        CategoryRankFragment.onListNotFound(this.fragment);
    }
}
