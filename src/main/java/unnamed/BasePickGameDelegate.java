/*
 * Abstract base for a game-pick page delegate. A launcher fills the public configuration fields,
 * and the subclass supplies the recommend and submit requests, the confirm dialog and list setup.
 * A confirm click shows the dialog with a SubmitConfirmCallback. Its onResult calls
 * executeSubmitRequest, which turns the adapter's selection into a JSON id array and sends the
 * subclass's submit request. After the request finishes, onSubmitRequestFinished posts
 * notificationType and may show a toast. Search requests are built from guildId.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.guild.biz.management.settlegame.model.GuildGameInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jiuyou.gx.R;

import org.json.JSONArray;

public abstract class BasePickGameDelegate implements PickGameDelegate {
    public int selectedMode;
    public int recommendRequestType;
    public int searchRequestType;
    public long guildId;
    public long groupId;
    public int pageTitle;
    public int noSelectedToast;
    public int confirmBtnText;
    public int submitSuccessToast;
    public int maxSelectNum;
    /**
     * -1 stands for no preset selection; callers overwrite it with the id to start from.
     */
    public long initSelectedId = -1L;
    public int submitRequestType;
    public String notificationType;
    public int overflowToast;
    public HashMap<String, String> categoryMap;
    public HashMap<String, String> categoryTipsMap;
    /**
     * These two final fields hold the bundle keys that carry the search and recommend result
     * lists, and the constructor assigns them.
     */
    public final String bundleSearchList;
    public final String bundleRecommendList;

    public BasePickGameDelegate() {
        bundleRecommendList = "gameList";
        bundleSearchList = "searchGameList";
    }

    /**
     * Only guildId, the keyword and the page info reach the factory, so the refresh flag does not
     * change the request.
     */
    public Request getSearchListRequest(String keyword, PageInfo pageInfo, boolean refresh) {
        return ApiRequestFactory.createGuildGameSearchRequest(guildId, keyword, pageInfo);
    }

    /**
     * Empty hook that subclasses may override to react to a row's selection changing.
     */
    public void onSelected(BaseSelectAdapter adapter, View view, int position, boolean selected) {
    }

    /**
     * Empty hook that subclasses may override for a selection past their limit.
     */
    public void onSelectedOverFlow(BaseSelectAdapter adapter, int position) {
    }

    /**
     * A null item is ignored. Otherwise the item must be a GuildGameInfo, and its gameId is
     * narrowed to int for the stat bundle.
     */
    public void toggleDetailPage(Object item) {
        if (item != null) {
            GuildGameInfo game = (GuildGameInfo) item;
            FrameworkFacade.getInstance().getEnvironment().startFragment(GameDetailNativePage.class.getName(), StatBundles.createGameBundle((int) game.gameId));
        }
    }

    public void executeSubmitRequest(RequestManager.RequestListener callback, View view, BaseSelectAdapter adapter) {
        // Type 0 with "," and no limit joins all selected ids; for example, ids 12 and 34 give
        // "12,34" and then the JSON "[12,34]".
        String gameIds = generateGamesString(adapter, 0, ",", -1);
        String[] gameIdArray = gameIds.split(",");
        JSONArray gameIdJsonArray = new JSONArray();
        // With nothing selected the string is "", which splits to one empty piece; skipping empty
        // pieces makes the payload "[]". Each remaining piece is parsed as an Integer.
        for (int i = 0; i < gameIdArray.length; i++)
            if (!TextUtils.isEmpty(gameIdArray[i]))
                gameIdJsonArray.put(Integer.valueOf(gameIdArray[i]));
        String gameIdsJson = gameIdJsonArray.toString();
        // The loading state is shown before the request goes out, either on the NGStateView itself
        // or through the helper for other views.
        if ((view instanceof NGStateView))
            ((NGStateView) view).setState(NGStateView.ViewState.LOADING);
        else
            CommonViewHelper.toggleLoadingView(view, true);
        Request request = getSubmitSelectedRequest(gameIdsJson);
        // When the subclass returns null, no request is sent.
        if (request != null)
            GameRequestManager.getInstance().sendRequest(request, callback);
    }

    public void onConfirmBtnClicked(Context context, RequestManager.RequestListener callback, View view, BaseSelectAdapter adapter, Button button) {
        // Nothing is submitted here; the submit runs only from the dialog callback's onResult.
        showConfirmDialog(context, new SubmitConfirmCallback(this, callback, view, adapter), adapter);
    }

    public void onSubmitRequestFinished(Request request, Bundle result, BaseSelectAdapter adapter) {
    	// selectedMode 1 is single selection, and only then is the chosen item attached to the
    	// notification under "guild_game_info".
    	boolean singleSelect = selectedMode == 1;
        Bundle notificationArgs = new Bundle();
        if (singleSelect)
            notificationArgs.putParcelable("guild_game_info", adapter.getSelectedItem());
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain(notificationType, notificationArgs));
        // A toast id of 0 means no toast.
        if (submitSuccessToast != 0)
            ToastUtil.showToast(submitSuccessToast);
    }

    public void loadClassLoaderOnFinished(Bundle bundle) {
        // The result bundle may carry parcelable GuildGameInfo items, which need this class loader
        // to be read back.
        bundle.setClassLoader(GuildGameInfo.class.getClassLoader());
    }

    // type 1 joins the game names, any other type joins the game ids; limit -1 takes all selected games
    public String generateGamesString(BaseSelectAdapter adapter, int type, String separator, int limit) {
        // In multi-choice mode the scan stops once k reaches selectedCount. In single-choice mode
        // selectedPosition -1 means nothing is chosen, and both empty cases return "".
        if (adapter == null)
            return "";
        List<GuildGameInfo> selectedGames;
        if (adapter.selectedCount <= 0) {
            selectedGames = null;
        } else if (!adapter.isSingleChoice()) {
            selectedGames = new ArrayList<GuildGameInfo>();
            int k = 0;
            for (int m = 0; m < adapter.selectionStates.length; m++) {
                if (BaseSelectAdapter.toBoolean(adapter.selectionStates[m].byteValue())) {
                    selectedGames.add((GuildGameInfo) adapter.items.get(m));
                    k++;
                    if (adapter.selectedCount == k)
                        break;
                }
            }
        } else if (-1 == adapter.selectedPosition) {
            selectedGames = null;
        } else {
            selectedGames = new ArrayList<GuildGameInfo>();
            selectedGames.add((GuildGameInfo) adapter.items.get(adapter.selectedPosition));
        }
        if (selectedGames == null)
            return "";
        // A separator is appended after each entry, and the last character is dropped at the end;
        // for example, ids 5 and 7 build "5,7," and then "5,7".
        StringBuffer builder = new StringBuffer();
        if (limit == -1)
            limit = selectedGames.size();
        for (GuildGameInfo game : selectedGames) {
            if (type == 1) {
                if (!TextUtils.isEmpty(game.name)) {
                    builder.append(game.name);
                    builder.append(separator);
                }
            } else {
                builder.append(game.gameId);
                builder.append(separator);
            }
            // Every visited game counts toward the limit, including one skipped for an empty name.
            // With limit 2 and names "", "B", "C", only "B" is written.
            if (--limit == 0)
                break;
        }
        if (builder.length() > 0)
            builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    public HashMap<String, String> getCategoryMap() {
        // The three entries, keyed "0", "1" and "2", are written again on every call from the
        // application's string resources.
        if (categoryMap == null)
            categoryMap = new HashMap<String, String>(3);
        categoryMap.put("0", BrivoViaClientApplication.getInstance().getString(R.string.add_settled_game_search_result));
        categoryMap.put("1", BrivoViaClientApplication.getInstance().getString(R.string.add_settled_game_link_game));
        categoryMap.put("2", BrivoViaClientApplication.getInstance().getString(R.string.add_settled_game_hot_game));
        return categoryMap;
    }
}
