/*
 * Inflates the bind star header layout into this LinearLayout. It keeps references to the tips
 * text, the bound-star row and a search box holder, and sets the holder's hint from resources.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.brivovia.guild.biz.management.bindstar.widget.BindStarItemView;
import cn.brivovia.sns.rank.star.widget.DrawableCenterTextView;

import jiuyou.gx.R;

public final class BindStarHeaderView extends LinearLayout {

    public DrawableCenterTextView tipsView;
    public SearchBoxViewHolder searchBar;
    public BindStarItemView bindStarView;

    public BindStarHeaderView(Context context) {
        super(context);
        // Inflating with this view as the root attaches the children here, so the findViewById
        // calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.bind_star_header_view, this);

        tipsView = (DrawableCenterTextView) findViewById(R.id.tv_tips);

        bindStarView = (BindStarItemView) findViewById(R.id.header_bind_star_view);

        // The holder wraps the search_bar view, and its searchText field gets the hint.
        searchBar = new SearchBoxViewHolder(findViewById(R.id.search_bar));
        String searchTips = getContext().getResources().getString(R.string.guild_search_star_hint);
        searchBar.searchText.setHint(searchTips);
    }
}
