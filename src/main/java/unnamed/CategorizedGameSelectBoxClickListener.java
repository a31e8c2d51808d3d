/*
 * Captures a row position at construction and forwards it, with the tapped view, to the adapter's
 * onItemToggle; a row rebound to another position needs a new instance.
 */
package unnamed;

import android.view.View;

final class CategorizedGameSelectBoxClickListener implements View.OnClickListener
{
	final CategorizedGameListAdapter adapter;
    final int position;
    
    CategorizedGameSelectBoxClickListener(CategorizedGameListAdapter adapter, int position)
    {
    	this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view)
    {
        // The tapped view is the checkbox itself.
        adapter.onItemToggle(position, view);
    }
}
