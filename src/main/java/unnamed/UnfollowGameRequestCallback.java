/*
 * Handles the server reply to an unfollow request. The reply bundle carries a parcelable list of
 * per-game results and a parcelable status. When at least one result is marked successful, the
 * game from the last such entry is removed through InterestedGameManager.markGameUnfollowed, a
 * follow-state broadcast goes out, and the listener gets onSuccess(1). Every other outcome,
 * including a missing bundle or list, reaches onFailure. That code is 0, except for transport
 * errors, which pass their errorType.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.game.follow.model.FollowResult;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.gamemanager.game.mygame.NetState;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;
import java.util.Iterator;

final class UnfollowGameRequestCallback implements RequestManager.RequestListener {
    final InterestedGameManager manager;
    final FollowGameResultListener callback;
    final Context context;
    final boolean notifyFollowChange;

    UnfollowGameRequestCallback(InterestedGameManager manager,
                                FollowGameResultListener callback, Context context) {
        this.manager = manager;
        this.callback = callback;
        this.context = context;
        notifyFollowChange = true;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        if (bundle != null) {
            // The bundle needs the class loader of the parcelable types before reading them;
            // without it, Android cannot unparcel the app's FollowResult objects.
            bundle.setClassLoader(FollowResult.class
                    .getClassLoader());
            ArrayList list = bundle
                    .getParcelableArrayList("list");
            if (list == null) {
                callback.onFailure(0);
            } else {
                Iterator iterator = list.iterator();
                InterestedGame followGame = null;
                // Each successful entry replaces followGame, so if several succeed only the last
                // one is removed locally; failed entries are ignored.
                while (iterator.hasNext()) {
                    FollowResult result = (FollowResult) iterator.next();
                    if (result.isSuccess == 1) {
                        followGame = new InterestedGame();
                        followGame.gameId = result.gameId;
                        followGame.isFollow = false;
                    }
                }
                if (followGame != null) {
                    InterestedGameManager.markGameUnfollowed(context,
                            followGame.gameId, followGame.packageName, notifyFollowChange);
                    bundle.setClassLoader(NetState.class
                            .getClassLoader());
                    NetState netState = (NetState) bundle
                            .getParcelable("state");
                    FollowGameResultListener resultListener = callback;
                    String msg = netState.msg;
                    resultListener.onSuccess(1);
                } else {
                    // The status message is read but not passed on; a present status and an absent
                    // one both end in onFailure(0).
                    bundle.setClassLoader(NetState.class
                            .getClassLoader());
                    NetState state = (NetState) bundle
                            .getParcelable("state");
                    if (state == null) {
                        callback.onFailure(0);
                    } else {
                        FollowGameResultListener resultListener = callback;
                        String msg = state.msg;
                        resultListener.onFailure(0);
                    }
                }
            }
        } else {
            callback.onFailure(0);
        }
    }

    @Override
    public final void onRequestError(Request request,
                                     Bundle bundle, int errorType, int statusCode, String message) {
        callback.onFailure(errorType);
    }
}
