/*
 * Builds a vertical entry with an icon over a title and a badge by inflating a fixed layout into
 * this FrameLayout, then sizing and styling its children from XML attributes with resource
 * defaults. All constructors lead into applyAttributes, so a view built in code gets the same
 * layout with only the defaults. The title is pushed down by the icon size plus a gap so it sits
 * below the square icon, and the badge is offset from the left edge.
 */
package cn.brivovia.library.uilib.generic;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import jiuyou.gx.R;

import unnamed.AppResources;

public class NGVerticalEntranceView extends FrameLayout {

    private NGImageView iconView;
    private TextView titleView;
    private TextView badgeView;

    private int iconSize;
    private int badgeOffset = 0;
    private int extraOffset = 0;

    public NGVerticalEntranceView(Context context) {
        super(context);
        applyAttributes(null);
    }

    public NGVerticalEntranceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public NGVerticalEntranceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NGVerticalEntranceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyAttributes(attrs);
    }

    /**
     * Must run after the base constructor because it inflates into this view and searches it. With
     * null attrs, each read falls back to its default unless the theme supplies a value.
     */
    private void applyAttributes(AttributeSet attrs) {

        Context context = getContext();

        LayoutInflater.from(context).inflate(R.layout.layout_vertical_entrance_view, this, true);

        iconView = (NGImageView) findViewById(R.id.ivIcon);

        titleView = (TextView) findViewById(R.id.tvTitle);

        badgeView = (TextView) findViewById(R.id.bvRedPoint);
        badgeView.setGravity(Gravity.CENTER);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                AppResources.BubbleImageStyleable.NGVerticalEntranceView);

        // 图标尺寸
        iconSize = typedArray.getDimensionPixelSize(2,
                context.getResources().getDimensionPixelSize(R.dimen.size_60));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iconView.getLayoutParams();
        params.height = iconSize;
        params.width = iconSize;

        // 红点
        int badgeColor = typedArray.getColor(6,
                context.getResources().getColor(R.color.white));
        float badgeTextSize = typedArray.getDimension(5,
                context.getResources().getDimensionPixelSize(R.dimen.font_size_10));
        int extraOffset = typedArray.getDimensionPixelSize(4,
                context.getResources().getDimensionPixelSize(R.dimen.margin_25dp));
        badgeView.setTextColor(badgeColor);
        // The sizes are already in pixels, so COMPLEX_UNIT_PX keeps setTextSize from scaling them
        // again as scaled pixels.
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, badgeTextSize);
        FrameLayout.LayoutParams badgeParams = (FrameLayout.LayoutParams) badgeView.getLayoutParams();
        // The badge's horizontal position is the offset attribute used as a left margin inside
        // this frame.
        badgeParams.leftMargin = extraOffset;

        // 标题
        int titleLeftMargin = typedArray.getDimensionPixelSize(3,
                context.getResources().getDimensionPixelSize(R.dimen.margin_5dp));
        int titleSize = typedArray.getDimensionPixelSize(1,
                context.getResources().getDimensionPixelSize(R.dimen.font_size_14));
        int titleColor = typedArray.getColor(0,
                context.getResources().getColor(R.color.color_333333)
        );

        FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) titleView.getLayoutParams();
        // The title's top margin is the gap plus the icon size; for example, a gap of 10 and an
        // icon of 120 place the title at 130.
        titleParams.topMargin = titleLeftMargin + iconSize;
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        titleView.setTextColor(titleColor);

        // Recycled only after the last read, because reading a recycled TypedArray throws.
        typedArray.recycle();
    }
}
