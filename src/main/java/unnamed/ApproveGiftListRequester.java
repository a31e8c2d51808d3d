/*
 * Process-wide singleton that requests one page of pending gift applications for a guild and
 * passes the response to a LoadCallback. Only one callback is held, so each call replaces it.
 * Every response, including one for an earlier call, reaches the most recent caller.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class ApproveGiftListRequester implements RequestManager.RequestListener {
   private static ApproveGiftListRequester instance = null;
   public LoadCallback listener;

   public static ApproveGiftListRequester getInstance() {
      if(instance == null) {
         instance = new ApproveGiftListRequester();
      }

      return instance;
   }

   public final void requestGiftApplyList(long guildId, int page, LoadCallback callback) {
      // A guildId of zero or less sends nothing, and the callback is never called.
      if(guildId > 0L) {
         this.listener = callback;
         Request request = new Request(50030);
         request.setRequestPath("/api/guild.todo.applyGiftList");
         // Memory and data caching are both turned off for this request, and the page size is
         // fixed at 20.
         request.setMemoryCacheEnabled(false);
         request.setDataCacheEnabled(false);
         request.put("guildId", guildId);
         request.put("page", page);
         request.put("size", 20);
         GameRequestManager.getInstance().sendRequest(request, this);
      }

   }

   @Override
   public final void onRequestError(Request request, Bundle resultData, int errorCode, int flag, String errorMessage) {
      this.listener.onError(errorCode, errorMessage);
   }

   @Override
   public final void onRequestFinished(Request request, Bundle resultData) {
      this.listener.onSuccess(resultData);
   }
}
