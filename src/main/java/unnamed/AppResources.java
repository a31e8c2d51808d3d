/*
 * Nested classes give generated R.styleable arrays the field names the custom views use. Each
 * field is the very array object R holds, not a copy of it.
 */
package unnamed;

import jiuyou.gx.R;

/**
 * Attribute tables of the custom views, for obtainStyledAttributes. The views read each table by
 * position; the positions are those of the declare-styleable of the same name
 * (res/values/attrs_shared.xml), whose attrs have ascending ids pinned in res/values/public.xml.
 */
public final class AppResources {
    /**
     * Its field BubbleImageStyleable is unrelated to the nested class of the same name below. Both
     * are reachable, as AppResources.styleable.BubbleImageStyleable and as
     * AppResources.BubbleImageStyleable.
     */
    public static final class styleable {
        /** RoundProgressBar. */
        public static final int[] BubbleImageStyleable = R.styleable.RoundProgressBar;
        /** RoundImageView. */
        public static final int[] attrs = R.styleable.RoundImageView;
    }

    /**
     * A view's TypedArray index for an attribute is that attribute's position in these arrays. If
     * the attr id order changes, every index a view reads shifts with it.
     */
    public static final class BubbleImageStyleable {
        public static final int[] attrs = R.styleable.BubbleImageView;
        public static final int[] TagsView = R.styleable.TagsView;
        public static final int[] VoicePlayButton = R.styleable.VoicePlayButton;
        public static final int[] VoiceVolumeDisplay = R.styleable.VoiceVolumeDisplay;
        public static final int[] EmotionSelectorAttrs = R.styleable.EmotionSelector;
        public static final int[] NGVerticalEntranceView = R.styleable.NGVerticalEntranceView;
        public static final int[] EXPANDABLE_TEXT_LAYOUT = R.styleable.ExpandableTextLayout;
        public static final int[] PageIndicator = R.styleable.PageIndicator;
        public static final int[] ATTRS = R.styleable.BottomLoadListView;
        public static final int[] FLOATING_ACTION_ATTRS = R.styleable.FloatingActionRelativeLayout;
        public static final int[] NGStateView = R.styleable.NGStateView;
        public static final int[] bottomLabelAttrs = R.styleable.BottomLabelImageView;
    }
}
