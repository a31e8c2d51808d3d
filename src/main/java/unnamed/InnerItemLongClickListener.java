/*
 * Long presses on a section row return false, so the event is not consumed and passes on.
 */
package unnamed;

import android.view.View;

final class InnerItemLongClickListener implements View.OnLongClickListener {
    final MultiInnerItemAdapter adapter;

    InnerItemLongClickListener(MultiInnerItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onLongClick(View v) {
        return false;
    }
}
