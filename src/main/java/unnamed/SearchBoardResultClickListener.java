/*
 * Opens the forum page for a tapped search result. It reads the result at the tapped position and
 * builds JSON parameters from its fid, gameId and starUcid plus the a1 tag. It then hides the
 * keyboard, records a btn_search stat event and switches to the game_forum page.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.gamemanager.forum.fragment.ForumSearchBoardFragment;
import cn.brivovia.gamemanager.forum.model.pojo.SearchBoardResult;

import org.json.JSONObject;

public final class SearchBoardResultClickListener implements AdapterView.OnItemClickListener {

    final ForumSearchBoardFragment fragment;

    public SearchBoardResultClickListener(ForumSearchBoardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position is used directly as an index into getResults.
        SearchBoardResult result = ForumSearchBoardFragment.getResults(fragment).get(position);

        JSONObject params = new JSONObject();
        try {
            params.put("fid", result.fid);
            params.put("gameId", result.gameId);
            params.put("starUcid", result.starUcid);
            params.put("a1", "bkssjg_all");
            ToastUtil.hideKeyboard(fragment.getActivity(), ForumSearchBoardFragment.getSearchInput(fragment).getWindowToken());
            StatManager.getInstance().recordEventFull("btn_search", "bkssjg_all", "", "");
            AppUtils.switchToPage("game_forum", params, (String) null);
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
