package unnamed;

/**
 * Callback that starts the guild group join once the guild id has been resolved.
 */
public final class JoinGroupClickListener implements GuildInfoManager.GuildIdCallback {
    final GroupManager groupManager;
    final SpinningDialog dialog;
    final long groupId;
    final String groupName;

    public JoinGroupClickListener(GroupManager groupManager, long groupId, String groupName, SpinningDialog spinningDialog) {
        this.groupManager = groupManager;
        this.groupId = groupId;
        this.groupName = groupName;
        this.dialog = spinningDialog;
    }

    @Override
    public final void onGuildIdLoaded(long guildId) {
        // A guild id of 0 or less means none was found. The request is skipped, and the dialog, if
        // any, is dismissed.
        if (guildId > 0) {
            GameRequestManager.getInstance().sendRequest(GroupRequests.applyJoinGuildGroup(this.groupId, guildId, this.groupName), new JoinGroupResponseListener(this, guildId));
        } else if (this.dialog != null) {
            this.dialog.dismissWithAnimation();
        }
    }
}
