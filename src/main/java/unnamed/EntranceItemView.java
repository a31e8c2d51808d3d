/*
 * Builds one entrance row in code: a square icon on the left and, to its right, a column of
 * single-line title and guide texts that takes the remaining width. Callers fill the public views
 * directly.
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
 * 入口列表的一项：左图标，右边标题和引导语。
 */
public final class EntranceItemView extends LinearLayout {
    public NGImageView icon;
    public TextView titleView;
    public TextView guideView;

    public EntranceItemView(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // All spacing comes from one dimension: it pads the row, sets the gap between icon and
        // text, and sets the icon size.
        int padding = (int) getResources().getDimension(R.dimen.size_10);
        setPadding(padding, padding, padding, padding);
        icon = new NGImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The icon is four paddings square; for example, a 10 px padding gives a 40 x 40 px icon.
        int iconSize = padding * 4;
        addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        // Width 0 with weight 1 lets the text column fill what the icon and padding leave, so long
        // titles stay on one line instead of pushing the icon out.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        lp.leftMargin = padding;
        addView(textLayout, lp);
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        textLayout.addView(titleView);
        guideView = new TextView(context);
        guideView.setSingleLine(true);
        textLayout.addView(guideView);
    }
}
