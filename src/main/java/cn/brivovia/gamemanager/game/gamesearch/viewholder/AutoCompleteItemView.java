/*
 * Holds the views of one autocomplete row and binds an AutoCompleteWord from a ListDataModel into
 * them. onBindData writes the word's name into the keyword text and tags the add button with the
 * row position. onBindViewEvent attaches click listeners to the add button and its background,
 * each carrying the same data and position.
 */
package cn.brivovia.gamemanager.game.gamesearch.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.gamesearch.model.pojo.AutoCompleteWord;
import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolder;

import jiuyou.gx.R;

import unnamed.AutoCompleteItemAddClickListener;
import unnamed.AutoCompleteItemBackgroundClickListener;

public class AutoCompleteItemView extends ItemViewHolder<ListDataModel<AutoCompleteWord>> {
    public ImageView icon;
    public TextView keyword;
    public ImageView addButton, addBackground;
    public TextView clearHistoryButton;

    public AutoCompleteItemView(View itemView) {
        super(itemView);
        // The views are looked up once when the holder is created and reused on every bind.
        icon = (ImageView) itemView.findViewById(R.id.btnItemIcon);
        keyword = (TextView) itemView.findViewById(R.id.tvKeyword);
        addButton = (ImageView) itemView.findViewById(R.id.btnItemAdd);
        addBackground = (ImageView) itemView.findViewById(R.id.btnItemAddBG);
        clearHistoryButton = (TextView) itemView.findViewById(R.id.tvClearHistory);
    }

    public void onBindData(ListDataModel<AutoCompleteWord> data, int position) {
        // The position is stored on the add button itself as its tag, alongside the position given
        // to its listener.
        addButton.setTag(position);
        getHelper().setText(R.id.tvKeyword, data.getItem(position).name);
    }

    @Override
    public void onBindViewEvent(ListDataModel<AutoCompleteWord> data, int position) {
        // Base event wiring runs first, then the add button and its background get listeners built
        // for this exact position.
        super.onBindViewEvent(data, position);

        addButton.setOnClickListener(new AutoCompleteItemAddClickListener(this, data, position));
        addBackground.setOnClickListener(new AutoCompleteItemBackgroundClickListener(this, data, position));
    }
}
