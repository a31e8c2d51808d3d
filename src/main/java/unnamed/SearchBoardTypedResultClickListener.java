/*
 * Opens the forum page for a tapped entry in the typed result list. It always passes fid, type and
 * the a1 tag, and passes gameId and starUcid only when they are nonzero. Unlike the plain result
 * click, it records no stat event.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.gamemanager.forum.fragment.ForumSearchBoardFragment;
import cn.brivovia.gamemanager.forum.model.pojo.SearchBoardResult;

import org.json.JSONObject;

public final class SearchBoardTypedResultClickListener implements AdapterView.OnItemClickListener {

    final ForumSearchBoardFragment fragment;

    public SearchBoardTypedResultClickListener(ForumSearchBoardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        SearchBoardResult result = ForumSearchBoardFragment.getTypedResults(fragment).get(position);

        JSONObject params = new JSONObject();
        try {
            params.put("fid", result.fid);
            // A zero gameId or starUcid is left out rather than sent as 0. For example, gameId 0
            // with starUcid 12 sends only starUcid.
            if (result.gameId != 0) {
                params.put("gameId", result.gameId);
            }
            if (result.starUcid != 0) {
                params.put("starUcid", result.starUcid);
            }
            params.put("type", result.type);
            params.put("a1", "bkssjg_all");
            ToastUtil.hideKeyboard(fragment.getActivity(), ForumSearchBoardFragment.getSearchInput(fragment).getWindowToken());

            AppUtils.switchToPage("game_forum", params, (String) null);
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
