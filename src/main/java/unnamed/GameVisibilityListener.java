/*
 * Reacts to a game's visibility toggle in the played-games list of the user info edit page. It
 * logs the choice, writes it into the UserPlayGame model and submits the played games through the
 * adapter's fragment.
 */
package unnamed;

import android.widget.CompoundButton;

import cn.brivovia.sns.user.homepage.pages.UserInfoEditFragment;
import cn.brivovia.sns.user.info.model.pojo.UserPlayGame;

public final class GameVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final UserInfoEditFragment.PlayGameAdapter fragmentHolder;
    final UserInfoEditFragment.PlayGameViewHolder itemHolder;
    final UserPlayGame game;

    public GameVisibilityListener(UserInfoEditFragment.PlayGameAdapter fragmentHolder, UserInfoEditFragment.PlayGameViewHolder itemHolder, UserPlayGame game) {
        this.fragmentHolder = fragmentHolder;
        this.itemHolder = itemHolder;
        this.game = game;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // only react to user taps, not to programmatic state changes
        if (itemHolder.visibleToggle.isPressed()) {
            // The event carries the game id and "y" or "n" for the new state.
            StatManager.getInstance().recordEventFull("btn_gamevisible", "bjzl_yxkj", String.valueOf(this.game.gameId), isChecked ? "y" : "n");
            // The model is updated before submitting, so the submission includes the new
            // visibility.
            this.game.isVisible = isChecked;
            UserInfoEditFragment.submitPlayGames(fragmentHolder.fragment);
        }
    }
}
