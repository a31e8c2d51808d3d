/*
 * Edits the user's nickname in a dialog, with an optional prefix called a vest. onCreateView reads
 * the current name and vest from the arguments; when the name begins with the vest, it shows only
 * the remainder and marks the vest as added. The add-vest button toggles that flag through
 * updateVestView. Confirm validates the name, shows a spinner and sends a combined request with
 * this fragment as listener. onRequestFinished picks out the nickname result, returns the final
 * name through onResult under "result_nick_name" and closes, while failures show a toast and leave
 * the dialog open.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.ui.BaseDialogFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.widget.CombineRequest;
import cn.brivovia.library.network.net.widget.CombineRequestInfo;
import cn.brivovia.library.network.net.widget.CombineRequestResult;
import cn.brivovia.sns.user.homepage.widget.ClearEditText;

import java.util.ArrayList;
import java.util.Iterator;

import jiuyou.gx.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiRequestFactory;
import unnamed.ApiResponse;
import unnamed.AppUtils;
import unnamed.ToastAndAssetUtil;
import unnamed.ChangeNickNameKeyboardHider;
import unnamed.CombineRequestBuilder;
import unnamed.ErrorMessages;
import unnamed.GameRequestManager;
import unnamed.Logger;
import unnamed.NetworkType;
import unnamed.NetworkUtil;
import unnamed.SpinningDialog;
import unnamed.ToastUtil;
import unnamed.UiHelper;

/**
 * 更改昵称弹出
 */
public class ChangeNickNameFragment extends BaseDialogFragment implements View.OnClickListener, RequestManager.RequestListener {

    private TextView okButton;
    private TextView cancelButton;
    ///添加马甲的按钮
    private TextView addVestButton;
    ///昵称编辑框 和马甲名
    private ClearEditText nickNameEditText;
    private TextView vestNameView;
    private TextView titleView;
    private SpinningDialog loadingDialog;

    private View rootView;
    private BrivoViaClientApplication app;

    public static ClearEditText getNickNameEditText(ChangeNickNameFragment changeNickNameFragment) {
        return changeNickNameFragment.nickNameEditText;
    }

    /**
     * Whether the confirmed name is the vest text plus the edit box text; only then is the vest
     * label visible.
     */
    private boolean isVestAdded = false;

    private String originalNickName = "";

    /**
     * Vest prefix from the arguments, kept so updateVestView can strip it from typed text; it
     * stays empty when none was given.
     */
    private String vestName = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.app = BrivoViaClientApplication.getInstance();
        this.rootView = inflater.inflate(R.layout.dialog_change_nickname, container, false);

        this.titleView = (TextView) this.rootView.findViewById(R.id.dialog_title);
        this.vestNameView = (TextView) this.rootView.findViewById(R.id.vest_name);
        this.nickNameEditText = (ClearEditText) this.rootView.findViewById(R.id.edit_nick_name);
        this.addVestButton = (TextView) this.rootView.findViewById(R.id.btn_add_vest);
        this.addVestButton.setOnClickListener(this);
        this.okButton = (TextView) this.rootView.findViewById(R.id.btn_ok);
        this.okButton.setOnClickListener(this);
        this.cancelButton = (TextView) this.rootView.findViewById(R.id.btn_cancel);
        this.cancelButton.setOnClickListener(this);
        this.titleView.setText(this.app.getString(R.string.txt_change_nickname));
        // Built once here and reused for every submit; it is shown in onClick and closed in both
        // request callbacks.
        this.loadingDialog = UiHelper.createLoadingDialog(getActivity(), this.app.getString(R.string.requesting_please_wait));
        this.rootView.post(new ChangeNickNameKeyboardHider(this));

        // 初始化界面
        Bundle args = this.getBundleArguments();
        if (args != null) {
            String originalName = args.getString("source_nick_name");
            // Nothing below runs when the arguments lack a name, so the vest label and button keep
            // their layout defaults and updateVestView is not called.
            if (!TextUtils.isEmpty(originalName)) {
                String sourceVestName = args.getString("source_vest_name");
                if (TextUtils.isEmpty(originalName)) {
                    originalName = "";
                }

                if (TextUtils.isEmpty(sourceVestName)) {
                    sourceVestName = "";
                }

                if (!TextUtils.isEmpty(originalName)) {
                    this.originalNickName = originalName;
                    this.nickNameEditText.setText(originalName);
                    this.nickNameEditText.setSelection(originalName.length());
                }

                if (!TextUtils.isEmpty(sourceVestName)) {
                    vestName = sourceVestName;
                    this.vestNameView.setText(sourceVestName);
                    // Example: name "ABtom" with vest "AB" puts "tom" in the edit box with the
                    // cursor at its end and marks the vest added; name "tom" with the same vest
                    // leaves "tom" and the vest off.
                    if (originalName.startsWith(sourceVestName)) {
                        this.isVestAdded = true;
                        String nameWithoutVest = originalName.substring(sourceVestName.length());
                        this.nickNameEditText.setText(nameWithoutVest);
                        this.nickNameEditText.setSelection(nameWithoutVest.length());
                    } else {
                        this.isVestAdded = false;
                    }
                } else {
                    // VestName不存在的情况下,不显示马甲
                    this.addVestButton.setVisibility(View.GONE);
                    this.vestNameView.setVisibility(View.GONE);
                }

                this.updateVestView();
            }
        }

        return this.rootView;
    }

    /**
     * Syncs the button label and the vest label with isVestAdded. When the vest is off and the
     * edit box begins with the vest, that prefix is cut off, so turning the vest off on "ABtom"
     * with vest "AB" leaves "tom".
     */
    private void updateVestView() {
        if (this.isVestAdded) {
            this.addVestButton.setText(this.getString(R.string.txt_remove_vest));
            this.vestNameView.setVisibility(View.VISIBLE);
        } else {
            this.addVestButton.setText(this.getString(R.string.txt_add_vest));
            String mine = this.nickNameEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(this.vestName) && mine.startsWith(this.vestName)) {
                mine = mine.substring(this.vestName.length());
                this.nickNameEditText.setText(mine);
                this.nickNameEditText.setSelection(mine.length());
            }

            this.vestNameView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        String finalNickName;
        switch (v.getId()) {
            case R.id.btn_ok:
                // The vest is read from the label, which holds the vest text from the arguments,
                // and is prepended only when the vest is on.
                String vest = this.vestNameView.getText().toString();
                String mine = this.nickNameEditText.getText().toString().trim();
                finalNickName = mine;
                if (this.isVestAdded) {
                    finalNickName = vest + mine;
                }

                // Emptiness is judged on the typed part alone, so a vest with nothing after it is
                // still refused.
                if (TextUtils.isEmpty(mine)) {
                    ToastAndAssetUtil.showToast(this.getString(R.string.txt_nickname_is_empty), ToastAndAssetUtil.ToastType.sigh);
                    return;
                }

                // The width from AppUtils.getTextWidth on the full name, vest included, must lie
                // in 2..20 inclusive; a failed check shows a toast and returns before the spinner
                // appears.
                int width = AppUtils.getTextWidth(finalNickName);
                if (width < 2) {
                    ToastAndAssetUtil.showToast(this.getString(R.string.txt_nickname_too_short), ToastAndAssetUtil.ToastType.sigh);
                    return;
                }

                if (width > 20) {
                    ToastAndAssetUtil.showToast(this.getString(R.string.txt_nickname_too_long), ToastAndAssetUtil.ToastType.sigh);
                    return;
                }
                // The spinner is shown only after all checks pass, so every early return leaves it
                // hidden.
                UiHelper.showDialog(this.loadingDialog);
                CombineRequestInfo cRequestInfo = new CombineRequestInfo();
                ArrayList<CombineRequest> requestList = new ArrayList<>();
                JSONObject params = new JSONObject();

                try {
                    params.put("userName", finalNickName);
                    params.put("typeId", 1);
                } catch (JSONException e) {
                    Logger.error(e);
                }

                // Wraps the single nickname change into a combined request list; the reply comes
                // back to onRequestFinished or onRequestError because this fragment is passed as
                // listener.
                requestList.add(CombineRequestBuilder.build(CombineRequestBuilder.CombineRequestType.CHANGE_NICK_NAME, params.toString(), null));
                cRequestInfo.combineRequestInfos = requestList;
                GameRequestManager.getInstance().send(ApiRequestFactory.createServerCombineRequest(cRequestInfo), this);
                break;
            case R.id.btn_add_vest:
                this.isVestAdded = !this.isVestAdded;
                this.updateVestView();
                break;
            case R.id.btn_cancel:
                this.dismiss();
                break;
        }

    }

    @Override
    public void dismiss() {
        // Exceptions from closing are logged as warnings instead of reaching the click handler or
        // request callback that called dismiss.
        try {
            super.dismiss();
        } catch (Exception e) {
            Logger.warn(e);
        }

    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        switch (request.getRequestType()) {
            // Only request type 70004 is handled; any other type does nothing.
            case 70004:
                UiHelper.dismissDialog(this.loadingDialog);
                // The class loader is set first so the parcelled CombineRequestResult items can be
                // read back from the bundle.
                resultData.setClassLoader(CombineRequestResult.class.getClassLoader());
                ArrayList results = resultData.getParcelableArrayList("result");
                if (results != null && results.size() != 0) {
                    Iterator iterator = results.iterator();

                    while (iterator.hasNext()) {
                        CombineRequestResult result = (CombineRequestResult) iterator.next();
                        // Matches the entry whose ordinal string equals the CHANGE_NICK_NAME
                        // constant minus one; if that constant were 5, only "4" would match. Other
                        // entries are skipped.
                        if (result.combineEnumOrdinal.equals(String.valueOf(CombineRequestBuilder.CombineRequestType.CHANGE_NICK_NAME - 1))) {
                            if (ApiResponse.isSuccessCode(result.requestResult.code)) {
                                // The final name is rebuilt from the current views the same way as
                                // in onClick and passed back to the caller.
                                String vest = this.vestNameView.getText().toString();
                                String mine = this.nickNameEditText.getText().toString().trim();
                                String finalName = mine;
                                if (this.isVestAdded) {
                                    finalName = vest + mine;
                                }

                                Bundle resultBundle = new Bundle();
                                resultBundle.putString("result_nick_name", finalName);
                                this.onResult(resultBundle);
                                this.dismiss();
                            } else {
                                // A mapped message for the error code wins; when the mapping gives
                                // nothing, the server's own msg is shown.
                                String errorMessage = ErrorMessages.getNicknameErrorMessage(this.app, result.requestResult.code);
                                if (TextUtils.isEmpty(errorMessage)) {
                                    ToastUtil.show(result.requestResult.msg);
                                } else {
                                    ToastUtil.show(errorMessage);
                                }
                            }
                        }
                    }
                } else {
                    // A missing or empty result list counts as an unknown error; the spinner is
                    // already closed and the dialog stays open.
                    ToastUtil.show(R.string.check_nickname_unknow_error);
                }
            default:
        }
    }

    @Override
    public void onRequestError(Request request, Bundle errorBundle, int networkErrCode, int bizErrCode, String msg) {
        switch (request.getRequestType()) {
            case 70004:
                UiHelper.dismissDialog(this.loadingDialog);
                // Tells a lost connection apart from other failures so the toast says which one
                // happened.
                if (NetworkUtil.getNetworkState() == NetworkType.UNAVAILABLE) {
                    ToastUtil.show(R.string.more_packet_network_unavailable_notice);
                } else {
                    ToastUtil.show(R.string.check_nickname_unknow_error);
                }
            default:
        }
    }


    @Override
    public void onDestroy() {
        // The keyboard is hidden before the fragment is torn down, while the edit box still
        // exists.
        UiHelper.hideKeyboard(this.nickNameEditText);
        super.onDestroy();
    }
}
