/*
 * Builds the JSON body for the authentication check, with the current user name as loginName and
 * the parent task's action code as operationType.
 */
package unnamed;

import org.json.JSONObject;

final class AuthParamsBuilder implements JsonProvider {
    final NeedAuthenticationCheckTask task;

    AuthParamsBuilder(final NeedAuthenticationCheckTask parentAction) {
        this.task = parentAction;
    }

    @Override
    public final JSONObject toJson() {
        JSONObject params = new JSONObject();
        AccountManager.getInstance();
        // String.valueOf turns a null user name into the text "null".
        ToastUtil.put(params, "loginName", String.valueOf(UserSession.getUserName()));
        ToastUtil.put(params, "operationType", this.task.action.code);
        return params;
    }
}
