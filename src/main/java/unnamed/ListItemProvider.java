package unnamed;

import android.view.View;

/**
 * Source of list rows: a count, a type per position, and the view for a position.
 */
public interface ListItemProvider {
    public int getCount();

    public int getItemType(int index);

    public View getView(int index);
 }
