/*
 * Custom RelativeLayout that inflates a header FrameLayout and a content FrameLayout into itself.
 * It holds the state that ExpandToggleListener reads: enabled, animating, contentLayout and
 * animDuration.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import jiuyou.gx.R;

public final class ExpandableLayout
    extends RelativeLayout
{
    Boolean                 animating = false;
    Integer                 animDuration;
    Boolean                 expanded  = false;
    public boolean          enabled    = true;
    public FrameLayout      headerLayout;
    public FrameLayout      contentLayout;
    public ExpandStateListener listener;

    public
    ExpandableLayout(Context context)
    {
        super(context);
        // Passing this as root attaches the inflated children to this layout, so view is this
        // layout itself.
        View view = View.inflate(context, R.layout.view_expandable, this);

        headerLayout = (FrameLayout)view.findViewById(R.id.view_expandable_headerlayout);
        contentLayout = (FrameLayout)view.findViewById(R.id.view_expandable_contentLayout);

        // Defaults to the platform's short animation time.
        animDuration = getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    public interface ExpandStateListener
    {
        void onExpanded();

        void onCollapsed();
    }


}
