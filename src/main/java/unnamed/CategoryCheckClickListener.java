/*
 * Row click listener that passes its position and the row's checkbox to adapter.onItemToggle.
 * Tapping anywhere on the row therefore toggles the item just like tapping the box.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

final class CategoryCheckClickListener implements View.OnClickListener
{
	final CategorizedGameListAdapter adapter;
	final int position;
	final CheckBox checkBox;
    
    CategoryCheckClickListener(CategorizedGameListAdapter adapter, int position, CheckBox checkBox)
    {
    	this.adapter = adapter;
        this.position = position;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View view)
    {
        adapter.onItemToggle(position, checkBox);
    }
}
