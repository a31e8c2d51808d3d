/*
 * Edits one text field of a guild: the slogan when the argument type is 1, or the summary when it
 * is 2. onCreateView builds the toolbar and input once, then onActivityCreated reads the guild and
 * type from the arguments and sets the hint, length limit, title and originalText. save sends a
 * GuildInfo carrying only the guild id and the edited field through a result message, and on
 * success updates originalText before leaving. goBack compares the input with originalText to
 * decide between a discard dialog and returning originalText as the page result.
 */
package cn.brivovia.guild.biz.management.settings;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildInfo;
import cn.brivovia.library.uilib.generic.SubToolBar;

import jiuyou.gx.R;

import unnamed.CommonAlertView;
import unnamed.ActionDialog;
import unnamed.GuildModifyBackListener;
import unnamed.GuildModifyMenuListener;
import unnamed.ToastUtil;

public class GuildModifyFragment extends GuildBaseFragment {
    private GuildInfo guildInfo;
    private SubToolBar toolBar;
    private int contentType;
    private EditText contentInput;
    /**
     * The text the page started with, or the last saved text. goBack compares against it and
     * returns it under "bundle_data".
     */
    String originalText;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = layoutInflater.inflate(R.layout.guild_modify_page, null);
            toolBar = (SubToolBar) findViewSafe(R.id.header_bar);
            toolBar.setTextRightText(app.getString(R.string.txt_save));
            toolBar.setTextRightVisible(true);
            toolBar.hideImMessage();
            toolBar.listener = new GuildModifyBackListener(this);
            contentInput = (EditText) contentView.findViewById(R.id.et_content);
        }
        return super.onCreateView(layoutInflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getBundleArguments();
        if (bundle != null) {
            guildInfo = (GuildInfo) bundle.getParcelable("guild_info");
            contentType = bundle.getInt("type");
            // Type 1 allows at most 30 characters and type 2 at most 300. Any other type gets no
            // hint, no limit and a null originalText.
            if (contentType == 1) {
                contentInput.setHint(getString(R.string.guild_declaration));
                setMaxLength(30);
                originalText = guildInfo.slogan;
                toolBar.setTitle(app.getString(R.string.guild_modify_declaration));
            } else if (contentType == 2) {
                contentInput.setHint(getString(R.string.guild_introduction));
                setMaxLength(300);
                originalText = guildInfo.summary;
                toolBar.setTitle(app.getString(R.string.guild_modify_introduction));
            }
        }
        // originalText is set only for types 1 and 2. A null one, from any other type, missing
        // arguments or an unset field, leaves the input empty.
        String trimmed = originalText == null ? "" : originalText.trim();
        if (trimmed.length() > 0) {
            contentInput.setText(trimmed);
        }
    }

    /**
     * setFilters replaces every filter already on the input with this single length limit.
     */
    private void setMaxLength(int maxLength) {
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(maxLength);
        contentInput.setFilters(filters);
    }

    public static void save(final GuildModifyFragment guildModifyFragment) {
        // Input that is empty after trimming is refused with a toast, and no request is sent.
        if (guildModifyFragment.contentInput.getText().toString().trim().length() == 0) {
            ToastUtil.showMessage(guildModifyFragment.getString(R.string.guild_content_empty));
        } else {
            guildModifyFragment.showLoading(R.string.saving, true);
            // A new GuildInfo goes out with only the guild id and the edited field set, so other
            // fields keep their defaults; the text is sent untrimmed.
            GuildInfo modifyInfo = new GuildInfo();
            modifyInfo.guildID = guildModifyFragment.guildInfo.guildID;
            if (guildModifyFragment.contentType == 1) {
                modifyInfo.slogan = guildModifyFragment.contentInput.getText().toString();
            } else if (guildModifyFragment.contentType == 2) {
                modifyInfo.summary = guildModifyFragment.contentInput.getText().toString();
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("guild_info", modifyInfo);
            guildModifyFragment.sendMessageForResult("guild_info_save_info", bundle, new IResultListener() {

                @Override
                public void onResult(Bundle data) {
                    if (data.getBoolean("result")) {
                        guildModifyFragment.dismissLoading();
                        ToastUtil.showToast(R.string.guild_setting_operate_success_tips);
                        guildModifyFragment.sendNotification("guild_info_setting_change", null);
                        // originalText must be updated before onBackPressed so that goBack sees no
                        // change, skips the dialog and returns the saved text as the result.
                        guildModifyFragment.originalText = getContentInput(guildModifyFragment).getText().toString().trim();
                        guildModifyFragment.onBackPressed();
                    } else {
                        guildModifyFragment.dismissLoading();
                        String errorMessage = data.getString("result_failed_error_msg");
                        ToastUtil.showMessage(TextUtils.isEmpty(errorMessage) ? guildModifyFragment.app.getString(R.string.guild_setting_operate_fail_tips) : errorMessage);
                    }
                }
            });
        }
    }

    @Override
    public boolean goBack() {
        boolean saved;
        String currentText = contentInput.getText().toString().trim();
        // saved is true when the dialog must show: text typed into a page that started empty, or
        // trimmed text that differs from originalText. E.g. with originalText "Hello", an input of
        // "Hello " trims to an equal string and leaves without a dialog.
        if (!(TextUtils.isEmpty(originalText) && currentText.length() > 0)) {
            saved = !currentText.equals(originalText);
        } else {
            saved = true;
        }
        if (saved) {
            GuildModifyMenuListener listener = new GuildModifyMenuListener(this);
            CommonAlertView.Builder builder = new CommonAlertView.Builder(getActivity());
            builder.setTitle(app.getString(R.string.tips)).setContent(getString(R.string.guild_edit_confirm_content)).setLeftButtonVisible(true)
                    .setLeftButtonText(getString(R.string.cancel)).setRightButtonVisible(true).setRightButtonText(getString(R.string.give_up));
            ActionDialog.ActionDialogBuilder dialogBuilder = new ActionDialog.ActionDialogBuilder<>(getActivity());
            dialogBuilder.contentView = builder.create();
            dialogBuilder.cancelable = true;
            dialogBuilder.clickListener = listener;
            dialogBuilder.buttonStyle = ActionDialog.ButtonStyle.ALERT;
            dialogBuilder.build().show();
            // Returning here skips super.goBack, so no result bundle is set while the dialog is
            // up.
            return true;
        }
        Bundle bundle = new Bundle();
        bundle.putString("bundle_data", originalText);
        setResultBundle(bundle);
        return super.goBack();
    }

    public static EditText getContentInput(GuildModifyFragment guildModifyFragment) {
        return guildModifyFragment.contentInput;
    }
}
