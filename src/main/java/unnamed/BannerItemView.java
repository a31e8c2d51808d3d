/*
 * Builds one banner cell in code: a vertical, stroked panel holding an image sized for a
 * two-column layout above a single-line, centered caption. AdPicsHolder loads images into image
 * with imageOptions and sets the caption text.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import jiuyou.gx.R;

public final class BannerItemView extends LinearLayout {
    public NGImageView image;
    public TextView title;
    int paddingH = (int) getResources().getDimension(R.dimen.size_10);
    int paddingV = (int) getResources().getDimension(R.dimen.size_5);
    /**
     * The same default drawable is passed for all three arguments.
     */
    public ImageLoader.DisplayOptions imageOptions = ImageOptionsRegistry.createOptions(
            R.drawable.pic_default_banner, R.drawable.pic_default_banner, R.drawable.pic_default_banner);

    public BannerItemView(Context context) {
        super(context);
        CommonViewHelper.setBackgroundCompat(this, getResources()
                .getDrawable(R.drawable.panel_stroke));

        this.setOrientation(LinearLayout.VERTICAL);

        image = new NGImageView(context);
        float dimen = getContext().getResources().getDimension(R.dimen.margin_10dp);
        // 两列布局：屏幕宽度减去间距后平分，图片宽高比 12:5
        int imageWidth = (int) ((ToastUtil.getScreenWidth(context) - dimen * 5) / 2);
        // For example, a 1080-pixel screen with a 30-pixel margin gives a width of (1080 - 150) /
        // 2 = 465 and a height of 465 * 5 / 12 = 193, with integer division dropping the
        // remainder.
        int imageHeight = imageWidth * 5 / 12;

        LinearLayout.LayoutParams lpParam = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        image.setLayoutParams(lpParam);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(image);

        title = new TextView(context);
        lpParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        title.setLayoutParams(lpParam);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(14);
        title.setTextColor(getResources().getColor(R.color.color_333333));
        title.setPadding(paddingH, paddingV, paddingH, paddingV);
        // Long captions are cut to one line of at most nine ems, with an ellipsis at the end.
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setMaxEms(9);
        title.setSingleLine();
        addView(title);
    }
}
