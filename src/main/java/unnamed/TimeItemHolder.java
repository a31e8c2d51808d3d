/*
 * Row holder for time-group header rows, holding the timeline icon and the label text view.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Title字段的ViewHolder
 * 包括：今天、明天、昨天、后天、历史
 */
public final class TimeItemHolder {
    public ImageView timelineIcon;
    public TextView timeText;
}
