/*
 * Grid adapter for a guild's settled games, where the final entry of the data list is drawn as an
 * add button instead of a game. The editable flag shows an edit badge on the game cells, and
 * setAddEnabled turns the add button on or off and redraws the grid.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.guild.biz.management.settlegame.model.GuildGameInfo;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.List;

import jiuyou.gx.R;

public class SettledGameGridAdapter extends ListDataAdapter<GuildGameInfo>
{
    private static final String TAG = SettledGameGridAdapter.class.getSimpleName();
    /**
     * Assigning editable directly does not redraw the grid; the change shows after the next
     * notifyDataSetChanged.
     */
    public boolean editable = false;
    private boolean addEnabled = false;
    private int gridColumns = 1;

    public SettledGameGridAdapter(List<GuildGameInfo> data, Context context)
    {
        super(data, context);
    }

    /**
     * The grid is notified right away, so the add cell's enabled state is redrawn.
     */
    public final void setAddEnabled(boolean enabled)
    {
        addEnabled = enabled;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        GameGridViewHolder holder;
        if(convertView == null)
        {
            holder = new GameGridViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.guild_settle_game_gridview_item_layout, null);
            holder.iconImage = (NGImageView)convertView.findViewById(R.id.iv_icon);
            holder.nameText = (TextView)convertView.findViewById(R.id.tv_name);
            holder.editableView = convertView.findViewById(R.id.iv_editable);
            convertView.setTag(holder);
        }
        else
        {
            holder = (GameGridViewHolder)convertView.getTag();
        }
        GuildGameInfo game = items.get(position);
        // The add cell is drawn only when the last list entry is non-null, so the data list must
        // end with a placeholder item.
        if(game != null)
        {
            // The last cell is the "add game" button
            if(position == getCount() - 1)
            {
                holder.editableView.setVisibility(View.GONE);
                holder.nameText.setText(R.string.add_settled_game);
                ImageLoader.DisplayOptions options = ImageOptionsRegistry.getAvatarRoundOptions(0, R.drawable.guild_btn_settle_game_add_selector, R.drawable.guild_btn_settle_game_add_selector);
                // An empty URL leaves the add-button drawable from the options as the shown image.
                holder.iconImage.setImageUrlWithOptions("", options);
                holder.iconImage.setEnabled(addEnabled);
            }
            else
            {
                NGImageView iconImage;
                int visibility;
                if(editable)
                    visibility = View.VISIBLE;
                else
                    visibility = View.GONE;
                holder.editableView.setVisibility(visibility);
                holder.nameText.setText(game.name);
                iconImage = holder.iconImage;
                // The default icon stands in until the game logo loads.
                iconImage.setImageUrlWithStyle(game.logoUrl, R.drawable.default_icon_9u);
                CopyMenuHelper.setupTextMenu(holder.nameText);
            }
        }
        return convertView;
    }

    final class GameGridViewHolder
    {
        NGImageView iconImage;
        TextView nameText;
        View editableView;

        GameGridViewHolder()
        {
            super();
        }
    }
}
