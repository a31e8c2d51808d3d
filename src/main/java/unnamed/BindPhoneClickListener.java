/*
 * Starts phone binding in the in-app browser when the bind button is tapped. It builds a
 * login-page URL whose query carries a nested bind-mobile URL, which in turn carries the redirect
 * parameters. It then hands the browser's postForm page a form description holding that URL and
 * the session id, and finally cancels the prompt dialog.
 */
package unnamed;

import android.net.Uri;
import android.view.View;

import cn.brivovia.framework.BrivoViaClientApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class BindPhoneClickListener implements View.OnClickListener {
    final MessageBoxDialog dialog;

    BindPhoneClickListener(final MessageBoxDialog messageBoxDialog) {
        this.dialog = messageBoxDialog;
    }

    @Override
    public final void onClick(View view) {
        StatManager.getInstance().recordEvent("btn_bindphone", "gh_ptbd");
        JSONObject params = new JSONObject();
        // This first client_id and redirect_uri are only used by the debug logs below; the try
        // block replaces both before any URL is built.
        ToastUtil.put(params, "client_id", Integer.valueOf(112));
        Logger.debug("ABC# KEY_CLIENT_ID" + params.toString());
        String redirectPageUrl = AppNavigator.getFileUrlBase(BrivoViaClientApplication.getInstance()) + "/userplatform/redirectPage.html";
        String redirectUri = OfflineResourceManager.getInstance().getOfflineUrl(redirectPageUrl);
        ToastUtil.put(params, "redirect_uri", redirectUri);
        Logger.debug("ABC# KEY_REDIRECT_URI" + params.toString());
        try {
            // client_id is rewritten as a string, and the redirect URI is percent-encoded because
            // it becomes a query value of the bind-mobile URL.
            params.put("client_id", "112");
            params.put("display", "mobile");
            params.put("browser_type", "html5");
            params.put("redirect_uri", Uri.encode(redirectUri));
        } catch (JSONException e) {
            Logger.error(e);
        }
        String bindMobileUrl = AppNavigator.getFileUrlBase(BrivoViaClientApplication.getInstance()) + "/userplatform/bindMobile.html";
        String targetRedirectUri = OfflineResourceManager.getInstance().getOfflineUrl(bindMobileUrl);
        // The bind-mobile URL gets the current params (client id, display, browser type and
        // encoded redirect) as its own query.
        targetRedirectUri = AppUtils.appendParams(params, targetRedirectUri, true, false);
        ToastUtil.put(params, "target_redirect_uri", targetRedirectUri);
        Logger.debug("ABC# target_redirect_uri  " + AppUtils.appendParams(params, targetRedirectUri, true, false));
        try {
            params.put("client_id", "112");
            params.put("display", "mobile");
            params.put("browser_type", "html5");
            params.put("redirect_uri", Uri.encode(redirectUri));
            // The same keys are rewritten and the target entries added. target_redirect_uri is put
            // again in encoded form, so the whole bind-mobile URL, query included, travels as one
            // query value of the login URL.
            params.put("target_client_id", "4");
            params.put("target_redirect_uri", Uri.encode(targetRedirectUri));
            params.put("use_client_login_status", "true");
        } catch (JSONException e2) {
            Logger.error(e2);
        }
        String loginPageUrl = AppNavigator.getFileUrlBase(BrivoViaClientApplication.getInstance()) + "/userplatform/login.html";
        loginPageUrl = OfflineResourceManager.getInstance().getOfflineUrl(loginPageUrl);
        String loginUrl = AppUtils.appendParams(params, loginPageUrl, true, false);
        Logger.debug("ABC# loginUrl  " + loginUrl);
        JSONObject postParams = new JSONObject();
        // Encoded again so the form page receives the login URL, with its nested queries, as a
        // single value.
        ToastUtil.put(postParams, "targetUrl", Uri.encode(loginUrl));
        JSONArray inputList = new JSONArray();
        JSONObject stInput = new JSONObject();
        JSONObject clientInfoInput = new JSONObject();
        ToastUtil.put(stInput, "name", (Object) "st");
        AccountManager.getInstance();
        ToastUtil.put(stInput, "value", UserSession.getSid());
        ToastUtil.put(clientInfoInput, "name", (Object) "client_info");
        ToastUtil.put(clientInfoInput, "value", (Object) "");
        // Indexes 0 and 1 fix the field order: the session id under the name st, then an empty
        // client_info.
        ToastUtil.put(inputList, 0, stInput);
        ToastUtil.put(inputList, 1, clientInfoInput);
        // The field list is sent as encoded JSON text rather than as a nested array.
        ToastUtil.put(postParams, "inputList", Uri.encode(inputList.toString()));
        SessionStore.getInstance().mark("formAutoPost");
        AppUtils.switchToPage("browser", postParams, "/postForm.html");
        this.dialog.cancel();
    }
}
