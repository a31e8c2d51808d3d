/*
 * Forwards a tap on a row's bind button to the adapter's listener as onBindClick, passing the star
 * info captured when the row was drawn.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.bindstar.model.pojo.BindStarInfo;

final class BindClickListener implements View.OnClickListener {
    final BindStarAdapter adapter;
    final int position;
    final BindStarInfo info;

    BindClickListener(BindStarAdapter adapter, int position, BindStarInfo info) {
        this.adapter = adapter;
        this.position = position;
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        // The listener is read at tap time, so one assigned after the row was drawn still gets the
        // tap. With no listener the tap is ignored.
        if (adapter.listener != null) {
            adapter.listener.onBindClick(info);
        }
    }
}
