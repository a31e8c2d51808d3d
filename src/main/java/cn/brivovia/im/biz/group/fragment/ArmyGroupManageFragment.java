/*
 * Management screen for an army group that edits its name, bound game and join permission. It
 * keeps two copies: groupInfo, the state received in the arguments, and editedInfo, a clone that
 * edits are written to; onDestroyView compares them and, when they differ, broadcasts
 * "im_group_update_info" carrying editedInfo. A game change starts when onClick sends a pick-game
 * message and completes when the registered "guild_group_pick_game_completed" notification arrives
 * in onNotify. Name and permission edits open dialogs whose listeners receive the fragment, and
 * the static helpers submitJoinPermission and updateGroupName send the server requests behind a
 * spinner.
 */
package cn.brivovia.im.biz.group.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.guild.biz.management.settlegame.model.GuildGameInfo;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;

import jiuyou.gx.R;

import unnamed.ArmyManageItemClickListener;
import unnamed.GroupRequests;
import unnamed.MessageDialog;
import unnamed.GroupNameConfirmListener;
import unnamed.GroupNameUpdateListener;
import unnamed.JoinPermissionUpdateListener;
import unnamed.KeyboardHideListener;
import unnamed.SpinningDialog;
import unnamed.GameRequestManager;
import unnamed.ViewUtils;

/**
 * Registers the one notification id that onNotify handles.
 */
@RegisterNotifications("guild_group_pick_game_completed")
public class ArmyGroupManageFragment extends IMFragmentWrapper implements INotify {
    /**
     * Baseline received from the arguments; this class never writes to it, so it stays the
     * reference for change detection.
     */
    protected BaseGroupInfo groupInfo;
    /**
     * Public so the listener objects built with this fragment can update it.
     */
    public BaseGroupInfo editedInfo;
    protected View groupNameLayout;
    public TextView groupNameText;
    protected View gameBindingLayout;
    protected TextView gameNameText;
    protected View applyLayout;
    public TextView applyText;
    private long guildId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and arguments are set up only on first creation; when contentView is reused,
        // editedInfo and the views keep their edits.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.im_army_group_manage_fragment, null);
            initHeaderBar(R.id.layout_header_bar, getString(R.string.group_army_manage_title));
            groupNameLayout = findViewById(R.id.layout_group_name);
            groupNameText = (TextView) findViewById(R.id.tv_group_name);
            gameBindingLayout = findViewById(R.id.layout_group_game_binding);
            gameNameText = (TextView) findViewById(R.id.tv_group_binding_game_name);
            applyLayout = findViewById(R.id.layout_group_apply_verification);
            applyText = (TextView) findViewById(R.id.tv_group_apply_verification);
            groupNameLayout.setOnClickListener(this);
            gameBindingLayout.setOnClickListener(this);
            applyLayout.setOnClickListener(this);

            Bundle bundle = getBundleArguments();
            guildId = bundle.getLong("guildId");
            // The arguments must contain "baseGroupInfo", since clone is called on it directly.
            groupInfo = bundle.getParcelable("baseGroupInfo");
            // Edits go to the clone only, which is what lets onDestroyView detect changes by
            // comparing the two.
            editedInfo = groupInfo.clone();
            groupNameText.setText(groupInfo.groupName);
            gameNameText.setText(groupInfo.gameName);
            applyText.setText(groupInfo.getJoinPermission());

            ViewUtils.setLongPressCopy(groupNameText, groupNameText.getText());
            ViewUtils.setLongPressCopy(gameNameText, gameNameText.getText());
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Broadcasts only when editedInfo no longer equals groupInfo, so leaving without edits
        // sends nothing.
        if (!groupInfo.equals(editedInfo)) {
            Bundle args = new Bundle();
            args.putParcelable("baseGroupInfo", editedInfo);
            sendNotification("im_group_update_info", args);
        }
    }

    @Override
    public void onNotify(Notification notification) {
        // Ignores other ids and notifications without a bundle. The picked game's id, name and
        // logo URL are copied into editedInfo, so the group logo is replaced by the game's logo.
        if ("guild_group_pick_game_completed".equals(notification.mId) && notification.mBundleData != null) {
            GuildGameInfo gameInfo = notification.mBundleData.getParcelable("guild_game_info");
            gameNameText.setText(gameInfo.name);
            editedInfo.gameId = gameInfo.gameId;
            editedInfo.gameName = gameInfo.name;
            editedInfo.groupLogoUrl = gameInfo.logoUrl;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_group_name:
                // The name dialog opens pre-filled with the edited name and the cursor at its end;
                // setCancelable(false) keeps back presses and outside touches from closing it,
                // leaving only its two buttons.
                MessageDialog.Builder builder = new MessageDialog.Builder(getActivity());
                View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.im_dialog_edit_text_view, null);
                final EditText editText = (EditText) contentView.findViewById(R.id.edit_text);
                editText.setText(editedInfo.groupName);
                editText.setSelection(editText.getText().length());
                Dialog editNameDialog = builder.setContentView(contentView)
                        .setTitle(getString(R.string.group_update_name))
                        .setRightButtonAction(new GroupNameConfirmListener(this, editText))
                        .setLeftButtonConfirm(new KeyboardHideListener(this, editText))
                        .setRightButtonText(getString(R.string.confirm))
                        .setLeftButtonText(getString(R.string.cancel))
                        .create();
                editNameDialog.setCancelable(false);
                editNameDialog.show();
                break;
            case R.id.layout_group_game_binding:
                // Sends the guild id, group id and current game id; the chosen game comes back
                // through onNotify.
                long id = guildId;
                Bundle dataBundle = new Bundle();
                dataBundle.putLong("guildId", id);
                dataBundle.putLong("group_id", editedInfo.groupId);
                dataBundle.putLong("game_id", editedInfo.gameId);
                sendMessage("guild_pick_game_for_army_group_edit", dataBundle);
                break;
            case R.id.layout_group_apply_verification:
                builder = new MessageDialog.Builder(this.getActivity());
                contentView = LayoutInflater.from(getActivity()).inflate(R.layout.im_dialog_listv_view, null);
                ListView listView = (ListView) contentView.findViewById(R.id.list_view);
                // Options come from the im_group_join_permission_value string array; the dialog
                // has no buttons, and the item listener, which receives the dialog, is attached
                // after show.
                listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.im_dialog_text_view, getResources().getStringArray(R.array.im_group_join_permission_value)));
                Dialog permissionDialog = builder.setContentView(contentView)
                        .setTitle(getString(R.string.group_apply_verification))
                        .setRightButtonVisible(false)
                        .clearLeftButton()
                        .create();
                permissionDialog.show();
                listView.setOnItemClickListener(new ArmyManageItemClickListener(this, permissionDialog));
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * The request takes the group's id from groupInfo as its first argument and this method's
     * groupId parameter as its second; JoinPermissionUpdateListener receives the dialog and the
     * chosen permission.
     */
    public static void submitJoinPermission(ArmyGroupManageFragment fragment, long groupId, int permission) {
        SpinningDialog loadingDialog = new SpinningDialog(fragment.getActivity(), null, false);
        loadingDialog.showWithAnimation();
        GameRequestManager.getInstance().sendRequest(GroupRequests.updateGuildGroupJoinPermission(fragment.groupInfo.groupId, groupId, permission), new JoinPermissionUpdateListener(fragment, loadingDialog, permission));
    }

    /**
     * Shows a spinner, then sends the rename request with GroupNameUpdateListener holding the
     * dialog and the new name.
     */
    public static void updateGroupName(ArmyGroupManageFragment fragment, String groupName, long guildId) {
        SpinningDialog dialog = new SpinningDialog(fragment.getActivity(), null, true);
        dialog.showWithAnimation();
        GameRequestManager.getInstance().sendRequest(GroupRequests.updateGuildGroupName(fragment.groupInfo.groupId, guildId, groupName), new GroupNameUpdateListener(fragment, dialog, groupName));
    }

    /**
     * Static accessor for the private guildId field.
     */
    public static long getGuildId(ArmyGroupManageFragment fragment) {
        return fragment.guildId;
    }
}
