/*
 * Headline banner built in code: a full-width image that keeps its proportions, with one line of
 * ad text under it. bind fills both, loading the image with imageOptions.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import jiuyou.gx.R;

/**
 * 头条大图：整宽图片，下方一行广告语。
 */
public final class EventGameView extends LinearLayout {
    public NGImageView image;
    public TextView title;
    /**
     * Built once per view and used by every bind call; it is public, so a caller may replace it
     * before binding.
     */
    public ImageLoader.DisplayOptions imageOptions = ImageOptionsRegistry.createOptions(
            R.drawable.pic_default_banner, R.drawable.pic_default_banner, R.drawable.pic_default_banner);

    public EventGameView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        image = new NGImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        // adjustViewBounds together with WRAP_CONTENT height lets the image's height follow its
        // width, so the banner keeps the picture's proportions.
        image.setAdjustViewBounds(true);
        addView(image, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        title = new TextView(context);
        title.setSingleLine(true);
        addView(title, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public final void bind(String imageUrl, String adWord) {
        image.setImageUrlWithOptions(imageUrl, imageOptions);
        title.setText(adWord);
    }
}
