/*
 * Singleton that fans a single request result out to registered load callbacks, plus static
 * helpers that send guild trumpet and guild member requests through GameRequestManager. Callbacks
 * queued with addCallback are each called once when this manager, given as a request's listener,
 * receives a finish or an error, and the queue is then emptied, so a callback must be added again
 * before each later request.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;

public final class GuildTrumpetManager implements RequestManager.RequestListener {

    private ConcurrentLinkedQueue<LoadCallback> pendingCallbacks = new ConcurrentLinkedQueue<LoadCallback>();
    private static GuildTrumpetManager instance = null;

    public static GuildTrumpetManager getInstance() {
        if (instance == null) {
            instance = new GuildTrumpetManager();
        }
        return instance;
    }

    public final void addCallback(LoadCallback callback) {
        // Duplicates are found with equals, so adding the same callback twice still yields a
        // single call.
        if (!pendingCallbacks.contains(callback)) {
            pendingCallbacks.add(callback);
        }
    }

    public final void clearCallbacks() {
        if(pendingCallbacks != null) {
            pendingCallbacks.clear();
        }
    }

    public static void requestGuildMembers(long parseLong, RequestManager.RequestListener listener) {
        Request r = ApiRequestFactory.createGuildGroupListRequest(parseLong, 0);
        GameRequestManager.getInstance().sendRequest(r, listener);
    }

    public static void sendTrumpet(long guildId, String content, JSONArray targetIds, RequestManager.RequestListener listener) {
        Request request = new Request(50006);
        request.setRequestPath("/api/guild.basic.sendTrumpet");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("guildId", guildId);
        request.put("content", content);
        // The id array is stored as a JSON string; SendTrumpetRequest parses it back with new
        // JSONArray when it builds the body.
        request.put("targetIds", targetIds.toString());
        GameRequestManager.getInstance().sendRequest(request, listener);
    }

    public static void requestTrumpetInfo(long guildId, RequestManager.RequestListener listener) {
        Request request = new Request(50070);
        request.setRequestPath("/api/guild.basic.getTrumpetInfo");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("guildId", guildId);
        GameRequestManager.getInstance().sendRequest(request, listener);
    }

    @Override
    public final void onRequestFinished(Request request, Bundle result) {
        if(pendingCallbacks != null) {
            for (LoadCallback call : pendingCallbacks) {
                if(call != null) {
                    call.onSuccess(result);
                }
            }
            // Cleared after the loop: the queue's iterator is weakly consistent, so a callback
            // added during dispatch may be removed here without ever being called.
            pendingCallbacks.clear();
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle blob, int errorCode, int httpCode, String errMsg) {
        if(pendingCallbacks != null) {
            for (LoadCallback call : pendingCallbacks) {
                if(call != null) {
                    // Each callback gets the server error code and message; the HTTP code and the
                    // blob are not passed on.
                    call.onError(errorCode, errMsg);
                }
            }
            pendingCallbacks.clear();
        }
    }
}
