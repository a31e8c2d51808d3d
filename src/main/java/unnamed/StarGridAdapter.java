/*
 * Grid adapter for guild stars that draws each star as an avatar with its name and reuses cells
 * through a tag-held ViewHolder. The final position is always drawn as the add-star button,
 * enabled only when the adapter is editable. Other cells show the star's logo and name, plus an
 * edit marker while editMode is set.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.guild.biz.home.modle.Star;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.List;

import jiuyou.gx.R;

public class StarGridAdapter extends ListDataAdapter<Star> {

    private static final String TAG = StarGridAdapter.class.getSimpleName();
    /**
     * Writing this field does not redraw the grid; unlike setEditable, a caller must refresh it.
     */
    public boolean editMode = false;
    private boolean editable = false;
    private int columns = 1;

    public StarGridAdapter(List<Star> list, Context context) {
        super(list, context);
    }

    public final void setEditable(boolean z) {
        this.editable = z;
        // The redraw applies the new flag to the add cell's enabled state.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated and its views cached in a tag only when nothing is recycled;
        // recycled cells reuse the cached holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.guild_settle_game_gridview_item_layout, null);
            holder.icon = (NGImageView) convertView.findViewById(R.id.iv_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.editIcon = convertView.findViewById(R.id.iv_editable);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Star star = this.items.get(position);
        // For a null star the cell is returned untouched, so a recycled cell keeps its previous
        // content.
        if (star != null) {
            // The last cell is the "add star" button
            if (position == getCount() - 1) {
                holder.editIcon.setVisibility(View.GONE);
                holder.icon.setImageUrlWithOptions(
                        "",
                        ImageOptionsRegistry.getAvatarRoundOptions(
                                0,
                                R.drawable.guild_btn_settle_game_add_selector,
                                R.drawable.guild_btn_settle_game_add_selector
                        )
                );
                holder.name.setText(R.string.add_star);
                holder.icon.setEnabled(this.editable);
            } else {
                holder.editIcon.setVisibility(this.editMode ? View.VISIBLE : View.GONE);
                holder.name.setText(star.userName);
                // The default icon is set before the logo URL is requested.
                holder.icon.setImageResource(R.drawable.default_icon_9u);
                holder.icon.setImageUrlWithOptions(
                        star.logoUrl,
                        ImageOptionsRegistry.getAvatarRoundOptions(
                                0,
                                R.drawable.default_icon_9u,
                                R.drawable.default_icon_9u
                        )
                );
                // Sets up the text menu on the name view of star cells only; the add cell does not
                // get it.
                CopyMenuHelper.setupTextMenu(holder.name);
            }
        }

        return convertView;
    }

    /**
     * Caches the three child views of a cell so findViewById runs once per inflated cell.
     */
    final class ViewHolder {
        NGImageView icon;
        TextView name;
        View editIcon;
    }
}
