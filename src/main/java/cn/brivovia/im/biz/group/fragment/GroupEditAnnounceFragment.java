/*
 * Edits a group's announcement. onCreateView reads the group id and a BaseGroupInfo from the
 * arguments and clones it into editedInfo, or shows a toast and pops when the info is missing.
 * onViewCreated fills the editor and picks the group or army wording by the info's runtime type.
 * The header's save action sends one of two update requests, chosen by that same type, while a
 * spinning dialog shows. Leaving with unsaved text asks for confirmation first. On destroy, an
 * update notification carries editedInfo whenever it no longer equals originalInfo.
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
import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import jiuyou.gx.R;

import unnamed.AnnounceEditDoneListener;
import unnamed.AnnouncementUpdateListener;
import unnamed.GroupRequests;
import unnamed.MessageDialog;
import unnamed.ToastUtil;
import unnamed.SpinningDialog;
import unnamed.GameRequestManager;

public class GroupEditAnnounceFragment extends IMFragmentWrapper implements TextWatcher {

    private BaseGroupInfo originalInfo;
    private BaseGroupInfo editedInfo;
    private EditText announceEditText;
    /**
     * Once markChanged sets this, confirmExit stops prompting, even though the text still differs
     * from the original.
     */
    private boolean announceChanged = false;
    /**
     * Comes from the arguments separately from originalInfo.groupId; only the guild update request
     * uses both.
     */
    private long groupId;

    /**
     * Always returns true after setting the flag.
     */
    public static boolean markChanged(GroupEditAnnounceFragment fragment) {
        fragment.announceChanged = true;
        return true;
    }



    public static BaseGroupInfo getOriginalInfo(GroupEditAnnounceFragment fragment) {
        return fragment.originalInfo;
    }

    public static BaseGroupInfo getEditedInfo(GroupEditAnnounceFragment fragment) {
        return fragment.editedInfo;
    }

    public static EditText getAnnounceEditText(GroupEditAnnounceFragment fragment) {
        return fragment.announceEditText;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This guard skips setup when the fragment is detached or its group info argument was
        // missing.
        if (isAdded() && originalInfo != null) {
            announceEditText = (EditText) findViewById(R.id.edit_announce);
            // A GroupInfo gets the group title; any other BaseGroupInfo gets the army title and
            // edit hint.
            if (originalInfo instanceof GroupInfo) {
                setTitle(getString(R.string.group_announce_title));
            } else {
                setTitle(getString(R.string.army_announce_title));
                announceEditText.setHint(R.string.army_announce_edit_hint);
            }
            // The listener is added before setText, so filling in the original text fires
            // onTextChanged once; the text then equals the original and the header action is
            // hidden.
            announceEditText.addTextChangedListener(this);
            announceEditText.setText(originalInfo.announcement);
            // Puts the cursor after the last character so typing appends.
            announceEditText.setSelection(announceEditText.getText().length());
            announceEditText.requestFocus();
            ToastUtil.showKeyboard(getActivity(), announceEditText);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (contentView == null) {
            contentView = inflater.inflate(
                    R.layout.im_group_announce_fragment, null);
            initHeaderBar(R.id.layout_header_bar, null);
            setSubTitle(getString(R.string.save));

            Bundle bundle = getBundleArguments();
            groupId = bundle.getLong("group_id");
            originalInfo = bundle.getParcelable("baseGroupInfo");
            // When the info is missing, editedInfo stays null and onViewCreated skips its setup.
            if (originalInfo == null) {
                ToastUtil.showToast(R.string.group_load_fail);
                popIfForeground();
            } else {
                // A clone, so edits to editedInfo leave originalInfo unchanged for the equals
                // check in onDestroyView.
                editedInfo = originalInfo.clone();
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public final void onHeaderReady() {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            // The dialog is shown before the request and handed to the update listener together
            // with this fragment.
            final SpinningDialog loadingDialog = new SpinningDialog(activity, null, false);
            loadingDialog.showWithAnimation();
            String newAnnounce = announceEditText.getText().toString();
            Request updateAnnounceRequest;
            if (originalInfo instanceof GroupInfo) {
                updateAnnounceRequest = GroupRequests.updateGroupAnnounce(
                        originalInfo.groupId,
                        newAnnounce);
            } else {
                // The non-group path sends both ids, originalInfo.groupId followed by the groupId
                // argument.
                updateAnnounceRequest = GroupRequests.updateGuildGroupAnnounce(
                        originalInfo.groupId,
                        groupId,
                        newAnnounce);
            }
            GameRequestManager.getInstance().sendRequest(updateAnnounceRequest,
                    new AnnouncementUpdateListener(this, loadingDialog));
        }

    }

    @Override
    public final void onHeaderBackClicked() {
        // A true result means the confirm dialog was shown, so the normal back handling is
        // skipped.
        if (!confirmExit()) {
            super.onHeaderBackClicked();
        }
    }

    @Override
    public boolean goBack() {
        // Returns whether back was consumed by showing the confirm dialog.
        return confirmExit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // originalInfo is null when loading failed, so that case is skipped.
        if (originalInfo != null && !originalInfo.equals(editedInfo)) {
            // 通知群信息界面更新信息
            Bundle bundle = new Bundle();
            bundle.putParcelable("baseGroupInfo", editedInfo);
            sendNotification("im_group_update_info", bundle);
        }
        hideKeyboard();
    }


    private boolean confirmExit() {
        // The text is compared against the original announcement: with original "Hi", text "Hi!"
        // shows the dialog and returns true, while text "Hi" returns false and the exit goes
        // ahead.
        if (!announceEditText.getText().toString().equals(originalInfo.announcement) && !announceChanged) {
            MessageDialog confirmDialog = new MessageDialog.Builder(getActivity())
                    .hideTitleBar()
                    .setContent(getString(R.string.group_edit_announce_warn))
                    .setRightButtonVisible(true)
                    .clearLeftButton()
                    .setLeftButtonText(getString(R.string.cancel))
                    .setRightButtonText(getString(R.string.give_up))
                    .setLeftButtonDismiss()
                    .setRightButtonAction(new AnnounceEditDoneListener(this))
                    .create();
            if (isAdded()) {
                confirmDialog.show();
            }
            // Returns true even when the fragment is not added and no dialog appeared, so back is
            // still consumed.
            return true;
        }
        return false;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The header action is visible only while the text differs from the original announcement.
        if (!announceEditText.getText().toString().equals(originalInfo.announcement)) {
            setHeaderVisible(true);
        } else {
            setHeaderVisible(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
