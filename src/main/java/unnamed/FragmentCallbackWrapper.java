/*
 * Login result callback that runs the wrapped fragment action only when the result reports logged
 * in; token, info and the wrapper are not used.
 */
package unnamed;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;

import org.json.JSONObject;

final public class FragmentCallbackWrapper extends ViewCallbackBase {
    final BaseFragmentWrapper wrapper;
    final BaseFragmentWrapper.ActionCallback callback;

    public FragmentCallbackWrapper(BaseFragmentWrapper wrapper, LoginInfo accountInfo, BaseFragmentWrapper.ActionCallback callback) {
        super(accountInfo);
        this.wrapper = wrapper;
        this.callback = callback;
    }

    @Override
    public final void onResult(boolean logged, String token, JSONObject info) {
        // A failed login result does nothing, so the action is never called.
        if (logged) {
            callback.onAction();
        }
    }
}
