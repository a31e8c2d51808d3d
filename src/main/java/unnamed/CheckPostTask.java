/*
 * Runnable that sends the check-post request for its owning manager. It reads the owner's forum,
 * type and threadId when it runs, not when it is built, and does nothing if no forum is set.
 */
package unnamed;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

final class CheckPostTask
  implements Runnable
{
  final CheckPostRequestManager owner;

  CheckPostTask(CheckPostRequestManager manager)
  {
    owner = manager;
  }

  @Override
  public final void run()
  {
    if (this.owner.forum != null)
    {
      GameRequestManager requestManager = GameRequestManager.getInstance();
      int fid =  this.owner.forum.fid;
      int gameId =  this.owner.forum.gameId;
        int type =  this.owner.type;
        int threadId =  this.owner.threadId;

      Request request = new Request(12008);
      request.setRequestPath("/api/forum.client.checkPost");
      request.put("fid", fid);
      request.put("gameId", gameId);
      request.put("type", type);
      request.put("tid", threadId);
      // The owner is the listener, so replies reach its onRequestFinished or onRequestError.
      requestManager.sendRequest(request, this.owner);
    }
  }
}
