/*
 * Forwards a tap anywhere on a star row to the adapter's listener as onUnbindClick, passing the
 * star info captured when the row was drawn.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.bindstar.model.pojo.BindStarInfo;

final class UnbindClickListener implements View.OnClickListener {
    final BindStarAdapter adapter;
    final int position;
    final BindStarInfo info;

    UnbindClickListener(BindStarAdapter adapter, int position, BindStarInfo info) {
        this.adapter = adapter;
        this.position = position;
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        // The listener is read at tap time; with none set the tap is ignored.
        if (adapter.listener != null) {
            adapter.listener.onUnbindClick(info);
        }
    }
}
