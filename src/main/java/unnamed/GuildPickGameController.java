/*
 * Answers two registered messages by opening the game picker. For army group editing it passes the
 * guild, group and game ids to PickGameLauncher.startPickGame. For a group it installs a
 * GroupGamePickDelegate on the launcher and starts PickGameFragment directly.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.guild.biz.management.settlegame.PickGameFragment;
import cn.brivovia.im.biz.group.model.GroupGamePickDelegate;

@RegisterMessages({"guild_pick_game_for_army_group_edit", "guild_pick_game_for_group"})
public class GuildPickGameController extends BaseController {

    @Override
    public void handleMessage(String msgId, Bundle bundle, IResultListener iResultListener) {
        if (msgId.equals("guild_pick_game_for_army_group_edit")) {
            // Missing keys read as 0 from getLong and as null from getString, and these values are
            // passed on as they are.
            long guildId = bundle.getLong("guildId");
            long groupId = bundle.getLong("group_id");
            long gameId = bundle.getLong("game_id");
            PickGameLauncher.getInstance().startPickGame(getEnvironment(), guildId, groupId, gameId);
        } else if (msgId.equals("guild_pick_game_for_group")) {
            long groupId = bundle.getLong("group_id");
            long gameId = bundle.getLong("game_id");
            String gameName = bundle.getString("game_name");
            String gameLogo = bundle.getString("game_logo");

            PickGameLauncher launcher = PickGameLauncher.getInstance();
            Environment env = getEnvironment();

            // The group's ids, name and logo reach the picker only through this delegate on the
            // shared launcher instance, because the fragment is started with null arguments.
            launcher.delegate = new GroupGamePickDelegate(groupId, gameId, gameName, gameLogo);
            env.startFragment(PickGameFragment.class.getName(), null);
        }
    }
}
