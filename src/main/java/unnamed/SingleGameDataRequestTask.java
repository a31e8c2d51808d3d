/*
 * execute sends nothing: it calls the listener's onRequestError at once, on the caller's thread,
 * with two null arguments, -1, 0 and a fixed message.
 */
package unnamed;

import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * Asks for the single game channel's sections (SingleGameData under "bundle_single_game_data").
 * The code keeps neither this request's type and services nor an operation that parses its
 * answer, so it cannot be sent: the listener hears at once that it failed, and the channel shows
 * its error state.
 */
public final class SingleGameDataRequestTask {
    public final void execute(RequestManager.RequestListener listener) {
        listener.onRequestError(null, null, -1, 0, "single game channel request unavailable");
    }
}
