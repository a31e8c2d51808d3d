/*
 * Inflates one ranking group row, with an icon, a tag label and a grid of entries, directly into
 * this RelativeLayout. It exposes the three child views so a caller can fill them.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.generic.CategoryRankGridView;

import jiuyou.gx.R;

public final class CategoryRankGroupItemView extends RelativeLayout {
    /**
     * 分组图标
     */
    public NGImageView groupIcon;
    /**
     * 分组标签名称
     */
    public TextView groupTag;
    /**
     * 各个分组下的游戏列表
     */
    public CategoryRankGridView gridView;

    public CategoryRankGroupItemView(Context context) {
        super(context);
        // Passing this as the root attaches the layout's children to this view, so inflate returns
        // this same view and the lookups below search its children.
        final View inflate = LayoutInflater.from(getContext()).inflate(R.layout.category_rank_group_item_view, this);
        this.groupIcon = (NGImageView) inflate.findViewById(R.id.group_icon);
        this.groupTag = (TextView) inflate.findViewById(R.id.group_tag);
        this.gridView = (CategoryRankGridView) inflate.findViewById(R.id.gridview);
    }
}
