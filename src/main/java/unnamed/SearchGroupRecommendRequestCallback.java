/*
 * Fills the group search screen with recommended game names when the recommend request returns. On
 * code 2000000, each GuildGameInfo in gameList becomes an inflated text item, tagged with its name
 * and wired to SearchGroupRecommendClickListener, and then the recommend area is shown. Code
 * 5000014, or a request error, hides that area. Both callbacks switch the state view to content
 * first, and they do nothing once the fragment is no longer added.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import cn.brivovia.guild.biz.management.settlegame.model.GuildGameInfo;
import cn.brivovia.im.biz.group.fragment.SearchGroupFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.List;

import jiuyou.gx.R;

/**
 * Implementation of {@link cn.brivovia.library.network.datadroid.requestmanager.RequestManager.RequestListener} used to handle result of
 * fetching recommended games.
 */
public final class SearchGroupRecommendRequestCallback implements RequestManager.RequestListener {

    final SearchGroupFragment fragment;

    public SearchGroupRecommendRequestCallback(SearchGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // Results that arrive after the fragment is detached are dropped, since getActivity and
        // the views are used below.
        if (this.fragment.isAdded()) {
            this.fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);

            // Parse game name from result data
            resultData.setClassLoader(GuildGameInfo.class.getClassLoader());

            // A missing code reads as 0. Like any code other than the two checked below, it leaves
            // the recommend area as it was.
            long code = resultData.getLong("code");

            if (code == 2000000L) {
                List<GuildGameInfo> infoList
                        = resultData.getParcelableArrayList("gameList");

                // A null or empty list also leaves visibility unchanged.
                if (infoList != null && infoList.size() > 0) {

                    LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());

                    for (int i = 0; i < infoList.size(); i++) {
                        // Each new item is stored on the fragment and read back for setup, so
                        // after the loop the fragment holds only the last one. For example, three
                        // games add three views, and the field ends up holding the third.
                        SearchGroupFragment.setRecommendItemView(fragment, inflater.inflate(R.layout.im_group_search_recommend_text_item, null));
                        TextView tv = (TextView) SearchGroupFragment.getRecommendItemView(fragment).findViewById(R.id.tv_game_name);
                        tv.setText(infoList.get(i).name);
                        SearchGroupFragment.getRecommendItemView(fragment).setTag(infoList.get(i).name);

                        // The click listener reads the name back from the view's tag, so the
                        // setTag call above must carry the game name.
                        SearchGroupFragment.getRecommendItemView(fragment).setOnClickListener(new SearchGroupRecommendClickListener(this));
                        SearchGroupFragment.getRecommendLayout(SearchGroupRecommendRequestCallback.this.fragment).addView(SearchGroupFragment.getRecommendItemView(fragment));
                    }
                    SearchGroupFragment.setRecommendVisible(fragment, true);
                }
            } else if (code == 5000014L) {
                SearchGroupFragment.setRecommendVisible(fragment, false);
            }
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int errorSubcode, String errorMessage) {
        if (this.fragment.isAdded()) {
            this.fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
            SearchGroupFragment.setRecommendVisible(fragment, false);
        }
    }
}
