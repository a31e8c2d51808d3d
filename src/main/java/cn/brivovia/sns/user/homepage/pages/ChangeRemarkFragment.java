/*
 * Edits the remark shown for another user, in a dialog. onCreateView fills the edit box and
 * nickname label from the arguments and stores the target id and relation. Both the confirm button
 * and the keyboard action listener reach submitRemark, the latter through triggerSubmit.
 * submitRemark checks the width, shows the spinner and sends a RemarkSetTask whose callback
 * receives this fragment and the submitted text. The static accessors let such helpers read the
 * fragment's private state.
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
import cn.brivovia.sns.user.homepage.widget.ClearEditText;

import jiuyou.gx.R;

import unnamed.AppUtils;
import unnamed.ToastAndAssetUtil;
import unnamed.ChangeRemarkEditorActionListener;
import unnamed.ChangeRemarkKeyboardHider;
import unnamed.ChangeRemarkRequestCallback;
import unnamed.GameRequestManager;
import unnamed.Logger;
import unnamed.RemarkSetTask;
import unnamed.SpinningDialog;
import unnamed.StatManager;
import unnamed.UiHelper;

/**
 * 修改备注弹出框
 */
public class ChangeRemarkFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Passed as the extra value of the confirm statistics event.
     */
    private String relation;

    private ClearEditText remarkEditText;
    private TextView titleView;

    //备注内容关联的昵称TextView
    private TextView nickNameView;

    private View rootView;
    private BrivoViaClientApplication app;
    private SpinningDialog loadingDialog;

    private String defaultRemark = "";


    public static String getRelation(ChangeRemarkFragment changeRemarkFragment) {
        return changeRemarkFragment.relation;
    }

    public static void triggerSubmit(ChangeRemarkFragment changeRemarkFragment) {
        changeRemarkFragment.submitRemark();
    }

    public static ClearEditText getRemarkEditText(ChangeRemarkFragment changeRemarkFragment) {
        return changeRemarkFragment.remarkEditText;
    }

    public static SpinningDialog getLoadingDialog(ChangeRemarkFragment changeRemarkFragment) {
        return changeRemarkFragment.loadingDialog;
    }

    public static String getNickName(ChangeRemarkFragment changeRemarkFragment) {
        return changeRemarkFragment.nickName;
    }

    public static long getTargetUcid(ChangeRemarkFragment changeRemarkFragment) {
        return changeRemarkFragment.targetUcid;
    }

    private String nickName;
    private String remark;
    /**
     * Id of the user whose remark is set; Bundle.getLong gives 0 when the argument is absent.
     */
    private long targetUcid;
    private TextView okButton;
    private TextView cancelButton;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.app = BrivoViaClientApplication.getInstance();
        this.rootView = inflater.inflate(R.layout.dialog_change_remark, container, false);
        this.titleView = (TextView) this.rootView.findViewById(R.id.dialog_title);
        this.nickNameView = (TextView) this.rootView.findViewById(R.id.nick_name);
        this.remarkEditText = (ClearEditText) this.rootView.findViewById(R.id.edit_remark);
        this.remarkEditText.setOnEditorActionListener(new ChangeRemarkEditorActionListener(this));
        this.okButton = (TextView) this.rootView.findViewById(R.id.btn_ok);
        this.okButton.setOnClickListener(this);
        this.cancelButton = (TextView) this.rootView.findViewById(R.id.btn_cancel);
        this.cancelButton.setOnClickListener(this);
        this.titleView.setText(this.app.getString(R.string.user_home_edit_remark));
        this.loadingDialog = UiHelper.createLoadingDialog(getActivity(), this.app.getString(R.string.requesting_please_wait));
        this.rootView.post(new ChangeRemarkKeyboardHider(this));
        // 初始化界面
        Bundle args = this.getBundleArguments();
        if (args != null) {
            remark = args.getString("remark");
            // An empty or missing remark leaves the edit box as laid out.
            if (!TextUtils.isEmpty(remark)) {
                this.remarkEditText.setText(remark);
                this.remarkEditText.setSelection(remark.length());
            }

            this.nickName = args.getString("nick_name");
            this.nickNameView.setText(this.app.getString(R.string.user_home_remark_text_nickname) + this.nickName);
            this.targetUcid = args.getLong("targetUcid");
            this.relation = args.getString("relation");
        }

        return this.rootView;
    }

    /**
     * 添加备注页面取消;确定
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // The keyboard is hidden before dismiss, while the edit box is still attached.
                UiHelper.hideKeyboard(ChangeRemarkFragment.this.remarkEditText);
                this.dismiss();
                break;
            case R.id.btn_ok:
                // The event is logged before the width check, so it also counts submits that are
                // then refused.
                StatManager.getInstance().recordEvent("btn_cfmremark", "grzy_all", this.relation);
                this.submitRemark();
        }

    }

    /**
     * 弹出框退出(返回)
     */
    @Override
    public void dismiss() {
        // Exceptions from closing are logged rather than thrown to the caller.
        try {
            super.dismiss();
        } catch (Exception e) {
            Logger.warn(e);
        }

    }

    private void submitRemark() {
        // Trimmed text; an empty remark has width 0, so it passes the check and is sent.
        String inputRemark = ChangeRemarkFragment.this.remarkEditText.getText().toString().trim();
        // A width above 16 refuses the submit with a toast and sends nothing; exactly 16 is
        // accepted.
        if (AppUtils.getTextWidth(inputRemark) > 16) {
            ToastAndAssetUtil.showToast(ChangeRemarkFragment.this.getString(R.string.user_home_edit_remark_too_short), ToastAndAssetUtil.ToastType.sigh);
        } else {
            UiHelper.showDialog(ChangeRemarkFragment.this.loadingDialog);
            // Nothing here closes the spinner; the callback is handed this fragment and the same
            // trimmed text that was sent.
            GameRequestManager.getInstance().send(new RemarkSetTask(targetUcid, inputRemark), new ChangeRemarkRequestCallback(this, inputRemark));
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
