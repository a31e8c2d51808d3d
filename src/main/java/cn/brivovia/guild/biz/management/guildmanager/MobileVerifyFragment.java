/*
 * Shows a phone-verification dialog that first requests a code and then submits it, and reports
 * the verification outcome to a callback held in a static field. newInstance stores the callback
 * and packs the layout, title, tip text and a stats JSON string into the arguments. onCreate reads
 * these back and asks GuildInfoManager for the guild id, which arrives later through
 * onGuildIdLoaded and is read when onStart logs the show event. onCreateDialog wraps a
 * PhoneVerifyView, which calls this fragment when the user asks for a code or submits one. Replies
 * then come to onRequestFinished or onRequestError, which route them by request type to the view
 * and, for verification, to the callback.
 */
package cn.brivovia.guild.biz.management.guildmanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.framework.fragment.BaseDialogFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import jiuyou.gx.R;

import org.json.JSONObject;

import unnamed.AccountState;
import unnamed.MessageDialog;
import unnamed.MobileVerifyCallback;
import unnamed.PhoneVerifyView;
import unnamed.GuildInfoManager;
import unnamed.ApiRequestFactory;
import unnamed.GameRequestManager;
import unnamed.UserSession;
import unnamed.StatReporter;
import unnamed.StatManager;
import unnamed.ToastUtil;

@SuppressLint({"ValidFragment"})
public class MobileVerifyFragment extends BaseDialogFragment implements MessageDialog.ConfirmCallback, PhoneVerifyView.PhoneVerifyListener, RequestManager.RequestListener, GuildInfoManager.GuildIdCallback {
    // Set in onActivityCreated; hideKeyboard does nothing while it is still null.
    private Activity activity;
    // Zero until onGuildIdLoaded runs; onStart reports whatever value it holds at that moment.
    private long guildId;
    private PhoneVerifyView presenter;
    private View rootView;
    // Parsed from the "statObj" argument in onCreate; it stays null when that string is empty, and
    // that skips the bind-show report in onStart.
    private JSONObject statJson;
    // Static, so each call to newInstance replaces the callback that every instance's reportResult
    // uses; while it is null, results are built but not delivered.
    private static MobileVerifyCallback listener = null;
    private int layoutRes;

    public static MobileVerifyFragment newInstance(MobileVerifyCallback callback, JSONObject statObj) {
        String title = null;
        String content = null;
        String statObjStr = null;
        // A null statObj leaves all three values null, while a statObj without some key gives an
        // empty string for that key, because optString returns "" for missing keys.
        if (statObj != null) {
            statObjStr = statObj.optString("statObj");
            title = statObj.optString("title");
            content = statObj.optString("content");
        }
        listener = callback;
        Bundle b = new Bundle();
        // The layout id goes through the arguments rather than a field, so onCreate can restore it
        // into layoutRes after the fragment is recreated.
        b.putInt("layout", R.layout.mobile_verify_layout);
        b.putString("title", title);
        b.putString("content", content);
        b.putString("statObj", statObjStr);
        MobileVerifyFragment fragment = new MobileVerifyFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        this.layoutRes = arguments.getInt("layout");
        String so = arguments.getString("statObj");
        if (!TextUtils.isEmpty(so)) {
            this.statJson = ToastUtil.parseJsonObject(so);
        }
        // The guild id is requested here rather than read directly; the answer comes back through
        // onGuildIdLoaded.
        GuildInfoManager.getInstance().getGuildId(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity fragmentActivity = getActivity();
        Bundle b = getArguments();
        String title = b.getString("title");
        String content = b.getString("content");
        MessageDialog.Builder customViewDialogBuilder = new MessageDialog.Builder(fragmentActivity);
        View root = LayoutInflater.from(fragmentActivity).inflate(this.layoutRes, null);
        customViewDialogBuilder.setContentView(root);
        View viewById = root.findViewById(R.id.mobile_verify_root);
        this.rootView = viewById;
        this.presenter = new PhoneVerifyView(viewById);
        // Routes the view's code, verify and account-switch events back to this fragment.
        this.presenter.listener = this;
        PhoneVerifyView phoneVerifyView = this.presenter;
        // The tip label may not be looked up yet, so it is found here before the content text is
        // set on it.
        if (phoneVerifyView.tipView == null) {
            phoneVerifyView.tipView = (TextView) phoneVerifyView.rootView.findViewById(R.id.tv_mobile_verify);
        }
        phoneVerifyView.tipView.setText(content);
        // A null or empty title falls back to a string resource.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.label_gallery_tips);
        }
        // The only configured button is hidden, so the dialog shows no button of its own; the
        // fragment is passed as the close listener, and its onConfirm hides the keyboard.
        return customViewDialogBuilder.setTitle(title).clearLeftButton().setRightButtonText(getString(R.string.verify)).setRightButtonVisible(false).setCloseListener(this).create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.activity = getActivity();
    }

    @Override // cn.brivovia.library.network.datadroid.requestmanager.RequestManager.RequestListener
    public void onRequestFinished(Request request, Bundle resultData) {
        // Replies that arrive after the fragment has left its activity are ignored.
        if (isAdded()) {
            switch (request.getRequestType()) {
                // The view always gets the success result first; the callback fires and the dialog
                // closes only when resultData lacks a true "hasVerified" flag, so a true flag
                // leaves the dialog open.
                case 50042:
                    this.presenter.onVerifyResult(true, resultData, 0, null);
                    if (!resultData.getBoolean("hasVerified", false)) {
                        reportResult(true, "");
                        hideKeyboard();
                        dismiss();
                    }
                    break;
                // A reply of this type is passed to the view's onCodeSent.
                case 50043:
                    this.presenter.onCodeSent(true, 0, null);
                    break;
            }
        }
    }

    @Override // cn.brivovia.library.network.datadroid.requestmanager.RequestManager.RequestListener
    public void onRequestError(Request request, Bundle errorBundle, int errorCode, int subCode, String errorMessage) {
        // A failed verification goes both to the view and to the callback with the error message;
        // a failed code send only updates the view.
        switch (request.getRequestType()) {
            case 50042:
                this.presenter.onVerifyResult(false, errorBundle, errorCode, errorMessage);
                reportResult(false, errorMessage);
                break;
            case 50043:
                this.presenter.onCodeSent(false, errorCode, errorMessage);
                break;
        }
    }

    // Builds the callback payload: the entered phone plus sid, ucid and nickname read from
    // UserSession right after each getAccountInfo() call.
    private void reportResult(boolean isSuccess, String message) {
        JSONObject result = new JSONObject();
        ToastUtil.put(result, "mobile", this.presenter.getPhone());
        AccountState.getInstance().getAccountInfo();
        ToastUtil.put(result, "sid", UserSession.getSid());
        AccountState.getInstance().getAccountInfo();
        ToastUtil.put(result, "ucid", UserSession.getUcid());
        AccountState.getInstance().getAccountInfo();
        ToastUtil.put(result, "nickname", UserSession.getUserName());
        // The payload is still built when no callback is set; it is then simply dropped.
        if (listener != null) {
            listener.onResult(isSuccess, message, result);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Recorded on every onStart, so the event fires again each time the dialog becomes
        // visible.
        StatManager.getInstance().recordEvent("dlg_checkphone", "gh_all");
        // Gives "0" when the guild id has not arrived yet.
        String guildIdStr = String.valueOf(this.guildId);
        if (this.statJson != null) {
            StatReporter.reportJsonEvent(this.statJson, "dialog_bindshow", null, guildIdStr, null);
        }
    }

    @Override
    public final void onGuildIdLoaded(long guildId) {
        this.guildId = guildId;
    }

    @Override
    public final void onConfirm() {
        hideKeyboard();
    }

    private void hideKeyboard() {
        View focus;
        // The window token comes from the focused view, so both the activity and a focused view
        // are required; otherwise the keyboard is left as is.
        if (this.activity != null && (focus = this.activity.getCurrentFocus()) != null) {
            ToastUtil.hideSoftInput(this.activity, focus.getWindowToken());
        }
    }

    @Override
    public final void onVerifyRequested(String phoneNumber, String verifyCode) {
        // The code comes before the phone number in this factory call; the reply comes back to
        // this fragment as a listener.
        Request request = ApiRequestFactory.createVerifyMobileCodeRequest(verifyCode, phoneNumber);
        GameRequestManager.getInstance().sendRequest(request, this);
    }

    @Override
    public final void onCodeRequested() {
        // The phone number is read from the view when the request is made, and reportResult reads
        // it again later.
        String phoneNumber = this.presenter.getPhone();
        Request request = ApiRequestFactory.createSendVerifyCodeRequest(phoneNumber);
        GameRequestManager.getInstance().sendRequest(request, this);
    }

    @Override
    public final void onAccountConflict() {
        // Hides the content while an account conflict is shown; onSwitchDismissed makes it visible
        // again and onSwitchAccount closes the dialog.
        this.rootView.setVisibility(View.GONE);
    }

    @Override
    public final void onSwitchAccount() {
        dismiss();
    }

    @Override
    public final void onSwitchDismissed() {
        this.rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the view's countdown when the fragment leaves its activity.
        this.presenter.stopCountdown();
    }
}
