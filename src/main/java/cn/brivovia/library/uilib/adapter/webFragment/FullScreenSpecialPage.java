package cn.brivovia.library.uilib.adapter.webFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class FullScreenSpecialPage extends SpecialPage implements View.OnClickListener {
    /**
     * On first creation this hides the header bar and removes the refresh
     * layout's bottom margin. The cast requires a LinearLayout parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.contentView == null) {
            super.onCreateView(inflater, container, savedInstanceState);
            if (this.subToolBar != null) {
                this.subToolBar.setVisibility(View.GONE);
                ((LinearLayout.LayoutParams) this.refreshLayout.getLayoutParams()).bottomMargin = 0;
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
