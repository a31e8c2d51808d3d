/*
 * Builds one horizontal row in code: a single-line tag text on the left at its natural width, then
 * a single-line ad text filling the rest, both vertically centred, with one dimension used for the
 * padding and for the gap between them.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import jiuyou.gx.R;

/**
 * 文字头条一行：左边标签（p1），右边广告语；标签颜色按行轮换三种。
 */
public final class HeadlineWordView extends LinearLayout {
    public TextView p1View;
    public TextView adWordView;
    /**
     * Entry i matches entry i of backgrounds by the _1/_2/_3 suffix of the resource names.
     */
    public final int[] textColors = {R.color.home_headline_tag_1, R.color.home_headline_tag_2, R.color.home_headline_tag_3};
    public final int[] backgrounds = {R.drawable.home_headline_tag_bg_1, R.drawable.home_headline_tag_bg_2, R.drawable.home_headline_tag_bg_3};

    public HeadlineWordView(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // getDimension returns pixels as a float; the cast drops the fraction.
        int padding = (int) getResources().getDimension(R.dimen.size_10);
        setPadding(padding, padding, padding, padding);
        p1View = new TextView(context);
        p1View.setSingleLine(true);
        addView(p1View, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        adWordView = new TextView(context);
        adWordView.setSingleLine(true);
        // A width of 0 with weight 1 gives the ad text all the width left after the tag, so a long
        // ad line stays inside the row instead of pushing the tag out.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        lp.leftMargin = padding;
        addView(adWordView, lp);
    }
}
