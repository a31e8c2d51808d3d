/*
 * Gathers the TextAppearance styleable array and its attribute indexes. Callers pass
 * textAppearance to obtainStyledAttributes and then read text size, text color and shadow values
 * at these positions.
 */
package unnamed;

import jiuyou.gx.R;

/**
 * The TextAppearance attribute table (from the support library) and the positions read in it.
 */
public final class ResourceIds {
    public static final class Styleable {
        /**
         * Each index constant below is a position in this array, so it is valid only for a
         * TypedArray obtained with this same array.
         */
        public static final int[] textAppearance = R.styleable.TextAppearance;
        public static final int textAppearanceTextSize = R.styleable.TextAppearance_android_textSize;
        public static final int textAppearanceTextColor = R.styleable.TextAppearance_android_textColor;
        public static final int textAppearanceShadowColor = R.styleable.TextAppearance_android_shadowColor;
        public static final int textAppearanceShadowDx = R.styleable.TextAppearance_android_shadowDx;
        public static final int textAppearanceShadowDy = R.styleable.TextAppearance_android_shadowDy;
        public static final int textAppearanceShadowRadius = R.styleable.TextAppearance_android_shadowRadius;
    }
}
