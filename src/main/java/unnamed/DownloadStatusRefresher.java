/*
 * Prepares the single-game channel for display. A first pass attaches download records to each
 * game list. A posted main-thread step then builds a SingleGameAdapter over the same list and
 * shows it. The fragment's state is reached only through SingleGameFragment's static accessors.
 */
package unnamed;

import cn.brivovia.gamemanager.home.main.singlegame.fragment.SingleGameFragment;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexGameListData;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.SingleGameData;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.List;

/**
 * Runs off the main thread once the channel data arrived: gives every game its download and
 * install state, then shows the channel in a new list adapter.
 */
public final class DownloadStatusRefresher implements Runnable {
    final SingleGameFragment fragment;

    public DownloadStatusRefresher(SingleGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        final List<SingleGameData> list = SingleGameFragment.getSingleGameList(fragment);
        // Only entries whose data is an IndexGameListData get records; other entries pass through
        // unchanged.
        for (SingleGameData item : list) {
            if (item.data instanceof IndexGameListData) {
                AdManager.attachDownloadRecords(((IndexGameListData) item.data).dataWrapperList);
            }
        }
        ThreadPools.postToMain(new Runnable() {
            @Override
            public void run() {
                // The fragment may have lost its activity before this runs, and the adapter needs
                // one, so nothing is shown in that case.
                if (fragment.getActivity() == null) {
                    return;
                }
                SingleGameAdapter adapter = SingleGameFragment.setAdapter(fragment, new SingleGameAdapter(fragment.getActivity(), list));
                // Set before the adapter reaches the RecyclerView.
                adapter.exposureTracker = SingleGameFragment.getScrollHelper(fragment);
                adapter.setHasStableIds(true);
                SingleGameFragment.getRecyclerView(fragment).setAdapter(adapter);
                SingleGameFragment.getStateView(fragment).setState(NGStateView.ViewState.CONTENT);
            }
        });
    }
}
