/*
 * Draws each BindStarInfo as a BindStarItemView, reusing recycled views, and routes taps to one
 * BindStarActionListener through per-row click objects. The readOnly flag and each item's
 * hasBinded value decide whether the bind button appears.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.guild.biz.management.bindstar.model.pojo.BindStarInfo;
import cn.brivovia.guild.biz.management.bindstar.widget.BindStarItemView;

public final class BindStarAdapter extends ListDataAdapter<BindStarInfo> {

    /**
     * May stay null. Each click object checks it when a tap arrives.
     */
    public BindStarActionListener listener;

    public boolean readOnly = false;

    public BindStarAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        BindStarItemView itemView;
        if (convertView == null) {
            itemView = new BindStarItemView(context);
            convertView = itemView;
        } else {
            itemView = (BindStarItemView) convertView;
        }
        final BindStarInfo info = items.get(position);
        itemView.setAvatar(info.photoUrl);
        itemView.setName(info.userName);
        itemView.setGuildTotal(info.guildTotal);
        // Bind state is reset on every row, because a recycled view may still hold another row's
        // state.
        itemView.setBindState(false);
        // Example: with readOnly false and hasBinded false the button is VISIBLE. If either is
        // true it is GONE, and GONE also removes its space.
        int bindButtonVisible = (!readOnly && !info.hasBinded) ? View.VISIBLE : View.GONE;
        itemView.bindButton.setVisibility(bindButtonVisible);
        itemView.setOnBindClickListener(new BindClickListener(this, position, info));
        // A tap anywhere else on the row goes to onUnbindClick.
        itemView.setOnClickListener(new UnbindClickListener(this, position, info));
        return convertView;
    }

    public interface BindStarActionListener {
        void onBindClick(BindStarInfo info);

        void onUnbindClick(BindStarInfo info);
    }
}
