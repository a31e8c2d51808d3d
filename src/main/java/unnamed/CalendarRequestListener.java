/*
 * Handles the result of a calendar data request for the fragment. A missing result list, or any
 * request error, goes to onLoadFailed. An empty result on an empty page either shows the empty
 * state or moves to another day through advanceDay. Otherwise the content state is shown, the
 * events are built, and the page info and loaded day are stored. The footer is refreshed whenever
 * a list arrived.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.gameinfo.fragment.GameCalendarDetailFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.ArrayList;

public final class CalendarRequestListener implements RequestManager.RequestListener {

    final GameCalendarDetailFragment fragment;

    public CalendarRequestListener(GameCalendarDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // The class loader must be set before unparceling so the Game parcelables in the list can
        // be created.
        bundle.setClassLoader(Game.class.getClassLoader());
        ArrayList resultList = bundle.getParcelableArrayList("result_list");
        if (resultList == null) {
            GameCalendarDetailFragment.onLoadFailed(fragment);
        } else {
            // Only an empty list together with an empty page info takes this path; an empty list
            // on a later page still goes to the content branch.
            if (GameCalendarDetailFragment.isEmptyPage(GameCalendarDetailFragment.getPageInfo(this.fragment)) && resultList.size() == 0) {
                // When the day offset equals -99999, no further day is tried and the empty state
                // is shown instead.
                if (GameCalendarDetailFragment.getDayOffset(this.fragment) == -99999) {
                    fragment.updateStateView(NGStateView.ViewState.EMPTY, null, 0);
                } else {
                    GameCalendarDetailFragment.advanceDay(this.fragment);
                }
            } else {
                fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
                GameCalendarDetailFragment.buildEventList(fragment, resultList);
                GameCalendarDetailFragment.setPageInfo(this.fragment, (PageInfo) bundle.getParcelable("result_page"));
                // The day offset that produced this content is recorded as the loaded day.
                GameCalendarDetailFragment.setLoadedDay(this.fragment, GameCalendarDetailFragment.getDayOffset(this.fragment));
            }
            GameCalendarDetailFragment.refreshFooter(this.fragment);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int code, int subCode, String msg) {
        GameCalendarDetailFragment.onLoadFailed(this.fragment);
    }
}
