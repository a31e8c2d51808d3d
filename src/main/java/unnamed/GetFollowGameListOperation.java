/*
 * Fetches the followed-game list using only the client parameters as the body. Each returned entry
 * is parsed into an InterestedGame, stamped with the current session ucid, and the whole list is
 * stored under "list". An unsuccessful response throws before any parsing.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GetFollowGameListOperation extends BaseRequestOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException {
        String url = RequestHelper.buildBaseUrl(request.getRequestPath());
        CacheableRequest requestExecutor = new CacheableRequest(context, url, request);
        requestExecutor.prepare();
        requestExecutor.configure();
        requestExecutor.setBody(RequestHelper.getClientParams(context).toString());
        NetworkResult.ResultData resultData = requestExecutor.fetch();
        Logger.debug("%s GetFollowGameListOperation get result %s", new Object[] { "follow", resultData.body });
        return parseResponse(request, resultData.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws NetworkException {
        Bundle bundle = new Bundle();
        if (!response.isSuccess())
            throw new NetworkException();
        try {
            // A data value that is not a JSONObject raises ClassCastException, which the catch
            // below logs, so an empty bundle is returned.
            JSONObject data = (JSONObject)response.data;
            if (data != null) {
                JSONArray list = data.optJSONArray("list");
                // This exception is thrown inside the try, so the catch below logs it and the
                // caller receives an empty bundle instead.
                if (list == null || list.length() <= 0)
                    throw new NetworkException();
                AccountState.getInstance().getAccountInfo();
                int ucid = UserSession.getUcid();
                ArrayList games = new ArrayList();
                for (int j = 0, k = list.length(); j < k; j++) {
                    InterestedGame interestedGame = InterestedGame.parse(list.getJSONObject(j));
                    // Every game gets the same ucid, read once before the loop, tying the entries
                    // to the current user.
                    interestedGame.ucId = ucid;
                    games.add(interestedGame);
                }
                // Runs only after every entry parsed; one bad entry drops the whole list.
                bundle.putParcelableArrayList("list", games);
            }
        } catch (Exception exception) {
            Logger.warn(exception);
        }
        return bundle;
    }
}
