/*
 * Reacts to a group-dismissal event by checking whether it concerns the user's own guild group.
 * onResult forwards the incoming bundle as a "guild_info_get_group_id" request. The nested
 * listener compares the returned group id with targetGroupId. On a match it broadcasts
 * "guild_dismiss_passive", returns home and shows a notice whose text depends on type.
 */
package cn.brivovia.guild.biz.myguild.guildinfo;

import android.app.Activity;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;

import jiuyou.gx.R;

import unnamed.GuildNotifyController;

public final class GuildGroupIdListener extends IResultListener {

    final GuildNotifyController notifyController;

    final int targetGroupId;
    final String type;

    public GuildGroupIdListener(GuildNotifyController notiController, int targetGroupId, String type) {
        this.notifyController = notiController;
        this.targetGroupId = targetGroupId;
        this.type = type;
    }

    @Override
    public void onResult(Bundle bundle) {
        // A null bundle, or a guildId of 0 or less, sends no request. An absent key counts as 0
        // here, since getLong then returns 0.
        if (bundle != null && bundle.getLong("guildId") > 0L) {
            notifyController.getEnvironment().sendMessageForResult("guild_info_get_group_id", bundle, new IResultListener() {
                @Override
                public void onResult(Bundle bundle) {
                    long groupId = bundle.getLong("group_id");
                    // targetGroupId is widened to long for the comparison, and only an exact match
                    // continues.
                    if (targetGroupId == groupId) {
                        // Order matters here: the notification goes out first, then goHome runs,
                        // and the activity used for the notice strings is fetched only after that.
                        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("guild_dismiss_passive"));
                        GuildNotifyController.goHome();
                        Activity activity = FrameworkFacade.getInstance().getEnvironment().getCurrentActivity();
                        // Only the exact type "im-group-dismiss-behave" gets the dismiss text; any
                        // other value, null included, gets the member-removal text.
                        GuildNotifyController.showNotice(activity.getString(R.string.friendly_tips), "im-group-dismiss-behave".equals(type)? activity.getString(R.string.guild_dismiss_tips): activity.getString(R.string.guild_memeber_delete_tips) );
                    }
                }
            });
        }
    }
}
