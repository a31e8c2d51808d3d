/*
 * Edits a group's summary with the same flow as the announcement editor. The BaseGroupInfo from
 * the arguments is cloned into editedInfo, or a toast is shown and the screen popped when it is
 * missing. The text is shown in an editor, and the header's save action sends a single group
 * summary update request while a spinning dialog shows. Back is held by a confirmation dialog
 * while the text differs from the original and markChanged has not been called. onDestroyView
 * sends im_group_update_info with editedInfo when it differs from originalInfo.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;

import jiuyou.gx.R;

import unnamed.GroupRequests;
import unnamed.MessageDialog;
import unnamed.ToastUtil;
import unnamed.SpinningDialog;
import unnamed.GameRequestManager;
import unnamed.SummaryEditDoneListener;
import unnamed.SummaryUpdateListener;

public class GroupEditSummaryFragment extends IMFragmentWrapper implements TextWatcher {

    private BaseGroupInfo originalInfo;
    private BaseGroupInfo editedInfo;
    private EditText summaryEditText;

    /**
     * After markChanged sets it, confirmExit no longer prompts.
     */
    private boolean summaryChanged = false;

    public static boolean markChanged(GroupEditSummaryFragment fragment) {
        fragment.summaryChanged = true;
        return true;
    }

    public static BaseGroupInfo getEditedInfo(GroupEditSummaryFragment fragment) {
        return fragment.editedInfo;
    }

    public static EditText getSummaryEditText(GroupEditSummaryFragment fragment) {
        return fragment.summaryEditText;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (contentView == null) {
            contentView = inflater.inflate(R.layout.im_group_edit_summary_fragment, null);
            initHeaderBar(R.id.layout_header_bar, null);
            // 保存按钮
            setSubTitle(getString(R.string.save));

            originalInfo = getBundleArguments().getParcelable("baseGroupInfo");
            if (originalInfo == null) {
                ToastUtil.showToast(R.string.group_load_fail);
                popIfForeground();
            } else {
                // Cloned so originalInfo stays as loaded for the comparisons in confirmExit,
                // onTextChanged and onDestroyView.
                editedInfo = originalInfo.clone();
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Unlike the announcement editor, the editor and listener are set up even without info,
        // and only the text fill is skipped.
        if (isAdded()) {
            setTitle(getString(R.string.group_summary));
            summaryEditText = (EditText) findViewById(R.id.edit);
            // Added before setText, so loading the original summary fires onTextChanged once and
            // hides the header action.
            summaryEditText.addTextChangedListener(this);
            if (originalInfo != null) {
                summaryEditText.setText(originalInfo.summary);
            }

            summaryEditText.setSelection(summaryEditText.getText().length());
            summaryEditText.requestFocus();
            ToastUtil.showKeyboard(getActivity(), summaryEditText);
        }
    }

    @Override
    public final void onHeaderReady() {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            final SpinningDialog loadingDialog = new SpinningDialog(activity, null, false);
            // The dialog is passed to the update listener along with this fragment; only the
            // summary request exists here, with no guild variant.
            loadingDialog.showWithAnimation();
            String newSummary = summaryEditText.getText().toString();
            GameRequestManager.getInstance().sendRequest(
                    GroupRequests.updateGroupSummary(
                            originalInfo.groupId,
                            newSummary),
                    new SummaryUpdateListener(this, loadingDialog));
        }
    }

    @Override
    public final void onHeaderBackClicked() {
        // Back handling goes ahead only when confirmExit shows no dialog.
        if (!confirmExit()) {
            super.onHeaderBackClicked();
        }
    }

    @Override
    public boolean goBack() {
        return confirmExit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Notifies only when editedInfo no longer equals originalInfo.
        if (!originalInfo.equals(editedInfo)) {
            // 通知群信息界面更新信息
            Bundle bundle = new Bundle();
            bundle.putParcelable("baseGroupInfo", editedInfo);
            sendNotification("im_group_update_info", bundle);
        }
        hideKeyboard();
    }


    private boolean confirmExit() {
        // With original summary "abc", text "abcd" shows the dialog and returns true, while "abc"
        // returns false.
        if (!summaryEditText.getText().toString().equals(originalInfo.summary) && !summaryChanged) {
            MessageDialog confirmDialog = new MessageDialog.Builder(getActivity())
                    .hideTitleBar()
                    .setContent(getString(R.string.group_edit_summary_warn))
                    .setRightButtonVisible(true)
                    .clearLeftButton()
                    .setLeftButtonText(getString(R.string.cancel))
                    .setRightButtonText(getString(R.string.give_up))
                    .setLeftButtonDismiss()
                    .setRightButtonAction(new SummaryEditDoneListener(this))
                    .create();
            if (isAdded()) {
                confirmDialog.show();
            }
            // True even when the fragment is detached and the dialog is not shown.
            return true;
        }
        return false;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The header action is shown only while the text differs from the original summary.
        if (!summaryEditText.getText().toString().equals(originalInfo.summary)) {
            setHeaderVisible(true);
        } else {
            setHeaderVisible(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
