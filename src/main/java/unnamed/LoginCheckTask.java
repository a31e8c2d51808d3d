package unnamed;

import org.json.JSONObject;

/**
 * Login result handler: on success it runs the deferred action; otherwise it reports a cancel.
 */
final class LoginCheckTask extends JsonCallbackAdapter {


  final Runnable successAction;
  final CheckPostRequestManager.Callback callback2;

  LoginCheckTask(LoginInfo paramAccountInfo,Runnable paramRunnable, CheckPostRequestManager.Callback paramCallback) {
    super(paramAccountInfo);
    successAction = paramRunnable;
    callback2 = paramCallback;
  }


  @Override
  public final void onResult(boolean paramBoolean, JSONObject paramJSONObject)
  {
    if (paramBoolean)
    {
      this.successAction.run();
    }
    else
    {
      // A failed or abandoned login reports onCancel, not onError.
      if (callback2 != null)
        callback2.onCancel();
    }
  }
}
