/*
 * Carries out per-member actions from the guild member management menu. performMenuAction matches
 * a menu id against integer resources and then opens the member's business card, requests
 * privilege info, or shows a confirm dialog whose callback (cancel position, set designation,
 * delete member) calls back into this object. Requests sent with this object as listener end in
 * onRequestFinished or onRequestError, which hide the shared loading dialog and forward the result
 * to the listener given at construction. guildId is a public field that the requests read, and
 * nothing in this class assigns it.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import jiuyou.gx.R;

/**
 * 公会成员操作
 */
public final class GuildMemberOperator implements RequestManager.RequestListener {
    /**
     * Shows the delete-member confirm dialog that has a checkbox.
     */
    private DialogManager memberDeleteHelper;
    /**
     * Receives every request result, always after the loading dialog has been hidden.
     */
    private RequestManager.RequestListener listener;
    private BrivoViaClientApplication application;
    private Resources resources;
    /**
     * Created on the first showLoadingDialog and reused afterwards; later calls only change its
     * message.
     */
    private SpinningDialog loadingDialog;
    /**
     * Optional; CancelPositionRequestCallback reads it to report the outcome of a deprive-position
     * request.
     */
    public OperationCallback callback;
    /**
     * Set to true when the privilege request is sent and copied into the response bundle as
     * isFirstSet; nothing in this class sets it back to false.
     */
    private boolean isPrivilegeRequest;
    public long guildId;
    Context context;
    private LayoutInflater inflater;

    public interface OperationCallback {
        void onError(int code, String message);

        void onSuccess();
    }

    /**
     * Sends the set-designation request with the operator as listener. An empty designation shows
     * the cancel message and any other value shows the setting message; the string is sent
     * unchanged in both cases.
     */
    static void setDesignation(GuildMemberOperator operator, long guildId, long ucId, String designation) {
        if (TextUtils.isEmpty(designation)) {
            operator.showLoadingDialog(R.string.cancel_title);
        } else {
            operator.showLoadingDialog(R.string.setting_title);
        }
        GameRequestManager instance = GameRequestManager.getInstance();
        Request request = new Request(50027);
        request.setRequestPath("/api/guild.member.mng.setDesignation");
        // Both caches are turned off, so the request is not answered from a cached response.
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("guildId", guildId);
        request.put("ucid", ucId);
        request.put("designation", designation);
        instance.sendRequest(request, operator);
    }

    public GuildMemberOperator(Context context, RequestManager.RequestListener requestListener) {
        this.context = context;
        this.listener = requestListener;
        this.resources = context.getResources();
        this.application = BrivoViaClientApplication.getInstance();
        this.memberDeleteHelper = new DialogManager();
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Menu ids are compared with integer resources, so they must match the ids in the menu arrays
     * that GuildMenuBuilder loads; an id that matches no branch does nothing.
     */
    public final void performMenuAction(GuildMemberInfo guildMemberInfo, int menuId) {
        if (menuId == this.resources.getInteger(R.integer.guild_manage_menu_view_detail)) {
            Bundle bundle = new Bundle();
            bundle.putLong("ucid", guildMemberInfo.ucId);
            FrameworkFacade.getInstance().getEnvironment().startFragment(GuildBusinessCardFragment.class.getName(), bundle);
        } else if (menuId == this.resources.getInteger(R.integer.guild_manage_menu_set_vice_president)) {
            // Marks the privilege request so that onRequestFinished adds isFirstSet=true to its
            // response bundle.
            this.isPrivilegeRequest = true;
            showLoadingDialog(R.string.loading_privilege_info);
            GameRequestManager instance = GameRequestManager.getInstance();
            long currentGuildId = this.guildId;
            long ucId = guildMemberInfo.ucId;
            Request request = new Request(50002);
            request.setRequestPath("/api/guild.member.listOthersPrivilege");
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            request.put("guildId", currentGuildId);
            request.put("ucid", ucId);
            instance.sendRequest(request, this);
        } else if (menuId == this.resources.getInteger(R.integer.guild_manage_menu_cancel_vice_president)) {
            StatManager.getInstance().recordEvent("btn_cancelpost", "cygl_ptcy", String.valueOf(this.guildId));
            String userName = guildMemberInfo.userName;
            // The right button runs CancelPositionDialogCallback, which checks the network before
            // it sends anything; the left button only dismisses the dialog.
            new MessageDialog.Builder(this.context).setTitle(this.context.getString(R.string.cancel_position)).setCloseVisible(false).setContent(this.application.getString(R.string.cancel_position_dialog_text)).setLeftButtonDismiss().setLeftButtonText(this.context.getString(R.string.cancel)).setRightButtonText(this.context.getString(R.string.confirm)).setRightButtonAction(new CancelPositionDialogCallback(this, guildMemberInfo.ucId)).create().show();
        } else if (menuId == this.resources.getInteger(R.integer.guild_manage_menu_give_designation)) {
            long ucId = guildMemberInfo.ucId;
            String designation = guildMemberInfo.designation;
            MessageDialog.Builder builder = new MessageDialog.Builder(this.context);
            View inflate = this.inflater.inflate(R.layout.guild_designation_dialog_input, null);
            builder.setContentView(inflate);
            ((TextView) inflate.findViewById(R.id.text)).setText(R.string.designation_dialog_content);
            EditText editText = (EditText) inflate.findViewById(R.id.edit_text);
            editText.setHint(R.string.designation_dialog_hint);
            // An existing designation is filled in with the cursor placed at its end, so the user
            // can edit it in place.
            if (!StringUtil.isBlank(designation)) {
                editText.setText(designation);
                editText.setSelection(editText.length());
            }
            // Cancel only hides the keyboard (SetDesignationCancelCallback); confirm trims the
            // input and calls setDesignation (SetDesignationConfirmCallback).
            builder.setTitle(this.context.getString(R.string.designation_dialog_title)).setLeftButtonText(this.context.getString(R.string.cancel)).setRightButtonText(this.context.getString(R.string.confirm)).setLeftButtonConfirm(new SetDesignationCancelCallback(this, editText)).setRightButtonAction(new SetDesignationConfirmCallback(this, editText, ucId)).create().show();
        } else if (menuId == this.resources.getInteger(R.integer.guild_manage_menu_delete_member)) {
            long ucId = guildMemberInfo.ucId;
            String userName = guildMemberInfo.userName;
            String title = this.application.getString(R.string.delete_guild_member_title);
            String message = this.application.getString(R.string.delete_guild_member_message, userName);
            String checkboxText = this.application.getString(R.string.delete_guild_member_checkbox);
            String confirmText = this.application.getString(R.string.del_member_confirm);
            // DeleteMemberCallback sends the request with this object as listener, so the
            // deleting_member spinner is hidden by the response handlers below.
            this.memberDeleteHelper.showConfirmWithCheckBox(this.context, new DeleteMemberCallback(this, ucId), title, message, checkboxText, confirmText);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int i, int code, String message) {
        // The error is forwarded unchanged after the spinner is hidden.
        hideLoadingDialog();
        this.listener.onRequestError(request, bundle, i, code, message);
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        hideLoadingDialog();
        // For the privilege list response (type 50002), the bundle's class loader is set to
        // Privilege's so the listener can unparcel Privilege objects, and the isFirstSet flag is
        // added.
        if (request.getRequestType() == 50002) {
            bundle.setClassLoader(Privilege.class.getClassLoader());
            bundle.putBoolean("isFirstSet", this.isPrivilegeRequest);
        }
        this.listener.onRequestFinished(request, bundle);
    }

    /**
     * Dismisses the dialog only if it exists and is showing, so calling it when no spinner was
     * started does nothing.
     */
    final void hideLoadingDialog() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismissWithAnimation();
        }
    }

    /**
     * Does nothing without a context. Because one dialog is reused, overlapping requests share a
     * single spinner, and the first response to arrive hides it.
     */
    public final void showLoadingDialog(int messageRes) {
        if (this.context != null) {
            if (this.loadingDialog == null) {
                this.loadingDialog = new SpinningDialog(this.context, messageRes);
            } else {
                this.loadingDialog.setMessageRes(messageRes);
            }
            this.loadingDialog.showWithAnimation();
        }
    }
}
