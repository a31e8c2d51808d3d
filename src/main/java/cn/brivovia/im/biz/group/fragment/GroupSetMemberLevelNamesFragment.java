/*
 * Shows the six member level names of one group and lets the user rename any of them through a
 * small dialog. loadLevelNames puts the state view into loading and sends the getLevelNames
 * request; its callback fills the six TextViews through the static getters. Confirming a dialog
 * leads to updateLevelName, which sends the new name for one level, while
 * MemberLevelNameSaveCallback receives the TextView and the name it was given.
 */
package cn.brivovia.im.biz.group.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import jiuyou.gx.R;

import unnamed.DisplayUtils;
import unnamed.GameRequestManager;
import unnamed.GroupLevelNamesHideKeyboardCallback;
import unnamed.MemberLevelNameConfirmCallback;
import unnamed.MemberLevelNameSaveCallback;
import unnamed.MemberLevelNamesClickListener;
import unnamed.MemberLevelNamesRequestCallback;
import unnamed.MessageDialog;

/**
 * 设置群成员等级 名称 Fragment
 */
public class GroupSetMemberLevelNamesFragment extends IMFragmentWrapper implements View.OnClickListener {
    /**
     * Set from the "id" argument in onCreateView, and sent with both the load and the update
     * requests.
     */
    private long groupId;
    private TextView levelOneName, levelTwoName, levelThreeName, levelFourName, levelFiveName, levelSixName;

    // Static accessors used by the request callback to fill in the loaded names.
    public static void reloadLevelNames(GroupSetMemberLevelNamesFragment fragment) {
        // Static so the error listener and callbacks can retry the load without access to the
        // private method.
        fragment.loadLevelNames();
    }

    public static TextView getLevelOneName(GroupSetMemberLevelNamesFragment fragment) {
        return fragment.levelOneName;
    }

    public static TextView getLevelTwoName(GroupSetMemberLevelNamesFragment fragment) {
        return fragment.levelTwoName;
    }

    public static TextView getLevelThreeName(GroupSetMemberLevelNamesFragment fragment) {
        return fragment.levelThreeName;
    }

    public static TextView getLevelFourName(GroupSetMemberLevelNamesFragment fragment) {
        return fragment.levelFourName;
    }

    public static TextView getLevelFiveName(GroupSetMemberLevelNamesFragment fragment) {
        return fragment.levelFiveName;
    }

    public static TextView getLevelSixName(GroupSetMemberLevelNamesFragment fragment) {
        return fragment.levelSixName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Built only once; on later view recreations the existing names are kept and not reloaded.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.im_group_set_member_level_name, container, false);
            initHeaderBar(R.id.layout_header_bar, getString(R.string.group_set_member_level_name));
            Bundle arguments = getBundleArguments();
            // Bundle.getLong returns 0 when "id" is absent, so the requests would then be sent
            // with id 0.
            groupId = arguments.getLong("id");

            NGStateView stateContainer = (NGStateView) findViewSafe(R.id.special_container);
            // A tap on the error state goes to MemberLevelNamesClickListener, which is handed this
            // fragment.
            stateContainer.setErrorClickListener(new MemberLevelNamesClickListener(this));
            setStateView(stateContainer);

            levelOneName = (TextView) findViewSafe(R.id.tv_lv1_name);
            levelTwoName = (TextView) findViewSafe(R.id.tv_lv2_name);
            levelThreeName = (TextView) findViewSafe(R.id.tv_lv3_name);
            levelFourName = (TextView) findViewSafe(R.id.tv_lv4_name);
            levelFiveName = (TextView) findViewSafe(R.id.tv_lv5_name);
            levelSixName = (TextView) findViewSafe(R.id.tv_lv6_name);

            findViewSafe(R.id.layout_member_level1).setOnClickListener(this);
            findViewSafe(R.id.layout_member_level2).setOnClickListener(this);
            findViewSafe(R.id.layout_member_level3).setOnClickListener(this);
            findViewSafe(R.id.layout_member_level4).setOnClickListener(this);
            findViewSafe(R.id.layout_member_level5).setOnClickListener(this);
            findViewSafe(R.id.layout_member_level6).setOnClickListener(this);

            // Runs only after all six TextViews are assigned, because the request callback writes
            // into them.
            loadLevelNames();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void loadLevelNames() {
        updateStateView(NGStateView.ViewState.LOADING, null, 0);

        GameRequestManager requestManager = GameRequestManager.getInstance();
        Request request = new Request(40023);
        request.setRequestPath("/api/group.basic.getLevelNames");
        // Both caches are off, so every load asks the server again and never shows stale names.
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("id", groupId);
        requestManager.sendRequest(request, new MemberLevelNamesRequestCallback(this));
    }

    @Override
    public void onClick(View view) {
        // Each row passes its level number from 1 to 6 and the TextView that shows it; clicks on
        // other views do nothing.
        switch (view.getId()) {
            case R.id.layout_member_level1:
                showEditDialog(getString(R.string.group_member_level_1), 1, levelOneName);
                break;
            case R.id.layout_member_level2:
                showEditDialog(getString(R.string.group_member_level_2), 2, levelTwoName);
                break;
            case R.id.layout_member_level3:
                showEditDialog(getString(R.string.group_member_level_3), 3, levelThreeName);
                break;
            case R.id.layout_member_level4:
                showEditDialog(getString(R.string.group_member_level_4), 4, levelFourName);
                break;
            case R.id.layout_member_level5:
                showEditDialog(getString(R.string.group_member_level_5), 5, levelFiveName);
                break;
            case R.id.layout_member_level6:
                showEditDialog(getString(R.string.group_member_level_6), 6, levelSixName);
                break;
        }
    }

    private void showEditDialog(String title, int level, TextView forUpdate) {
        final MessageDialog.Builder builder = new MessageDialog.Builder(getActivity());
        View contentViewDialog = LayoutInflater.from(getActivity()).inflate(R.layout.im_dialog_edit_text_view, null);
        EditText editText = (EditText) contentViewDialog.findViewById(R.id.edit_text);
        // Limits names to 3 characters; the text is prefilled with the current name and the cursor
        // placed at its end.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        editText.setText(forUpdate.getText().toString());
        editText.setSelection(editText.getText().length());

        Dialog dialog = builder.setContentView(contentViewDialog).setTitle(title)
                .setRightButtonAction(new MemberLevelNameConfirmCallback(this, editText, forUpdate, level))
                .setLeftButtonConfirm(new GroupLevelNamesHideKeyboardCallback(this, editText))
                .setRightButtonText(getString(R.string.confirm))
                .setLeftButtonText(getString(R.string.cancel))
                .create();
        // Not cancelable, so the dialog closes only through one of its two buttons.
        dialog.setCancelable(false);
        dialog.show();
        DisplayUtils.hideKeyboard((Context) getActivity());
    }

    /**
     * Static so the confirm callback can start the save. The displayed name is left to
     * MemberLevelNameSaveCallback, which receives the TextView and the new name.
     */
    public static void updateLevelName(GroupSetMemberLevelNamesFragment fragment, TextView textView, int level, String levelName) {
        GameRequestManager requestManager = GameRequestManager.getInstance();
        Request request = new Request(40022);
        request.setRequestPath("/api/group.basic.updateLevelName");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("id", fragment.groupId);
        request.put("level", level);
        request.put("levelName", levelName);
        requestManager.sendRequest(request, new MemberLevelNameSaveCallback(fragment, textView, levelName));
    }
}
