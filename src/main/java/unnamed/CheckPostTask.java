package unnamed;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

/**
 * Sends the check-post request using the owner's current target; the owner also receives the
 * response.
 */
final class CheckPostTask
  implements Runnable
{
  final CheckPostRequestManager owner;

  CheckPostTask(CheckPostRequestManager paramCheckPostRequestManager)
  {
    owner = paramCheckPostRequestManager;
  }

  @Override
  public final void run()
  {
    // With no forum target, nothing is sent and the owner's callback is never called.
    if (this.owner.forum != null)
    {
      GameRequestManager localGameRequestManager = GameRequestManager.getInstance();
      int fid =  this.owner.forum.fid;
      int gameId =  this.owner.forum.gameId;
        int type =  this.owner.type;
        int threadId =  this.owner.threadId;

      Request localRequest = new Request(12008);
      localRequest.setRequestPath("/api/forum.client.checkPost");
      localRequest.put("fid", fid);
      localRequest.put("gameId", gameId);
      localRequest.put("type", type);
      localRequest.put("tid", threadId);
      // The owner is passed as the listener, so the response arrives in its onRequestFinished or
      // onRequestError.
      localGameRequestManager.sendRequest(localRequest, this.owner);
    }
  }
}
