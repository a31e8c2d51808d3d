/*
 * Sends a check-post request for a target forum thread and reports the parsed CheckPostResult
 * through a Callback. Callers set the target with setTarget or setTargetIds and then call
 * checkPost. checkPost runs a CheckPostTask through runAfterLogin, and the reply comes back here
 * as the request listener.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.model.pojo.CheckPostResult;
import cn.brivovia.gamemanager.forum.model.pojo.Forum;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.StatInfo;

import jiuyou.gx.R;

public final class CheckPostRequestManager
  implements RequestManager.RequestListener
{
  private CheckPostRequestManager.Callback callback;
  private CheckPostResult checkResult;
  /**
   * Package-private so CheckPostTask can read it. While it is null, checkPost sends nothing and
   * the callback is never called.
   */
  Forum forum;
  int threadId;
  int type;

  public CheckPostRequestManager(CheckPostRequestManager.Callback callback)
  {
    this.callback = callback;
  }

  public final void setTarget(Forum forum, int type, int threadId)
  {
    this.forum = forum;
    this.type = type;
    this.threadId = threadId;
  }

  public final void setTargetIds(int fid, int gameId, int threadId)
  {
    this.forum = new Forum();
    this.forum.fid = fid;
    this.forum.gameId = gameId;
    // Targets set by ids always use type 1.
    this.type = 1;
    this.threadId = threadId;
  }

  public final void checkPost()
  {
    Runnable checkPostTask=new CheckPostTask(this);
    runAfterLogin(checkPostTask, this.callback);
  }

  /**
   * With no network it shows a toast, and neither task nor callback runs. With a valid session it
   * runs task at once on the calling thread. Otherwise it starts a login, and LoginCheckTask runs
   * task on success or calls onCancel on failure.
   */
  public static void runAfterLogin(Runnable task, CheckPostRequestManager.Callback callback)
  {
    if (NetworkUtil.getNetworkState() == NetworkType.UNAVAILABLE)
    {
      ToastUtil.showToast(R.string.network_fail);
    }
    else
    {
      AccountManager.getInstance();
      if (UserSession.isSessionValid())
      {
        task.run();
      }
      else
      {

          LoginInfo loginInfo = new LoginInfo(1);
          loginInfo.displayName = BrivoViaClientApplication.getInstance().getString(R.string.login);
          loginInfo.summary = "floatview";
          StatInfo info = new StatInfo();
          info.a1 = "ltdltc";
          loginInfo.statInfo = info;

          AccountManager.getInstance().login(new LoginCheckTask(loginInfo, task, callback));
      }

    }

  }

  @Override
  public final void onRequestFinished(Request request, Bundle bundle) {
    // The class loader must be set before getParcelable, or the bundle cannot rebuild a
    // CheckPostResult.
    bundle.setClassLoader(CheckPostResult.class.getClassLoader());
    this.checkResult = ((CheckPostResult)bundle.getParcelable("result"));

    if (this.callback != null)
       this.callback.onSuccess(this.checkResult);
  }

  @Override
  public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMessage) {
     if (this.callback != null)
        this.callback.onError();
  }
  public static abstract interface Callback
  {
    public abstract void onCancel();

    public abstract void onError();

    public abstract void onSuccess(CheckPostResult result);
  }
}
