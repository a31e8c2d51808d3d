/*
 * Builds the grid cell in code: a square icon on the left, then a column of single-line name and
 * count views. Callers fill the public view fields; imageOptions passes the same default_icon_9u
 * drawable for all three arguments.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import jiuyou.gx.R;

/**
 * 分类宫格的一格：左图标，右边分类名和游戏数。
 */
public final class CategoryGridItemView extends LinearLayout {
    public NGImageView iconView;
    public TextView nameView;
    public TextView countView;
    public ImageLoader.DisplayOptions imageOptions = ImageOptionsRegistry.createOptions(
            R.drawable.default_icon_9u, R.drawable.default_icon_9u, R.drawable.default_icon_9u);

    public CategoryGridItemView(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The dimension is truncated to whole pixels and serves as the padding, the text margin
        // and the unit for the icon size.
        int padding = (int) getResources().getDimension(R.dimen.size_10);
        setPadding(padding, padding, padding, padding);
        iconView = new NGImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Four times the padding; for example, 10 px padding gives a 40 by 40 icon.
        int iconSize = padding * 4;
        addView(iconView, new LinearLayout.LayoutParams(iconSize, iconSize));
        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        // Width 0 with weight 1 lets the text column take all the width left after the icon.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        lp.leftMargin = padding;
        addView(textLayout, lp);
        nameView = new TextView(context);
        nameView.setSingleLine(true);
        textLayout.addView(nameView);
        countView = new TextView(context);
        countView.setSingleLine(true);
        textLayout.addView(countView);
    }
}
