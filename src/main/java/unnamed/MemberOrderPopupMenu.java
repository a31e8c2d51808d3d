/*
 * Builds the popup used to choose how the member list is ordered. The constructor inflates the
 * layout and keeps public references to four option rows and four sort icons. It attaches one
 * shared click listener to all four rows, so that listener tells them apart by the clicked view.
 * sortKey starts as "default" and is left for the caller to track. The popup takes a fixed width
 * from a dimension resource and wraps its height.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import jiuyou.gx.R;

public final class MemberOrderPopupMenu {
    public View orderByDefaultView;
    public View orderByContributionView;
    public View orderByLevelView;
    public View showActivityView;

    public View iconSortByDefault;
    public View iconSortByContribution;
    public View iconSortByLevel;
    public View iconSortByActivity;

    /**
     * Nothing in this class changes it; callers read and update it.
     */
    public String sortKey = "default";

    public PopupWindow popupWindow;
    private Context context;

    public MemberOrderPopupMenu(Context context, View.OnClickListener listener) {
        this.context = context;
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.guild_member_order_popupmenu, null);

        orderByDefaultView = contentView.findViewById(R.id.popup_menu_order_by_default);
        orderByContributionView = contentView.findViewById(R.id.popup_menu_order_by_contribution);
        orderByLevelView = contentView.findViewById(R.id.popup_menu_order_by_level);
        showActivityView = contentView.findViewById(R.id.popup_menu_order_show_activity);

        iconSortByDefault = contentView.findViewById(R.id.iv_icon_sort_by_default);
        iconSortByContribution = contentView.findViewById(R.id.iv_icon_sort_by_contribution);
        iconSortByLevel = contentView.findViewById(R.id.iv_icon_sort_by_level);
        iconSortByActivity = contentView.findViewById(R.id.iv_icon_sort_by_activity);

        // Since one listener serves every row, it has to compare the clicked view with these
        // public fields.
        orderByDefaultView.setOnClickListener(listener);
        orderByContributionView.setOnClickListener(listener);
        orderByLevelView.setOnClickListener(listener);
        showActivityView.setOnClickListener(listener);

        popupWindow = new PopupWindow(contentView,
            context.getResources().getDimensionPixelOffset(R.dimen.guild_member_manage_popup_menu_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with outside touch lets a tap outside the popup dismiss
        // it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // Being focusable lets the popup take key events, so the back key closes it.
        popupWindow.setFocusable(true);
    }
}
