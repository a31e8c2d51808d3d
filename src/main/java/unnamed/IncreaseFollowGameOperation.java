/*
 * Fetches the follow and unfollow changes for the signed-in user since their last sync. execute
 * reads a per-user last-sync time from preferences and sends it as lastTime. parseResult splits
 * the returned entries into two parcelable lists by each entry's isFollow flag and stamps every
 * entry with the current user's ucid. Both steps read the account from AccountState, so the stored
 * time and the stamped ids come from whichever account is active at each call.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class IncreaseFollowGameOperation extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException,
            ResponseException {
        String url = RequestHelper.buildBaseUrl(request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        JSONObject data = new JSONObject();
        RequestEnvelope clientParams = RequestHelper.getClientParams(context);
        try {
            UserSession accountInfo = AccountState.getInstance().getAccountInfo();
            // The key is the ucid followed by a fixed suffix. For example, ucid 123 gives
            // "123last_sync_follow_time", so each account keeps its own sync time.
            String key = "" + accountInfo.getUcid()
                    + "last_sync_follow_time";
            // -1 is sent when no time is stored under this account's key.
            long lastSyncTime = SettingsManager.getInstance().getPreferences().getLong(key, -1L);
            data.put("lastTime", lastSyncTime);
            clientParams.setData(data);
        } catch (JSONException e) {
            Logger.log(e);
        }
        cacheableRequest.setBody(clientParams.toString());
        NetworkResult.ResultData result = cacheableRequest.fetch();
        Logger.log("%s GetIncreaseFollowGameOperation get result %s", "follow", result.body);
        return parseResponse(request, result.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws ResponseException {
        Bundle bundle = new Bundle();
        if (response.isSuccess()) {
            try {
                UserSession accountInfo = AccountState.getInstance().getAccountInfo();
                int ucid = accountInfo.getUcid();
                JSONObject data = (JSONObject) response.data;
                if (data != null) {
                    JSONArray list = data.optJSONArray("list");
                    if (list != null && list.length() > 0) {
                        ArrayList<InterestedGame> addList = new ArrayList<>();
                        ArrayList<InterestedGame> delList = new ArrayList<>();
                        int size = list.length();
                        for (int i = 0; i < size; i++) {
                            InterestedGame follow = InterestedGame.parse(list.getJSONObject(i));
                            // Each entry gets the current ucid before it is sorted into
                            // follow_list or unFollow_list.
                            follow.ucId = ucid;
                            if (follow.isFollow) {
                                addList.add(follow);
                            } else {
                                delList.add(follow);
                            }
                        }
                        bundle.putParcelableArrayList("follow_list", addList);
                        bundle.putParcelableArrayList("unFollow_list", delList);
                    } else {
                        throw new ResponseException();
                    }
                }
            } catch (Exception e) {
                Logger.logError(e);
            }
        } else {
            // A non-success reply reaches the caller as ResponseException, while errors raised
            // inside the try are only logged.
            throw new ResponseException();
        }
        return bundle;
    }
}
