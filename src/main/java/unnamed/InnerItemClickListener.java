/*
 * Opens the URL of the public account section it was built for when its row is tapped; a new
 * listener is made on each getView call.
 */
package unnamed;

import android.view.View;

final class InnerItemClickListener implements View.OnClickListener {
    final MultiInnerItemAdapter adapter;
    final PublicAccountMultiMessage.PublicAccountSection item;

    InnerItemClickListener(MultiInnerItemAdapter adapter, PublicAccountMultiMessage.PublicAccountSection item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        AppUtils.openUrl(this.item.url);
    }
}
