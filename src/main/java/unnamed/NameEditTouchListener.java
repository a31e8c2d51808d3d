/*
 * Records a stats event, tagged with the guild id from GuildPositionSettingFragment, when a touch
 * starts on the view with id edit_text.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cn.brivovia.guild.biz.management.authority.GuildPositionSettingFragment;

import jiuyou.gx.R;

public final class NameEditTouchListener implements View.OnTouchListener {
    final GuildPositionSettingFragment fragment;

    public NameEditTouchListener(GuildPositionSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The event is recorded once per touch.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && view.getId() == R.id.edit_text) {
            StatManager.getInstance().recordEvent("btn_modifymngname", "ghsz_zwsz", String.valueOf(GuildPositionSettingFragment.getGuildId(this.fragment)));
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling, such as
        // focus and cursor placement, still runs.
        return false;
    }
}
