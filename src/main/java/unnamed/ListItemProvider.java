package unnamed;

import android.view.View;

/**
 * Source of an indicator's tabs: a tab count, the tab of each page, and the view for a tab.
 */
public interface ListItemProvider {
    public int getTabCount();

    public int getItemType(int index);

    public View getTabView(int index);
 }
