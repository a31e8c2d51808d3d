/*
 * Turns a tap on one image inside a nine-grid layout into a call to the layout's item listener
 * with that image's index. The listener is read through a static accessor at click time, so one
 * set after this object was made is still used. With no listener, the tap is ignored.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.base.widget.ninegridlayout.NineGridlayout;

public final class GridImageClickListener implements View.OnClickListener {
    final NineGridlayout gridLayout;
    final int position;
    public GridImageClickListener(NineGridlayout gridLayout, int position) {
        this.gridLayout = gridLayout;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (NineGridlayout.getListener(this.gridLayout) != null) {
            NineGridlayout.OnItemClickListener listener = NineGridlayout.getListener(this.gridLayout);
            // the image is looked up but not used; a bad index fails here
            NineGridlayout.getItems(this.gridLayout).get(this.position);
            listener.onItemClick(this.position);
        }
    }
}
