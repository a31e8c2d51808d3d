/*
 * Sends the option at the clicked row position in the adapter's options array to the popup's
 * listener, if one is set, and then always dismisses the popup.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class OptionItemClickListener implements AdapterView.OnItemClickListener {
    final OptionsPopupWindow popup;
    final VideoOptionsAdapter adapter;

    OptionItemClickListener(OptionsPopupWindow popup, VideoOptionsAdapter adapter) {
        this.popup = popup;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (popup.listener != null) {
            popup.listener.onOptionSelected(adapter.options[position]);
        }
        popup.dismiss();
    }
}
