/*
 * Caches one login history row's child views, so loginHistoryAdapter.getView can fill recycled
 * rows without repeating findViewById lookups.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

// 历史帐号
public final class loginHistoryViewHolder {
    public ImageView clearIcon;
    public LinearLayout clearLayout;
    public LinearLayout contentLayout;
    public TextView accountView;
    public TextView lastLoginView;
    public ImageView selectedIcon;
}
