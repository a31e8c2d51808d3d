/*
 * Selection listener types: SelectListener reports a row's new state, and OverFlowListener adds a
 * callback for a position whose selection overflows.
 */
package unnamed;

import android.view.View;

public interface SelectionCallbacks<T>{
	public interface SelectListener {
    	public abstract void onSelected(View view, int position, boolean selected);
    }
    
    public interface OverFlowListener extends SelectListener {
        public abstract void onSelectedOverFlow(int position);
    }
}
