/*
 * Per-row tap handler for a member picker checkbox. It copies the box's checked state into the
 * member at a fixed position, then notifies the adapter's listener.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;

/**
 * Used as a click listener rather than a check-change listener, so only user taps update the
 * model, not setChecked during binding.
 */
final class GuildMemberCheckClickListener implements View.OnClickListener {
    final GuildMemberPickAdapter adapter;
    /**
     * Fixed when the listener is created, so a row bound to a new position needs a new listener
     * for taps to reach the right member.
     */
    final int position;

    GuildMemberCheckClickListener(GuildMemberPickAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        CheckBox cb = (CheckBox) v;
        GuildMemberInfo member = adapter.members.get(position);

        // The CheckBox has already toggled itself by the time onClick runs, so its state is copied
        // straight into the member.
        member.isChecked = cb.isChecked();
        adapter.listener.onSelectionChanged();
    }
}
