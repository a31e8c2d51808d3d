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

/**
 * Grid of settled games; the final cell is always drawn as the add button, not as a game.
 */
public class SettledGameGridAdapter extends ListDataAdapter<GuildGameInfo>
{
    private static final String TAG = SettledGameGridAdapter.class.getSimpleName();
    public boolean editable = false;
    private boolean addEnabled = false;
    private int gridColumns = 1;

    public SettledGameGridAdapter(List<GuildGameInfo> data, Context context)
    {
        super(data, context);
    }

    /**
     * This redraws the grid so the add button's enabled state shows.
     */
    public final void setAddEnabled(boolean enabled)
    {
        addEnabled = enabled;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View v, ViewGroup parent)
    {
        GameGridViewHolder localGameGridViewHolder;
        if(v == null)
        {
            localGameGridViewHolder = new GameGridViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.guild_settle_game_gridview_item_layout, null);
            localGameGridViewHolder.iconImage = (NGImageView)v.findViewById(R.id.iv_icon);
            localGameGridViewHolder.nameText = (TextView)v.findViewById(R.id.tv_name);
            localGameGridViewHolder.editableView = v.findViewById(R.id.iv_editable);
            v.setTag(localGameGridViewHolder);
        }
        else
        {
            localGameGridViewHolder = (GameGridViewHolder)v.getTag();
        }
        GuildGameInfo localGuildGameInfo = items.get(position);
        if(localGuildGameInfo != null)
        {
            // The last cell is the "add game" button
            if(position == getCount() - 1)
            {
                localGameGridViewHolder.editableView.setVisibility(View.GONE);
                localGameGridViewHolder.nameText.setText(R.string.add_settled_game);
                ImageLoader.DisplayOptions options = ImageOptionsRegistry.getAvatarRoundOptions(0, R.drawable.guild_btn_settle_game_add_selector, R.drawable.guild_btn_settle_game_add_selector);
                // An empty URL makes the add selector drawables from the options show.
                localGameGridViewHolder.iconImage.setImageUrlWithOptions("", options);
                localGameGridViewHolder.iconImage.setEnabled(addEnabled);
            }
            else
            {
                NGImageView localNGImageView;
                int i;
                if(editable)
                    i = View.VISIBLE;
                else
                    i = View.GONE;
                // The edit marker shows on game cells only while editing.
                localGameGridViewHolder.editableView.setVisibility(i);
                localGameGridViewHolder.nameText.setText(localGuildGameInfo.name);
                localNGImageView = localGameGridViewHolder.iconImage;
                localNGImageView.setImageUrlWithStyle(localGuildGameInfo.logoUrl, R.drawable.default_icon_9u);
                CopyMenuHelper.setupTextMenu(localGameGridViewHolder.nameText);
            }
        }
        return v;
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
