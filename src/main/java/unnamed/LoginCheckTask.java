/*
 * Login callback that holds an action to run once login succeeds. On failure the action is skipped
 * and the optional check-post callback gets onCancel.
 */
package unnamed;

import org.json.JSONObject;

final class LoginCheckTask extends JsonCallbackAdapter {


  final Runnable successAction;
  final CheckPostRequestManager.Callback checkPostCallback;

  LoginCheckTask(LoginInfo loginInfo,Runnable onSuccess, CheckPostRequestManager.Callback callback) {
    super(loginInfo);
    successAction = onSuccess;
    checkPostCallback = callback;
  }


  @Override
  public final void onResult(boolean success, JSONObject result)
  {
    if (success)
    {
      this.successAction.run();
    }
    else
    {
      if (checkPostCallback != null)
        checkPostCallback.onCancel();
    }
  }
}
