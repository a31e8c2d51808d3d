/*
 * Runnable that sends request 2501 to the recommended-games path for page 1 with size 6, with
 * owner as the listener. It only does this while owner.requestFree is true.
 */
package unnamed;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

/**
 * Asks for the recommended games (request 2501) unless a request is still open; DownloadState
 * takes the answer.
 */
final class RecommendFetchTask implements Runnable {
    final DownloadState owner;

    RecommendFetchTask(DownloadState owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (!owner.requestFree) {
            return;
        }
        Request request = new Request(2501);
        request.setRequestPath("/api/game.search.getRecommendedList");
        // RecommendResolveTask keeps at most 6 games
        request.put("page", 1);
        request.put("size", 6);
        // owner receives the answer or the error as the request listener.
        GameRequestManager.getInstance().execute(request, owner);
    }
}
