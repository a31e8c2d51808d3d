/*
 * Shows the screen that follows a successful group creation. It reads the group's id, name,
 * avatar, member limit, game name and summary from the fragment arguments into fields and views.
 * It then offers actions to bind a game, invite friends, open group management, or leave. When
 * is_pull_up is set, the bound game is taken from FloatWindowService, a back-to-game button
 * replaces the complete button, and every exit moves the task to the background. Game binding is
 * asynchronous: onClick sends a pick-game message, and the outcome comes back later through
 * onNotify, which updates gameId, gameName, gameLogoUrl and the game label.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.guild.biz.management.settlegame.model.GuildGameInfo;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.friend.fragment.ChooseFriendFragment;
import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import jiuyou.gx.R;

import unnamed.StatManager;

/**
 * Lists the two notification ids that onNotify compares against, one for a finished game pick and
 * one for a cancelled pick.
 */
@RegisterNotifications({
        "im_group_pick_game_finished",
        "im_pick_game_canceled"
})
public class CreateGroupSuccessFragment extends IMFragmentWrapper implements View.OnClickListener {
    private long groupId;
    private String groupName;
    private long gameId;
    // Stays null until a pick finishes, so the first pick-game message carries a null logo.
    private String gameLogoUrl;
    private String gameName;
    private String avatarUrl;
    private String summary;
    private TextView gameNameView;
    // Set once from the arguments; it controls the visible buttons, the game source, and whether
    // back and goBack also call moveTaskToBack.
    private boolean isPullUp = false;
    private Button completeButton;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only on the first call; later calls reuse the inflated view and keep the
        // fields as they were, including any game picked since.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.im_group_create_success, null);

            initHeaderBar(R.id.layout_header_bar, getString(R.string.group_created_successfully));
            Bundle bundleArguments = getBundleArguments();
            avatarUrl = bundleArguments.getString("avatar");
            NGImageView ivGroupAvatar = (NGImageView) findViewSafe(R.id.iv_group_avatar);
            ivGroupAvatar.setImageUrlWithStyle(avatarUrl, R.drawable.logo_default_group);
            groupId = bundleArguments.getLong("id");
            groupName = bundleArguments.getString("name");
            isPullUp = bundleArguments.getBoolean("is_pull_up");
            findViewSafe(R.id.btn_back_game).setOnClickListener(this);
            completeButton = (Button) findViewById(R.id.btn_complete);
            completeButton.setOnClickListener(this);
            gameName = bundleArguments.getString("game_name");
            summary = bundleArguments.getString("bundle_group_summary");
            TextView tvGroupName = (TextView) findViewSafe(R.id.tv_group_name);
            tvGroupName.setText(groupName);
            TextView tvGroupId = (TextView) findViewSafe(R.id.tv_group_id);
            tvGroupId.setText(getResources().getString(R.string.group_id, groupId));
            TextView tvMemberLimit = (TextView) findViewSafe(R.id.tv_member_limit);
            // getInt yields 0 when no memberLimit argument was passed, so the label then shows
            // "0".
            tvMemberLimit.setText(String.valueOf(bundleArguments.getInt("memberLimit")));
            findViewSafe(R.id.btn_complete_group_info).setOnClickListener(this);
            findViewSafe(R.id.layout_group_game_binding).setOnClickListener(this);
            findViewSafe(R.id.layout_group_invite_friend).setOnClickListener(this);
            gameNameView = (TextView) findViewById(R.id.tv_group_binding_game_name);
            if (isPullUp) {
                findViewSafe(R.id.btn_back_game).setVisibility(View.VISIBLE);
                gameNameView.setText(FloatWindowService.getGameName());
                // parseLong throws NumberFormatException if the floating window's game id is null
                // or not numeric.
                gameId = Long.parseLong(FloatWindowService.getGameId());
                completeButton.setVisibility(View.GONE);
            } else {
                findViewSafe(R.id.btn_back_game).setVisibility(View.GONE);
                completeButton.setVisibility(View.VISIBLE);
                // The label is set only for a non-empty game name; otherwise the layout's own text
                // stays.
                if (gameName != null && !"".equals(gameName)) {
                    gameNameView.setText(gameName);
                }
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onHeaderBackClicked() {
        super.onHeaderBackClicked();
        if (isPullUp) {
            moveTaskToBack();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Hands the current binding to the picker through a message; nothing changes here
            // until onNotify receives the result.
            case R.id.layout_group_game_binding:
                // 选择游戏
                Bundle pickGameArgs = new Bundle();
                pickGameArgs.putLong("group_id", groupId);
                pickGameArgs.putLong("game_id", gameId);
                pickGameArgs.putString("game_name", gameName);
                pickGameArgs.putString("game_logo", gameLogoUrl);
                sendMessage("guild_pick_game_for_group", pickGameArgs);
                break;

            case R.id.layout_group_invite_friend:
                Bundle args = new Bundle();
                args.putLong("groupId", groupId);
                startFragment(ChooseFriendFragment.class, args);
                break;

            // Pops this screen first, then opens group management with a GroupInfo built from the
            // fields, so gameName reflects any pick made meanwhile.
            case R.id.btn_complete_group_info: // 完善群资料
                StatManager.getInstance().recordStatKey("pg_imgrpmng`imcjqcg_all`ptq`");
                popIfForeground();
                Bundle bundle = new Bundle();
                GroupInfo groupInfo = new GroupInfo();
                groupInfo.groupId = groupId;
                groupInfo.groupName = groupName;
                groupInfo.groupLogoUrl = avatarUrl;
                groupInfo.gameName = gameName;
                groupInfo.summary = summary;
                bundle.putParcelable("groupInfo", groupInfo);
                bundle.putBoolean("is_pull_up", isPullUp);
                startFragment(GroupManageFragment.class, bundle);
                break;
            case R.id.btn_back_game:
                // 返回游戏
                onBackPressed();
                moveTaskToBack();
                break;
            // Only visible when not pulled up, so plain back handling is enough here.
            case R.id.btn_complete:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean goBack() {
        // Backgrounds the task before the normal back handling, and still returns the parent's
        // result.
        if (isPullUp) {
            moveTaskToBack();
        }
        return super.goBack();
    }

    @Override
    public void onNotify(Notification notification) {
        if ("im_group_pick_game_finished".equals(notification.mId)) {
            GuildGameInfo gameInfo = (GuildGameInfo) notification.mBundleData.getParcelable("gameInfo");
            // A finish notification without gameInfo leaves the current binding untouched.
            if (gameInfo != null) {
                gameId = gameInfo.gameId;
                gameLogoUrl = gameInfo.logoUrl;
                gameName = gameInfo.name;
                gameNameView.setText(gameName);
            }
        } else if ("im_pick_game_canceled".equals(notification.mId)) {
            // Cancelling clears the id, name and label but keeps gameLogoUrl from an earlier pick.
            gameId = 0;
            gameName = null;
            gameNameView.setText("");
        }
    }
}
