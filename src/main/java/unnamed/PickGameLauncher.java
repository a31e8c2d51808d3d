/*
 * Lazily created holder for the delegate of the next pick page. startPickGame configures an
 * ArmyGroupGamePickDelegate to bind one game to a group and opens PickGameFragment with no
 * arguments, so the configuration travels only through the delegate field.
 */
package unnamed;

import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.guild.biz.management.armygroup.model.ArmyGroupGamePickDelegate;
import cn.brivovia.guild.biz.management.settlegame.PickGameFragment;

import jiuyou.gx.R;

public final class PickGameLauncher
{
    public static PickGameLauncher instance;
    public BasePickGameDelegate delegate;

    public static PickGameLauncher getInstance()
    {
        if(instance == null)
        {
            instance = new PickGameLauncher();
        }
        return instance;
    }

    public final void startPickGame(Environment env, long guildId, long groupId, long initSelectedId)
    {
        ArmyGroupGamePickDelegate del = new ArmyGroupGamePickDelegate();
        del.pageTitle = R.string.bind_game;
        // Mode 1 makes the pick single-select, so onSubmitRequestFinished attaches the chosen game
        // to the "guild_group_pick_game_completed" notification.
        del.selectedMode = 1;
        del.notificationType = "guild_group_pick_game_completed";
        del.confirmBtnText = R.string.bind_now;
        del.noSelectedToast = R.string.add_settled_game_check_tips;
        del.submitSuccessToast = R.string.bind_success;
        del.overflowToast = R.string.add_settled_game_over_flow_tips;
        del.guildId = guildId;
        del.pickType = ArmyGroupGamePickDelegate.PICK_TPYE_EDIT;
        del.initSelectedId = initSelectedId;
        del.groupId = groupId;
        // Each call replaces any earlier delegate before the fragment starts.
        delegate = del;
        env.startFragment(PickGameFragment.class.getName(), null);
    }
}
