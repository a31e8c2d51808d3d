/*
 * Binds one string tag per row. onBindData puts the string into the tv_tag text, and
 * onBindViewEvent attaches a SearchTagClickListener holding this holder to the same view.
 */
package cn.brivovia.gamemanager.game.gamesearch.viewholder;

import android.view.View;

import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolder;

import jiuyou.gx.R;

import unnamed.SearchTagClickListener;

public class SearchTagItemView extends ItemViewHolder<ListDataModel<String>> {

    public SearchTagItemView(View itemView) {
        super(itemView);

    }

    public void onBindData(ListDataModel<String> data, int position) {
        getHelper().setText(R.id.tv_tag, data.getItem(position));
    }

    @Override
    public void onBindViewEvent(ListDataModel<String> data, int position) {
        super.onBindViewEvent(data, position);
        // The listener receives only the holder, not the data or the position.
        getHelper().setOnClickListener(R.id.tv_tag, new SearchTagClickListener(this));
    }
}
