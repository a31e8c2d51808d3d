/*
 * Builds one list row in code: an image of fixed size on the left, and on the right a vertical
 * column of title and summary that takes the rest of the width. Every size is a multiple of the
 * size_10 dimension. The icon size fields are computed here for the code that puts the type icon
 * into the summary. formatSummary is a static helper that shortens summary text before it is
 * shown.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import jiuyou.gx.R;

/**
 * 新游第一时间的一行：左图，右边标题和带类型图标的摘要。
 */
public final class TopicItemView extends LinearLayout {

    /** 摘要开头的占位字符，由类型图标（ImageSpan）替换 */
    public static final String ICON_PLACEHOLDER = "[icon]";

    /** 摘要最多显示的字数（不含占位符） */
    private static final int MAX_SUMMARY_LENGTH = 40;

    public NGImageView imageView;
    public TextView titleView;
    public TextView summaryView;
    public int iconWidth;
    public int iconHeight;
    /**
     * The same default banner drawable is passed for all three options.
     */
    public ImageLoader.DisplayOptions imageOptions = ImageOptionsRegistry.createOptions(
            R.drawable.pic_default_banner, R.drawable.pic_default_banner, R.drawable.pic_default_banner);

    public TopicItemView(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        int padding = (int) getResources().getDimension(R.dimen.size_10);
        setPadding(padding, padding, padding, padding);
        iconWidth = (int) getResources().getDimension(R.dimen.size_10) * 2;
        // With size_10 at 10 px, the icon is 20 by 15 px.
        iconHeight = iconWidth * 3 / 4;

        imageView = new NGImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int imageWidth = (int) getResources().getDimension(R.dimen.size_10) * 10;
        // The image height is five eighths of its width, so with size_10 at 10 px it is 100 by 62
        // px; the integer division drops the half pixel.
        addView(imageView, new LinearLayout.LayoutParams(imageWidth, imageWidth * 5 / 8));

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        // Zero width with weight 1 lets the text column fill whatever space the image leaves.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        lp.leftMargin = padding;
        addView(textLayout, lp);
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        textLayout.addView(titleView);
        summaryView = new TextView(context);
        summaryView.setMaxLines(2);
        textLayout.addView(summaryView);
    }

    /**
     * Cuts the text after the placeholder to MAX_SUMMARY_LENGTH characters with "..."; the
     * placeholder at the start is kept.
     */
    public static String formatSummary(String text) {
        // The limit is 6 + 40 = 46 characters counted from the start of the string, so a
        // 50-character text becomes its first 46 characters plus "...", which is 49 in all. Text
        // without the placeholder also keeps 46 characters, and a null text throws
        // NullPointerException.
        if (text.length() <= ICON_PLACEHOLDER.length() + MAX_SUMMARY_LENGTH) {
            return text;
        }
        return text.substring(0, ICON_PLACEHOLDER.length() + MAX_SUMMARY_LENGTH) + "...";
    }
}
